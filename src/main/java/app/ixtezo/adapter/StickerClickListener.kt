/*
 * Moves the StickerAdapter selection to the tapped row when it differs from the current one. The
 * position is reported to the callback before the fields are updated and the previous and new rows
 * are refreshed.
 */
package app.ixtezo.adapter

import android.view.View

internal class StickerClickListener(
    private val adapter: StickerAdapter,
    private val holder: StickerAdapter.StickerViewHolder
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
