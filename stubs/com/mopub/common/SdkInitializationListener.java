// Stand-in for MoPub's SdkInitializationListener (MoPub needs Google Play services, not here).
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
