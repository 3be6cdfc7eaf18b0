package com.lorvavan.photocollagemakerpro;

import android.graphics.Color;
import app.ads.AdsManager;
import app.collage.editor.EditorHelper;
import app.collage.editor.LogoHolder;
import app.ixtezo.adapter.EffectAdapter;
import com.google.ads.consent.ConsentInformation;
import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_MainActivity;
import java.util.Arrays;
import org.robolectric.util.ReflectionHelpers;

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
        ReflectionHelpers.setStaticField(ConsentInformation.class, "instance", null);
        EditorHelper.isBusy = false;
        EditorHelper.editingActivity = null;
        EditorHelper.frameView = null;
        EditorHelper.editingContainer = null;
        EditorHelper.currentFragment = null;
        EditorHelper.selectedSticker = null;
        EditorHelper.cachedAd = null;
        Arrays.fill(EditorHelper.pageBitmaps, null);
        Arrays.fill(EditorHelper.pageUris, null);
        EditorHelper.stickerCount = 0;
        EditorHelper.pageIndex = 0;
        EditorHelper.currentPageIndex = 0;
        EditorHelper.defaultColor = Color.WHITE;
        EditorHelper.blurRadius = 0f;
        EditorHelper.strokeWidth = 0f;
        EditorHelper.defaultThickness = .02f;
        EditorHelper.currentFontName = null;
        EffectAdapter.Companion.setLastClickedPosition(-1);
    }
}
