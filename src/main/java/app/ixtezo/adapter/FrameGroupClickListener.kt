/*
 * Handles a tap on a frame group cell. If the cell is not already selected, the position goes to
 * the callback, the old selection is stored in previousPosition, the new one is saved, and both
 * rows are refreshed.
 */
package app.ixtezo.adapter

import android.view.View

internal class FrameGroupClickListener(
    private val adapter: FrameGroupAdapter,
    private val holder: FrameGroupAdapter.FrameGroupViewHolder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (holder.adapterPosition != adapter.selectedPosition) {
            adapter.callback?.onItemClick(holder.adapterPosition)
            adapter.previousPosition = adapter.selectedPosition
            adapter.selectedPosition = holder.adapterPosition
            adapter.notifyItemChanged(adapter.previousPosition)
            adapter.notifyItemChanged(adapter.selectedPosition)
        }
    }


}
