package g

import java.io.Serializable

data class f_2<out A, out B> (
    @JvmField val a: A,
    @JvmField val b: B
) : Serializable {

    /**
     * Prints as a tuple, for example "(1, x)".
     */
    override fun toString(): String = "($a, $b)"
}
