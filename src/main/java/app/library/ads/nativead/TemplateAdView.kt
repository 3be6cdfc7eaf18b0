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

    private var styles: NativeAdStyles? = null

    fun setTemplateType(layoutRes: Int) {
        removeAllViews()
        LayoutInflater.from(context).inflate(layoutRes, this, true)
    }

    fun setStyles(styles: NativeAdStyles) {
        this.styles = styles
    }

    fun setNativeAd(nativeAd: UnifiedNativeAd) {
        findViewById<TextView>(R.id.primary)?.text = nativeAd.getHeadline()
        findViewById<TextView>(R.id.body)?.text = nativeAd.getBody()
        findViewById<Button>(R.id.cta)?.text = nativeAd.getCallToAction()
    }
}
