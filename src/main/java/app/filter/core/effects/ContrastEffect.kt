package app.filter.core.effects

import android.graphics.Bitmap
import kotlin.math.roundToInt

/**
 * Scales each colour channel about the middle grey: c' = (c - 128) * contrast + 128, clamped.
 */
class ContrastEffect(contrast: Float) : Effect {
    private val lut = IntArray(256) { ((it - 128) * contrast + 128).roundToInt().coerceIn(0, 255) }

    override fun apply(bitmap: Bitmap): Bitmap = bitmap.mapChannels(lut, lut, lut)
}
