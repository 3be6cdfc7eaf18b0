/*
 * Base image view that keeps the image transform in mMatrix and updates it from touches: one
 * finger drags, two fingers scale and rotate, and a short tap asks mPopListener for a popup. Each
 * gesture starts by copying mMatrix into savedMatrix, and every move rebuilds mMatrix from that
 * snapshot, so movement is measured from the gesture's start rather than summed per event. Moves
 * are ignored until settedImage is true, which setBitmapInternal sets for any non-null bitmap.
 * Subclasses fit the image in setFrame, where a negative mScale asks for a fresh fit.
 */
package image.zoom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PointF
import android.net.Uri
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.collage.editor.EditorHelper
import app.layout.constraint.CollagePopListener
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt

abstract class TouchImageView : AppCompatImageView, View.OnTouchListener {
    var mPopListener: CollagePopListener? = null
    @JvmField
    protected var settedImage = false
    var mWidth: Int = 0
    var mHeight: Int = 0
    var mIntrinsicWidth: Int = 0
    var mIntrinsicHeight: Int = 0
    var mMinScale: Float = 0.toFloat()
    open var mLeft: Int = 0
    open var mTop: Int = 0
    var uri: Uri? = null
    /**
     * savedAngle accumulates the rotation of finished gestures, while angle holds the rotation of
     * the gesture in progress, in degrees.
     */
    var savedAngle: Float = 0F
    var angle: Float = 0F

    var mOnTouchListener: View.OnTouchListener? = null

    /**
     * A negative value means no fit has been computed yet, so subclasses refit the image on the
     * next setFrame.
     */
    var mScale: Float = 0.toFloat()

    private val TAG = "Touch"

    constructor(context: Context) : super(context, null) {
        setupMatrix()
        mScale = -1.0f
    }

    /**
     * Intrinsic sizes are read only when a drawable exists, so they stay 0 until a bitmap is
     * loaded. Each call replaces mMatrix with a new identity matrix.
     */
    fun setupMatrix() {
        scaleType = ScaleType.MATRIX
        mMatrix = Matrix()
        if (drawable != null) {
            mIntrinsicWidth = drawable.intrinsicWidth
            mIntrinsicHeight = drawable.intrinsicHeight
        }
    }

    var mMatrix = Matrix()
    var savedMatrix = Matrix()

    /**
     * The image at mMinScale, centred on the area set by mLeft, mTop, mWidth and mHeight. It also
     * becomes the matrix that the next gesture starts from.
     */
    val displayMatrix: Matrix
        get() {
            // Example: mMinScale 2, a 100x50 image and an area at (10, 20) sized 300x200 give a
            // translation of (10 + (300-200)/2, 20 + (200-100)/2) = (60, 70).
            mMatrix.setScale(mMinScale, mMinScale)
            mMatrix.postTranslate(
                mLeft + (mWidth - mMinScale * mIntrinsicWidth) / 2f,
                mTop + (mHeight - mMinScale * mIntrinsicHeight) / 2f
            )
            savedMatrix.set(mMatrix)
            return mMatrix
        }

    val NONE = 0
    val DRAG = 1
    val ZOOM = 2
    /**
     * mode is NONE, DRAG or ZOOM. startP1 is the first finger's down point, startP2 is the second
     * finger's point at pointer down, mid is the zoom pivot and oldDist is the finger spacing when
     * zoom began.
     */
    var mode = NONE
    var startP1 = PointF()
    var startP2 = PointF()
    var mid = PointF()
    var oldDist = 1f


    // True when both coordinate pairs differ by at most 5 pixels
    fun isNear(startX: Float, x: Float, startY: Float, y: Float): Boolean {
        val deltaX = abs(startX - x)
        val deltaY = abs(startY - y)
        return deltaX <= 5 && deltaY <= 5
    }

    fun setSettedImage(settedImage: Boolean) {
        this.settedImage = settedImage
    }

    fun handleTouch(event: MotionEvent): Boolean {
        if (event.pointerCount <= 0) return false
        val scaleType = scaleType
        if (scaleType != ScaleType.MATRIX) {
            setScaleType(ScaleType.MATRIX)
        }

        // Builds a debug line naming the action and each pointer's index, id and position; it does
        // not affect the gesture.
        val events =
            arrayOf("DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?")
        val sb = StringBuilder()
        sb.append("event ACTION_").append(events[event.action and 0xff])

        if (event.action and 0xff == MotionEvent.ACTION_POINTER_DOWN || event.action and 0xff == MotionEvent.ACTION_POINTER_UP) {
            // For pointer down and up events, the bits above the low byte give the index of the
            // pointer that changed.
            sb.append("(pid ").append(event.action shr 8).append(")")
        }
        sb.append("[")

        for (i in 0 until event.pointerCount) {
            sb.append("#").append(i).append("(pid ").append(event.getPointerId(i))
            sb.append(")=").append(event.getX(i).toInt()).append(",").append(event.getY(i).toInt())
            if (i + 1 < event.pointerCount) sb.append(";")
        }
        sb.append("]")
        Log.d("Touch Events ---------", sb.toString())
        // handle touch events here
        when (event.action and 0xff) {

            MotionEvent.ACTION_DOWN -> {
                savedMatrix.set(mMatrix)
                startP1[event.x] = event.y
                Log.d(TAG, "mode=DRAG")
                mode = DRAG
            }

            MotionEvent.ACTION_POINTER_DOWN -> if (event.pointerCount >= 2) {
                startP2[event.getX(1)] = event.getY(1)
                oldDist = spacing(event)
                Log.d(TAG, "oldDist=$oldDist")
                // Zoom starts only when the fingers are more than 5 px apart, which keeps oldDist,
                // the later divisor, away from zero.
                if (oldDist > 5f) {
                    savedMatrix.set(mMatrix)
                    mid.set(
                        (event.getX(0) + event.getX(1)) / 2, (event.getY(0)
                                + event.getY(1)) / 2
                    )
                    mode = ZOOM
                    Log.d(TAG, "mode=ZOOM")
                }
            } else {
                return false
            }

            // A one-finger release within 5 px of the first down point is a tap, reported in
            // parent coordinates by adding the view's left and top. It returns false, leaving
            // mode, angles and the matrix untouched.
            MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP -> if (mode == DRAG && isNear(startP1.x, event.getX(0), startP1.y, event.getY(0))) {
                Log.e(javaClass.name, "onTouch: ${isNear(startP1.x, event.getX(0), startP1.y, event.getY(0))}")
                mPopListener?.onPopupRequested(
                    Point(
                        (event.getX(0) + this@TouchImageView.left).toInt(),
                        (event.getY(0) + this@TouchImageView.top).toInt()
                    ), settedImage, -1
                )
                return false
            } else {
                // Any other release, including one of two fingers lifting, ends the gesture. The
                // remaining finger's moves are then ignored until a new down event, and the
                // finished rotation is added to savedAngle.
                mode = NONE
                savedAngle += angle
                angle = 0f
                savedMatrix.set(mMatrix)
                Log.d(TAG, "mode=NONE")
            }

            MotionEvent.ACTION_MOVE -> {

                if (settedImage && event.pointerCount > 0) {
                    if (mode == DRAG) {
                        mPopListener?.onMainPageRequested()
                        mMatrix.set(savedMatrix)
                        // Translation is the offset from the down point. For example, down at
                        // (100, 100) and now at (130, 90) moves the snapshot by (30, -10).
                        mMatrix.postTranslate(
                            event.x - startP1.x,
                            event.y - startP1.y
                        )
                    } else if (mode == ZOOM) {
                        mPopListener?.onMainPageRequested()
                        if (!settedImage || event.pointerCount < 2)
                            return false
                        val newDist = spacing(event)
                        Log.d(TAG, "newDist=$newDist")
                        if (newDist > 5f) {
                            if (event.pointerCount < 2) {
                                return false
                            }
                            mMatrix.set(savedMatrix)
                            // For example, fingers 100 px apart at zoom start and 150 px apart now
                            // give a scale of 1.5 against the snapshot.
                            val scale = newDist.div(oldDist)
                            val ax = event.getX(0)
                            val ay = event.getY(0)
                            val bx = event.getX(1)
                            val by = event.getY(1)

                            val ang1 =
                                atan2(startP2.y - startP1.y, startP2.x - startP1.x)
                            val ang2 = atan2(by - ay, bx - ax)
                            // The start angle minus the current one is wrapped into -180..180 and
                            // negated, so angle is how far the finger pair has turned. On the
                            // y-down screen, a pair going from horizontal to pointing straight
                            // down gives +90.
                            var degrees = Math.toDegrees(ang1.toDouble() - ang2.toDouble()).toFloat() % 360
                            if (degrees < -180) {
                                degrees += 360
                            }
                            degrees = -(if (degrees > 180) degrees - 360 else degrees)
                            angle = degrees

                            Log.e(javaClass.name, "onTouch: $angle  $savedAngle")
                            // Both pivots are the fingers' midpoint in view coordinates.
                            mMatrix.postScale(scale, scale, mid.x, mid.y)
                            // mid was fixed when the second finger went down, so the pivot does
                            // not follow the fingers as they move.
                            mMatrix.postRotate(angle, mid.x, mid.y)

                        }
                    } else
                        Log.e(javaClass.name, "onTouch: else")
                } else {
                    return false
                }
            }
        }
        // Every handled event, even a move in NONE mode, pushes mMatrix to the view.
        imageMatrix = mMatrix
        return true // indicate event was handled
    }


    fun setBitmapInternal(bm: Bitmap?, ignoreScaleOverride: Boolean) {
        // A null bitmap shows EditorHelper.backgroundBitmap instead but leaves settedImage false,
        // so gestures stay blocked and subclasses refit on layout.
        settedImage = bm != null
        super.setImageBitmap(bm ?: EditorHelper.backgroundBitmap)
        if (!ignoreScaleOverride) {
            // A negative mScale makes the subclass setFrame refit the new image, while passing
            // true keeps the current scale.
            mScale = -1.0f
        }
        // This must follow the bitmap swap so the intrinsic sizes come from the new drawable; it
        // also resets mMatrix to identity.
        setupMatrix()
    }

    fun ignoreTouch(event: MotionEvent?) {}

    override fun setImageBitmap(bm: Bitmap?) {
        setBitmapInternal(bm, false)
    }

    // Determine the space between the first two fingers
    fun spacing(event: MotionEvent): Float {
        // Needs at least two pointers. For example, offsets of 3 and 4 px give a spacing of 5.
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return sqrt(y.toDouble() * y + x * x).toFloat()
    }


    /**
     * When mOnTouchListener is set, it receives every event instead of handleTouch.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (mOnTouchListener != null)
            mOnTouchListener!!.onTouch(this, event)
        else
            handleTouch(event!!);
    }

}
