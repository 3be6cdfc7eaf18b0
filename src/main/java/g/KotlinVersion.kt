package g

class KotlinVersion(@JvmField val major: Int, @JvmField val minor: Int, @JvmField val patch: Int) : Comparable<KotlinVersion> {
    init {
        // Each part must fit in 8 bits so the packed value below stays ordered.
        if (major !in 0..255 || minor !in 0..255 || patch !in 0..255) {
            throw IllegalArgumentException("Version components are out of range: $major.$minor.$patch")
        }
    }

    /**
     * Packs as major.minor.patch; 1.3.72 gives 65536 + 768 + 72 = 66376.
     */
    @JvmField
    val version: Int = major.shl(16) + minor.shl(8) + patch

    /**
     * Compares this version with the specified [other] version.
     *
     * @return zero if this version is equal to the [other] version,
     *   a negative number if it's less than [other],
     *   a positive number if it's greater than [other].
     */
    override operator fun compareTo(other: KotlinVersion): Int = this.version - other.version

    /**
     * Equality and hashCode both rest on the packed value, keeping them consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherVersion = other as? KotlinVersion ?: return false
        return this.version == otherVersion.version
    }

    override fun hashCode(): Int = version

    override fun toString(): String = "$major.$minor.$patch"

    companion object {
        @JvmField
        val CURRENT = KotlinVersion(1, 3, 72)
    }
}
