/*
 * Lists frame packs, the folders under images/frames, in one horizontal row and the chosen pack's
 * files in a second row; picking a file sends its asset path to the frame listener. onViewCreated
 * fills the pack row and opens pack 0 by calling onItemClick, which rebuilds the second row's
 * adapter and layout manager on every pack tap.
 */
package app.editor.text

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.collage.editor.EditorHelper
import app.collage.editor.bar.FrameGroupItem
import app.ixtezo.adapter.FrameAdapter
import app.ixtezo.adapter.FrameGroupAdapter
import com.lorvavan.photocollagemakerpro.R

class FrameGroupFragment : Fragment(R.layout.ixtezo_fragment_frame), ItemClickListener {

    private var groupView: RecyclerView?=null
    private var frameList: ArrayList<FrameGroupItem>?=null
    private var frameSelectListener: FrameSelectListener? = null

    interface FrameSelectListener {
        fun onFrameSelected(frame: String)
    }

    fun setFrameSelectListener(listener: FrameSelectListener?){
        frameSelectListener=listener
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onItemClick(position: Int) {
        // Returns until onViewCreated has stored both the pack list and the second row, so an
        // earlier call does nothing.
        val frames = frameList ?: return
        groupView?:return
        val pack: String = frames[position].path
        val list= ArrayList<FrameGroupItem>()
        // This blank first entry shifts the pack's files so they start at position 1.
        list.add(FrameGroupItem("",""))
        requireContext().let {
            it.assets.list(pack)?.forEach { item->
                list.add(FrameGroupItem("",pack+"/"+item))
            }
            val pickerListener = object: ItemClickListener{
                override fun onItemClick(position: Int) {
                    frameSelectListener?.onFrameSelected(list[position].icon)
                }
            }
            // The adapter receives the current frame from EditorHelper, or an empty string when
            // that is null.
            val adapter= FrameAdapter(it,list,pickerListener,EditorHelper.currentFrame ?: "")
            groupView?.adapter=adapter
            groupView?.layoutManager=LinearLayoutManager(it,RecyclerView.HORIZONTAL,false)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Stored before the onItemClick(0) call below, which would otherwise return without
        // filling the second row.
        groupView=view.findViewById(R.id.rvGroupFrames)
        val groupList = view.findViewById<RecyclerView>(R.id.rvFrameGroups)
        requireContext().let {ctx->
            val list = ArrayList<FrameGroupItem>()
            ctx.assets.list("images/frames")?.forEach {item->
                list.add(FrameGroupItem("images/frames/"+item,""))
            }
            frameList=list
            val adapter=FrameGroupAdapter(ctx,list,this)
            groupList.adapter=adapter
            groupList.layoutManager=LinearLayoutManager(ctx,RecyclerView.HORIZONTAL,false)
            adapter.notifyDataSetChanged()
            onItemClick(0)
        }
    }
}
