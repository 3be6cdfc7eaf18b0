package app.ads

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.library.ads.nativead.TemplateAdView
import com.google.android.gms.ads.AdListener

class AdContainerListener(
        private val adsManager: AdsManager,
        private val container: ConstraintLayout,
        private val nativeAdView: TemplateAdView
) : AdListener() {

    /**
     * Waiters are released on failure too, and the placeholder is left in place.
     */
    override fun onAdFailedToLoad(errorCode: Int) {
        adsManager.onAdLoaded?.invoke()
    }

    override fun onAdLoaded() {
        container.run {
            removeAllViews()
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full width, ad height.
            addView(nativeAdView, ViewGroup.LayoutParams(-1, -2))
            val params = container.layoutParams
            params.height = -2
            // Setting the params again requests layout, so the new height takes effect.
            container.layoutParams = params
            container.invalidate()
        }
        adsManager.onAdLoaded?.invoke()
    }

}
