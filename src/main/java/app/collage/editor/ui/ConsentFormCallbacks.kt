package app.collage.editor.ui

import android.graphics.drawable.ColorDrawable
import android.util.Log

import com.google.ads.consent.ConsentForm
import com.google.ads.consent.`ConsentForm$3`
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_MainActivity

class ConsentFormCallbacks(private val activity: Ixtezo_MainActivity) : ConsentFormListener() {
    override fun b(errorDescription: String) {
        Log.d(activity.className, "Requesting Consent: onConsentFormError. Error - $errorDescription")
    }

    /**
     * Shows the form stored on the activity once it has loaded, and does nothing if the activity
     * holds no form. Every failure is routed to b, which only logs.
     */
    override fun c() {
        Log.d(activity.className, "Requesting Consent: onConsentFormLoaded")
        val consentForm = activity.consentForm
        if (consentForm != null) {
            val loadState = consentForm.loadState
            if (loadState != ConsentForm.LoadState.LOADED) {
                consentForm.listener.b("Consent form is not ready to be displayed.")
            } else {
                val consentInformation = ConsentInformation.getInstance(consentForm.context)
                val isUnderAgeOfConsent: Boolean
                // The under-age flag is read while holding the lock on consentInformation.
                synchronized(consentInformation) {
                    isUnderAgeOfConsent = consentInformation.f().underAgeOfConsent
                }

                if (isUnderAgeOfConsent) {
                    consentForm.listener.b("Error: tagged for under age of consent")
                } else {
                    // -1 is MATCH_PARENT in both directions, and the transparent background lets
                    // the page fill the whole window.
                    consentForm.dialog.window.setLayout(-1, -1)
                    consentForm.dialog.window.setBackgroundDrawable(ColorDrawable(0))
                    consentForm.dialog.setOnShowListener(`ConsentForm$3`(consentForm))
                    consentForm.dialog.show()
                    // show() can return without the dialog showing; that case is reported through
                    // b.
                    if (!consentForm.dialog.isShowing) {
                        consentForm.listener.b("Consent form could not be displayed.")
                    }
                }
            }
        }
    }

    override fun d() {
        Log.d(activity.className, "Requesting Consent: onConsentFormOpened")
    }

    override fun a(consentStatus: ConsentStatus, userChoice: Boolean?) {
        // userChoice must be non-null, because a null value throws here before the log line runs.
        userChoice!!
        Log.d(activity.className, "Requesting Consent: onConsentFormClosed")
    }
}
