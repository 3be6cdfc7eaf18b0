/*
 * Handles a tap on an effect thumbnail. The filter is reported only if the position differs from
 * the last one reported, a value shared by every EffectAdapter. Then the highlight moves and the
 * old and new rows are refreshed.
 */
package app.ixtezo.adapter

import android.view.View

import app.filter.FilterItem

internal class EffectClickListener(
    private val adapter: EffectAdapter,
    private val position: Int,
    private val effect: FilterItem
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (EffectAdapter.lastClickedPosition != position) {
            adapter.thumbnailCallback.onEffectSelected(effect.filter)
            EffectAdapter.lastClickedPosition = position
        }
        if (position != adapter.selectedPosition) {
            adapter.previousPosition = adapter.selectedPosition
            adapter.selectedPosition = if (position != -1) position else 0
            adapter.notifyItemChanged(adapter.previousPosition)
            adapter.notifyItemChanged(adapter.selectedPosition)
        }
    }
}
