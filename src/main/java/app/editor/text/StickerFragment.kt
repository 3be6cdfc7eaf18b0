/*
 * Shows numbered sticker groups in one horizontal row and the chosen group's stickers in a second
 * row, reporting a tapped sticker's asset path with the seek bar's current opacity. Moving the
 * seek bar reports opacity alone through OpacityListener. onViewCreated wires the seek bar and
 * group thumbnails, then opens group 0 through onItemClick, which replaces the second row's
 * adapter on every group tap.
 */
package app.editor.text

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ixtezo.adapter.AssetImageAdapter
import app.ixtezo.adapter.StickerAdapter
import com.lorvavan.photocollagemakerpro.R

class StickerFragment : Fragment(R.layout.ixtezo_fragment_sticker), ItemClickListener {

    private var stickerGroupView: RecyclerView? = null
    private var stickerSelectListener: StickerSelectListener? = null
    /**
     * Exposed as a plain field for Java callers; getOpacity falls back to full opacity while it is
     * null.
     */
    @JvmField var opacityBar: SeekBar? = null
    private var stickerGroups: ArrayList<String> = ArrayList()
    private var opacityListener: OpacityListener? = null


    interface StickerSelectListener {
        fun onStickerSelected(sticker: String,opacity:Float)
    }

    interface OpacityListener {
        fun onOpacityChanged(opacity: Float)
    }

    fun setStickerSelectListener(listener: StickerSelectListener?) {
        stickerSelectListener = listener
    }

    fun setOpacityChangeListener(listener: OpacityListener) {
        this.opacityListener = listener
    }

    /**
     * Fraction of the bar's range, e.g. progress 30 of max 100 gives 0.3.
     */
    fun getOpacity() = if (opacityBar != null) opacityBar!!.progress / opacityBar!!.max.toFloat() else 1.0f

    override fun onDetach() {
        super.onDetach()
    }

    override fun onItemClick(position: Int) {
        Log.e(StickerFragment::class.java.name, "onClick: $position")
        if (stickerGroupView == null || stickerGroups.size < position) return
        requireContext().let {
            // The folder is chosen by the tapped position itself, so position k opens folder k;
            // this matches the sorted thumbnails only when folders are numbered 0 to n-1 without
            // gaps.
            val rootPath = "images/stickers/$position"
            val stickers = ArrayList<String>()
            it.assets.list(rootPath)?.forEach { path ->
                stickers.add("$rootPath/$path")
            }
            val clickListener = object : ItemClickListener {
                override fun onItemClick(position: Int) {
                    // Opacity is sampled when a sticker is tapped, not when its group was opened.
                    stickerSelectListener?.onStickerSelected(stickers[position],getOpacity())
                }
            }
            val adapter = AssetImageAdapter(it, stickers, clickListener)
            stickerGroupView?.adapter = adapter
            stickerGroupView?.layoutManager = LinearLayoutManager(it, RecyclerView.HORIZONTAL, false)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        opacityBar=view.findViewById(R.id.sbStickerOpacity)
        opacityBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Fires for programmatic changes as well as user drags, since fromUser is not
                // checked.
                opacityListener?.onOpacityChanged(getOpacity())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
        stickerGroupView = view.findViewById(R.id.rvGroupStickers)
        val stickerGroupList = view.findViewById<RecyclerView>(R.id.rvStrickerGroups)
        requireContext().let { ctx ->
            val list = ArrayList<Int>()
            ctx.assets.list("images/stickers")?.forEach {
                // Every folder name under images/stickers must be an integer; toInt throws
                // NumberFormatException on anything else.
                list.add(it.toInt())
            }
            if (list.size > 1) {
                // Numeric sort puts folder 10 after 9, where string order would put it after 1.
                list.sort()
            }
            val stickerList = ArrayList<String>()
            list.forEach {
                stickerList.add("images/stickers/$it/0.webp")
            }
            stickerGroups = stickerList
            val adapter = StickerAdapter(ctx, stickerGroups, this)
            stickerGroupList.adapter = adapter
            stickerGroupList.layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)
            adapter.notifyDataSetChanged()
            onItemClick(0)
        }
    }
}
