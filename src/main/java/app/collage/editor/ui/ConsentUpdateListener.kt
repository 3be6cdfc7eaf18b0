package app.collage.editor.ui

import android.util.Log

import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.lorvavan.photocollagemakerpro.R
import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_MainActivity

import java.net.MalformedURLException
import java.net.URL

class ConsentUpdateListener(private val activity: Ixtezo_MainActivity) : ConsentInfoUpdateListener {
    /**
     * Acts only when the status has ordinal 0 and the request location is in the EEA or unknown.
     * In every other case nothing happens.
     */
    override fun a(consentStatus: ConsentStatus) {
        if (consentStatus.ordinal == 0) {
            Log.d(activity.className, "Requesting Consent")
            val consentInformation = ConsentInformation.getInstance(activity.applicationContext)
            if (consentInformation.f().isRequestLocationInEeaOrUnknown) {
                val builder = ConsentForm.Builder(activity,
                    try {
                        URL(activity.getString(R.string.privacy_link))
                    } catch (e: MalformedURLException) {
                        e.printStackTrace()
                        null
                    })
                builder.listener = ConsentFormCallbacks(activity)
                builder.personalizedAdsOption = true
                builder.nonPersonalizedAdsOption = true
                val consentForm = ConsentForm(builder, null)

                // Stored on the activity so ConsentFormCallbacks.c can find the form after it
                // loads.
                activity.consentForm = consentForm
                val loadState = consentForm.loadState
                // A form that is already loading reports an error, and a loaded one goes straight
                // to the loaded callback. Any other state marks the form as loading and opens the
                // bundled asset page.
                if (loadState == ConsentForm.LoadState.LOADING) {
                    consentForm.listener.b("Cannot simultaneously load multiple consent forms.")
                } else if (loadState == ConsentForm.LoadState.LOADED) {
                    consentForm.listener.c()
                } else {
                    consentForm.loadState = ConsentForm.LoadState.LOADING
                    consentForm.webView.loadUrl("file:///android_asset/consentform.html")
                }
            }
        }
    }

    override fun b(errorDescription: String) {
        Log.e(activity.className, "onFailedToUpdateConsentInfo $errorDescription")
    }
}
