/*
 * Shows a list of asset image paths as clickable thumbnails in a RecyclerView. Each bind opens the
 * asset at the holder's current position, decodes it into a Bitmap and hands that to Glide with
 * center cropping. Clicks go to AssetImageClickListener, which reports the tapped position through
 * the adapter's callback. No selection state is kept here.
 */
package app.ixtezo.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import app.editor.text.ItemClickListener

import com.bumptech.glide.Glide

import com.lorvavan.photocollagemakerpro.R

import java.util.ArrayList

class AssetImageAdapter(
    private val context: Context,
    private val images: ArrayList<String>,
    var callback: ItemClickListener?
) : Adapter<ViewHolder>() {


    class AssetImageViewHolder(v: View) : ViewHolder(v) {
        val frameIcon: ImageButton = v.findViewById(R.id.ibFrameIcon)

    }

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val viewHolder = holder as AssetImageViewHolder

        val icon =
            context.assets.open(images[viewHolder.adapterPosition])
        // use closes the asset stream after decoding, even if decoding throws.
        val bit = icon.use { BitmapFactory.decodeStream(it) }
        Glide
            .with(context)
            .load(bit)
            .centerCrop()
            .into(viewHolder.frameIcon)

        // The listener keeps the holder rather than a fixed index, so it reads the position at tap
        // time.
        viewHolder.frameIcon.setOnClickListener(AssetImageClickListener(this, viewHolder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.ixtezo_layout_frame_item, parent, false)
        return AssetImageViewHolder(view)
    }

}
