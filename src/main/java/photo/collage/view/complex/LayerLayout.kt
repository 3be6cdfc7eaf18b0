/*
 * An abstract collage view that stacks full-size background, shadow and image layers and turns
 * confirmed taps into callbacks for an empty or filled cell. Subclasses supply the grid geometry,
 * tile content and hit testing through the abstract members. The base class builds the layers in
 * init, finds the tapped zone, and reads or writes background, frame and page state held in
 * EditorHelper. The hosting context must implement TapCallback, because the cast on the callback
 * field throws otherwise.
 */
package photo.collage.view.complex

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import com.lorvavan.photocollagemakerpro.R
import app.collage.editor.EditorHelper
import app.layout.constraint.CollagePopListener
import app.filter.core.BitmapFilter

import java.io.IOException

abstract class LayerLayout(context: Context?) : RelativeLayout(context), View.OnTouchListener,
    CollagePopListener {
    var mPrevMoveX = 0
    var mPrevMoveY = 0
    /**
     * Assigned in init with a TapGestureListener, which calls back into checkPressedPopUp.
     */
    var mDetector: GestureDetector?
    var mContext: Context = getContext()
    var touchInNum = 0
    var touchInWhat = 0

    var layerBackground: RelativeLayout?
    var layerShadow: RelativeLayout?
    var layerImages: RelativeLayout?
    var layerBorder: RelativeLayout?
    var mCallbackListener: TapCallback = mContext as TapCallback
    /**
     * checkPressedPopUp relies on findPressedIndex, and it ignores any negative index it returns.
     */
    abstract fun setGridNumber(number: Int)
    abstract fun setTileSize(width: Int, height: Int)
    abstract fun setCornerRadious(radious: Float)
    abstract fun setTileBitmap(src: Bitmap?, index: Int)
    abstract fun setShadowSize(size: Float)
    abstract fun loadImage(filter: BitmapFilter?, resolver: ContentResolver?)
    abstract fun setLineThickness(line: Float)
    abstract fun findPressedIndex(point: Point): Int
    abstract fun setImageUri(uri: Uri?, index: Int)
    /**
     * Finds which zone was tapped and passes its index and the tap point on to the callback
     */
    fun checkPressedPopUp(event: MotionEvent) {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val tapPoint = Point(x, y)
        // An index is used only if it is non-negative and below the pageBitmaps size. For example,
        // index 2 with four pages where pageBitmaps[2] is null calls onEmptyCellTapped(2, point).
        val num = findPressedIndex(tapPoint)
        if (num >= 0 && EditorHelper.pageBitmaps.size > num) {
            if (EditorHelper.pageBitmaps[num] == null) {
                Log.e(javaClass.name, "checkPressedPopUp: if")
                mCallbackListener.onEmptyCellTapped(num, tapPoint)
            } else {
                Log.e(javaClass.name, "checkPressedPopUp: else")
                mCallbackListener.onFilledCellTapped(num, tapPoint)
            }
        }
    }

    /**
     * Destroying the cache before rebuilding it makes the returned bitmap show the current drawing
     * rather than an older cached one.
     */
    fun captureBitmap(): Bitmap {
        invalidate()
        destroyDrawingCache()
        buildDrawingCache()
        return drawingCache
    }

    /**
     * Captures only the images layer, without the background or shadow. Returns null when that
     * layer is null.
     */
    fun getCleanImagesLayer(): Bitmap? {
        val images = layerImages ?: return null
        images.destroyDrawingCache()
        images.buildDrawingCache()
        return images.drawingCache
    }

    var mClickDetector: GestureDetector.SimpleOnGestureListener? = SingleTapListener(this)
    var mPopListener: CollagePopListener? = null
    /**
     * Colour and pattern backgrounds exclude each other, and -1 marks the one not in use. For
     * example, index 3 stores backgroundColorIndex 3 and backgroundImageIndex -1. An index out of
     * range changes nothing.
     */
    fun setCustomBackgroundColorId(colorIndex: Int) {
        if (colorIndex >= 0 && colorIndex < EditorHelper.colorPalette.size) {
            layerBackground!!.setBackgroundColor(EditorHelper.colorPalette.get(colorIndex))
            EditorHelper.backgroundColorIndex = colorIndex
            EditorHelper.backgroundImageIndex = -1
        }
    }

    fun setCustomBackgroundImageId(patternIndex: Int) {
        // patternIds has 13 entries, so only indexes 0 to 12 apply.
        if (patternIndex >= 0 && patternIndex < patternIds.size) {
            layerBackground!!.setBackgroundResource(patternIds[patternIndex])
            EditorHelper.backgroundColorIndex = -1
            EditorHelper.backgroundImageIndex = patternIndex
        }
    }

    fun setCustomBorderBitmap(bitmap: Bitmap?) {
        layerBorder!!.setBackgroundDrawable(BitmapDrawable(resources, bitmap))
    }

    fun setFrame(filename: String?) {
        // A non-empty name loads that asset as the border, and use closes the stream. If an
        // IOException occurs, the border and currentFrame stay as they were.
        if (filename != null && filename.length > 0) {
            try {
                layerBorder!!.setBackgroundDrawable(context.assets.open(filename).use { Drawable.createFromStream(it, null) })
                EditorHelper.currentFrame = filename
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            // A null or empty name clears the border and stores that same value as currentFrame.
            layerBorder!!.setBackgroundDrawable(null)
            EditorHelper.currentFrame = filename
        }
    }

    /**
     * Implemented by the hosting context, which receives the zone index and the tap point in view
     * coordinates.
     */
    interface TapCallback {
        fun onEmptyCellTapped(cellIndex: Int, tapPoint: Point)
        fun onFilledCellTapped(cellIndex: Int, tapPoint: Point)
    }

    companion object {
        @JvmField
        val patternIds = intArrayOf(
            R.drawable.ixtezo_bitmap_pattern_0, R.drawable.ixtezo_bitmap_pattern_1,
            R.drawable.ixtezo_bitmap_pattern_2, R.drawable.ixtezo_bitmap_pattern_3,
            R.drawable.ixtezo_bitmap_pattern_4, R.drawable.ixtezo_bitmap_pattern_5,
            R.drawable.ixtezo_bitmap_pattern_6, R.drawable.ixtezo_bitmap_pattern_7,
            R.drawable.ixtezo_bitmap_pattern_8, R.drawable.ixtezo_bitmap_pattern_9,
            R.drawable.ixtezo_bitmap_pattern_10, R.drawable.ixtezo_bitmap_pattern_11,
            R.drawable.ixtezo_bitmap_pattern_12
        )
    }

    /**
     * Sets up the gesture detector, the layers of the layout and the touch listener.
     */
    init {
        mDetector = GestureDetector(mContext, TapGestureListener(this))
        // initializing the layout and its sections
        layerBackground = RelativeLayout(getContext())
        // One shared params object makes every layer fill this view.
        var layoutParams = LayoutParams(
            LayoutParams.FILL_PARENT,
            LayoutParams.FILL_PARENT
        )
        layerBackground!!.setLayoutParams(layoutParams)
        // The order of addView sets the stacking: background at the bottom, then shadow, then
        // images on top.
        addView(layerBackground)
        layerShadow = RelativeLayout(getContext())
        layerShadow!!.setLayoutParams(layoutParams)
        addView(layerShadow)
        layerImages = RelativeLayout(getContext())
        layerImages!!.setLayoutParams(layoutParams)
        addView(layerImages)
        layerBorder = RelativeLayout(getContext())
        // the border layer gets its layout params but is not added to this view
        layerBorder!!.setLayoutParams(layoutParams)
        // Touches go to this view's onTouch, which is left to subclasses to implement.
        setOnTouchListener(this)
    }
}
