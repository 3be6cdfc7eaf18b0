/*
 * Receives a loaded bitmap, filters it through transformer and shows it in the rounded view with
 * mScale reset. It then copies savedMatrix into the image matrix and mMatrix, because loading
 * leaves mMatrix a fresh identity.
 */
package image.zoom

import android.graphics.Bitmap
import app.filter.core.BitmapFilter

class RoundedScaledBitmapCallback(
        private val view: RoundedImageView,
        private val transformer: BitmapFilter
) :
        ((Bitmap) -> Unit) {
    override fun invoke(bm: Bitmap) {
        val normalizedBitmap = transformer.transform(bm)
        view.setBitmapInternal(normalizedBitmap, false)
        view.imageMatrix.set(view.savedMatrix)
        view.mMatrix.set(view.savedMatrix)
    }
}
