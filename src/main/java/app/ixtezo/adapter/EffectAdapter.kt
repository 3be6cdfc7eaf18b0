/*
 * Lists filter effects as named thumbnails and marks one of them with a border. The init block
 * looks for the item whose filter equals the one passed in and falls back to 0. Binding draws the
 * border for rows matching EditorHelper.currentFilter, or for selectedPosition while no current
 * filter is set. EffectClickListener updates both position fields, refreshes the two rows and
 * reports the filter through ThumbnailCallback.
 */
package app.ixtezo.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.collage.editor.EditorHelper
import app.filter.FilterItem
import app.filter.core.BitmapFilter

import com.lorvavan.photocollagemakerpro.R

class EffectAdapter(
    private val dataSet: List<FilterItem>,
    val thumbnailCallback: ThumbnailCallback,
    private val selectedFilter: BitmapFilter?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Written by the click listener just before it refreshes the row that lost the selection.
     */
    var previousPosition = 0
    var selectedPosition = 0

    interface ThumbnailCallback {
        fun onEffectSelected(filter: BitmapFilter?)
    }

    class EffectViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var nameLabel: TextView = v.findViewById(R.id.tvEffectName)
        var thumbnail: ImageView = v.findViewById(R.id.ivThumbnail)
        var border: ImageView = v.findViewById(R.id.ivBorder)
    }

    init {
        // Preselect the item holding the given filter, or the first item if none does
        var newPosition = 0
        val it: Iterator<FilterItem> = dataSet.iterator()
        while (true) {
            if (!it.hasNext()) {
                // No item matched. For example, with filters [A, B, C] and selectedFilter D this
                // gives -1, which becomes position 0 below.
                newPosition = -1
                break
            } else if (it.next().filter == selectedFilter) {
                break
            } else {
                newPosition++
            }
        }
        selectedPosition = if (newPosition != -1) newPosition else 0
    }

    override fun getItemCount() = dataSet.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as EffectViewHolder
        val effect = dataSet[position]
        h.nameLabel.text = effect.name
        // Sets the label as selected, which a TextView needs before marquee scrolling can run if
        // its layout turns that on.
        h.nameLabel.isSelected = true
        h.thumbnail.setImageBitmap(effect.image)
        // The listener captures this bind's position and item, so a tap reports the values from
        // the latest bind.
        h.thumbnail.setOnClickListener(EffectClickListener(this, position, effect))

        // When EditorHelper.currentFilter is set, only rows whose filter equals it get the border.
        // selectedPosition decides the border only while currentFilter is null.
        if (
            effect.filter == EditorHelper.currentFilter || (
                    EditorHelper.currentFilter == null &&
                            holder.getAdapterPosition() == selectedPosition
                    )
        ) h.border.background =
            holder.itemView.context.resources.getDrawable(R.drawable.ixtezo_effect_selected_border) else h.border.setBackgroundColor(
            Color.TRANSPARENT
        )
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        return EffectViewHolder(inflater.inflate(R.layout.ixtezo_list_thumbnail_item, viewGroup, false))
    }

    companion object {
        // Shared by all instances: the callback fires only when a different position is clicked
        var lastClickedPosition = -1
    }
}
