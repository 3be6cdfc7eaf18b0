/*
 * Shows a grid of collage layout buttons and reports the chosen one to a listener. onAttach
 * measures the screen and stores in StyleDefaultsFragment.defaultSize how many items the first
 * screenful holds. onCreateView builds 60 plain and itemCount fancy entries, wires the grid
 * adapter, and scrolls to the host activity's pendingIndex when it lies beyond that screenful.
 * Each tap records the raw grid position as pendingIndex before notifying the listener, so a later
 * onCreateView can scroll back to it.
 */
package app.editor.text

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.collage.editor.bar.Category
import app.ixtezo.adapter.ImageGridAdapter
import com.lorvavan.photocollagemakerpro.R
import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_EditingActivity

class CollageLayoutFragment : Fragment() {
    private var activity: Activity? = null
    private var itemWidth = 0
    private var itemHeight = 0
    /**
     * Number of fancy frames; it also fixes the last valid grid index at 60 + itemCount - 1 = 123.
     */
    private var itemCount = 64
    private lateinit var layouts: List<Category>
    private var layoutView: RecyclerView?=null
    private var listener: LayoutSelectListener? = null

    /**
     * Builds a fresh list on each read: positions 0-59 hold btnFrame0-59 and positions 60-123 hold
     * fancyBtnFrame0-63, which is the split onItemClick relies on.
     */
    private val buttonItems: List<Category>
        get() {
            val filterCategories: MutableList<Category> = ArrayList<Category>()
            run {
                var i = 0
                while (i < 60) {
                    filterCategories.add(Category("btnFrame$i.png"))
                    i++
                }
            }
            var i = 0
            while (i < itemCount) {
                filterCategories.add(Category("fancyBtnFrame$i.png"))
                i++
            }
            return filterCategories
        }

    fun setLayoutSelectListener(listener: LayoutSelectListener?) {
        this.listener = listener
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = getActivity()
        val wm = requireActivity().getWindowManager()
        val display = wm.getDefaultDisplay()
        val size = Point()
        display.getSize(size)
        itemWidth = size.x
        itemHeight = size.y
        // Number of grid items that fit on the screen, capped at the total layout count
        val availableHeight = (itemHeight / resources.getDimension(R.dimen.grid_item_height)).toInt()
        val pick = resources.getInteger(R.integer.no_items_per_grid)
        // Subtracts two rows but never goes below pick; e.g. a 1920 px tall screen with 160 px
        // items gives 12 rows, 10 after the subtraction, and with 4 items per row defaultSize
        // becomes 40.
        val count = if (availableHeight - 2 < pick) pick else availableHeight - 2
        StyleDefaultsFragment.defaultSize = pick * count
        if (StyleDefaultsFragment.defaultSize > 60 + itemCount - 1) {
            StyleDefaultsFragment.defaultSize = 60 + itemCount - 1
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.ixtezo_choose_collage_layout, container, false)
        try {


            layouts = buttonItems

            layoutView = view.findViewById<View>(R.id.grid_recycler) as RecyclerView
            layoutView?.layoutManager = GridLayoutManager(requireActivity().getApplicationContext(), resources.getInteger(R.integer.no_items_per_grid))
            layoutView?.setHasFixedSize(true)
            // itemWidth and itemHeight are the screen size measured in onAttach, which the
            // fragment lifecycle runs before this method.
            val layoutAdapter = ImageGridAdapter(this, requireActivity().getApplicationContext(), layouts, itemWidth, itemHeight)
            layoutAdapter.listener = object : ImageGridAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Position 60 is reported as 256 and position 123 as 319; positions 0-59 pass
                    // through unchanged.
                    if (position > 59) {
                        // Fancy layouts are reported with indices starting at 256
                        (activity as Ixtezo_EditingActivity?)!!.pendingIndex = position
                        listener?.onLayoutSelected(256 + position - 60)
                    } else {
                        (activity as Ixtezo_EditingActivity?)!!.pendingIndex = position
                        listener?.onLayoutSelected(position)
                    }
                }
            }
            layoutView?.adapter = layoutAdapter


        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Scrolls only when the pending layout lies beyond the first screenful counted in
        // onAttach. The cast requires the host to be Ixtezo_EditingActivity.
        if ((activity as Ixtezo_EditingActivity?)!!.pendingIndex > StyleDefaultsFragment.defaultSize) {

            layoutView!!.scrollToPosition((activity as Ixtezo_EditingActivity?)!!.pendingIndex)

        }
        return view
    }


    /**
     * Receives 0-59 for plain layouts or 256-319 for fancy ones, never the raw position of a fancy
     * layout.
     */
    interface LayoutSelectListener {
        fun onLayoutSelected(i: Int)
    }
}
