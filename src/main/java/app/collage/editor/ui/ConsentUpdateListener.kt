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
     * Acts only when the status is UNKNOWN and the request location is in the EEA or unknown.
     * In every other case nothing happens.
     */
    override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
        if (consentStatus == ConsentStatus.UNKNOWN) {
            Log.d(activity.className, "Requesting Consent")
            val consentInformation = ConsentInformation.getInstance(activity.applicationContext)
            if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                val builder = ConsentForm.Builder(activity,
                    try {
                        URL(activity.getString(R.string.privacy_link))
                    } catch (e: MalformedURLException) {
                        e.printStackTrace()
                        null
                    })
                val consentForm = builder.withListener(ConsentFormCallbacks(activity))
                    .withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption()
                    .build()

                // Stored on the activity so ConsentFormCallbacks can find the form after it
                // loads.
                activity.consentForm = consentForm
                consentForm.load()
            }
        }
    }

    override fun onFailedToUpdateConsentInfo(errorDescription: String) {
        Log.e(activity.className, "onFailedToUpdateConsentInfo $errorDescription")
    }
}
