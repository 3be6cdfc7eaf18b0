/*
 * Keeps the collage editor's shared state in one process-wide singleton whose @JvmField members
 * other classes read and write directly. It also holds a few drawing and UI helpers.
 * createColorSwatch and createBlurredShadow each build a new ARGB_8888 bitmap and leave their
 * inputs unchanged. clearActiveStickers and the reset methods act only through frameView and
 * editingContainer, so they do nothing to those views until a caller assigns them. resetAll
 * deactivates stickers, lets resetEditor clear the frame and container, then drops the page URIs
 * and the current filter; fields such as backgroundBitmap, selectedSticker or currentFragment keep
 * their values.
 */
package app.collage.editor

import android.app.Activity
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import app.sticker.view.StickerView
import photo.collage.view.complex.LayerLayout
import app.filter.core.BitmapFilter
import com.lorvavan.photocollagemakerpro.R
import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_EditingActivity

object EditorHelper {

    // User Input / State
    @JvmField var backgroundColorIndex: Int = 0
    @JvmField var cornerRadius: Float = 0f
    @JvmField var shadowSize: Float = 0f
    /**
     * Starts at -1 while the other indices start at 0, and neither reset method changes it.
     */
    @JvmField var backgroundImageIndex: Int = -1
    @JvmField var collageWidth: Int = 0
    /**
     * resetEditor uses this value for both tile dimensions, so after a reset the frame's tiles are
     * canvasSize by canvasSize.
     */
    @JvmField var canvasSize: Int = 0
    @JvmField var collageHeight: Int = 0
    @JvmField var gridNumber: Int = 0
    @JvmField var ratioIndex: Int = 0

    // Dims
    @JvmField var screenHeight: Int = 0
    @JvmField var screenWidth: Int = 0

    // UI References (leak if not cleared)
    @JvmField var editingActivity: Ixtezo_EditingActivity? = null
    @JvmField var frameView: LayerLayout? = null
    @JvmField var editingContainer: RelativeLayout? = null

    // Resources
    @JvmField var backgroundBitmap: Bitmap? = null
    @JvmField var currentFrame: String? = null
    @JvmField var currentFilter: BitmapFilter? = null

    // State Flags
    @JvmField var collageSaved = false
    @JvmField var keyboardShown = false
    @JvmField var selectedSticker: StickerView? = null
    @JvmField var currentFragment: Fragment? = null

    // Defaults
    @JvmField var lineThickness: Float = .02f
    @JvmField var fontFiles = arrayOf(
        "System", "Acidic.TTF", "FreebooterScript.ttf", "Metropolis1920.otf", "Angelina.TTF",
        "Infinity.ttf", "SoulMission.ttf", "Atreyu.otf", "Inkburrow.ttf",
        "StraightBaller.ttf", "CheekyRabbit.ttf", "JoshHandwriting.ttf", "TheMockingBird.ttf",
        "Escuela.ttf", "Journal.TTF", "Tommaso.ttf", "FaracoHand.ttf", "MarcelleScript.ttf"
    )
    /**
     * pageBitmaps and pageUris are parallel 12-slot arrays; resetEditor walks pageBitmaps.indices
     * but writes into pageUris, so pageUris must be at least as long.
     */
    @JvmField var pageBitmaps: Array<Bitmap?> = arrayOfNulls(12)
    @JvmField var pageUris: Array<Uri?> = arrayOfNulls(12)

    // Color palette
    @JvmField val colorPalette = intArrayOf(
        0xffffffff.toInt(),
        0xffd9d9d9.toInt(),
        0xffa8a8a8.toInt(),
        0xff545454.toInt(),
        0xff262626.toInt(),
        0xff000000.toInt(),
        0xffa30000.toInt(),
        0xffff0000.toInt(),
        0xffff5500.toInt(),
        0xffff8c00.toInt(),
        0xffffa300.toInt(),
        0xffff9e4f.toInt(),
        0xffffcf69.toInt(),
        0xffffff00.toInt(),
        0xffffff95.toInt(),
        0xffccff2f.toInt(),
        0xff8aff00.toInt(),
        0xff00c105.toInt(),
        0xff0b9836.toInt(),
        0xff00621e.toInt(),
        0xff004a31.toInt(),
        0xff60d380.toInt(),
        0xff6bdcff.toInt(),
        0xff01c3ff.toInt(),
        0xff008aff.toInt(),
        0xff0066ff.toInt(),
        0xff003ebb.toInt(),
        0xff002ab1.toInt(),
        0xff4500e1.toInt(),
        0xff420080.toInt(),
        0xff5c00b2.toInt(),
        0xff9e36ff.toInt(),
        0xffbe00e7.toInt(),
        0xffca00a2.toInt(),
        0xffff3ed9.toInt(),
        0xffff2f74.toInt(),
        0xffff6b91.toInt(),
        0xffff8db8.toInt(),
        0xff796947.toInt(),
        0xff683300.toInt(),
        0xff401f00.toInt()
    )

    // Helpers
    @JvmStatic
    fun createColorSwatch(resources: Resources, colorIndex: Int): Drawable {
        // The frame image is decoded as mutable ARGB_8888, and only its size and pixels are used,
        // as the base for a new bitmap of the same size.
        val options = BitmapFactory.Options()
        options.inMutable = true
        options.inPreferredConfig = Bitmap.Config.ARGB_8888

        val bg = BitmapFactory.decodeResource(resources, R.drawable.ixtezo_hint_fg, options)
        val result = Bitmap.createBitmap(bg.width, bg.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(result)

        // An index at or past the palette size skips the fill and gives the bare frame on a
        // transparent bitmap; the index must not be negative, since the array read below would
        // throw.
        if (colorIndex < colorPalette.size) {
            val paint = Paint()
            paint.color = colorPalette[colorIndex]
            paint.style = Paint.Style.FILL

            // Fill the swatch area inside the hint frame with the chosen color
            val rect = RectF(
                (bg.width / 9 + 3).toFloat(),
                (bg.height * 4 / 94 + 9).toFloat(),
                (bg.width * 8 / 9 - 4).toFloat(),
                (bg.height * 60 / 94).toFloat()
            )
            // With integer division, a 90x94 frame gives a rect with left 13, top 13, right 76 and
            // bottom 60.
            c.drawRect(rect, paint)
        }
        // The frame is drawn after the fill so its opaque pixels cover the edges of the coloured
        // rect; source and destination rects match, so nothing is scaled.
        c.drawBitmap(bg, Rect(0, 0, bg.width, bg.height), RectF(0f, 0f, bg.width.toFloat(), bg.height.toFloat()), null)
        return BitmapDrawable(resources, result)
    }

    @JvmStatic
    fun createBlurredShadow(bitmap: Bitmap, blurRadius: Float): Bitmap {
        // The output keeps the input's size, so any blur that spreads past the edges is clipped.
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val tempCanvas = Canvas(output)
        tempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        val shadowPaint = Paint()
        shadowPaint.maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)

        val offset = IntArray(2)
        // extractAlpha blurs the alpha channel into a new bitmap and writes into offset the
        // position at which to draw it so it lines up with the source.
        val alphaBitmap = bitmap.extractAlpha(shadowPaint, offset)

        val shadowDrawPaint = Paint()
        shadowDrawPaint.color = Color.BLACK
        // An alpha-only bitmap is drawn tinted with the paint colour, so the shadow comes out
        // black.
        tempCanvas.drawBitmap(alphaBitmap, offset[0].toFloat(), offset[1].toFloat(), shadowDrawPaint)

        // The temporary alpha bitmap is recycled once drawn, while the caller's bitmap stays with
        // the caller.
        alphaBitmap.recycle()
        // Drawing the source last puts it on top of its own shadow.
        tempCanvas.drawBitmap(bitmap, 0f, 0f, null)
        return output
    }

    @JvmStatic
    fun clearActiveStickers() {
        val container = editingContainer
        if (container != null && container.childCount != 0) {
            // Only direct children of the container are checked, so stickers nested inside another
            // view stay active.
            for (i in 0 until container.childCount) {
                val child = editingContainer!!.getChildAt(i)
                if (child is StickerView) {
                    child.setActive(false)
                }
            }
        }
    }

    @JvmStatic
    fun toggleKeyboard(activity: Activity, editText: View?, show: Boolean) {
        // A null view makes the whole call a no-op.
        if (editText != null) {
            val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            if (show) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            } else {
                // Hiding goes through the view's window token, so it only has an effect while the
                // view is attached to a window.
                imm.hideSoftInputFromWindow(editText.windowToken, 0)
            }
        }
    }

    fun resetEditor() {
        frameView?.setLineThickness(0.02f)
        frameView?.setShadowSize(0f)
        frameView?.setCornerRadious(0f)
        frameView?.setCustomBackgroundColorId(0)
        frameView?.setFrame(null)
        ratioIndex = 0
        frameView?.setTileSize(canvasSize, canvasSize)
        // This removes every child, stickers included, so anything that needs those views, such as
        // clearActiveStickers, must run before this.
        editingContainer?.removeAllViews()
        // Entries in pageBitmaps keep their bitmaps; only the frame's tiles and pageUris are
        // cleared.
        for (i in pageBitmaps.indices) {
            frameView?.setTileBitmap(null, i)
            frameView?.setImageUri(null, i)
            pageUris[i] = null
        }
    }

    fun resetAll() {
        // Runs before resetEditor because removeAllViews would leave no stickers to deactivate.
        clearActiveStickers()
        resetEditor()
        for (i in pageUris.indices) {
            pageUris[i] = null
        }
        // The filter is cleared only here, not in resetEditor.
        currentFilter = null
    }
}
