/*
 * Applies a fixed template type and default styles to the target template ad view and hands it
 * each unified native ad as it loads.
 */
package app.ads

import app.library.ads.nativead.NativeAdStyles
import app.library.ads.nativead.TemplateAdView
import com.google.android.gms.ads.formats.UnifiedNativeAd

class NativeAdLoadedListener(
        private val target: TemplateAdView,
        private val templateType: Int
) : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
        val styles = NativeAdStyles()
        target.setTemplateType(templateType)
        target.setStyles(styles)
        target.setNativeAd(unifiedNativeAd)
    }

}
