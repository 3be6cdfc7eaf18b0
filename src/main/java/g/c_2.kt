package g

class c_2(@JvmField val b: Int, @JvmField val c: Int, @JvmField val d: Int) : Comparable<c_2> {
    init {
        // Each part must fit in 8 bits so the packed value below stays ordered.
        if (b !in 0..255 || c !in 0..255 || d !in 0..255) {
            throw IllegalArgumentException("Version components are out of range: $b.$c.$d")
        }
    }

    /**
     * Packs as major.minor.patch; 1.3.72 gives 65536 + 768 + 72 = 66376.
     */
    @JvmField
    val a: Int = b.shl(16) + c.shl(8) + d

    /**
     * Compares this version with the specified [other] version.
     *
     * @return zero if this version is equal to the [other] version,
     *   a negative number if it's less than [other],
     *   a positive number if it's greater than [other].
     */
    override operator fun compareTo(other: c_2): Int = this.a - other.a

    /**
     * Equality and hashCode both rest on the packed value, keeping them consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherVersion = other as? c_2 ?: return false
        return this.a == otherVersion.a
    }

    override fun hashCode(): Int = a

    override fun toString(): String = "$b.$c.$d"

    companion object {
        @JvmField
        val e = c_2(1, 3, 72)
    }
}
