/*
 * Shows the image clipped to a shape drawn by imageDescription, on top of the pan, zoom and rotate
 * handling inherited from TouchImageView. onDraw paints the shape into an offscreen layer and then
 * draws the bitmap only where that shape has pixels. With no description it draws normally.
 * setFrame fits the image to cover the view when no image is set or mScale is negative; otherwise
 * it only recomputes mMinScale and keeps the user's transform. setImageDescriptios swaps the shape
 * and forces a redraw.
 */
package image.zoom

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import app.sticker.view.CollageMask

class DescribedShapeImageView(context: Context) : TouchImageView(context) {
    /**
     * While this is non-null, the drawable must be a BitmapDrawable, because onDraw casts it to
     * reach its paint.
     */
    var imageDescription: CollageMask? = null


    private var leftOffset: Int = 0

    /**
     * Backed by leftOffset; the base class's displayMatrix reads it to place the image.
     */
    override var mLeft: Int
        get() = leftOffset
        set(value) {
            leftOffset = value
        }

    private var topOffset: Int = 0

    override var mTop: Int
        get() = topOffset
        set(value) {
            topOffset = value
        }


    override fun onDraw(canvas: Canvas) {
        val bounds = RectF(0F, 0F, width.toFloat(), height.toFloat())
        val d = drawable
        if (imageDescription != null) {
            val paint = (d as BitmapDrawable).paint
            val layer = canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG)
            paint.isAntiAlias = true
            canvas.drawARGB(0, 0, 0, 0)
            paint.color = -0x888889
            imageDescription!!.draw(canvas, bounds, paint)
            val xfermode = paint.xfermode
            // SRC_IN keeps the bitmap only where the layer already holds the shape's pixels, so
            // the image takes the shape's outline.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            super.onDraw(canvas)
            // The paint belongs to the drawable and is reused on later draws, so its previous mode
            // is put back before the layer is composited.
            paint.xfermode = xfermode
            canvas.restoreToCount(layer)
        } else
            super.onDraw(canvas)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return super.handleTouch(event!!)
    }

    /**
     * Runs when layout assigns new bounds. Cover-fit example: a 400x300 view and a 200x400 image
     * give mScale 2, since 2*400 is at least 300. The image is then 800 tall, so transY is
     * (300-800)/2 = -250, which centres it vertically while its left edge stays at 0.
     */
    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        mWidth = r - l
        mHeight = b - t
        val d = drawable
        val origH = d.intrinsicHeight.toFloat()
        val viewHeight = measuredHeight.toFloat()

        when {
            !settedImage -> {
                mMatrix.reset()
                mScale = mWidth / mIntrinsicWidth.toFloat()
                // rescale the ImageView
                if (mScale * mIntrinsicHeight < mHeight) {
                    mScale = mHeight / mIntrinsicHeight.toFloat()
                    mMatrix.preScale(mScale, mScale)
                } else {
                    mMatrix.preScale(mScale, mScale)
                }

                // centering the ImageView
                val transX = 0f
                val transY = (viewHeight - mScale * origH) / 2
                mMatrix.postTranslate(transX, transY)
                imageMatrix = mMatrix
                mMinScale = mScale
            }
            // An image is set and mScale is non-negative, so the current matrix is kept and only
            // the lower zoom bound follows the new size.
            mScale >= 0.0f -> {
                // Calculates the minimum scale so that width is exactly the
                // image width and the height is equal or bigger
                // the layout height
                mMinScale = mWidth / mIntrinsicWidth.toFloat()
                if (mMinScale * mIntrinsicHeight < mHeight) {
                    mMinScale = mHeight / mIntrinsicHeight.toFloat()
                }
            }
            else -> {
                // mScale is negative, as after construction or setBitmapInternal(..., false), so
                // the image is refitted as in the first branch.
                mMatrix.reset()
                mScale = mWidth / mIntrinsicWidth.toFloat()
                // rescale the ImageView
                if (mScale * mIntrinsicHeight < mHeight) {
                    mScale = mHeight / mIntrinsicHeight.toFloat()
                    mMatrix.preScale(mScale, mScale)
                } else {
                    mMatrix.preScale(mScale, mScale)
                }

                // centering the ImageView
                val transX = 0f
                val transY = (viewHeight - mScale * origH) / 2
                mMatrix.postTranslate(transX, transY)
                imageMatrix = mMatrix
                mMinScale = mScale
            }
        }
        // Keeps the gesture snapshot equal to the matrix now in use, so the next drag starts from
        // it.
        savedMatrix.set(mMatrix)
        return super.setFrame(l, t, r, b)
    }

    fun setImageDescriptios(description: CollageMask?) {
        imageDescription = description
        invalidate()
    }
}
