// Stand-in for an internal InMobi callback type (not served here): named only by
// ListHelpers.reportException/reportJsonException, which nothing calls.
package com.inmobi.media;

public interface fd {
    void a(fz error);
}
