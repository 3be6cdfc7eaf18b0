/*
 * Shows frame icons loaded from assets and highlights the one that matches a given frame path. The
 * constructor's frame string is turned into selectedPosition and previousPosition by findPosition.
 * Binding loads the row's icon, or a drawable resource when the icon path is empty. A row is
 * highlighted when findPosition of its own icon equals selectedPosition. FrameClickListener moves
 * the selection, refreshes the two rows it affects and reports the position through the callback.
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

import app.collage.editor.bar.FrameGroupItem
import app.editor.text.ItemClickListener

import com.bumptech.glide.Glide

import com.lorvavan.photocollagemakerpro.R

import java.io.File

class FrameAdapter(
    private val context: Context,
    private val dataSet: ArrayList<FrameGroupItem>,
    var callback: ItemClickListener?,
    frame: String
) : Adapter<ViewHolder>() {
    /**
     * This is -1 when the constructor's frame matches no item. Each row's own icon always resolves
     * to some index of 0 or more, so no row is highlighted until a tap.
     */
    var selectedPosition: Int
    var previousPosition: Int

    class FrameViewHolder(v: View) : ViewHolder(v) {
        val frameIcon: ImageButton = v.findViewById(R.id.ibFrameIcon)

    }

    // Index of the item with the same icon path in the same folder, or -1
    private fun findPosition(frame: String): Int {
        // Returns the first index that matches, so identical icon paths all resolve to the
        // earliest one.
        for (i in dataSet.indices) {
            if (dataSet[i].icon == frame) {
                val frameFile = File(
                    dataSet[i].icon
                )
                val frameFolder = frameFile.parent
                val icrFolder =
                    File(frame).parent
                if (frameFolder == icrFolder) {
                    return i
                }
            }
        }
        return -1
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val viewHolder = holder as FrameViewHolder

        // An empty icon path gets the ic_none drawable resource instead of an asset stream.
        if (dataSet[viewHolder.adapterPosition].icon.length > 0) {
            val frame =
                context.assets.open(dataSet[viewHolder.adapterPosition].icon)
            val bit = frame.use { BitmapFactory.decodeStream(it) }
            Glide
                .with(context)
                .load(bit)
                .centerCrop()
                .into(viewHolder.frameIcon)
        } else {
            Glide
                .with(context)
                .load(R.drawable.ixtezo_ic_none)
                .centerCrop()
                .into(viewHolder.frameIcon)
        }

        viewHolder.frameIcon.setOnClickListener(FrameClickListener(this, viewHolder))

        // The comparison goes through findPosition, not the row index. For example, with
        // selectedPosition 3, a row whose icon path first appears at index 3 is highlighted.
        if (selectedPosition == findPosition(dataSet[viewHolder.adapterPosition].icon)) {
            viewHolder.frameIcon.setBackgroundResource(R.drawable.ixtezo_selected_bg)
        } else viewHolder.frameIcon.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.ixtezo_layout_frame_item, parent, false)
        return FrameViewHolder(view)
    }

    /**
     * Constructor properties are already assigned here, so findPosition can scan dataSet.
     */
    init {
        selectedPosition = findPosition(frame)
        previousPosition = findPosition(frame)
    }
}
