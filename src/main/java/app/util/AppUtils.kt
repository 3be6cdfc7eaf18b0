package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import app.ads.AdsManager
import app.collage.editor.EditorHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

object AppUtils {

    /**
     * Opens prefix + id with ACTION_VIEW; with no app to handle it, only logs.
     */
    @JvmStatic
    fun openLink(prefix: String, ctx: Context, id: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(prefix + id))
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            ctx.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e(AppUtils::class.java.name, "openLink: no app for $prefix$id")
        }
    }

    @JvmStatic
    fun openStoreLink(prefix: String, ctx: Context, pkg: String) = openLink(prefix, ctx, pkg)

    @JvmStatic
    fun isAdsEnabled(ctx: Context): Boolean = AdsManager(ctx, false) {}.adConfig.isEnabled

    /**
     * A mutable ARGB_8888 copy, so a filter can write into it without touching the original.
     */
    @JvmStatic
    fun toFilterInput(bm: Bitmap): Bitmap = bm.copy(Bitmap.Config.ARGB_8888, true)

    /**
     * Decodes uri at canvas size (1600 before the canvas is measured), like the editor does, and
     * hands the bitmap to callback on the main thread.
     */
    @JvmStatic
    fun loadScaledBitmap(uri: Uri, ctx: Context, callback: (Bitmap) -> Unit) {
        val size = if (EditorHelper.canvasSize > 0) EditorHelper.canvasSize else 1600
        Glide.with(ctx).asBitmap().load(uri).override(size, size)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    callback(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }
}
