package g

import java.io.Serializable

class g_2<T> : Serializable {
    companion object {
        /**
         * Returns the held exception when o is a failure, otherwise null.
         */
        @JvmStatic
        fun a(o: Any?): Throwable? =
            if (o is a) o.a_4 else null
    }

    /**
     * A failure holding its [a_4] exception.
     */
    class a(
        @JvmField val a_4: Throwable
    ) : Serializable {
        /**
         * Two failures are equal when their exceptions are equal.
         */
        override fun equals(other: Any?): Boolean = other is a && a_4 == other.a_4
        override fun hashCode(): Int = a_4.hashCode()
        override fun toString(): String = "Failure($a_4)"
    }
}
