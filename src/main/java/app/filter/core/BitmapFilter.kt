package app.filter.core

import android.graphics.Bitmap
import app.filter.core.effects.Effect

/**
 * A list of effects run in order on a copy of the image. With no effects it is the identity.
 */
open class BitmapFilter {
    val effects: MutableList<Effect> = ArrayList()

    /**
     * Returns a new ARGB_8888 bitmap; src itself is never changed.
     */
    fun process(src: Bitmap): Bitmap {
        var out = src.copy(Bitmap.Config.ARGB_8888, true)
        for (effect in effects) {
            out = effect.apply(out)
        }
        return out
    }

    fun transform(src: Bitmap): Bitmap = process(src)

    fun filter(src: Bitmap?): Bitmap? = src?.let { process(it) }
}
