package app.filter.core.effects

import android.graphics.Bitmap
import app.filter.point.Point2
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Tone curves through the given knots (x ascending, 0..255): one for all channels (rgb), then one
 * each for red, green and blue. A null curve leaves its channel as it is. Per pixel
 * c' = curve_c(curve_rgb(c)); alpha stays.
 */
class ToneCurveEffect(
    rgb: Array<Point2>?,
    r: Array<Point2>?,
    g: Array<Point2>?,
    b: Array<Point2>?
) : Effect {
    private val all = lut(rgb)
    private val red = afterAll(r)
    private val green = afterAll(g)
    private val blue = afterAll(b)

    override fun apply(bitmap: Bitmap): Bitmap = bitmap.mapChannels(red, green, blue)

    private fun afterAll(knots: Array<Point2>?): IntArray {
        val channel = lut(knots)
        return IntArray(256) { channel[all[it]] }
    }

    private companion object {
        /**
         * Monotone cubic (Fritsch-Carlson) curve through the knots, sampled at 0..255. It passes
         * through every knot, never overshoots between them (so falling curves work too), keeps
         * the end values outside the first and last knot, and is clamped to 0..255.
         */
        fun lut(knots: Array<Point2>?): IntArray {
            if (knots.isNullOrEmpty()) return IntArray(256) { it }
            val n = knots.size
            val xs = FloatArray(n) { knots[it].x }
            val ys = FloatArray(n) { knots[it].y }
            val d = FloatArray(n - 1) { (ys[it + 1] - ys[it]) / (xs[it + 1] - xs[it]) }
            val m = FloatArray(n) {
                val left = d.getOrNull(it - 1)
                val right = d.getOrNull(it)
                when {
                    left == null -> right ?: 0f
                    right == null -> left
                    left * right <= 0f -> 0f
                    else -> (left + right) / 2
                }
            }
            for (k in 0 until n - 1) {
                if (d[k] == 0f) {
                    m[k] = 0f
                    m[k + 1] = 0f
                    continue
                }
                val a = m[k] / d[k]
                val c = m[k + 1] / d[k]
                val s = a * a + c * c
                if (s > 9f) {
                    val t = 3f / sqrt(s)
                    m[k] = t * a * d[k]
                    m[k + 1] = t * c * d[k]
                }
            }
            var k = 0
            return IntArray(256) { v ->
                val x = v.toFloat()
                val y = when {
                    x <= xs[0] -> ys[0]
                    x >= xs[n - 1] -> ys[n - 1]
                    else -> {
                        while (x > xs[k + 1]) k++
                        val h = xs[k + 1] - xs[k]
                        val t = (x - xs[k]) / h
                        val t2 = t * t
                        val t3 = t2 * t
                        (2 * t3 - 3 * t2 + 1) * ys[k] + (t3 - 2 * t2 + t) * h * m[k] +
                                (-2 * t3 + 3 * t2) * ys[k + 1] + (t3 - t2) * h * m[k + 1]
                    }
                }
                y.roundToInt().coerceIn(0, 255)
            }
        }
    }
}
