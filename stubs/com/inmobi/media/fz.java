// Stand-in for an internal InMobi error type (not served here): built from an exception by
// ListHelpers.reportException/reportJsonException, which nothing calls.
package com.inmobi.media;

public class fz {

    public fz(Exception cause) {
    }
}
