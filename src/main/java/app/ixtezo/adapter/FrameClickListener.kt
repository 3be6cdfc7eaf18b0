/*
 * Moves the FrameAdapter highlight to the tapped row. It reports the position first, then
 * refreshes the old and new rows. Tapping the row that is already selected does nothing.
 */
package app.ixtezo.adapter

import android.view.View

internal class FrameClickListener(
    private val adapter: FrameAdapter,
    private val holder: FrameAdapter.FrameViewHolder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (adapter.selectedPosition != holder.adapterPosition) {
            adapter.callback?.onItemClick(holder.adapterPosition)
            adapter.previousPosition = adapter.selectedPosition
            adapter.selectedPosition = holder.adapterPosition
            adapter.notifyItemChanged(adapter.previousPosition)
            adapter.notifyItemChanged(adapter.selectedPosition)
        }
    }


}
