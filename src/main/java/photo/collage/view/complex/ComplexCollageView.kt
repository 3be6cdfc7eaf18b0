/*
 * Lays out a collage whose tiles are shaped by masks. setGridNumber builds one mask and one image
 * view per tile, and fills each view from the shared page bitmaps, the page URIs and the current
 * filter in EditorHelper. Touches and popup requests find their tile by drawing each mask into a
 * 200x200 scratch bitmap and testing the pixel under the point, scaled from the collage size kept
 * in EditorHelper. The setters for size, shadow and line thickness write their value into
 * EditorHelper first. They then redraw the blurred shadow layer, which reads the masks built by
 * setGridNumber.
 */
package photo.collage.view.complex

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import app.collage.editor.EditorHelper
import app.editor.text.StickerFragment
import app.sticker.view.CollageMask
import image.zoom.DescribedShapeImageView
import image.zoom.ScaledBitmapCallback
import app.filter.core.BitmapFilter
import app.util.AppUtils

class ComplexCollageView : LayerLayout {
    /**
     * Index of the tile found on the last ACTION_DOWN seen by a tile's touch listener. It is -1
     * when that down fell outside every mask, and then the rest of the gesture returns false.
     */
    var imageViewIndex = 0
    /**
     * One mask per tile, rebuilt by setGridNumber. While it is null, findPressedIndex returns -1.
     */
    var masks: List<CollageMask>? = null
    /**
     * Kept in the same order as masks, so index i in either list means the same tile. That order
     * also matches EditorHelper.pageBitmaps and pageUris.
     */
    var imageViews: MutableList<DescribedShapeImageView> = ArrayList()

    constructor(context: Context?) : super(context) {
        Log.e(ComplexCollageView::class.java.name, "CollageImagesViewComplex: ")
    }

    /**
     * Returns the first mask in list order whose scratch drawing has a nonzero pixel under the
     * point, or -1, so overlapping masks resolve to the lower index. With collageWidth 800, x 400
     * maps to 200/800*400 = 100. A point at or past the collage size maps to 200 or more and
     * counts as a miss. A negative one makes getPixel throw, which is caught and also counts as a
     * miss.
     */
    override fun findPressedIndex(point: Point): Int {
        if (masks == null) return -1

        val number = masks!!.size
        for (i in 0..<number) {
            val s = masks!![i]
            var contains = false
            try {
                // Draw the mask into a 200x200 scratch bitmap and test the pixel under the point
                val scratch = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
                // A new 200x200 bitmap is allocated for every mask on every call, and it is
                // published on CollageMask's shared fields before drawing.
                CollageMask.scratchBitmap = scratch
                val scratchCanvas = Canvas(scratch)
                CollageMask.scratchCanvas = scratchCanvas
                CollageMask.scratchPaint.isAntiAlias = true
                scratchCanvas.drawARGB(0, 0, 0, 0)
                // -1 is opaque white, so any pixel the mask paints is nonzero and every untouched
                // pixel stays 0.
                CollageMask.scratchPaint.color = -1
                s.draw(scratchCanvas, RectF(0f, 0f, 200f, 200f), CollageMask.scratchPaint)
                val x = (200f / EditorHelper.collageWidth * point.x).toInt()
                val y = (200f / EditorHelper.collageHeight * point.y).toInt()
                if (x < scratch.width && y < scratch.height) {
                    val pixel = scratch.getPixel(x, y)
                    Log.e(s.javaClass.name, "isPointInThis: $x : $y = $pixel")
                    contains = pixel != 0
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (contains) {
                Log.e("TAG", "getImageNumberAtPoint: $i")
                return i
            }
        }
        return -1
    }

    /**
     * Indices beyond the current tiles are ignored, including the write to the shared list.
     * Otherwise the unfiltered bitmap is kept for later rebuilds in setGridNumber, and the
     * filtered one is shown.
     */
    override fun setTileBitmap(bm: Bitmap?, nb: Int) {
        if (nb < imageViews.size) {
            EditorHelper.pageBitmaps[nb] = bm
            var filtered: Bitmap? = bm
            EditorHelper.currentFilter?.let { clientFilter ->
                filtered = clientFilter.filter(bm?.let { AppUtils.toFilterInput(it) }) ?: bm
            }
            imageViews[nb].setImageBitmap(filtered)
        }
    }

    /**
     * Saves each tile's current matrix into savedMatrix, then has AppUtils load the tile's URI
     * scaled into a ScaledBitmapCallback. It uses the given filter, or a default BitmapFilter when
     * null. Tiles without a URI are only logged and keep their bitmap.
     */
    override fun loadImage(filter: BitmapFilter?, res: ContentResolver?) {
        for (view in imageViews) {
            view.savedMatrix.set(view.imageMatrix)
            if (view.uri == null) Log.e(DescribedShapeImageView::class.java.name, "setFilter: uri is null")
            else {
                view.uri?.let { uri ->
                    AppUtils.loadScaledBitmap(
                        uri,
                        view.context,
                        ScaledBitmapCallback(view, filter ?: BitmapFilter()),
                    )
                }
            }
        }
    }

    override fun setImageUri(uri: Uri?, nb: Int) {
        // Only the view's uri changes here; the shown bitmap is not reloaded until loadImage runs.
        if (nb < imageViews.size) {
            // A null URI clears the tile's photo, so a later filter reload leaves the tile empty.
            imageViews[nb].uri = uri
        }
    }

    /**
     * Centers the view in its RelativeLayout parent at the given size. It records that size in
     * EditorHelper, where findPressedIndex reads it to scale points into mask space.
     */
    override fun setTileSize(width: Int, height: Int) {
        val lyp = RelativeLayout.LayoutParams(width, height)
        lyp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        layoutParams = lyp
        EditorHelper.collageWidth = width
        EditorHelper.collageHeight = height

        if (EditorHelper.shadowSize > 0) redrawShadow()

        // New layout params apply on the next layout pass, so getWidth and getHeight still give
        // the old size here.
        val bframe = Rect(0, 0, getWidth(), getHeight())
        invalidate(bframe)
    }

    /**
     * Needs masks to be set unless shadowSize is zero.
     */
    fun redrawShadow() {
        // A zero size removes the shadow background before any mask is read.
        if (EditorHelper.shadowSize == 0.0f) {
            layerShadow?.setBackgroundDrawable(null)
            return
        }

        // Masks are drawn in the same 200x200 space as the hit test, and the drawable is stretched
        // over the shadow layer.
        val shadow = RectF(0f, 0f, 200f, 200f)

        // If any mask has outset images or an outset path, each mask is drawn on its own bitmap
        // and then composited.
        var showActual = false
        for (image in masks!!) {
            if (image.outsetImages != null || image.outsetPath != null) showActual = true
        }
        val bm = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bm)
        val paintFill = Paint()
        paintFill.setAntiAlias(true)

        paintFill.setColor(Color.LTGRAY)
        paintFill.setStyle(Paint.Style.FILL)

        if (!showActual) {
            // Use one canvas for the final path
            val nb = masks!!.size
            for (i in 0..<nb) {
                masks!![i].draw(canvas, shadow, paintFill)
            }
        } else {
            // Use one canvas for each path and combine them at the end
            val nb = masks!!.size
            for (i in 0..<nb) {
                val bm2 = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
                val canvas2 = Canvas(bm2)
                masks!![i].draw(canvas2, shadow, paintFill)
                // A null source rect copies the whole 200x200 layer onto the same area of the
                // combined bitmap.
                canvas.drawBitmap(bm2, null, shadow, paintFill)
            }
        }

        // Calculate the blurred shadow
        layerShadow?.let { l ->
            val blurred = EditorHelper.createBlurredShadow(bm, EditorHelper.shadowSize)
            val ld = BitmapDrawable(resources, blurred)
            l.setBackgroundDrawable(ld)
        }
    }

    override fun onMainPageRequested() {
        mPopListener?.onMainPageRequested()
    }

    /**
     * As a touch listener, this sends events to the superclass's onTouchEvent and skips the
     * override below.
     */
    override fun onTouch(view: View, motionevent: MotionEvent): Boolean = super.onTouchEvent(motionevent)

    /**
     * Consumes every event. When the current fragment is not a StickerFragment (null counts as
     * one), the event is swallowed unrouted. Otherwise a down picks the tile, and later moves and
     * ups go to that tile's handleTouch.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        Log.e(ComplexCollageView::class.java.name, "onTouchEvent: ")
        val currentFragment = EditorHelper.currentFragment
        if(currentFragment !is StickerFragment?)
            return true

        // touchInWhat: 3 = the touch is on an image, 0 = it is not
        // The detector only watches for taps; every touch goes on to the image under it.
        mDetector?.onTouchEvent(e)
        run {
            val numPoints = e.pointerCount
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                    // Every new finger clears the active stickers before a tile is chosen.
                    EditorHelper.clearActiveStickers()
                    if (numPoints >= 2) {
                        val p1 = Point(e.getX(0).toInt(), e.getY(0).toInt())
                        val p2 = Point(e.getX(1).toInt(), e.getY(1).toInt())

                        val one = findPressedIndex(p1)
                        val two = findPressedIndex(p2)

                        // If the two fingers fall in different masks or outside all of them, the
                        // target picked by the first finger stays.
                        if (one >= 0 && one == two) {
                            touchInWhat = 3
                            touchInNum = one
                        }
                    } else {
                        mPrevMoveX = (e.x).toInt()
                        mPrevMoveY = (e.y).toInt()
                        val p = Point(mPrevMoveX, mPrevMoveY)
                        val num = findPressedIndex(p)

                        if (num >= 0) {
                            touchInWhat = 3
                            touchInNum = num
                        } else {
                            touchInWhat = 0
                            touchInNum = num
                        }
                    }

                    if (touchInWhat == 3) imageViews[touchInNum].handleTouch(e)

                    if (touchInWhat == 3) imageViews[touchInNum].handleTouch(e)

                    mPrevMoveX = e.x.toInt()
                    mPrevMoveY = e.y.toInt()
                }

                // A secondary finger going up also ends routing, so later moves reach no tile
                // until the next down.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                    if (touchInWhat == 3) imageViews[touchInNum].handleTouch(e)
                    touchInWhat = 0
                }

                MotionEvent.ACTION_MOVE -> {
                    Log.e(ComplexCollageView::class.java.name, "onTouchEvent: $touchInNum")
                    if (touchInWhat == 3) imageViews[touchInNum].handleTouch(e)
                    mPrevMoveX = e.x.toInt()
                    mPrevMoveY = e.y.toInt()
                }
            }

        }

        return true
    }

    override fun onPopupRequested(point: Point, isTileFilled: Boolean, tileIndex: Int) {
        // The tileIndex passed in is replaced by a fresh hit test, which gives -1 when the point
        // lies in no mask.
        val n = findPressedIndex(point)
        mPopListener?.onPopupRequested(point, isTileFilled, n)
    }

    override fun setGridNumber(number: Int) {
        EditorHelper.gridNumber = number
        var newNumber = number
        // Values of 256 or more have 256 removed before the masks are built, so 259 builds 3
        // masks. gridNumber still keeps the raw value.
        if (newNumber >= 256) {
            newNumber = number - 256
        }

        // Tiles are rebuilt from scratch. Each new view takes the bitmap and URI at its own index
        // in the shared page lists.
        masks = CollageMask.createMasks(newNumber)

        layerImages?.removeAllViews()
        imageViews.clear()

        val nb = if (masks == null) 0 else masks!!.size
        for (i in 0..<nb) {
            val newIm = DescribedShapeImageView(context)

            val bm = EditorHelper.pageBitmaps[i]
            var filtered = bm
            EditorHelper.currentFilter?.let { clientFilter ->
                filtered = clientFilter.filter(bm?.copy(bm.config, true)) ?: bm
            }

            newIm.setImageBitmap(filtered)
            newIm.setImageDescriptios(masks!![i])
            newIm.mPopListener = this


            // Tiles fill the whole view, so the event's coordinates are already collage
            // coordinates. The gesture goes to the tile found on the down, which may not be the
            // tile that got the event.
            newIm.mOnTouchListener = object : View.OnTouchListener {
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        val p = Point(event.x.toInt(), event.y.toInt())
                        imageViewIndex = findPressedIndex(p)
                    }

                    if (imageViewIndex != -1) return imageViews[imageViewIndex].handleTouch(event)

                    return false
                }
            }

            newIm.uri = EditorHelper.pageUris[i]

            imageViews.add(newIm)

            layerImages?.addView(newIm)

            newIm.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        }
        if (EditorHelper.shadowSize > 0) redrawShadow()

        val bframe = Rect(0, 0, getWidth(), getHeight())
        invalidate(bframe)
    }

    override fun setLineThickness(thickness: Float) {
        EditorHelper.lineThickness = thickness
        if (EditorHelper.shadowSize > 0) redrawShadow()

        // Each tile's visible area is its view size capped by its mask's bounds, and its offsets
        // come from those bounds. A tile without a mask uses the whole view.
        for (v in imageViews) {
            val left = v.left
            val top = v.top
            val right = v.right
            val bottom = v.bottom
            val cs = v.imageDescription

            if (cs != null) {
                v.mWidth = (right - left).coerceAtMost((cs.computeBounds().right - cs.computeBounds().left).toInt())
                v.mHeight = (bottom - top).coerceAtMost((cs.computeBounds().bottom - cs.computeBounds().top).toInt())
                v.mTop = cs.computeBounds().top.toInt()
                v.mLeft = cs.computeBounds().left.toInt()
            } else {
                v.mTop = 0
                v.mLeft = 0
                v.mWidth = right - left
                v.mHeight = bottom - top
            }

            // Calculate new mMinScale
            v.mMinScale = 1f * v.mWidth / v.mIntrinsicWidth
            if (v.mMinScale * v.mIntrinsicHeight < v.mHeight) v.mMinScale =
                1f * v.mHeight / v.mIntrinsicHeight

            v.postInvalidate(0, 0, getWidth(), getHeight())
        }

        // displayMatrix is applied only after every tile has new bounds and a new minimum scale.
        for (v in imageViews) {
            v.imageMatrix = v.displayMatrix
        }
    }

    override fun setShadowSize(shadowSize: Float) {
        EditorHelper.shadowSize = shadowSize
        // Unlike the other setters, this redraws even at size zero, which is the path that clears
        // the shadow.
        redrawShadow()
        val bframe = Rect(0, 0, getWidth(), getHeight())
        invalidate(bframe)
    }

    /**
     * Corner radius has no effect on this layout.
     */
    override fun setCornerRadious(corner: Float) {}
}
