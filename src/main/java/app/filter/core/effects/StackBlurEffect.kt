package app.filter.core.effects

import android.graphics.Bitmap
import kotlin.math.abs

/**
 * Stack blur: each colour channel is averaged over 2 * radius + 1 neighbours with tent weights
 * (radius + 1 - distance), first along the rows, then along the columns. Edge pixels repeat
 * beyond the border; alpha stays.
 */
class StackBlurEffect(private val radius: Int) : Effect {

    override fun apply(bitmap: Bitmap): Bitmap {
        if (radius < 1) return bitmap
        return bitmap.editPixels { px, w, h ->
            val out = IntArray(maxOf(w, h))
            for (shift in intArrayOf(16, 8, 0)) {
                for (y in 0 until h) blurLine(px, y * w, 1, w, shift, out)
                for (x in 0 until w) blurLine(px, x, w, h, shift, out)
            }
        }
    }

    /**
     * Blurs one channel (at bit shift) of the len pixels px[start], px[start + step], ... in place.
     * Running sums: sumOut holds the pixels at offsets -radius..0, sumIn those at 1..radius.
     */
    private fun blurLine(px: IntArray, start: Int, step: Int, len: Int, shift: Int, out: IntArray) {
        fun at(i: Int) = (px[start + i.coerceIn(0, len - 1) * step] shr shift) and 0xff
        var sum = 0
        var sumOut = 0
        var sumIn = 0
        for (i in -radius..radius) {
            val v = at(i)
            sum += (radius + 1 - abs(i)) * v
            if (i <= 0) sumOut += v else sumIn += v
        }
        val div = (radius + 1) * (radius + 1)
        for (x in 0 until len) {
            out[x] = (sum + div / 2) / div
            val entering = at(x + radius + 1)
            val next = at(x + 1)
            sum += sumIn + entering - sumOut
            sumOut += next - at(x - radius)
            sumIn += entering - next
        }
        val keep = (0xff shl shift).inv()
        for (x in 0 until len) {
            val p = start + x * step
            px[p] = (px[p] and keep) or (out[x] shl shift)
        }
    }
}
