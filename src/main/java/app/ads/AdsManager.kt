package app.ads

import android.content.Context
import android.os.Build
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.library.ads.config.AdConfig
import b.f.a.d.i.f_2
import b.f.b.a.i_2
import b.f.b.c.d.a.af0
import b.f.b.c.d.a.ye0
import b.f.b.c.d.a.ze0
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.ads.zzaai
import com.google.android.gms.internal.ads.zzaat
import com.google.android.gms.internal.ads.zzamm
import com.google.android.gms.internal.ads.zzamr
import com.google.android.gms.internal.ads.zzbat
import com.google.android.gms.internal.ads.zzwe
import com.google.android.gms.internal.ads.zzyv
import com.google.android.gms.internal.ads.zzzw
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * onProceed runs whenever the user should move on, whether an interstitial was shown or not.
 */
class AdsManager(
        private val appContext: Context,
        loadInterstitial: Boolean,
        private val onProceed: () -> Unit
) {

    val adConfig = AdConfig(
            true,
            "ca-app-pub-0000000000000000/1111111111",
            "ca-app-pub-0000000000000000/2222222222",
            "ca-app-pub-0000000000000000/3333333333"
    )
    var adReady: Boolean = false
    var onAdLoaded: (() -> Unit)? = null
    lateinit var interstitialAd: InterstitialAd
    private var pendingShow = false

    init {
        // If skipped, interstitialAd stays unset. adReady then stays false, so showInterstitial
        // always takes the proceed path and never reads it.
        if (loadInterstitial && sdkReady) {
            interstitialAd = InterstitialAd(appContext)
            interstitialAd.setAdUnitId(adConfig.interCode)
            interstitialAd.setAdListener(object : AdListener() {
                override fun f() {
                    onProceed()
                    // After a reset, adReady is false, so showInterstitial proceeds directly until
                    // another load succeeds or fails.
                    resetState()
                }

                // A failure still marks adReady with nothing pending. showInterstitial then
                // proceeds and starts a fresh load instead of showing.
                override fun onAdFailedToLoad(errorCode: Int) {
                    clearPending(true)
                    adReady = true
                    // onAdLoaded fires on failure as well as success, so anything waiting on it is
                    // released either way.
                    onAdLoaded?.invoke()
                }

                override fun k() {
                    // When this is false, showInterstitial proceeds and reloads rather than
                    // showing.
                    setPendingShow(interstitialAd.a())
                    adReady = true
                    onAdLoaded?.invoke()
                }
            })
            interstitialAd.loadAd(AdRequest.Builder().a())
        }
    }

    class BannerAdListener(
            private val layout: ConstraintLayout,
            private val adView: AdView
    ) : AdListener() {
        override fun k() {
            layout.run {
                removeAllViews()
                addView(adView)
                // Once the ad is in place the height becomes wrap content, so it follows the ad
                // instead of the placeholder.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    fun loadBanner(
            layout: ConstraintLayout
    ) = layout.run {
        removeAllViews()
        // 50 px per whole density step
        minHeight = appContext.resources.displayMetrics.densityDpi / 160 * 50
        // Inflated without a parent, so the layout params set just below are the ones used.
        val bannerLayout = LayoutInflater.from(appContext).inflate(
                R.layout.ixtezo_banner_layout,
                null
        ) as ConstraintLayout
        bannerLayout.layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        bannerLayout.minHeight = appContext.resources.displayMetrics.densityDpi / 160 * 50
        bannerLayout.setTop(0)
        bannerLayout.setBottom(0)
        // Context.getColor exists from API 23; older versions need Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout.setBackgroundColor(appContext.getColor(R.color.bannerContainerBGC))
        } else {
            layout.setBackgroundColor(appContext.resources.getColor(R.color.bannerContainerBGC))
        }
        addView(bannerLayout)
        // Before SDK init only the placeholder is shown and no ad is requested.
        if (!sdkReady) return@run
        val adView = AdView(appContext)
        adView.setAdSize(AdSize.l)
        adView.setAdUnitId(adConfig.bannerCode)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) adView.elevation = 1f
        adView.layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The placeholder stays until this listener replaces all children after a successful load.
        adView.setAdListener(
                AdsManager.BannerAdListener(
                        this,
                        adView
                )
        )
        adView.loadAd(AdRequest.Builder().a())
    }

    fun showInterstitial() {
        if (!sdkReady) {
            onProceed()
            resetState()
            return
        }
        if (adReady) {
            if (pendingShow) interstitialAd.f()
            else {
                onProceed()
                interstitialAd.loadAd(AdRequest.Builder().a())
            }
        } else {
            onProceed()
            resetState()
        }
    }

    /**
     * Leaves pendingShow and adReady false, so the next showInterstitial proceeds without showing
     * an ad.
     */
    fun resetState() {
        clearPending(false)
        setPendingShow(false)
        adReady = false
    }

    /**
     * Only true clears pendingShow; false changes nothing.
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
         * Shared by every AdsManager. It stays false until the init listener runs, so managers
         * built earlier skip ads.
         */
        var sdkReady: Boolean = false
        /**
         * Called once after initialization completes, then cleared so it never fires twice.
         */
        var pendingInitListener: OnInitializationCompleteListener? = null

        fun init(context: Context) {
            // Runs in GlobalScope, so init returns before initialization has finished.
            GlobalScope.launch {
                val sdkConfig = SdkConfiguration.Builder(context.resources.getString(
                        R.string.mopub_unit_id
                ))
                        .run { build() }
                // MoPub setup, the consent data and sdkReady all wait for this completion
                // callback.
                val initListener = OnInitializationCompleteListener { status ->
                    MoPub.initializeSdk(context, sdkConfig, null)
                    val consentData = JSONObject()
                    try {
                        consentData.put("gdpr_consent_available", true)
                        consentData.put("gdpr", "1")
                    } catch (e: JSONException) {
                        // The object is passed on anyway, holding only the keys put before the
                        // failure.
                        e.printStackTrace()
                    }
                    f_2.a(consentData)
                    sdkReady = true
                    pendingInitListener?.onInitializationComplete(status)
                    pendingInitListener = null
                }
                // Mobile Ads SDK initialization with the listener above
                val settingManager = zzyv.c()
                synchronized(settingManager.a) {
                    // The block runs only while c is false. It is set true partway through, so
                    // later calls skip it unless an exception came first.
                    if (!settingManager.c) {
                        if (context == null) {
                            throw IllegalArgumentException("Context cannot be null.")
                        }
                        try {
                            if (zzamm.b_4 == null) {
                                zzamm.b_4 = zzamm()
                            }
                            zzamm.b_4.b(context, null)
                            settingManager.b(context)
                            settingManager.c = true
                            settingManager.b_4.A1(settingManager.a(initListener, null))
                            settingManager.b_4.t5(zzamr())
                            settingManager.b_4.initialize()
                            val service = settingManager.b_4
                            val task = ye0(settingManager, context)
                            service.D4(null, ObjectWrapper(task))
                            if (settingManager.e.a != -1 || settingManager.e.b != -1) {
                                val requestConfiguration = settingManager.e
                                try {
                                    settingManager.b_4.s4(zzzw(requestConfiguration))
                                } catch (e: RemoteException) {
                                    i_2.Y3("Unable to set request configuration parcel.", e)
                                }
                            }
                            zzaat.a(context)
                            val availabilityFlag: zzaai<Boolean> = zzaat.v2
                            if (!zzwe.j.f.a(availabilityFlag) && !settingManager.a().endsWith("0")) {
                                i_2.x4("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.")
                                settingManager.f = ze0(settingManager)
                                zzbat.b.post(af0(settingManager, initListener))
                            }
                        } catch (e: RemoteException) {
                            // If this happens before the listener is registered, sdkReady stays
                            // false and every manager keeps skipping ads.
                            i_2.e4("MobileAdsSettingManager initialization failed", e)
                        }
                    }
                }
            }
        }
    }

}
