package g

import java.io.Serializable

/**
 * A lazy value that is already known; h_2 serializes as this.
 */
class a<T>(override val value: T) : d_2<T>, Serializable {
    override fun toString(): String = value.toString()
}
