package g

import java.io.Serializable

class h_2<T>(initializer: () -> T, lock: Any? = null) : d_2<T>, Serializable {
    @JvmField
    var a: (() -> T)? = initializer
    @Volatile
    @JvmField
    var b: Any? = j.a
    // the lock defaults to this instance
    @JvmField
    val c: Any = lock ?: this

    override val value: T
        get() {
            // j.a marks "not computed"; once set, reads skip the lock.
            val _v1 = b
            if (_v1 !== j.a) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            // Checked again under the lock so the initializer runs once even when threads race.
            return synchronized(c) {
                val _v2 = b
                if (_v2 !== j.a) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                }
                else {
                    val typedValue = a!!()
                    b = typedValue
                    // The initializer is released after use; if it throws, b stays j.a and the
                    // next read retries.
                    a = null
                    typedValue
                }
            }
        }

    /**
     * Does not force the value.
     */
    override fun toString(): String = if (b !== j.a) value.toString() else "Lazy value not initialized yet."

    /**
     * Serialization writes g.a(value) instead, which forces the value first.
     */
    private fun writeReplace(): Any = g.a(value)
}
