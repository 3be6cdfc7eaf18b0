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
        EditorHelper.collageSaved = false;
        EditorHelper.editingActivity = null;
        EditorHelper.frameView = null;
        EditorHelper.editingContainer = null;
        EditorHelper.currentFragment = null;
        EditorHelper.selectedSticker = null;
        EditorHelper.currentFilter = null;
        Arrays.fill(EditorHelper.pageBitmaps, null);
        Arrays.fill(EditorHelper.pageUris, null);
        EditorHelper.gridNumber = 0;
        EditorHelper.ratioIndex = 0;
        EditorHelper.backgroundColorIndex = 0;
        EditorHelper.backgroundImageIndex = Color.WHITE;
        EditorHelper.cornerRadius = 0f;
        EditorHelper.shadowSize = 0f;
        EditorHelper.lineThickness = .02f;
        EditorHelper.currentFrame = null;
        EffectAdapter.Companion.setLastClickedPosition(-1);
    }
}
