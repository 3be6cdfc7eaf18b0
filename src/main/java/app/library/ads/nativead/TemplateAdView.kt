package app.library.ads.nativead

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.lorvavan.photocollagemakerpro.R

/**
 * Shows a native ad in the template layout set with setTemplateType: headline, body and call to
 * action.
 */
class TemplateAdView(context: Context) : FrameLayout(context) {

    fun setTemplateType(layoutRes: Int) {
        removeAllViews()
        LayoutInflater.from(context).inflate(layoutRes, this, true)
    }

    /**
     * The template's own layout is the only style; there are no overrides to apply.
     */
    fun setStyles(styles: NativeAdStyles) {}

    fun setNativeAd(nativeAd: UnifiedNativeAd) {
        findViewById<TextView>(R.id.primary)?.text = nativeAd.getHeadline()
        findViewById<TextView>(R.id.body)?.text = nativeAd.getBody()
        findViewById<Button>(R.id.cta)?.text = nativeAd.getCallToAction()
    }
}
