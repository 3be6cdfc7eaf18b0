package com.lorvavan.photocollagemakerpro;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric 4.18.1 does not create the manifest's content providers (its
 * AndroidTestEnvironment.installContentProviders flag is off), so libraries that learn their
 * Context from a provider (Picasso.get(), androidx.startup, ...) must have it created by hand.
 */
public final class Providers {
    private Providers() {}

    @SuppressWarnings("unchecked")
    public static void installFromManifest() {
        try {
            Context app = RuntimeEnvironment.getApplication();
            PackageInfo info = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers == null) return;
            for (ProviderInfo p : info.providers) {
                Class<? extends ContentProvider> c = (Class<? extends ContentProvider>) Class.forName(p.name);
                Robolectric.setupContentProvider(c, p.authority);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
