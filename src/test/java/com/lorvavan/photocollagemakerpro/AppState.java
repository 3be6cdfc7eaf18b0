package com.lorvavan.photocollagemakerpro;

import app.ads.AdsManager;
import app.collage.editor.EditorHelper;
import app.collage.editor.LogoHolder;
import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_MainActivity;
import java.util.Arrays;

/**
 * Robolectric gives each test a fresh application and data folders but keeps the app's static
 * fields (one class loader per sandbox), so each test starts by clearing the process-wide state
 * that a fresh process would not have.
 */
public final class AppState {
    private AppState() {}

    public static void reset() {
        Providers.installFromManifest();
        Ixtezo_MainActivity.Companion.setSplashShown(false);
        AdsManager.Companion.setSdkReady(false);
        AdsManager.Companion.setPendingInitListener(null);
        LogoHolder.bitmap = null;
        EditorHelper.isBusy = false;
        EditorHelper.editingActivity = null;
        EditorHelper.frameView = null;
        EditorHelper.editingContainer = null;
        EditorHelper.currentFragment = null;
        EditorHelper.selectedSticker = null;
        EditorHelper.cachedAd = null;
        Arrays.fill(EditorHelper.pageBitmaps, null);
        Arrays.fill(EditorHelper.pageUris, null);
    }
}
