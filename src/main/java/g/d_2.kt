package g

/**
 * A value computed on first access and kept afterwards.
 */
interface d_2<out T> {
    val value: T
}
