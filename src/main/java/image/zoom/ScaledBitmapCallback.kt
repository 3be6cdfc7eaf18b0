/*
 * Receives a loaded bitmap, filters it through transformer and shows it in the shaped view while
 * keeping mScale. It then copies savedMatrix into the image matrix and mMatrix, so the last saved
 * transform carries over.
 */
package image.zoom

import android.graphics.Bitmap
import app.filter.core.BitmapFilter

class ScaledBitmapCallback(
    private val view: DescribedShapeImageView,
    private val transformer: BitmapFilter
) :
    ((Bitmap) -> Unit) {
    override fun invoke(bm: Bitmap) {
        val normalizedBitmap = transformer.transform(bm)
        view.setBitmapInternal(normalizedBitmap, true)
        view.imageMatrix.set(view.savedMatrix)
        view.mMatrix.set(view.savedMatrix)
    }
}
