package app.filter.core.effects

import android.graphics.Bitmap

/**
 * One step of a BitmapFilter. It gets a mutable ARGB_8888 bitmap and returns the result, which
 * may be the same bitmap changed in place.
 */
interface Effect {
    fun apply(bitmap: Bitmap): Bitmap
}

/**
 * Hands the bitmap's ARGB pixels (row by row, width w, height h) to block and writes them back.
 */
internal inline fun Bitmap.editPixels(block: (px: IntArray, w: Int, h: Int) -> Unit): Bitmap {
    val px = IntArray(width * height)
    getPixels(px, 0, width, 0, 0, width, height)
    block(px, width, height)
    setPixels(px, 0, width, 0, 0, width, height)
    return this
}

/**
 * Maps the red, green and blue bytes of every pixel through their 256-entry tables; alpha stays.
 */
internal fun Bitmap.mapChannels(r: IntArray, g: IntArray, b: IntArray): Bitmap = editPixels { px, _, _ ->
    for (i in px.indices) {
        val c = px[i]
        px[i] = (c and 0xff000000.toInt()) or
                (r[(c shr 16) and 0xff] shl 16) or (g[(c shr 8) and 0xff] shl 8) or b[c and 0xff]
    }
}
