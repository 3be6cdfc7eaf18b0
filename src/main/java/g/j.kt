package g

/**
 * Marks a lazy value that has not been computed yet.
 */
class j private constructor() {
    companion object {
        @JvmField
        val a = j()
    }
}
