/*
 * Lists frame groups as numbered cells, one per item, and highlights the whole view of the
 * selected cell. selectedPosition starts at 0, so the first group is highlighted before any tap.
 * FrameGroupClickListener changes the selection and refreshes both rows. Binding reads only
 * positions and the list size, never the items' contents.
 */
package app.ixtezo.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import app.collage.editor.bar.FrameGroupItem
import app.editor.text.ItemClickListener

import com.lorvavan.photocollagemakerpro.R

class FrameGroupAdapter(
    private val context: Context,
    private val mFrames: ArrayList<FrameGroupItem>,
    var callback: ItemClickListener?
) : Adapter<ViewHolder>() {
    var selectedPosition = 0
    var previousPosition = 0

    class FrameGroupViewHolder(v: View) : ViewHolder(v) {
        val frameIcon: ImageButton = v.findViewById(R.id.ibFrameGroupIcon)
        val numberLabel: TextView = v.findViewById(R.id.ivGroupNumber)
        val clickArea: View = v.findViewById(R.id.vClickable)

    }

    override fun getItemCount(): Int {
        return mFrames.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val viewHolder = holder as FrameGroupViewHolder
        // Labels count from 1, so position 0 shows "1".
        viewHolder.numberLabel.text = (position + 1).toString()

        // Taps are taken by the clickArea view, not by the icon button.
        viewHolder.clickArea.setOnClickListener(FrameGroupClickListener(this, viewHolder))

        if (selectedPosition == viewHolder.adapterPosition) {
            // The highlight goes on itemView, so the number label sits inside the marked area.
            viewHolder.itemView.setBackgroundResource(R.drawable.ixtezo_selected_bg)
        } else viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.ixtezo_layout_group_frame_item, parent, false)
        return FrameGroupViewHolder(view)
    }

}
