package g

import java.io.Serializable

class SynchronizedLazyImpl<T>(initializer: () -> T, lock: Any? = null) : Lazy<T>, Serializable {
    @JvmField
    var initializer: (() -> T)? = initializer
    @Volatile
    @JvmField
    var _value: Any? = UninitializedValue
    // the lock defaults to this instance
    @JvmField
    val lock: Any = lock ?: this

    override val value: T
        get() {
            // UninitializedValue marks "not computed"; once set, reads skip the lock.
            val v1 = _value
            if (v1 !== UninitializedValue) {
                @Suppress("UNCHECKED_CAST")
                return v1 as T
            }

            // Checked again under the lock so the initializer runs once even when threads race.
            return synchronized(lock) {
                val v2 = _value
                if (v2 !== UninitializedValue) {
                    @Suppress("UNCHECKED_CAST") (v2 as T)
                }
                else {
                    val typedValue = initializer!!()
                    _value = typedValue
                    // The initializer is released after use; if it throws, _value stays
                    // UninitializedValue and the next read retries.
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== UninitializedValue

    /**
     * Does not force the value.
     */
    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    /**
     * Serialization writes lazyOf(value) instead, which forces the value first.
     */
    private fun writeReplace(): Any = lazyOf(value)
}
