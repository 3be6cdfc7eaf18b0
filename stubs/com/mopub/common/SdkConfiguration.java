// Stand-in for MoPub's SdkConfiguration (MoPub needs Google Play services, not here): an empty
// configuration built from the ad unit id.
package com.mopub.common;

public class SdkConfiguration {

    SdkConfiguration() {
    }

    public static class Builder {

        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
