// Stand-in for an internal Google Mobile Ads type (not served here): named only as a value type
// by ListHelpers.putChecked, which nothing calls.
package com.google.android.gms.internal.ads;

public class zzelx {
}
