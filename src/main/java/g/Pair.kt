/*
 * Holds two read-only values that serialize together and print as (first, second).
 */
package g

import java.io.Serializable

data class Pair<out A, out B> (
    @JvmField val first: A,
    @JvmField val second: B
) : Serializable {

    override fun toString(): String = "($first, $second)"
}
