/*
 * Final screen after a collage is saved: it previews the bitmap held in LogoHolder, offers sharing
 * to a named app or through a general chooser, and requests a native ad. The saved file's path
 * arrives in the "path" extra, and both share methods do nothing without it. Back and the album
 * button never close the screen themselves; they only show the RateDialog. Its showThankYou
 * override either leaves at once for Ixtezo_GalleryActivity or, when adDismissed is set, sets
 * shared so that onPostResume performs that exit on the next resume. The gallery is always opened
 * with "fromLastActivity".
 */
package com.lorvavan.photocollagemakerpro.view.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.collage.editor.EditorHelper
import app.collage.editor.LogoHolder
import app.dialog.RateDialog
import app.collage.editor.ui.MoreAppsObserver
import app.ads.AdContainerListener
import app.ads.AdsManager
import app.ads.NativeAdLoadedListener
import app.library.ads.nativead.TemplateAdView
import app.apps.AppsViewModel
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.lorvavan.photocollagemakerpro.R
import java.io.File

class Ixtezo_LastActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Absolute path of the saved image, taken from the "path" extra; while null, shareToAll and
     * shareToPackage return without doing anything.
     */
    private var imagePath: String? = null

    private var rateDialog: RateDialog? = null

    /**
     * Once true, every later onPostResume finishes this screen and opens the gallery.
     */
    private var shared = false

    private var adDismissed = false

    /**
     * Ignored while the dialog is already showing; if no dialog was created, back does nothing at
     * all.
     */
    override fun onBackPressed() {
        val dialog = rateDialog
        if (dialog != null && dialog.isShowing) {
            return
        }
        dialog?.show()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.imgFacebook -> shareToPackage("com.facebook.katana", getString(R.string.facebook))
            R.id.imgInstagram -> shareToPackage("com.instagram.android", getString(R.string.instagram))
            R.id.imgMore -> shareToAll()
            R.id.imgWhatsApp -> shareToPackage("com.whatsapp", getString(R.string.whatsapp))
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ixtezo_activity_last)

        var adsManager = AdsManager(this, false) { }

        val nativeContainer = findViewById<ConstraintLayout>(R.id.clNativeContainer)
        // The native ad is requested only once the ads SDK reports ready; otherwise no request is
        // made.
        if(AdsManager.sdkReady) {
            var metrics = adsManager.appContext.getResources().getDisplayMetrics()
            // Integer division takes the whole density factor only, e.g. 480 dpi gives 3 * 300 =
            // 900 px and 420 dpi gives 2 * 300 = 600 px.
            nativeContainer.setMinHeight(((metrics.densityDpi / 160) * 300))
            var templateView = TemplateAdView(adsManager.appContext)
            var builder = AdLoader.Builder(adsManager.appContext, adsManager.adConfig.nativeCode)
            // The same templateView is handed to both the native-ad listener and the container
            // listener.
            var listener = NativeAdLoadedListener(templateView, R.layout.ixtezo_gnt_medium_template_view_2)
            builder.forUnifiedNativeAd(listener)
            var containerListener = AdContainerListener(adsManager, nativeContainer, templateView)
            builder.withAdListener(containerListener)
            builder.build().loadAd(AdRequest.Builder().build());
        }

        findViewById<ImageView>(R.id.imgMore).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgInstagram).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgFacebook).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgWhatsApp).setOnClickListener(this)
        ViewModelProvider(this).get(AppsViewModel::class.java).recommendedApps.observe(this, MoreAppsObserver(this))
        this.imagePath = getIntent().getStringExtra("path")
        // The preview comes from the shared LogoHolder bitmap, not from the file at imagePath.
        findViewById<ImageView>(R.id.previewImg).setImageBitmap(LogoHolder.bitmap)
        EditorHelper.collageSaved = true
        this.rateDialog = object : RateDialog(this) {
            override fun showThankYou() {
                // shared takes the value of adDismissed: if it is true, the exit waits for
                // onPostResume; otherwise the screen finishes now, the gallery opens and a
                // thank-you toast appears.
                shared = adDismissed
                if (shared) {
                    return
                }
                finish()
                startActivity(Intent(this@Ixtezo_LastActivity, Ixtezo_GalleryActivity::class.java).putExtra(
                    "fromLastActivity", true))
                Toast.makeText(getContext(), getContext().getString(R.string.thank_u), Toast.LENGTH_LONG).show()
            }
        }
        findViewById<ImageButton>(R.id.album).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dialog = rateDialog
                // Same guard as back, so a second tap while the dialog is open has no effect.
                if (dialog != null && !dialog.isShowing) {
                    dialog.show()
                }
            }
        })
    }

    override fun onPostResume() {
        super.onPostResume()
        // Runs on every resume, including the first one after onCreate, and does nothing until
        // showThankYou has set shared.
        if (!shared) {
            return
        }

        finish()
        startActivity(Intent(this@Ixtezo_LastActivity, Ixtezo_GalleryActivity::class.java).putExtra(
            "fromLastActivity", true))
    }

    fun shareToAll() {
        val path : String? = imagePath
        if (path != null) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/jpg"
            // The text is the share body followed directly by this app's store link built from its
            // packageName.
            shareIntent.putExtra(
                Intent.EXTRA_TEXT, "${getString(R.string.share_image_body)}" +
                        "https://play.google.com/store/apps/details?id=$packageName"
            )
            shareIntent.putExtra(
                Intent.EXTRA_STREAM,
                Uri.fromFile(File(path))
            )
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            try {
                startActivity(
                    Intent.createChooser(
                        shareIntent,
                        resources.getString(R.string.share_video)
                    )
                )
            } catch (ex: Exception) {
            }
        }
    }

    fun shareToPackage(packageName: String, appName: String) {
        // Returns without any feedback when no path was passed in.
        val imagePath: String = this.imagePath ?: return
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/jpg"
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(imagePath)))
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            "${getString(R.string.share_image_body)}https://play.google.com/store/apps/details?id=${this.packageName}"
        )
        var installed = false
        try {
            // getPackageInfo throws NameNotFoundException for an app that is not installed, which
            // leaves installed false.
            packageManager.getPackageInfo(packageName, 0)
            installed = true
        } catch (e: PackageManager.NameNotFoundException) {
        }
        if (installed) {
            try {
                // setPackage limits the chooser to activities of the named app.
                shareIntent.setPackage(packageName)
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_video)))
            } catch (ex: Exception) {
            }
        } else {
            // Shown instead of a share sheet when the target app is missing; appName is the
            // localized name passed in by onClick.
            Toast.makeText(
                applicationContext,
                "Please Install $appName",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
