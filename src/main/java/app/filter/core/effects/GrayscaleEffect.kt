package app.filter.core.effects

import android.graphics.Bitmap
import kotlin.math.roundToInt

/**
 * Saturation: each channel moves towards the pixel's luma, c' = gray + level * (c - gray).
 * Level 0 gives full grey, 1 leaves the image as it is.
 */
class GrayscaleEffect(private val level: Float) : Effect {

    override fun apply(bitmap: Bitmap): Bitmap = bitmap.editPixels { px, _, _ ->
        for (i in px.indices) {
            val c = px[i]
            val r = (c shr 16) and 0xff
            val g = (c shr 8) and 0xff
            val b = c and 0xff
            val gray = 0.299f * r + 0.587f * g + 0.114f * b
            fun mix(v: Int) = (gray + level * (v - gray)).roundToInt().coerceIn(0, 255)
            px[i] = (c and 0xff000000.toInt()) or (mix(r) shl 16) or (mix(g) shl 8) or mix(b)
        }
    }
}
