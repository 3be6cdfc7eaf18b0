/*
 * Shows sticker images from asset paths and highlights the selected one with a sticker background.
 * Each bind decodes the asset at the holder's position and passes the bitmap to Glide.
 * StickerClickListener moves selectedPosition and refreshes the old and new rows. The frame item
 * layout and its ibFrameIcon button are reused here.
 */
package app.ixtezo.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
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

class StickerAdapter(
    private val context: Context,
    private val dataSet: ArrayList<String>,
    var callback: ItemClickListener?
) : Adapter<ViewHolder>() {
    /**
     * Starts at 0, so the first sticker is highlighted before any tap.
     */
    var selectedPosition = 0
    var previousPosition = 0

    class StickerViewHolder(v: View) : ViewHolder(v) {
        val stickerIcon: ImageButton = v.findViewById(R.id.ibFrameIcon)

    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val viewHolder = holder as StickerViewHolder
        val icon =
            context.assets.open(dataSet[viewHolder.adapterPosition])
        // use closes the asset stream once decoding finishes or fails.
        val bit = icon.use { BitmapFactory.decodeStream(it) }
        Glide
            .with(context)
            .load(bit)
            .centerCrop()
            .into(viewHolder.stickerIcon)

        viewHolder.stickerIcon.setOnClickListener(
            StickerClickListener(this, viewHolder)
        )

        // This is checked again whenever notifyItemChanged rebinds a row, which is how the
        // highlight moves from one row to another.
        if (selectedPosition == viewHolder.adapterPosition) {
            viewHolder.stickerIcon.setBackgroundResource(R.drawable.ixtezo_selected_sticker_bg)
        } else viewHolder.stickerIcon.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.ixtezo_layout_frame_item, parent, false)
        return StickerViewHolder(view)
    }


}
