/*
 * Pairs an optional filter and name with a thumbnail bitmap, which the two-argument constructor
 * leaves null.
 */
package app.filter

import android.graphics.Bitmap
import app.filter.core.BitmapFilter

data class FilterItem(
    var image: Bitmap?,
    val filter: BitmapFilter?,
    val name: String?
) {
    constructor(filter: BitmapFilter?, name: String?) : this(null, filter, name)
}
