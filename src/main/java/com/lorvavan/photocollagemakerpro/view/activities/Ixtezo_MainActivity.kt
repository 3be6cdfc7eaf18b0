/*
 * Main launcher screen: it shows a splash overlay, starts the ads SDK when ads are enabled, and
 * routes button taps to the editor, the saved-collage gallery, sharing, rating and a popup menu.
 * onCreate either calls MobileAds.initialize, whose completion lands in onInitializationComplete,
 * or starts the splash straight away; both paths end in startSplashAnimation. The companion flag
 * splashShown lets the animated splash run once until back is pressed. Storage-dependent actions
 * go through PermissionsTool.runWithPermissions with request codes offset from
 * permissionRequestBase, and onRequestPermissionsResult matches those codes to run the deferred
 * action. When an AdsManager exists, clicks show an interstitial, and its nextAction uses
 * lastClickedId to choose between the editor and the gallery.
 */
package com.lorvavan.photocollagemakerpro.view.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import androidx.transition.TransitionManager
import app.util.AppUtils
import app.collage.editor.EditorHelper
import app.dialog.CrashDialog
import app.dialog.RateDialog
import app.collage.editor.ui.ConsentUpdateListener
import app.collage.editor.ui.DelayedMainRunnable
import app.collage.editor.ui.JpgFilenameFilter
import app.collage.editor.ui.MainMoreAppsObserver
import app.ads.AdsManager
import app.permission.PermissionsTool
import app.apps.AppsViewModel
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentInformation
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.lorvavan.photocollagemakerpro.Ixtezo_Application
import com.lorvavan.photocollagemakerpro.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Acts as the click listener for all six buttons, the popup menu listener, and the listener for
 * ads SDK initialization.
 */
class Ixtezo_MainActivity : AppCompatActivity(), View.OnClickListener, PopupMenu.OnMenuItemClickListener,OnInitializationCompleteListener {


    /**
     * Assigned in onCreate; it is dereferenced with !!, so clicks and requestStoragePermission
     * must happen after onCreate.
     */
    private var permissionHelper: PermissionsTool? = null
    /**
     * Set only in startSplashAnimation, when ads are enabled and the splash has not been shown;
     * while null, buttons start activities directly.
     */
    private var interstitialManager: AdsManager? = null
    var consentForm : ConsentForm? = null
    var className = this.javaClass.name
    /**
     * Request codes are this base plus 1 for create, 2 for the splash-time storage request, and 3
     * for studio.
     */
    val permissionRequestBase = 1001

    /**
     * Stays -1 until the first click; nextAction opens the gallery only when this equals
     * studioBtn.
     */
    private var lastClickedId = -1

    override fun onBackPressed() {
        // Clearing the flag makes the next creation of this screen in the same process play the
        // splash again.
        splashShown = false
        finish()
    }

    override fun onClick(v: View) {
        // Recorded before dispatch so the interstitial's nextAction, built earlier, can read the
        // button that was tapped.
        lastClickedId = v.id
        when (v.id) {
            R.id.createBtn -> {
                // With an ads manager, only the interstitial is shown here; nextAction supplies
                // the editor navigation.
                permissionHelper!!.runWithPermissions(
                    {
                            if (interstitialManager != null){
                                interstitialManager!!.showInterstitial()
                            }else{
                                startActivity(Intent(this, Ixtezo_EditingActivity::class.java))
                            }
                    },
                    permissionRequestBase + 1,
                    *Ixtezo_Application.PERMISSIONS
                )
            }
            R.id.menuBtn -> {
                val popupMenu = PopupMenu(this, v)
                popupMenu.setOnMenuItemClickListener(this)
                popupMenu.inflate(R.menu.main_menu)
                popupMenu.show()
            }
            R.id.otherAppsBtn -> {
                AppUtils.openLink("https://play.google.com/store/apps/developer?id=", this, getString(R.string.devID))
            }
            R.id.rateAppBtn -> {
                RateDialog(this).show()
            }
            R.id.shareAppBtn -> {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                val shareMessage = resources.getString(R.string.share_message) + "https://play.google.com/store/apps/details?id=" + packageName
                shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(shareMessage))
                shareIntent.type = "text/plain"
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)))
            }
            R.id.studioBtn -> {
                permissionHelper!!.runWithPermissions(
                    {
                        // Saved collages live in DCIM/saveDirName; mkdirs creates the folder if
                        // absent, and isNullOrEmpty also covers listFiles returning null.
                        val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        val f = File(picturesDir.absolutePath + "/" + Ixtezo_EditingActivity.saveDirName)
                        f.mkdirs()
                        val files =
                            f.listFiles(JpgFilenameFilter)
                        // With no saved JPGs the gallery opens without an ad; otherwise an
                        // interstitial is shown when a manager exists.
                        if (files.isNullOrEmpty()) {
                            startActivity(Intent(this, Ixtezo_GalleryActivity::class.java))
                        } else if (interstitialManager != null){
                            interstitialManager!!.showInterstitial()
                        }else{
                            startActivity(Intent(this, Ixtezo_GalleryActivity::class.java))
                        }
                    },
                    permissionRequestBase + 3,
                    *Ixtezo_Application.PERMISSIONS
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ixtezo_activity_main)

        // Set before any button can launch the editor or read the studio folder.
        Ixtezo_EditingActivity.saveDirName = resources.getString(R.string.app_savedir)

        // With ads enabled, the splash waits for MobileAds.initialize to report back through
        // onInitializationComplete.
        if (AppUtils.isAdsEnabled(this)) {
            AdsManager.pendingInitListener = this
            CoroutineScope(Dispatchers.Main).launch {
                MobileAds.initialize(this@Ixtezo_MainActivity, this@Ixtezo_MainActivity)
            }
        } else {
            startSplashAnimation()
        }

        val buttons: Array<ImageButton> = arrayOf(
            findViewById(R.id.otherAppsBtn),
            findViewById(R.id.rateAppBtn),
            findViewById(R.id.shareAppBtn),
            findViewById(R.id.menuBtn),
            findViewById(R.id.createBtn),
            findViewById(R.id.studioBtn)
        )

        for (i in buttons.indices) {
            buttons[i].setOnClickListener(this)
        }
        // Built after the listeners are attached, but a tap cannot arrive before onCreate returns.
        permissionHelper = PermissionsTool(
            this,
            R.string.privacy_link
        )

        val viewModel = ViewModelProvider(this).get(AppsViewModel::class.java)
        viewModel.otherApps.observe(
            this,
            MainMoreAppsObserver(this)
        )

        // Request an update of the consent status for the publisher id
        ConsentInformation.getInstance(this).requestConsentInfoUpdate(arrayOf(getString(R.string.pub_id)), ConsentUpdateListener(this))

        // This can call startSplashAnimation a second time after the initialize path; splashShown
        // turns any repeat call into a plain hide of the splash.
        if (AdsManager.sdkReady) {
            startSplashAnimation()
        }

        // Editor state is reset and collageSaved cleared each time this screen is created.
        EditorHelper.resetAll()
        EditorHelper.collageSaved = false

        // When launched with a crash extra, a crash dialog is shown over the screen.
        if (intent.hasExtra("crash")) {
            CrashDialog(this).show()
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Returning false for unknown items lets the menu handle them by default.
        return when (item.itemId) {
            R.id.ourStoreMenu -> {
                AppUtils.openLink("https://play.google.com/store/apps/developer?id=", this, getString(R.string.devID))
                true
            }

            R.id.privacyMenu -> {
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(getString(R.string.privacy_link))
                startActivity(i)
                true
            }

            else -> false
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with startShimmer in onResume so the shimmer runs only while the screen is
        // visible.
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmer()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The first pending request with a matching code runs its action only if no listed
        // permission is still missing, and is then removed either way.
        permissionHelper?.let { helper ->
            helper.pendingRequests.forEach {
                if (it.code == requestCode) {
                    val permissions = it.permissions
                    if (!helper.needsPermissions(*permissions))
                        it.function()
                    else {
                        Log.e("PermissionsTool", "onResult: Refused")
                    }
                    helper.pendingRequests.remove(it)

                    // Returning right after remove ends the forEach, so the list is never iterated
                    // after it changes.
                    return
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restart the shimmer animation if it is not running yet
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).startShimmer()
    }

    /**
     * Called once the ads SDK finishes initializing; it starts the splash flow.
     */
    override fun onInitializationComplete(initializationStatus: InitializationStatus?) {
        startSplashAnimation()
    }

    private fun startSplashAnimation() {
        val duration =
            resources.getInteger(R.integer.splash_animation_duration).toLong()
        val holdup =
            resources.getInteger(R.integer.splash_hold_up).toLong()

        // Later calls skip the animation and just hide the splash overlay.
        if (splashShown) {
            findViewById<View>(R.id.clSplash).setVisibility(View.GONE)
        } else {
            splashShown = true

            if (AppUtils.isAdsEnabled(this)) {
                val nextAction: (() -> Unit) = {
                    startActivity(Intent(this, if (lastClickedId != R.id.studioBtn) Ixtezo_EditingActivity::class.java else Ixtezo_GalleryActivity::class.java))
                }
                // The manager is created with the navigation action it is given; the splash is now
                // tied to ad loading.
                interstitialManager = AdsManager(
                    this,true,nextAction
                ).apply {

                    // When an ad loads, the splash slides out toward the start edge over duration
                    // ms, then DelayedMainRunnable is posted after the same delay.
                    onAdLoaded = {
                        val splash = Slide(Gravity.START)
                        splash.setDuration(duration)
                        splash.addTarget(R.id.clSplash)
                        TransitionManager.beginDelayedTransition(
                            findViewById<ConstraintLayout>(R.id.clParent),
                            splash
                        )
                        findViewById<View>(R.id.clSplash).setVisibility(View.GONE)
                        Handler().postDelayed(DelayedMainRunnable(this@Ixtezo_MainActivity), duration)
                    }

                    // If the SDK is not ready, the splash is dismissed at once instead of waiting
                    // for an ad.
                    if (!AdsManager.sdkReady) onAdLoaded?.invoke()

                }
                // If interstitialAd is already loaded, the splash is hidden immediately; an
                // unassigned lateinit throws, and the splash is left for onAdLoaded.
                try {
                    if (interstitialManager!!.interstitialAd.isLoaded()) findViewById<View>(R.id.clSplash).setVisibility(View.GONE)
                } catch (e: UninitializedPropertyAccessException) {
                    // The interstitial ad has not been created yet
                }
            } else {
                // Without ads: the splash holds for holdup ms and then slides out over duration
                // ms; the storage request comes at holdup+duration, e.g. at 1500 ms for a holdup
                // of 1000 and a duration of 500.
                val splash = Slide(Gravity.START)
                splash.setDuration(duration)
                splash.addTarget(R.id.clSplash)

                Handler().postDelayed({
                    TransitionManager.beginDelayedTransition(
                        findViewById<ConstraintLayout>(R.id.clParent),
                        splash
                    )
                    findViewById<View>(R.id.clSplash).setVisibility(View.GONE)
                }, holdup)

                Handler().postDelayed({
                    requestStoragePermission(this)
                }, holdup+duration)
            }
        }
    }

    companion object {

        /**
         * Companion state is shared by every instance in the process, so it survives recreation of
         * this activity.
         */
        var splashShown = false

        /**
         * The empty action means this only prompts for permissions; nothing runs after the grant.
         */
        fun requestStoragePermission(activity: Ixtezo_MainActivity) {
            activity.permissionHelper!!.runWithPermissions(
                {},
                activity.permissionRequestBase + 2,
                *Ixtezo_Application.PERMISSIONS
            )
        }
    }
}
