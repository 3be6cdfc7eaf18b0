/*
 * Shows the finished collage bitmap from LogoHolder, with a banner ad and a next button that asks
 * AdsManager for an interstitial. Two SaveAndOpen callbacks are wired in: kind 0 goes into the
 * AdsManager constructor, and kind 1 becomes onAdLoaded. A back press asks for confirmation, then
 * resets the shared EditorHelper state and restarts the main screen in a fresh task.
 * saveBitmapToGallery writes a JPEG named by timestamp and registers it with MediaStore.
 */
package com.lorvavan.photocollagemakerpro.view.activities

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.format.DateFormat
import android.widget.ImageButton
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import app.ads.AdsManager
import app.collage.editor.EditorHelper
import app.collage.editor.LogoHolder

import com.lorvavan.photocollagemakerpro.R

import java.io.File
import java.io.FileOutputStream

class Ixtezo_PreviewActivity : AppCompatActivity() {
    private var adHelper: AdsManager? = null

    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.alert))
            .setMessage(getString(R.string.alert_preview_body))
            .setNegativeButton("STAY HERE", DismissListener.instance)
            .setPositiveButton("GO BACK") { _, _ ->
                EditorHelper.clearActiveStickers()
                // Restores frame defaults: thickness 0.02, no shadow, square corners, no custom
                // background, no frame, ratio index 0; safe calls skip all this when frameView is
                // null.
                EditorHelper.frameView?.setLineThickness(0.02f)
                EditorHelper.frameView?.setShadowSize(0f)
                EditorHelper.frameView?.setCornerRadious(0f)
                EditorHelper.frameView?.setCustomBackgroundColorId(0)
                EditorHelper.frameView?.setFrame(null)
                EditorHelper.ratioIndex = 0
                EditorHelper.frameView?.setTileSize(
                    EditorHelper.canvasSize,
                    EditorHelper.canvasSize
                )
                EditorHelper.editingContainer?.removeAllViews()
                // Loops over pageBitmaps indices but writes pageUris[i], so pageUris must be at
                // least as long or this throws.
                for (i in EditorHelper.pageBitmaps.indices) {
                    EditorHelper.frameView?.setTileBitmap(null, i)
                    EditorHelper.frameView?.setImageUri(null, i)
                    EditorHelper.pageUris[i] = null
                }
                Ixtezo_EditingActivity.resetEditorState()
                val intent = Intent(this, Ixtezo_MainActivity::class.java)
                // CLEAR_TASK with NEW_TASK removes every activity in the task, so back cannot
                // return to preview or editor.
                intent.flags = (
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                                or Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                startActivity(intent)
            }.create().show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ixtezo_activity_preview)
        // The kind 0 callback saves the bitmap and opens the last screen.
        adHelper = AdsManager(this, true,SaveAndOpen(0, this))
        adHelper!!.loadBanner(findViewById<ConstraintLayout>(R.id.adsCont))
        val onAdLoaded = SaveAndOpen(1, this)
        // Without ads there is nothing to wait for, so the next button is shown right away
        if (!AdsManager.sdkReady) onAdLoaded()
        // Stored even after the direct call above, so it may run a second time later.
        adHelper!!.onAdLoaded = onAdLoaded
        // Without a bitmap there is nothing to preview; finish() does not return, so the button
        // listener is still set.
        if (LogoHolder.bitmap != null) findViewById<ImageView>(R.id.previewImg).setImageBitmap(
            LogoHolder.bitmap
        )
        else finish()
        findViewById<ImageButton>(R.id.nextBtnClick).setOnClickListener {
            adHelper?.showInterstitial()
        }
    }

    companion object {
        @JvmStatic
        fun saveBitmapToGallery(activity: Ixtezo_PreviewActivity, bitmap: Bitmap?, folderName: String, time: Long): Uri? {
            val file: File
            // kk gives hours 1–24, so a save at 14:05:09 yields a name ending "_14.05.09.jpg"; two
            // saves in one second share a name.
            file = File("$folderName/" + DateFormat.format("yyyy-MM-dd_kk.mm.ss", time).toString() + ".jpg")
            var stream: FileOutputStream? = null
            try {
                file.parentFile?.mkdirs()
                // If the file already exists nothing is written, yet the MediaStore row is still
                // inserted.
                if (file.createNewFile()) {
                    stream = FileOutputStream(file)
                    // Quality 100; a null bitmap leaves an empty file.
                    bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                }
                // runCatching swallows any close failure.
                stream?.runCatching { close() }
                val values = ContentValues()
                var name = file.name
                // Cuts at the last dot, so a name ending in "_10.15.30.jpg" gets a title ending in
                // "_10.15.30".
                val dotIndex = name.lastIndexOf(".")
                if (dotIndex != -1) name = name.substring(0, dotIndex)
                values.put(MediaStore.Images.Media.TITLE, name)
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
                values.put(MediaStore.Images.Media.DESCRIPTION, "taken by ${activity.getString(R.string.app_name)}")
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                // MediaStore expects seconds, so 1,700,000,000,000 ms becomes 1,700,000,000.
                values.put(MediaStore.Images.Media.DATE_ADDED, time / 1000)
                values.put(MediaStore.Images.Media.DATA, file.absolutePath)
                return activity.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                )
            } catch (e: Exception) {
            }
            // Reached only when an exception was caught above; the caller then broadcasts a scan
            // with null data.
            return null
        }
    }

    override fun onResume() {
        super.onResume()
        // Once the collage is saved, returning here closes the preview.
        if (EditorHelper.collageSaved) finish()
    }
}
