// Stand-in for the InMobi mediation adapter's InMobiConsent (not served here): keeps the GDPR
// consent object it is given.
package com.google.ads.mediation.inmobi;

import org.json.JSONObject;

public class InMobiConsent {

    private static JSONObject consentObj;

    public static void updateGDPRConsent(JSONObject consent) {
        consentObj = consent;
    }
}
