/*
 * Drives the save, share and gallery screens through Robolectric, following each screen into the
 * next by building an activity from the intent the previous one started. The collage travels
 * between screens in static fields (LogoHolder.bitmap and the EditorHelper fields), and the ads
 * SDK flag in AdsManager decides whether an interstitial comes before a screen change. setUp runs
 * before each test: it calls AppState.reset, grants storage permissions, waits for the SDK flag
 * and starts the main screen. The helpers build the collage bitmap, write image files into the
 * save folder, unwrap chooser intents and count how many times the gallery was started.
 */
package com.lorvavan.photocollagemakerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.AdsManager;
import app.collage.editor.EditorHelper;
import app.collage.editor.LogoHolder;
import app.dialog.ImagePreviewDialog;
import app.dialog.RateDialog;
import app.settings.db.SettingsDatabase;
import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_EditingActivity;
import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_GalleryActivity;
import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_LastActivity;
import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_MainActivity;
import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_PreviewActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Preview (save), share screen and gallery, each followed from the screen that starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class SaveShareGalleryTest {
    /**
     * The test application; it supplies permissions, strings, the package manager and the content
     * resolver whose recorded inserts show the MediaStore row.
     */
    private Application app;
    /**
     * Public DCIM folder plus the app_savedir string: where the preview is expected to save, and
     * where jpeg() writes the gallery's files.
     */
    private File saveDir;
    /**
     * Main screen started in setUp; openGalleryFromStudio clicks its studio button.
     */
    private Ixtezo_MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before any screen is built, so the save and gallery
        // flows run with them already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Built the same way the saved file's parent is checked in
        // previewNextSavesJpegAndOpensShareScreen, so the two must match exactly.
        saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                app.getString(R.string.app_savedir));
        // The main screen comes first on a device: the ads SDK is ready and the save folder known.
        ScreenTools.idleUntil(() -> AdsManager.Companion.getSdkReady());
        // startMain also empties the started-activity queue, so later peeks see only intents the
        // tests cause.
        main = startMain(new Intent(app, Ixtezo_MainActivity.class));
    }

    // ---- Preview ----

    @Test
    public void previewNextSavesJpegAndOpensShareScreen() throws Exception {
        // The returned bitmap is the one stored in LogoHolder, so assertSame below proves the
        // preview shows that exact instance.
        Bitmap collage = collage();
        // Only create() runs at first, so Next can be checked as GONE before the lifecycle reaches
        // start and resume.
        ActivityController<Ixtezo_PreviewActivity> controller = Robolectric.buildActivity(Ixtezo_PreviewActivity.class).create();
        Ixtezo_PreviewActivity preview = controller.get();
        assertSame(collage, ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.previewImg)).getDrawable()).getBitmap());
        View next = preview.findViewById(R.id.sflNextBtn);
        assertEquals("Next waits for the interstitial", View.GONE, next.getVisibility());
        // The rest of the lifecycle lets the interstitial load; Next then turns VISIBLE and the
        // loading bar INVISIBLE.
        controller.start().postCreate(null).resume().visible();
        ScreenTools.idleUntil(() -> next.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.pbLoadingInterstitial).getVisibility());

        // Taken before the click. DATE_ADDED is in seconds, so this is divided by 1000: now=90_500
        // ms gives 90, and a stored 91 differs by 1, under the 60 allowed.
        long now = System.currentTimeMillis();
        preview.findViewById(R.id.nextBtnClick).performClick();
        // Right after the click nothing has started yet, because the interstitial runs before the
        // share screen opens.
        assertNull("the interstitial shows first", shadowOf(preview).peekNextStartedActivity());
        ScreenTools.idleUntil(() -> shadowOf(preview).peekNextStartedActivity() != null);
        Intent started = shadowOf(preview).getNextStartedActivity();
        assertEquals(Ixtezo_LastActivity.class.getName(), started.getComponent().getClassName());

        // The share screen gets the saved file's path as the "path" extra.
        File saved = new File(started.getStringExtra("path"));
        assertEquals(saveDir, saved.getParentFile());
        // The name must have the form yyyy-MM-dd_HH.mm.ss.jpg, with digits only in each field.
        assertTrue(saved.getName(), saved.getName().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d\\.\\d\\d\\.\\d\\d\\.jpg"));
        // The JPEG keeps the 40x30 size; the centre pixel (20,15) is checked with loose bounds
        // (red over 200, blue under 50) because JPEG compression changes exact colours.
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(40, jpeg.getWidth());
        assertEquals(30, jpeg.getHeight());
        assertTrue(Color.red(jpeg.getPixel(20, 15)) > 200 && Color.blue(jpeg.getPixel(20, 15)) < 50);

        // The MediaStore row: DATE_ADDED is in seconds.
        ContentValues row = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The first recorded insert must point DATA at the saved file and be typed image/jpeg.
        assertEquals(saved.getPath(), row.getAsString(MediaStore.Images.Media.DATA));
        assertEquals("image/jpeg", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(Math.abs(row.getAsLong(MediaStore.Images.Media.DATE_ADDED) - now / 1000) < 60);
    }

    @Test
    public void previewBackConfirmedGoesToMainAndResetsEditor() throws Exception {
        collage();
        // Non-default editor state is set here so that the later asserts can show that confirming
        // back clears it.
        EditorHelper.ratioIndex = 3;
        EditorHelper.pageUris[0] = Uri.parse("file:///photo.jpg");
        Ixtezo_PreviewActivity preview = Robolectric.buildActivity(Ixtezo_PreviewActivity.class).setup().get();
        // Back opens a confirmation dialog and does not leave at once.
        preview.onBackPressed();
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // Negative closes the dialog, and the preview stays with nothing started.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(alert.isShowing());
        assertNull(shadowOf(preview).peekNextStartedActivity());

        // A second back with Positive this time: main opens as a fresh task and the editor state
        // returns to ratioIndex 0 and a null first page.
        preview.onBackPressed();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent toMain = shadowOf(preview).getNextStartedActivity();
        assertEquals(Ixtezo_MainActivity.class.getName(), toMain.getComponent().getClassName());
        // Compared with equals, so the intent must carry exactly these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, toMain.getFlags());
        assertEquals(0, EditorHelper.ratioIndex);
        assertNull(EditorHelper.pageUris[0]);
    }

    @Test
    public void previewBranches() throws Exception {
        // Ads SDK not ready: the Next button shows at once and Next saves without an interstitial.
        collage();
        // setUp waited until this flag was true; clearing it takes the path without an
        // interstitial.
        AdsManager.Companion.setSdkReady(false);
        ActivityController<Ixtezo_PreviewActivity> controller = Robolectric.buildActivity(Ixtezo_PreviewActivity.class).setup();
        Ixtezo_PreviewActivity preview = controller.get();
        // With no SDK, Next is already visible after setup, and the click below starts the share
        // screen immediately.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.sflNextBtn).getVisibility());
        preview.findViewById(R.id.nextBtnClick).performClick();
        Intent share = shadowOf(preview).getNextStartedActivity();
        assertTrue(new File(share.getStringExtra("path")).isFile());

        // Back from the share screen (it sets collageSaved): the preview closes on resume.
        Robolectric.buildActivity(Ixtezo_LastActivity.class, share).setup();
        controller.pause().stop().restart().start().resume();
        assertTrue(preview.isFinishing());

        // No collage: the preview closes.
        EditorHelper.collageSaved = false;
        LogoHolder.bitmap = null;
        assertTrue(Robolectric.buildActivity(Ixtezo_PreviewActivity.class).setup().get().isFinishing());
    }

    // ---- Share screen ----

    @Test
    public void shareScreenSharesAndShowsRecommendedAppsThenRateLeadsToGallery() throws Exception {
        Ixtezo_LastActivity last = openShareScreen();
        String path = last.getIntent().getStringExtra("path");
        assertSame(LogoHolder.bitmap, ((BitmapDrawable) ((ImageView) last.findViewById(R.id.previewImg)).getDrawable()).getBitmap());

        // Three parallel arrays, matched by index: a button, the package it targets, and the name
        // shown in its toast.
        int[] buttons = {R.id.imgFacebook, R.id.imgInstagram, R.id.imgWhatsApp};
        String[] packages = {"com.facebook.katana", "com.instagram.android", "com.whatsapp"};
        String[] names = {"Facebook", "Instagram", "WhatsApp"};
        // For each app, the first click without the package only shows a toast; once a PackageInfo
        // with that name is installed, the click opens a chooser whose inner send intent targets
        // that package.
        for (int i = 0; i < 3; i++) {
            last.findViewById(buttons[i]).performClick();
            assertEquals("Please Install " + names[i], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(last).peekNextStartedActivity());
            PackageInfo info = new PackageInfo();
            info.packageName = packages[i];
            shadowOf(app.getPackageManager()).installPackage(info);
            last.findViewById(buttons[i]).performClick();
            Intent send = chosen(shadowOf(last).getNextStartedActivity());
            assertEquals(packages[i], send.getPackage());
            assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // More uses a chooser with no package set, and it shares the same file URI.
        last.findViewById(R.id.imgMore).performClick();
        Intent send = chosen(shadowOf(last).getNextStartedActivity());
        assertNull(send.getPackage());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        RecyclerView apps = last.findViewById(R.id.moreAppsRecycler);
        // The list fills in asynchronously, so the test waits for an adapter with two children
        // before checking 4 columns and the two titles.
        ScreenTools.idleUntil(() -> apps.getAdapter() != null && apps.getChildCount() == 2);
        assertEquals(4, ((GridLayoutManager) apps.getLayoutManager()).getSpanCount());
        assertEquals(List.of("Demo Blur", "Demo Square"), ScreenTools.visibleTexts(apps));

        // Album opens the rate dialog; No thanks starts the gallery exactly once, finishes the
        // share screen and shows the thank_u toast.
        last.findViewById(R.id.album).performClick();
        RateDialog rate = (RateDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.no_thanks).performClick();
        assertEquals(1, galleriesStarted(last));
        assertTrue(last.isFinishing());
        assertEquals(app.getString(R.string.thank_u), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateDialogThanksOncePerSubmit() throws Exception {
        // No stored rating, two stars: the rating is stored and the gallery opens once.
        Ixtezo_LastActivity last = openShareScreen();
        // Back also opens the rate dialog.
        last.onBackPressed();
        RateDialog rate = (RateDialog) ShadowDialog.getLatestDialog();
        // Two stars, then submit: the rating is written to the settings database later, so the
        // test polls isRatedStored.
        rate.findViewById(R.id.start2).performClick();
        rate.findViewById(R.id.submit).performClick();
        ScreenTools.idleUntil(() -> isRatedStored());
        assertTrue(isRatedStored());
        assertEquals(1, galleriesStarted(last));

        // A stored rating: again exactly once.
        last = openShareScreen();
        last.findViewById(R.id.album).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // Lets any delayed second start arrive before counting, so a duplicate gallery start would
        // make the count 2.
        ScreenTools.settle(500);
        assertEquals(1, galleriesStarted(last));
    }

    // ---- Gallery ----

    @Test
    public void galleryListsNewestFirstPreviewsSharesAndDeletes() throws Exception {
        // Modification times of 1_000_000 and 2_000_000 ms set the order; the larger one,
        // newer.jpg, must be listed first.
        File older = jpeg("older.jpg", 1_000_000L);
        File newer = jpeg("newer.jpg", 2_000_000L);
        // JPEG bytes under a .png name; it is left out of the two-column list, so the gallery
        // picks files by name and not by content.
        jpeg("other.png", 3_000_000L);
        // false because JPG files exist, so the gallery is expected to open only after the
        // interstitial.
        Activity gallery = openGalleryFromStudio(false);
        RecyclerView list = gallery.findViewById(R.id.mainRecycler);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(List.of("newer.jpg", "older.jpg"), ScreenTools.visibleTexts(list));

        // Position 0 is newer.jpg, the first row in the list.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        first.findViewById(R.id.gallery_image).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof ImagePreviewDialog && shown.isShowing());
        // Clicking the image inside the preview dialog closes it.
        shown.findViewById(R.id.ivImage).performClick();
        assertFalse(shown.isShowing());

        first.findViewById(R.id.gallery_share).performClick();
        assertEquals(Uri.fromFile(newer), chosen(shadowOf(gallery).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM));

        // Negative in the delete dialog keeps the file; Positive deletes it and, after the settle,
        // removes its row.
        first.findViewById(R.id.gallery_remove).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(newer.exists());
        first.findViewById(R.id.gallery_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenTools.settle(1000);
        assertFalse(newer.exists());
        assertEquals(List.of("older.jpg"), ScreenTools.visibleTexts(list));
        assertFalse(gallery.isFinishing());

        // Deleting the last remaining item finishes the gallery.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gallery_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(older.exists());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void galleryWithoutJpgShowsEmptyViewThatCloses() throws Exception {
        // Only a .png is present, which counts as no JPG, so the gallery opens at once and shows
        // the empty view.
        jpeg("only.png", 1_000_000L);
        Activity gallery = openGalleryFromStudio(true);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.list_empty).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.mainRecycler).getVisibility());
        // The empty view's button closes the gallery.
        gallery.findViewById(R.id.imageButton).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void galleryBackAfterShareReturnsToMainAndNextEditorStays() throws Exception {
        Ixtezo_LastActivity last = openShareScreen();
        last.findViewById(R.id.album).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.no_thanks).performClick();
        // The intent started by No thanks opens the gallery, which lists one item: the JPEG this
        // test just saved.
        Ixtezo_GalleryActivity gallery = Robolectric.buildActivity(Ixtezo_GalleryActivity.class,
                shadowOf(last).getNextStartedActivity()).setup().get();
        assertEquals(1, ((RecyclerView) gallery.findViewById(R.id.mainRecycler)).getAdapter().getItemCount());

        // Back from a gallery opened from the share screen goes to main with CLEAR_TASK set.
        gallery.onBackPressed();
        Intent back = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Ixtezo_MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Main is started again from that intent; Create must then open an editor that is still
        // not finishing after settling.
        Ixtezo_MainActivity again = startMain(back);
        again.findViewById(R.id.createBtn).performClick();
        ScreenTools.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent create = shadowOf(again).getNextStartedActivity();
        assertEquals(Ixtezo_EditingActivity.class.getName(), create.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(Ixtezo_EditingActivity.class, create).setup().get();
        ScreenTools.settle(200);
        assertFalse(editor.isFinishing());
    }

    // ---- helpers ----

    private static void idle() {
        // Runs tasks already due on the main looper without moving the clock, which is enough for
        // dialog button handlers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap collage() {
        // A 40x30 red ARGB bitmap; an immutable copy goes into LogoHolder, and that stored copy is
        // returned so callers compare against what the screens read.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        LogoHolder.bitmap = b.copy(Bitmap.Config.ARGB_8888, false);
        return LogoHolder.bitmap;
    }

    private Ixtezo_MainActivity startMain(Intent intent) throws Exception {
        Ixtezo_MainActivity started = Robolectric.buildActivity(Ixtezo_MainActivity.class, intent).setup().get();
        // After settling, the empty loop consumes every intent main started on its own, leaving
        // the queue empty for the test.
        ScreenTools.settle(2000);
        while (shadowOf(started).getNextStartedActivity() != null) { }
        return started;
    }

    /** Preview with a collage, Next, then the share screen from the intent the preview built. */
    private Ixtezo_LastActivity openShareScreen() throws Exception {
        // Stores a fresh collage, waits for Next, clicks it, waits for the started intent and
        // builds the share screen from it.
        collage();
        Ixtezo_PreviewActivity preview = Robolectric.buildActivity(Ixtezo_PreviewActivity.class).setup().get();
        ScreenTools.idleUntil(() -> preview.findViewById(R.id.sflNextBtn).getVisibility() == View.VISIBLE);
        preview.findViewById(R.id.nextBtnClick).performClick();
        ScreenTools.idleUntil(() -> shadowOf(preview).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(Ixtezo_LastActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
    }

    /** Studio on the main screen: the gallery opens at once when no JPG is saved, else after the interstitial. */
    private Activity openGalleryFromStudio(boolean atOnce) throws Exception {
        // atOnce states whether an intent must already be queued right after the click, before any
        // idling.
        main.findViewById(R.id.studioBtn).performClick();
        assertEquals(atOnce, shadowOf(main).peekNextStartedActivity() != null);
        ScreenTools.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Ixtezo_GalleryActivity.class.getName(), intent.getComponent().getClassName());
        Activity gallery = Robolectric.buildActivity(Ixtezo_GalleryActivity.class, intent).setup().get();
        ScreenTools.settle(200);
        return gallery;
    }

    private File jpeg(String name, long modified) throws Exception {
        // Creates the save folder if needed, then writes an 8x8 JPEG at quality 90 whatever the
        // file's extension.
        saveDir.mkdirs();
        File f = new File(saveDir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The modification time set here is what orders the gallery list.
        f.setLastModified(modified);
        return f;
    }

    private static Intent chosen(Intent chooser) {
        // Unwraps a chooser: the inner intent must be a SEND typed "image/jpg", and it is returned
        // for package and stream checks.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        return send;
    }

    private boolean isRatedStored() {
        // Opens a new SettingsDatabase on each call and reads the isRated row; try-with-resources
        // closes the cursor.
        try (Cursor c = new SettingsDatabase(app).getReadableDatabase()
                .rawQuery("SELECT value FROM Settings WHERE name=?", new String[]{"isRated"})) {
            // True only when the row exists and its value is the string "true".
            return c.moveToFirst() && "true".equals(c.getString(0));
        }
    }

    /**
     * Consumes the whole started-activity queue, throwing away intents for other screens; each
     * gallery intent must carry fromLastActivity=true to be counted.
     */
    private static int galleriesStarted(Activity from) {
        int n = 0;
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (Ixtezo_GalleryActivity.class.getName().equals(i.getComponent().getClassName())) {
                assertTrue(i.getBooleanExtra("fromLastActivity", false));
                n++;
            }
        }
        return n;
    }
}
