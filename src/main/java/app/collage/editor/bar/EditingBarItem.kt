/*
 * Pairs name and icon resource ids; toString prints both ids.
 */
package app.collage.editor.bar

data class EditingBarItem(var nameResId: Int, var iconResId: Int) {
    override fun toString(): String = "Ixtezo_EditingBarItem(name=$nameResId, icon=$iconResId)"
}
