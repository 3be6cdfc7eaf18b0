/*
 * Listens to one native ad request for a container: a loaded ad replaces the container's views
 * with the template ad view, and both success and failure fire the manager's onAdLoaded callback.
 */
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

    override fun onAdFailedToLoad(errorCode: Int) {
        adsManager.onAdLoaded?.invoke()
    }

    override fun onAdLoaded() {
        container.run {
            removeAllViews()
            addView(nativeAdView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // Height switches to wrap content so the container sizes itself to the ad instead of a
            // fixed height.
            val params = container.layoutParams
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            container.layoutParams = params
            container.invalidate()
        }
        adsManager.onAdLoaded?.invoke()
    }

}
