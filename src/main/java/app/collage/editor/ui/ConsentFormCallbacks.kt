/*
 * Receives consent form events for a main activity and logs each one under the activity's
 * className tag. Loading is the only event with a further effect: it shows the form stored in the
 * activity's consentForm, so that field must be set before loading finishes.
 */
package app.collage.editor.ui

import android.util.Log

import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentStatus
import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_MainActivity

class ConsentFormCallbacks(private val activity: Ixtezo_MainActivity) : ConsentFormListener() {
    override fun onConsentFormError(errorDescription: String) {
        Log.d(activity.className, "Requesting Consent: onConsentFormError. Error - $errorDescription")
    }

    /**
     * Shows the form stored on the activity once it has loaded, and does nothing if the activity
     * holds no form.
     */
    override fun onConsentFormLoaded() {
        Log.d(activity.className, "Requesting Consent: onConsentFormLoaded")
        activity.consentForm?.show()
    }

    override fun onConsentFormOpened() {
        Log.d(activity.className, "Requesting Consent: onConsentFormOpened")
    }

    override fun onConsentFormClosed(consentStatus: ConsentStatus, userChoice: Boolean?) {
        // The !! requires userChoice to be non-null and throws when the form closes with a null
        // choice.
        userChoice!!
        Log.d(activity.className, "Requesting Consent: onConsentFormClosed")
    }
}
