/*
 * Renders one square preview per filter from the fragment's originalImage on the calling thread.
 * It then hands the filled list to a new EffectAdapter on the fragment's RecyclerView.
 */
package app.filter.ui

import android.graphics.Bitmap
import androidx.recyclerview.widget.RecyclerView
import app.ixtezo.adapter.EffectAdapter
import app.collage.editor.EditorHelper
import app.filter.FilterItem
import com.lorvavan.photocollagemakerpro.R

/**
 * Holds the fragment so it can read originalImage, filterItems and filtersList, and write
 * thumbnails.
 */
class ThumbnailLoader(
    @JvmField val fragment: FiltersFragment
) : Runnable {

    override fun run() {
        fragment.thumbnails = ArrayList()
        val thumbImages = ArrayList<FilterItem>()

        // getDimension returns pixels as a Float; toInt truncates, so for example 80.7 becomes 80.
        val tSize = fragment.resources.getDimension(R.dimen.thumbnail_size)
        val tSizeInt = tSize.toInt()

        // Scales to a square of that size whatever the source aspect ratio; false turns off
        // bilinear filtering.
        val thumb = Bitmap.createBitmap(
            Bitmap.createScaledBitmap(fragment.originalImage, tSizeInt, tSizeInt, false)
        )

        for (i in fragment.filterItems) {
            // Each filter processes its own bitmap made from thumb.
            val thumbImg = Bitmap.createBitmap(thumb)
            // The !! throws if a FilterItem has no filter; every item the fragment builds has one.
            i.image = i.filter!!.process(thumbImg)
            // The same FilterItem objects are mutated and collected, so filterItems and thumbnails
            // share them.
            thumbImages.add(i)
        }

        fragment.thumbnails = thumbImages
        val adapter: RecyclerView.Adapter<*> = EffectAdapter(
            fragment.thumbnails,
            fragment,
            EditorHelper.currentFilter
        )
        fragment.filtersList.adapter = adapter
        // Requests a full rebind of the freshly attached adapter.
        adapter.notifyDataSetChanged()
    }
}
