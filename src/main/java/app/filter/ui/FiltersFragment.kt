/*
 * Builds a catalogue of seventeen named image filters when the fragment is constructed, and shows
 * them as a horizontal strip of previews. Each entry is a BitmapFilter with an ordered effects
 * list, usually a single tone curve built from Point2 lists. Each filter is wrapped in a
 * FilterItem whose bitmap starts as null. When the view exists, onViewCreated sets up the
 * RecyclerView and posts a ThumbnailLoader. The loader reads originalImage and filterItems, fills
 * each item's bitmap and installs the adapter. The adapter reports taps back to this fragment,
 * which forwards them to listener.
 */
package app.filter.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ixtezo.adapter.EffectAdapter
import app.filter.FilterItem
import app.filter.core.BitmapFilter
import app.filter.core.effects.ContrastEffect
import app.filter.core.effects.GrayscaleEffect
import app.filter.core.effects.StackBlurEffect
import app.filter.core.effects.ToneCurveEffect
import app.filter.point.Point2
import com.lorvavan.photocollagemakerpro.R

/**
 * Acts as both the screen and the adapter's ThumbnailCallback, so every tap passes through
 * onEffectSelected here before it reaches listener.
 */
class FiltersFragment : Fragment(), EffectAdapter.ThumbnailCallback {
    /**
     * Must be assigned before the posted ThumbnailLoader runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var originalImage: Bitmap
    /**
     * Receives forwarded selections; while it is null, taps are dropped without effect.
     */
    var listener: EffectAdapter.ThumbnailCallback? = null
    /**
     * Bound in onViewCreated, and the loader sets its adapter, so the loader must only run after
     * that assignment.
     */
    lateinit var filtersList: RecyclerView
    /**
     * ThumbnailLoader replaces this list with one holding the same FilterItem objects as
     * filterItems, each now carrying a bitmap.
     */
    var thumbnails: MutableList<FilterItem> = ArrayList()
    /**
     * The capacity of 17 equals the number of entries the init block adds, and the insertion order
     * is the order the adapter receives.
     */
    var filterItems: ArrayList<FilterItem> = ArrayList(17)

    /**
     * Runs at construction, before any lifecycle callback, so the catalogue is complete before
     * thumbnails are made. Each block creates a new BitmapFilter, fills its effects list and
     * appends one FilterItem. toTypedArray builds a fresh array, so reusing the rgb, r, g and b
     * variables never alters an earlier filter.
     */
    init {
        var f: BitmapFilter

        // None
        val x = BitmapFilter()
        // Gets no effects at all and is added first, so it leads the list handed to the adapter.
        filterItems.add(FilterItem(x, "None"))

        // For the four-list curves, the lists go to ToneCurveEffect in the argument order rgb, r,
        // g, b.
        var rgb: ArrayList<Point2> = ArrayList(6)
        rgb.add(Point2(0, 0))
        rgb.add(Point2(42, 12))
        rgb.add(Point2(99, 70))
        rgb.add(Point2(141, 118))
        rgb.add(Point2(220, 191))
        rgb.add(Point2(255, 255))
        var r: ArrayList<Point2> = ArrayList(3)
        r.add(Point2(0, 0))
        r.add(Point2(127, 143))
        r.add(Point2(255, 255))
        var g: ArrayList<Point2> = ArrayList(3)
        g.add(Point2(0, 0))
        g.add(Point2(95, 89))
        g.add(Point2(255, 255))
        var b: ArrayList<Point2> = ArrayList(3)
        b.add(Point2(0, 0))
        b.add(Point2(118, 107))
        b.add(Point2(255, 255))
        f = BitmapFilter()
        f.effects.add(ToneCurveEffect(rgb.toTypedArray(), r.toTypedArray(), g.toTypedArray(), b.toTypedArray()))
        var item: FilterItem = FilterItem(f, "Osteospermum")
        filterItems.add(item)

        rgb = ArrayList(4)
        rgb.add(Point2(0, 0))
        rgb.add(Point2(57, 74))
        rgb.add(Point2(199, 183))
        rgb.add(Point2(255, 255))
        r = ArrayList(4)
        r.add(Point2(0, 0))
        r.add(Point2(55, 73))
        r.add(Point2(186, 203))
        r.add(Point2(255, 255))
        g = ArrayList(4)
        g.add(Point2(0, 0))
        g.add(Point2(69, 57))
        g.add(Point2(154, 160))
        g.add(Point2(255, 255))
        b = ArrayList(3)
        b.add(Point2(0, 0))
        b.add(Point2(155, 87))
        b.add(Point2(255, 255))
        f = BitmapFilter()
        f.effects.add(ToneCurveEffect(rgb.toTypedArray(), r.toTypedArray(), g.toTypedArray(), b.toTypedArray()))
        item = FilterItem(f, "Primrose")
        filterItems.add(item)

        // Black & White and Pale each hold a single non-curve effect, with its float argument
        // passed as it stands.
        f = BitmapFilter()
        f.effects.add(GrayscaleEffect(0.0f))
        item = FilterItem(f, "Black & White")
        filterItems.add(item)

        f = BitmapFilter()
        f.effects.add(ContrastEffect(0.5f))
        item = FilterItem(f, "Pale")
        filterItems.add(item)

        rgb = ArrayList(4)
        rgb.add(Point2(0, 0))
        rgb.add(Point2(86, 81))
        rgb.add(Point2(169, 187))
        rgb.add(Point2(255, 242))
        r = ArrayList(5)
        r.add(Point2(0, 0))
        r.add(Point2(53, 44))
        r.add(Point2(121, 116))
        r.add(Point2(176, 179))
        r.add(Point2(237, 255))
        g = ArrayList(5)
        g.add(Point2(0, 0))
        g.add(Point2(63, 48))
        g.add(Point2(126, 122))
        g.add(Point2(194, 199))
        g.add(Point2(255, 255))
        b = ArrayList(3)
        b.add(Point2(0, 0))
        b.add(Point2(141, 141))
        b.add(Point2(255, 255))
        f = BitmapFilter()
        f.effects.add(ToneCurveEffect(rgb.toTypedArray(), r.toTypedArray(), g.toTypedArray(), b.toTypedArray()))
        item = FilterItem(f, "Glow")
        filterItems.add(item)

        // Here the combined list has only two points. Each colour list begins at (0, 255) and ends
        // with a second value of 0, which is the reverse of the rising second values in the other
        // lists.
        rgb = ArrayList(2)
        rgb.add(Point2(0, 0))
        rgb.add(Point2(255, 255))
        r = ArrayList(4)
        r.add(Point2(0, 255))
        r.add(Point2(33, 255))
        r.add(Point2(119, 127))
        r.add(Point2(185, 0))
        g = ArrayList(4)
        g.add(Point2(0, 255))
        g.add(Point2(28, 255))
        g.add(Point2(77, 127))
        g.add(Point2(132, 0))
        b = ArrayList(4)
        b.add(Point2(0, 255))
        b.add(Point2(25, 255))
        b.add(Point2(60, 127))
        b.add(Point2(108, 0))
        f = BitmapFilter()
        f.effects.add(ToneCurveEffect(rgb.toTypedArray(), r.toTypedArray(), g.toTypedArray(), b.toTypedArray()))
        item = FilterItem(f, "Negative")
        filterItems.add(item)

        // Star Lit, Brighten, Contrast, Fade and Darken pass only the combined list, with null in
        // all three colour slots.
        rgb = ArrayList(8)

        rgb.add(Point2(0, 0))
        rgb.add(Point2(34, 6))
        rgb.add(Point2(69, 23))
        rgb.add(Point2(100, 58))
        rgb.add(Point2(150, 154))
        rgb.add(Point2(176, 196))
        rgb.add(Point2(207, 233))
        rgb.add(Point2(255, 255))
        f = BitmapFilter()
        f.effects.add(ToneCurveEffect(rgb.toTypedArray(), null, null, null))
        item = FilterItem(f, "Star Lit")
        filterItems.add(item)

        rgb = ArrayList(8)
        rgb.add(Point2(0, 0))
        rgb.add(Point2(86, 34))
        rgb.add(Point2(117, 41))
        rgb.add(Point2(146, 80))
        rgb.add(Point2(170, 151))
        rgb.add(Point2(200, 214))
        rgb.add(Point2(225, 242))
        rgb.add(Point2(255, 255))
        f = BitmapFilter()
        // The list named rgb goes into the second argument slot, with null in the first, third and
        // fourth.
        f.effects.add(ToneCurveEffect(null, rgb.toTypedArray(), null, null))

        // Blue Mess is the only entry with several effects: the curve, a StackBlurEffect of 30 and
        // a ContrastEffect of 1.0 are appended to one effects list in that order.
        f.effects.add(StackBlurEffect(30))

        f.effects.add(ContrastEffect(1.0f))

        item = FilterItem(f, "Blue Mess")
        filterItems.add(item)

        rgb = ArrayList(5)
        rgb.add(Point2(0, 0))
        rgb.add(Point2(80, 43))
        rgb.add(Point2(149, 102))
        rgb.add(Point2(201, 173))
        rgb.add(Point2(255, 255))
        r = ArrayList(5)
        r.add(Point2(0, 0))
        r.add(Point2(125, 147))
        r.add(Point2(177, 199))
        r.add(Point2(213, 228))
        r.add(Point2(255, 255))
        g = ArrayList(6)
        g.add(Point2(0, 0))
        g.add(Point2(57, 76))
        g.add(Point2(103, 130))
        g.add(Point2(167, 192))
        g.add(Point2(211, 229))
        g.add(Point2(255, 255))
        b = ArrayList(7)
        b.add(Point2(0, 0))
        b.add(Point2(38, 62))
        b.add(Point2(75, 112))
        b.add(Point2(116, 158))
        b.add(Point2(171, 204))
        b.add(Point2(212, 233))
        b.add(Point2(255, 255))
        f = BitmapFilter()
        f.effects.add(ToneCurveEffect(rgb.toTypedArray(), r.toTypedArray(), g.toTypedArray(), b.toTypedArray()))
        item = FilterItem(f, "Awe Struck Vibe")
        filterItems.add(item)

        // The ArrayList argument is only an initial capacity, so the list grows to hold all three
        // points.
        rgb = ArrayList(2)
        rgb.add(Point2(0, 0))
        rgb.add(Point2(165, 114))
        rgb.add(Point2(255, 255))
        f = BitmapFilter()
        // The list named rgb goes only into the fourth slot, which is the b position.
        f.effects.add(ToneCurveEffect(null, null, null, rgb.toTypedArray()))
        item = FilterItem(f, "Lime Stutter")
        filterItems.add(item)

        rgb = ArrayList(2)
        rgb.add(Point2(0, 0))
        rgb.add(Point2(174, 109))
        rgb.add(Point2(255, 255))

        r = ArrayList(3)
        r.add(Point2(0, 0))
        r.add(Point2(70, 114))
        r.add(Point2(157, 145))
        r.add(Point2(255, 255))
        g = ArrayList(2)
        g.add(Point2(0, 0))
        g.add(Point2(109, 38))
        g.add(Point2(255, 255))

        b = ArrayList(2)
        b.add(Point2(0, 0))
        b.add(Point2(113, 152))
        b.add(Point2(255, 255))
        f = BitmapFilter()
        f.effects.add(ToneCurveEffect(rgb.toTypedArray(), r.toTypedArray(), g.toTypedArray(), b.toTypedArray()))
        item = FilterItem(f, "Night Whisper")
        filterItems.add(item)

        rgb = ArrayList(2)
        // This list starts at (0, 9) and ends at (255, 243), so its second values start above 0
        // and end below 255.
        rgb.add(Point2(0, 9))
        rgb.add(Point2(214, 219))
        rgb.add(Point2(255, 243))
        f = BitmapFilter()
        f.effects.add(ToneCurveEffect(rgb.toTypedArray(), null, null, null))
        item = FilterItem(f, "Brighten")
        filterItems.add(item)

        rgb = ArrayList(2)
        rgb.add(Point2(0, 0))
        rgb.add(Point2(64, 55))
        rgb.add(Point2(205, 218))
        rgb.add(Point2(255, 255))
        f = BitmapFilter()
        f.effects.add(ToneCurveEffect(rgb.toTypedArray(), null, null, null))
        item = FilterItem(f, "Contrast")
        filterItems.add(item)

        rgb = ArrayList(2)
        rgb.add(Point2(0, 0))
        rgb.add(Point2(75, 67))
        rgb.add(Point2(124, 142))
        rgb.add(Point2(209, 220))
        rgb.add(Point2(255, 238))
        f = BitmapFilter()
        f.effects.add(ToneCurveEffect(rgb.toTypedArray(), null, null, null))
        item = FilterItem(f, "Fade")
        filterItems.add(item)

        rgb = ArrayList(2)
        rgb.add(Point2(0, 0))
        rgb.add(Point2(63, 48))
        rgb.add(Point2(193, 212))
        rgb.add(Point2(255, 255))
        r = ArrayList(2)
        r.add(Point2(0, 0))
        r.add(Point2(127, 104))
        r.add(Point2(255, 255))
        g = ArrayList(2)
        // The green and blue lists here start with nonzero second values, 30 and 65.
        g.add(Point2(0, 30))
        g.add(Point2(128, 128))
        g.add(Point2(255, 240))

        b = ArrayList(2)
        b.add(Point2(0, 65))
        b.add(Point2(128, 128))
        b.add(Point2(255, 200))
        f = BitmapFilter()
        f.effects.add(ToneCurveEffect(rgb.toTypedArray(), r.toTypedArray(), g.toTypedArray(), b.toTypedArray()))
        item = FilterItem(f, "Grading")
        filterItems.add(item)

        rgb = ArrayList(4)
        rgb.add(Point2(0, 0))
        rgb.add(Point2(42, 32))
        rgb.add(Point2(206, 212))
        rgb.add(Point2(244, 255))
        f = BitmapFilter()
        f.effects.add(ToneCurveEffect(rgb.toTypedArray(), null, null, null))
        item = FilterItem(f, "Darken")
        filterItems.add(item)
    }

    /**
     * Inflates without attaching to container, because the fragment manager adds the returned view
     * itself.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ixtezo_fragment_filters_list, container, false)
    }

    /**
     * Only defers to the superclass; no extra work is done on resume.
     */
    override fun onResume() {
        super.onResume()
    }

    /**
     * Runs after onCreateView has returned the inflated view, so rvFiltersList can be looked up
     * here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        filtersList = view.findViewById(R.id.rvFiltersList)
        // VERTICAL is replaced on the next line, so the list scrolls horizontally.
        val llm = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false).apply {
            // Zero sets the nested-prefetch item count for this manager to none.
            initialPrefetchItemCount = 0
            orientation = LinearLayoutManager.HORIZONTAL
        }
        filtersList.layoutManager = llm
        // Declares that changes to the adapter's content will not change the RecyclerView's own
        // size.
        filtersList.setHasFixedSize(true)

        // Handler() binds to this thread's Looper, the main thread in a fragment callback. The
        // loader therefore runs there after the current message finishes, rather than inside this
        // call.
        val handler = Handler()
        // Thumbnail rendering happens on the main thread, and originalImage must be set by the
        // time this runs.
        handler.post(ThumbnailLoader(this))
    }

    /**
     * EffectAdapter calls this through ThumbnailCallback, and the chosen filter is forwarded
     * unchanged, even when it is null.
     */
    override fun onEffectSelected(filter: BitmapFilter?) {
        if (listener == null) {
            return
        }

        listener!!.onEffectSelected(filter)
    }
}
