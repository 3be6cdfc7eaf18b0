/*
 * Forwards a thumbnail tap to the adapter's callback, using the holder's position at the moment of
 * the click.
 */
package app.ixtezo.adapter

import android.view.View

internal class AssetImageClickListener(
    private val adapter: AssetImageAdapter,
    private val holder: AssetImageAdapter.AssetImageViewHolder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (adapter.callback != null) {
            adapter.callback?.onItemClick(holder.adapterPosition)
        }
    }


}
