/*
 * Holds a frame group's path and icon strings with value equality: two items are equal only when
 * both strings match, and hashCode combines them as 31 * path hash + icon hash.
 */
package app.collage.editor.bar

class FrameGroupItem(val path: String, val icon: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as FrameGroupItem
        if (path != other.path) return false
        if (icon != other.icon) return false
        return true
    }

    override fun hashCode(): Int {
        var result = path.hashCode()
        result = 31 * result + icon.hashCode()
        return result
    }

    override fun toString(): String = "Ixtezo_FrameGroupItem(path=$path, icon=$icon)"
}
