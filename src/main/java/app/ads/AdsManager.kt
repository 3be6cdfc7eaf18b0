/*
 * Loads and shows Google Mobile Ads banners and one interstitial, gated by the shared sdkReady
 * flag that the companion init sets after MobileAds and MoPub initialize. The interstitial exists
 * only if the SDK was ready at construction; its listener updates adReady and pendingShow, which
 * showInterstitial reads to choose between showing the ad and calling onProceed at once.
 */
package app.ads

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads2.AdsInfosTemplate
import com.google.ads.mediation.inmobi.InMobiConsent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.lorvavan.photocollagemakerpro.R
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class AdsManager(
        val appContext: Context,
        loadInterstitial: Boolean,
        private val onProceed: () -> Unit
) {

    /**
     * Holds the ad unit IDs; interCode feeds the interstitial and bannerCode the banner.
     */
    val adConfig = AdsInfosTemplate(
            true,
            "ca-app-pub-0000000000000000/1111111111",
            "ca-app-pub-0000000000000000/2222222222",
            "ca-app-pub-0000000000000000/3333333333"
    )
    /**
     * True once the current interstitial load has finished, whether it loaded or failed.
     */
    var adReady: Boolean = false
    /**
     * Optional hook fired after each interstitial load outcome, and by AdContainerListener after
     * native ad outcomes.
     */
    var onAdLoaded: (() -> Unit)? = null
    /**
     * Assigned only in init when loadInterstitial and sdkReady are both true; reading it before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var interstitialAd: InterstitialAd
    /**
     * True when a loaded interstitial is waiting to be shown.
     */
    private var pendingShow = false

    init {
        if (loadInterstitial && sdkReady) {
            interstitialAd = InterstitialAd(appContext)
            interstitialAd.setAdUnitId(adConfig.interCode)
            interstitialAd.setAdListener(object : AdListener() {
                override fun onAdClosed() {
                    onProceed()
                    // After a reset, adReady is false, so showInterstitial proceeds directly until
                    // the load started here succeeds or fails.
                    resetState()
                    interstitialAd.loadAd(AdRequest.Builder().build())
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    // A failed load clears pendingShow but still sets adReady, so the next
                    // showInterstitial proceeds at once and starts a new load.
                    clearPending(true)
                    adReady = true
                    onAdLoaded?.invoke()
                }

                override fun onAdLoaded() {
                    setPendingShow(interstitialAd.isLoaded())
                    adReady = true
                    onAdLoaded?.invoke()
                }
            })
            interstitialAd.loadAd(AdRequest.Builder().build())
        }
    }

    class BannerAdListener(
            private val layout: ConstraintLayout,
            private val adView: AdView
    ) : AdListener() {
        override fun onAdLoaded() {
            layout.run {
                removeAllViews()
                addView(adView)
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    /**
     * Fills layout with an inflated placeholder of fixed minimum height, then, if the SDK is
     * ready, requests a banner whose listener swaps the placeholder for the AdView once an ad
     * arrives.
     */
    fun loadBanner(
            layout: ConstraintLayout
    ) = layout.run {
        removeAllViews()
        // 50 px per whole density step
        minHeight = appContext.resources.displayMetrics.densityDpi / 160 * 50
        val bannerLayout = LayoutInflater.from(appContext).inflate(
                R.layout.ixtezo_banner_layout,
                null
        ) as ConstraintLayout
        bannerLayout.layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Same minimum as the outer layout, e.g. 420 dpi gives 420 / 160 = 2, so 100 px.
        bannerLayout.minHeight = appContext.resources.displayMetrics.densityDpi / 160 * 50
        bannerLayout.setTop(0)
        bannerLayout.setBottom(0)
        // Context.getColor exists from API 23; older devices use Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout.setBackgroundColor(appContext.getColor(R.color.bannerContainerBGC))
        } else {
            layout.setBackgroundColor(appContext.resources.getColor(R.color.bannerContainerBGC))
        }
        addView(bannerLayout)
        if (!sdkReady) return@run
        val adView = AdView(appContext)
        adView.setAdSize(AdSize.BANNER)
        adView.setAdUnitId(adConfig.bannerCode)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) adView.elevation = 1f
        adView.layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        adView.setAdListener(
                AdsManager.BannerAdListener(
                        this,
                        adView
                )
        )
        adView.loadAd(AdRequest.Builder().build())
    }

    /**
     * Runs onProceed now unless a loaded interstitial is pending; then the ad is shown and
     * onProceed runs from onAdClosed instead.
     */
    fun showInterstitial() {
        if (!sdkReady) {
            onProceed()
            resetState()
            return
        }
        if (adReady) {
            if (pendingShow) interstitialAd.show()
            else {
                onProceed()
                // Reached after a failed load: the caller continues and a new load prepares the
                // next call.
                interstitialAd.loadAd(AdRequest.Builder().build())
            }
        } else {
            onProceed()
            resetState()
        }
    }

    fun resetState() {
        clearPending(false)
        setPendingShow(false)
        adReady = false
    }

    /**
     * Only a true argument clears pendingShow; false leaves the flag as it is.
     */
    fun clearPending(canBeReplaced: Boolean) {
        if (canBeReplaced) setPendingShow(false)
    }

    fun setPendingShow(show: Boolean) {
        if (show) clearPending(canBeReplaced = false)
        pendingShow = show
    }

    companion object {
        /**
         * Written by the initialization listener and read by every AdsManager; it turns true only
         * after MoPub init and the consent update.
         */
        var sdkReady: Boolean = false
        /**
         * Receives the init status once and is then cleared, so a later completion does not call
         * it again.
         */
        var pendingInitListener: OnInitializationCompleteListener? = null

        fun init(context: Context) {
            // Runs in a GlobalScope coroutine tied to no lifecycle, so init returns before
            // initialization finishes.
            GlobalScope.launch {
                val sdkConfig = SdkConfiguration.Builder(context.resources.getString(
                        R.string.mopub_unit_id
                ))
                        .run { build() }
                val initListener = OnInitializationCompleteListener { status ->
                    MoPub.initializeSdk(context, sdkConfig, null)
                    val consentData = JSONObject()
                    try {
                        // Consent flags handed to InMobi through its GDPR consent update.
                        consentData.put("gdpr_consent_available", true)
                        consentData.put("gdpr", "1")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    InMobiConsent.updateGDPRConsent(consentData)
                    sdkReady = true
                    pendingInitListener?.onInitializationComplete(status)
                    pendingInitListener = null
                }
                // Mobile Ads SDK initialization with the listener above
                MobileAds.initialize(context, initListener)
            }
        }
    }

}
