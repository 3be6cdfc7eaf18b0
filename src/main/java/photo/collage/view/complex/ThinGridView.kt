/*
 * Builds and maintains a straight-grid collage. setGridNumber picks the preset boxes and
 * guidelines, makes a tile per box from EditorHelper's page bitmaps and URIs, then lays the tiles
 * out and redraws the shadow. Size, thickness, radius and shadow size live in EditorHelper, and
 * each setter stores its value there before relayout or redrawShadow reads it. boxes and
 * imageViews share indexes, so setGridNumber must run before any other setter touches a tile.
 */
package photo.collage.view.complex

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import app.collage.editor.EditorHelper
import app.common.util.lists.ListHelpers
import app.filter.core.BitmapFilter
import app.layout.constraint.ConstraintBox
import app.layout.constraint.Guideline
import app.util.AppUtils
import image.zoom.RoundedImageView
import image.zoom.RoundedScaledBitmapCallback
import kotlin.math.roundToInt

/**
 * The straight-grid collage for grid numbers 0 to 62: one rounded tile per box of the preset,
 * placed between the preset's guidelines.
 */
class ThinGridView(context: Context?) : LayerLayout(context) {
    /**
     * left and top are insets from the near edges and right and bottom from the far edges, so a
     * tile spans left..width-right by top..height-bottom.
     */
    var boxes: List<ConstraintBox> = ArrayList()
    /**
     * Parsed from the text before '|' of the preset's GUIDELINES entry, and vLines from the text
     * after it; both are read only by fitsWithin.
     */
    var hLines = ArrayList<Guideline>()
    var vLines = ArrayList<Guideline>()
    var imageViews: MutableList<RoundedImageView> = ArrayList()

    override fun setGridNumber(number: Int) {
        EditorHelper.gridNumber = number
        // A grid number with no preset fails here with an AssertionError carrying the number,
        // before any tile is touched.
        boxes = ConstraintBox.buildPresets(number) ?: throw AssertionError(number)
        // Each entry needs exactly one '|'; "|" alone yields two empty parts, and with none,
        // reading v throws IndexOutOfBoundsException.
        val (h, v) = GUIDELINES[number].split('|')
        hLines = parseLines(h)
        vLines = parseLines(v)

        // Old tiles leave both the layer and the list, so imageViews ends with exactly one entry
        // per box.
        layerImages?.removeAllViews()
        imageViews.clear()
        // pageBitmaps and pageUris need an entry at every box index; the stored bitmap stays
        // unfiltered and the tile gets the filtered copy.
        for (i in boxes.indices) {
            val newIm = RoundedImageView(context)
            // Bitmaps and URIs are picked by tile position.
            newIm.setImageBitmap(filtered(EditorHelper.pageBitmaps[i]))
            newIm.uri = EditorHelper.pageUris[i]
            newIm.mPopListener = this
            newIm.cornerRadius = EditorHelper.cornerRadius
            imageViews.add(newIm)
            layerImages?.addView(newIm)
        }
        relayout()
        // At shadow size 0 nothing is redrawn here; clearing is left to setShadowSize(0), which
        // always calls redrawShadow.
        if (EditorHelper.shadowSize > 0) redrawShadow()
        invalidate()
    }

    /**
     * Example: ".3333,-1,0 .6667,-1,0" gives two guidelines, bias 0.3333 then 0.6667, both
     * spanning -1 to 0; the text order is bias, start, end, but addFloatEntry takes start, end,
     * bias. Empty tokens are skipped.
     */
    private fun parseLines(spec: String): ArrayList<Guideline> {
        val lines = ArrayList<Guideline>()
        for (line in spec.split(' ')) {
            if (line.isEmpty()) continue
            val (bias, start, end) = line.split(',')
            ListHelpers.addFloatEntry(start.toInt(), end.toInt(), bias.toFloat(), lines)
        }
        return lines
    }

    /**
     * Places each tile at the insets its box works out for the current size and thickness. A box
     * that does not fit gets no area.
     */
    private fun relayout() {
        val w = EditorHelper.collageWidth.toFloat()
        val h = EditorHelper.collageHeight.toFloat()
        for (i in imageViews.indices) {
            val box = boxes[i]
            val fits = box.fitsWithin(w, h, EditorHelper.lineThickness, hLines, vLines)
            // Example: width 1000, box.left 10.4 and box.right 510 give leftMargin 10 and tile
            // width round(490) - 10 = 480. A box that does not fit still gets its margins.
            val left = box.left.roundToInt()
            val top = box.top.roundToInt()
            val lp = RelativeLayout.LayoutParams(
                if (fits) (w - box.right).roundToInt() - left else 0,
                if (fits) (h - box.bottom).roundToInt() - top else 0
            )
            lp.leftMargin = left
            lp.topMargin = top
            imageViews[i].layoutParams = lp
        }
    }

    /**
     * The bitmap as the current filter shows it (the filter works on its own copy); with no
     * filter, the bitmap itself.
     */
    private fun filtered(bm: Bitmap?): Bitmap? = EditorHelper.currentFilter?.filter(bm) ?: bm

    /**
     * The list keeps the unfiltered source, so the next setGridNumber can filter it again.
     */
    override fun setTileBitmap(src: Bitmap?, index: Int) {
        // Indexes beyond the current tiles are ignored, and pageBitmaps is left unchanged.
        if (index < imageViews.size) {
            EditorHelper.pageBitmaps[index] = src
            imageViews[index].setImageBitmap(filtered(src))
        }
    }

    /**
     * Each tile with a URI starts its own load, and the result reaches the tile's callback on the
     * main thread; tiles without one keep their bitmap. A null filter becomes an empty
     * BitmapFilter, which only copies the image.
     */
    override fun loadImage(filter: BitmapFilter?, resolver: ContentResolver?) {
        for (view in imageViews) {
            view.savedMatrix.set(view.imageMatrix)
            view.uri?.let { uri ->
                AppUtils.loadScaledBitmap(
                    uri,
                    view.context,
                    RoundedScaledBitmapCallback(view, filter ?: BitmapFilter()),
                )
            }
        }
    }

    /**
     * Only the URI changes; the tile's picture stays until loadImage reloads from it.
     */
    override fun setImageUri(uri: Uri?, index: Int) {
        // A null URI clears the tile's photo, so a later filter reload leaves the tile empty.
        if (index < imageViews.size) {
            imageViews[index].uri = uri
        }
    }

    /**
     * The size goes into EditorHelper before relayout, which reads collageWidth and collageHeight
     * from there rather than from this view.
     */
    override fun setTileSize(width: Int, height: Int) {
        val lyp = RelativeLayout.LayoutParams(width, height)
        lyp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        layoutParams = lyp
        EditorHelper.collageWidth = width
        EditorHelper.collageHeight = height
        relayout()
        if (EditorHelper.shadowSize > 0) redrawShadow()
        invalidate()
    }

    override fun setLineThickness(line: Float) {
        EditorHelper.lineThickness = line
        relayout()
        if (EditorHelper.shadowSize > 0) redrawShadow()
    }

    /**
     * The shared value also sets the radius of tiles made by later setGridNumber calls and of the
     * shadow's round rects.
     */
    override fun setCornerRadious(radious: Float) {
        EditorHelper.cornerRadius = radious
        for (v in imageViews) v.cornerRadius = radious
        if (EditorHelper.shadowSize > 0) redrawShadow()
    }

    /**
     * Unlike the other setters, the redraw here does not depend on the size, so setting 0 reaches
     * the branch that removes the shadow.
     */
    override fun setShadowSize(size: Float) {
        EditorHelper.shadowSize = size
        redrawShadow()
        invalidate()
    }

    /**
     * Paints the tiles at 200 x 200, as the fancy layouts do, so the blur reaches as far on both,
     * and sets the blurred result behind them.
     */
    fun redrawShadow() {
        if (EditorHelper.shadowSize == 0.0f) {
            layerShadow?.setBackgroundDrawable(null)
            return
        }
        val w = EditorHelper.collageWidth.toFloat()
        val h = EditorHelper.collageHeight.toFloat()
        val bm = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bm)
        // Collage coordinates are scaled into the 200 by 200 bitmap: a 1000 by 800 collage scales
        // by 0.2 and 0.25, so a box spanning x 10..490 lands on 2..98. The radius is in collage
        // units and shrinks by the same factors.
        canvas.scale(200f / w, 200f / h)
        val paintFill = Paint()
        paintFill.isAntiAlias = true
        paintFill.color = Color.LTGRAY
        for (box in boxes) {
            val r = EditorHelper.cornerRadius
            canvas.drawRoundRect(RectF(box.left, box.top, w - box.right, h - box.bottom), r, r, paintFill)
        }
        val blurred = EditorHelper.createBlurredShadow(bm, EditorHelper.shadowSize)
        // The result is a background drawable, so it is stretched to the size of layerShadow.
        layerShadow?.setBackgroundDrawable(BitmapDrawable(resources, blurred))
    }

    /**
     * Boxes are tested in order and the first holding the point wins; RectF.contains includes left
     * and top edges but not right and bottom, so a point on a shared vertical edge goes to the box
     * on the right.
     */
    override fun findPressedIndex(point: Point): Int {
        val w = EditorHelper.collageWidth.toFloat()
        val h = EditorHelper.collageHeight.toFloat()
        for (i in boxes.indices) {
            val box = boxes[i]
            val rect = RectF(box.left, box.top, w - box.right, h - box.bottom)
            if (rect.contains(point.x.toFloat(), point.y.toFloat())) return i
        }
        return -1
    }

    override fun onPopupRequested(point: Point, isTileFilled: Boolean, tileIndex: Int) {
        // A tile does not know its own index, so it is found from the point.
        val n = findPressedIndex(point)
        // n is -1 when the point lies in no box, and the listener gets it as is; the tileIndex
        // passed in is not used.
        mPopListener?.onPopupRequested(point, isTileFilled, n)
    }

    override fun onMainPageRequested() {
        mPopListener?.onMainPageRequested()
    }

    /**
     * super.onTouchEvent runs the parent class's handler, not the override below, so touches
     * arriving here do not reach mDetector.
     */
    override fun onTouch(view: View, motionevent: MotionEvent): Boolean = super.onTouchEvent(motionevent)

    /**
     * Returning true claims the gesture from ACTION_DOWN on, so later moves and ups keep coming to
     * this view.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        // Each tile takes its own touches; the gaps only feed the tap detector.
        mDetector?.onTouchEvent(e)
        return true
    }

    /**
     * GUIDELINES has 63 entries, indexed by grid number. Entry 3, ".5,-1,-1|.5,-1,0", has one
     * vertical line at half the width from frame edge to frame edge and one horizontal line at
     * half the height from the frame edge to that vertical line.
     */
    companion object {
        /**
         * The guidelines of each preset: the H lines (vertical, at x = bias times the width), "|",
         * then the V lines (horizontal, at y = bias times the height). Each line is "bias,start,end";
         * start and end are the perpendicular lines that bound its span (-1 is the frame edge, -2
         * to -4 the margin steps of ConstraintBox).
         */
        private val GUIDELINES = arrayOf(
            "|", // 0
            ".5,-1,-1|",
            "|.5,-1,-1",
            ".5,-1,-1|.5,-1,0",
            ".5,-1,-1|.5,0,-1",
            ".5,0,-1|.5,-1,-1", // 5
            ".5,-1,0|.5,-1,-1",
            ".3333,-1,-1 .6667,-1,-1|",
            "|.3333,-1,-1 .6667,-1,-1",
            ".25,-1,-1 .5,-1,-1 .75,-1,-1|",
            "|.25,-1,-1 .5,-1,-1 .75,-1,-1", // 10
            ".5,-1,0 .5,0,-1|.5,-1,-1",
            ".3333,-1,-1 .6667,-1,-1|.5,0,1",
            ".5,0,1|.3333,-1,-1 .6667,-1,-1",
            ".3333,-1,-1 .6667,-1,-1|.5,-1,0 .5,1,-1",
            ".5,-1,0 .5,1,-1|.3333,-1,-1 .6667,-1,-1", // 15
            ".5,-1,-1|.3333,0,-1 .6667,0,-1",
            ".5,-1,-1|.3333,-1,0 .6667,-1,0",
            ".3333,0,-1 .6667,0,-1|.5,-1,-1",
            ".3333,-1,0 .6667,-1,0|.5,-1,-1",
            ".5,-1,-1|.5,-1,0 .3333,0,-1 .6667,0,-1", // 20
            ".5,-1,-1|.3333,-1,0 .6667,-1,0 .5,0,-1",
            ".5,-1,0 .3333,0,-1 .6667,0,-1|.5,-1,-1",
            ".3333,-1,0 .6667,-1,0 .5,0,-1|.5,-1,-1",
            ".3333,-1,-1 .6667,-1,-1|.5,0,1 .5,1,-1",
            ".3333,-1,-1 .6667,-1,-1|.5,-1,0 .5,0,1", // 25
            ".5,0,1 .5,1,-1|.3333,-1,-1 .6667,-1,-1",
            ".5,-1,0 .5,0,1|.3333,-1,-1 .6667,-1,-1",
            ".3333,-4,-4 .6667,-4,-4|",
            "|.3333,-4,-4 .6667,-4,-4",
            ".3333,-1,-2 .6667,-2,-1|", // 30
            "|.3333,-1,-2 .6667,-2,-1",
            ".5,-4,-4|",
            "|.5,-4,-4",
            ".3333,-1,-1 .6667,-1,-1|.3333,1,-1 .6667,1,-1",
            ".3333,-1,-1 .6667,-1,-1|.3333,-1,0 .6667,-1,0", // 35
            ".3333,1,-1 .6667,1,-1|.3333,-1,-1 .6667,-1,-1",
            ".3333,-1,0 .6667,-1,0|.3333,-1,-1 .6667,-1,-1",
            ".5,-1,-1|.25,0,-1 .5,0,-1 .75,0,-1",
            ".5,-1,-1|.25,-1,0 .5,-1,0 .75,-1,0",
            ".25,0,-1 .5,0,-1 .75,0,-1|.5,-1,-1", // 40
            ".25,-1,0 .5,-1,0 .75,-1,0|.5,-1,-1",
            ".3333,-1,-1 .6667,-1,-1|.3333,0,1 .6667,0,1",
            ".3333,0,1 .6667,0,1|.3333,-1,-1 .6667,-1,-1",
            ".3333,-1,-1 .6667,-1,-1|.5,-1,0 .5,0,1 .5,1,-1",
            ".5,-1,0 .5,0,1 .5,1,-1|.3333,-1,-1 .6667,-1,-1", // 45
            ".3333,-1,-1 .6667,-1,-1|.5,0,1 .3333,1,-1 .6667,1,-1",
            ".3333,-1,-1 .6667,-1,-1|.3333,-1,0 .6667,-1,0 .5,0,1",
            ".5,0,1 .3333,1,-1 .6667,1,-1|.3333,-1,-1 .6667,-1,-1",
            ".3333,-1,0 .6667,-1,0 .5,0,1|.3333,-1,-1 .6667,-1,-1",
            ".5,-1,1 .3333,1,-1 .6667,1,-1|.3333,0,-1 .6667,-1,-1", // 50
            ".5,-1,1 .3333,1,-1 .6667,1,-1|.3333,-1,0 .6667,-1,-1",
            ".3333,-1,0 .6667,-1,-1|.5,-1,1 .3333,1,-1 .6667,1,-1",
            ".3333,-1,-1 .6667,-1,2|.3333,-1,0 .6667,-1,0 .5,0,-1",
            "|.2,-1,-1 .4,-1,-1 .6,-1,-1 .8,-1,-1",
            ".2,-1,-1 .4,-1,-1 .6,-1,-1 .8,-1,-1|", // 55
            ".25,-1,-1 .5,-1,-1 .75,-1,-1|.5,-1,0 .5,0,1 .5,1,2 .5,2,-1",
            ".5,-1,0 .5,0,1 .5,1,2 .5,2,-1|.25,-1,-1 .5,-1,-1 .75,-1,-1",
            ".5,-1,0 .25,0,-1 .5,0,-1 .75,0,-1|.3333,-1,-1 .6667,-1,1 .6667,1,2 .6667,2,3 .6667,3,-1",
            ".25,-1,4 .5,-1,4 .75,-1,4 .5,4,-1|.3333,-1,0 .3333,0,1 .3333,1,2 .3333,2,-1 .6667,-1,-1",
            ".3333,-1,-1 .6667,-1,1 .6667,1,2 .6667,2,3 .6667,3,-1|.5,-1,0 .25,0,-1 .5,0,-1 .75,0,-1", // 60
            ".3333,-1,0 .3333,0,1 .3333,1,2 .3333,2,-1 .6667,-1,-1|.25,-1,4 .5,-1,4 .75,-1,4 .5,4,-1",
            ".3333,-1,0 .6667,-1,0 .3333,0,1 .6667,0,1 .3333,1,-1 .6667,1,-1|.3333,-1,-1 .6667,-1,-1"
        )
    }
}
