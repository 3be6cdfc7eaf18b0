// Stand-in for the Google ads consent library's ConsentForm (not served here): a plain dialog
// with the privacy link and one button per offered choice; the choice is stored through
// ConsentInformation and reported with onConsentFormClosed.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.net.URL;

/**
 * Stands in for the consent library's form with a plain AlertDialog. Here load() fetches nothing
 * and always reports onConsentFormLoaded on the main looper, and show() does not depend on load()
 * having run. Each offered choice button stores its status through ConsentInformation and reports
 * onConsentFormClosed with userPrefersAdFree always false.
 */
public class ConsentForm {

    private final Context context;
    private final URL privacyUrl;
    private final ConsentFormListener listener;
    private final boolean personalizedOption;
    private final boolean nonPersonalizedOption;
    private AlertDialog dialog;

    private ConsentForm(Builder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
        listener = builder.listener;
        personalizedOption = builder.personalizedOption;
        nonPersonalizedOption = builder.nonPersonalizedOption;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onConsentFormLoaded();
            }
        });
    }

    public void show() {
        String intro = "This app shows ads. May they be personalised for you? Privacy policy: ";
        String link = privacyUrl == null ? "" : privacyUrl.toString();
        SpannableString message = new SpannableString(intro + link);
        message.setSpan(new URLSpan(link), intro.length(), intro.length() + link.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Ads consent")
                .setMessage(message)
                .setCancelable(false);
        if (personalizedOption) {
            builder.setPositiveButton("Personalised ads", choice(ConsentStatus.PERSONALIZED));
        }
        if (nonPersonalizedOption) {
            builder.setNegativeButton("Not personalised", choice(ConsentStatus.NON_PERSONALIZED));
        }
        dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shown) {
                TextView text = dialog.findViewById(android.R.id.message);
                if (text != null) text.setMovementMethod(LinkMovementMethod.getInstance());
                if (listener != null) listener.onConsentFormOpened();
            }
        });
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private DialogInterface.OnClickListener choice(final ConsentStatus status) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface shown, int which) {
                ConsentInformation.getInstance(context).setConsentStatus(status);
                if (listener != null) listener.onConsentFormClosed(status, false);
            }
        };
    }

    public static class Builder {

        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalizedOption;
        private boolean nonPersonalizedOption;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
