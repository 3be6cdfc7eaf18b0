/*
 * Callback carrying the adapter position of a tapped list item.
 */
package app.editor.text

interface ItemClickListener {
    fun onItemClick(position: Int)
}
