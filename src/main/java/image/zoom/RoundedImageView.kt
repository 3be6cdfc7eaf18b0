/*
 * Draws the image with rounded corners, on top of the pan, zoom and rotate handling inherited from
 * TouchImageView. When cornerRadius is positive and the drawable is a BitmapDrawable, onDraw fills
 * a rounded rectangle into an offscreen layer and draws the bitmap over it in SRC_IN mode, so only
 * the rounded area shows. Otherwise it draws normally. setFrame fits the image to cover the view
 * unless an image is set with a non-negative mScale; in that case only mMinScale is recomputed.
 */
package image.zoom

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.MotionEvent
import android.view.View

class RoundedImageView(context: Context) : TouchImageView(context) {
    /**
     * Values of zero or less turn the rounding off.
     */
    var cornerRadius: Float = 0F
    set(value) {
        field = value
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val bounds = RectF(0F, 0F, width.toFloat(), height.toFloat())
        val d = drawable
        if (d !is BitmapDrawable || cornerRadius <= 0F) {
            Log.e(RoundedImageView::class.java.name, "onDraw: if")
            super.onDraw(canvas)
        } else {
            Log.e(RoundedImageView::class.java.name, "onDraw: else")
            val paint = d.paint
            val layer = canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG)
            paint.isAntiAlias = true
            canvas.drawARGB(0, 0, 0, 0)
            paint.color = -0x888889
            // The rounded rectangle spans the whole view, so the corners are cut at the view's
            // edges rather than at the image's edges.
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint)
            val xfermode = paint.xfermode
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            super.onDraw(canvas)
            // Restores the drawable paint's earlier mode so later draws with that paint are not
            // masked.
            paint.xfermode = xfermode
            canvas.restoreToCount(layer)
        }
    }

    /**
     * Events delivered through a listener registration go straight to the shared gesture handler.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return super.handleTouch(event!!)
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        mWidth = r - l
        mHeight = b - t
        val d = drawable
        val origH = d.intrinsicHeight.toFloat()
        val viewHeight = measuredHeight.toFloat()

        when {
            // No image is set, so the image is scaled to cover the view: the scale fits the width
            // first, switches to the height if the image would fall short, and the image is
            // centred vertically.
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
            // An image is set and mScale is kept, so the matrix stays and only the zoom floor
            // follows the new size.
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
        return super.setFrame(l, t, r, b)
    }
}
