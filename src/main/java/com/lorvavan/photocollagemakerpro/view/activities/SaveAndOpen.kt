package com.lorvavan.photocollagemakerpro.view.activities

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ProgressBar

import app.collage.editor.LogoHolder

import com.facebook.shimmer.ShimmerFrameLayout
import com.lorvavan.photocollagemakerpro.R

/**
 * Kind 0 saves the preview bitmap and opens [Ixtezo_LastActivity];
 * kind 1 hides the loading bar and shows the next button.
 */
internal data class SaveAndOpen(val kind: Int, val owner: Any) : () -> Unit {
    /**
     * Both kinds cast owner to Ixtezo_PreviewActivity, so any other owner throws; kinds other than
     * 0 and 1 do nothing.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                val path: String =
                    (owner as Ixtezo_PreviewActivity).resources.getString(R.string.app_savedir)
                val dir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + "/" + path
                val bitmap = LogoHolder.bitmap
                // The save routine names the file by this same timestamp, so the "path" extra
                // names the saved file.
                val time = System.currentTimeMillis()
                val fileName =
                    android.text.format.DateFormat.format("yyyy-MM-dd_kk.mm.ss", time)
                        .toString() + ".jpg"
                val imageUri: Uri? = Ixtezo_PreviewActivity.saveBitmapToGallery(owner, bitmap, dir, time)
                val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                // imageUri is null when the save failed; the broadcast is still sent.
                mediaScanIntent.data = imageUri
                owner.applicationContext.sendBroadcast(mediaScanIntent)
                val storeIntent = Intent(
                    owner,
                    Ixtezo_LastActivity::class.java
                )
                storeIntent.putExtra("path", "$dir/$fileName")
                owner.startActivity(storeIntent)
            }

            // Ends the waiting state once the ad has loaded.
            1 -> {
                (owner as Ixtezo_PreviewActivity).findViewById<ProgressBar>(R.id.pbLoadingInterstitial).visibility =
                    View.INVISIBLE
                owner.findViewById<ShimmerFrameLayout>(R.id.sflNextBtn).visibility = View.VISIBLE
            }
        }
    }
}
