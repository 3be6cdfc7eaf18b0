/*
 * Shows one image file full screen over a translucent theme: onCreate inflates the layout, has
 * Glide load the file into its image view, and makes a tap on the image dismiss the dialog.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lorvavan.photocollagemakerpro.R
import java.io.File

/**
 * Full-screen dialog that shows an image file; tapping the image closes it.
 */
class ImagePreviewDialog(context: Context, var image: File) : Dialog(
    context,
    android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ixtezo_dialog_show_image)
        val imagePreview = findViewById<ImageView>(R.id.ivImage)
        // The image property is read only when onCreate runs, so reassigning it later leaves a
        // preview already shown unchanged.
        Glide.with(context).load(image).into(imagePreview)
        imagePreview.setOnClickListener { dismiss() }
    }
}
