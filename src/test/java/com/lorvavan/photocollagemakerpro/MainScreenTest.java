/*
 * Drives the main screen under Robolectric from a launcher intent. It checks the startup order
 * (splash, privacy dialog, storage request, consent form, interstitial loading), the buttons that
 * lead to the editor, the gallery, the store and sharing, the rate dialog with its stored isRated
 * setting, the more-apps grid and the relaunch after a crash. Started activities, permission
 * requests, dialogs, toasts and alarms are read back from Robolectric shadows, and idleUntil waits
 * on a condition for work the app finishes later. The interstitial manager is a private field,
 * reached by reflection. The final group calls PermissionsTool, AdsManager, CrashHandler and the
 * Firestore apps listeners directly, without the screen.
 */
package com.lorvavan.photocollagemakerpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.lifecycle.MutableLiveData;
import app.firestore.AppsFailureListener;
import app.firestore.AppsLazyHolder;
import app.firestore.AppsSuccessListener;
import app.permission.PermissionsTool;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.library.funcs.data.model.FirestoreApplication;
import java.util.List;
import kotlin.Unit;
import app.ads.AdsManager;
import app.collage.editor.CrashHandler;
import app.dialog.CrashDialog;
import app.dialog.RateDialog;
import app.privacy.dialog.PrivacyDialog;
import app.settings.db.SettingsDatabase;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_EditingActivity;
import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_GalleryActivity;
import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_MainActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main screen, each case from the launcher start as the app joins it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class MainScreenTest {
    /**
     * The storage pair in the order the app requests it. answer returns the same array with one
     * result per name, so this order must match the request.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private Application app;

    @Before
    public void setUp() {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private Ixtezo_MainActivity launch(Intent intent) {
        // setClass keeps the caller's action and extras, which the crash relaunch intent needs for
        // its "crash" flag.
        intent.setClass(app, Ixtezo_MainActivity.class);
        return Robolectric.buildActivity(Ixtezo_MainActivity.class, intent).setup().get();
    }

    /** Launch with storage granted, until the splash has left and the interstitial is loaded. */
    private Ixtezo_MainActivity launchReady() throws InterruptedException {
        // Granting up front spares every case that uses this helper from answering a startup
        // permission request.
        shadowOf(app).grantPermissions(STORAGE);
        Ixtezo_MainActivity a = launch(new Intent(Intent.ACTION_MAIN));
        // manager(a) can be null before the activity assigns the field, so the null check runs
        // before getAdReady.
        ScreenTools.idleUntil(() -> splashGone(a) && manager(a) != null && manager(a).getAdReady());
        return a;
    }

    private static boolean splashGone(Ixtezo_MainActivity a) {
        return a.findViewById(R.id.clSplash).getVisibility() == View.GONE;
    }

    private static AdsManager manager(Ixtezo_MainActivity a) {
        // Reads the private field by name, so renaming it breaks this lookup.
        return ReflectionHelpers.getField(a, "interstitialManager");
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        // Scans every dialog shown so far and returns the first of the given type that is still
        // showing; null when none is, so a dismissed earlier instance does not count.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) return type.cast(d);
        }
        return null;
    }

    private static Intent next(Ixtezo_MainActivity a) {
        // Takes the next started intent off Robolectric's queue. Each call returns the next one in
        // order, or null once none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void click(Ixtezo_MainActivity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Answers the system permission request that the activity started, as the framework does. */
    private static void answer(Ixtezo_MainActivity a, int result) throws InterruptedException {
        // The permission request shows up as a started activity with ACTION_REQUEST_PERMISSIONS.
        // The answer carries the framework's name and result extras, with the same result for both
        // permissions.
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
        // settle(0) runs tasks already posted, without advancing the clock.
        ScreenTools.settle(0);
    }

    // Splash, then the privacy dialog, then the system request; granted, the action runs.
    @Test
    public void splashLeavesThenPrivacyDialogThenPermissionRequestThenPendingActionRuns() throws Exception {
        // Built step by step so the splash can be checked after create and before start.
        ActivityController<Ixtezo_MainActivity> c = Robolectric.buildActivity(Ixtezo_MainActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(app, Ixtezo_MainActivity.class)).create();
        Ixtezo_MainActivity a = c.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.clSplash).getVisibility());
        c.start().postCreate(null).resume().visible();

        ScreenTools.idleUntil(() -> shown(PrivacyDialog.class) != null);
        assertTrue(splashGone(a));
        // No request may start while the privacy dialog is open.
        assertNull("no system request before the privacy dialog closes", shadowOf(a).getLastRequestedPermission());

        shown(PrivacyDialog.class).findViewById(R.id.btnGo).performClick();
        ScreenTools.settle(0);
        assertNull(shown(PrivacyDialog.class));
        // Kept so that Create's later request can be told apart by its request code.
        PermissionsRequest startup = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(STORAGE, startup.requestedPermissions);
        // Refused: only logged.
        answer(a, PackageManager.PERMISSION_DENIED);
        // After the refusal, no activity is started.
        assertNull(next(a));

        // Create asks again; granted, its pending action (interstitial, then the editor) runs.
        click(a, R.id.createBtn);
        shown(PrivacyDialog.class).findViewById(R.id.btnGo).performClick();
        ScreenTools.settle(0);
        // A new request code ties the answer to Create's request, so granting it runs Create's
        // pending action and not the startup one.
        assertTrue(shadowOf(a).getLastRequestedPermission().requestCode != startup.requestCode);
        // Granting in the shadow application as well keeps later permission checks in line with
        // the answer given below.
        shadowOf(app).grantPermissions(STORAGE);
        answer(a, PackageManager.PERMISSION_GRANTED);
        // The editor starts only after the interstitial has closed, which happens later, so this
        // waits for it.
        ScreenTools.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(Ixtezo_EditingActivity.class.getName(), next(a).getComponent().getClassName());
    }

    // MobileAds initialises through the Application's AdsManager.init, the interstitial
    // loads, and only then the splash leaves.
    @Test
    public void adsInitFromApplicationLoadsInterstitialAndSplashLeaves() throws Exception {
        // Checked before any launch, so the readiness asserted after launchReady must come from
        // the launch itself.
        assertFalse(AdsManager.Companion.getSdkReady());
        Ixtezo_MainActivity a = launchReady();
        assertTrue(AdsManager.Companion.getSdkReady());
        // The pending init listener is cleared once initialisation has finished.
        assertNull(AdsManager.Companion.getPendingInitListener());
        assertTrue(manager(a).interstitialAd.isLoaded());
        assertTrue(splashGone(a));
    }

    // Consent form on the first start, the choice is stored, no form on the next start.
    @Test
    public void consentFormOnFirstStartStoresChoiceAndIsNotShownAgain() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Ixtezo_MainActivity a = launch(new Intent(Intent.ACTION_MAIN));
        // The consent form is an AlertDialog that shows some time after start.
        ScreenTools.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());

        // The negative button is the non-personalised choice, which is then stored in
        // ConsentInformation.
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ScreenTools.settle(0);
        assertFalse(form.isShowing());
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());

        // A second launch in the same process acts as the next start. No form is created, and the
        // latest alert dialog is still the first one, so no other was shown.
        Ixtezo_MainActivity again = launch(new Intent(Intent.ACTION_MAIN));
        ScreenTools.settle(1000);
        assertNull(again.getConsentForm());
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
    }

    // Create -> interstitial -> editor.
    @Test
    public void createShowsInterstitialThenOpensEditor() throws Exception {
        Ixtezo_MainActivity a = launchReady();
        click(a, R.id.createBtn);
        // Create shows the loaded interstitial at once, which uses it up, and starts nothing until
        // the ad closes.
        assertFalse("the interstitial was shown", manager(a).interstitialAd.isLoaded());
        assertNull("the editor waits for the interstitial to close", next(a));
        ScreenTools.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(Ixtezo_EditingActivity.class.getName(), next(a).getComponent().getClassName());
    }

    // Studio -> gallery at once with no saved JPG, after the interstitial with one.
    @Test
    public void studioOpensGalleryAtOnceWithoutJpgAndAfterInterstitialWithOne() throws Exception {
        Ixtezo_MainActivity a = launchReady();
        click(a, R.id.studioBtn);
        assertEquals(Ixtezo_GalleryActivity.class.getName(), next(a).getComponent().getClassName());
        // Without a JPG the gallery opens directly and the ad stays loaded.
        assertTrue("no interstitial without a JPG", manager(a).interstitialAd.isLoaded());

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                app.getString(R.string.app_savedir));
        // A one-byte file in the app's DCIM save folder is enough to switch Studio onto the
        // interstitial path.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "1.jpg"))) {
            out.write(1);
        }
        click(a, R.id.studioBtn);
        assertNull(next(a));
        assertFalse(manager(a).interstitialAd.isLoaded());
        ScreenTools.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(Ixtezo_GalleryActivity.class.getName(), next(a).getComponent().getClassName());
    }

    private static ListView openMenu(Ixtezo_MainActivity a) throws InterruptedException {
        click(a, R.id.menuBtn);
        ScreenTools.settle(100);
        // The menu opens as a popup window, and its list of items is found inside the popup's
        // content view.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return findList(popup.getContentView());
    }

    private static ListView findList(View v) {
        // Depth-first search that returns the first ListView in child order, or null when the tree
        // holds none.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String menuTitle(ListView list, int position) {
        // The menu adapter's items are MenuItems, so each title is read from the item itself.
        return ((android.view.MenuItem) list.getAdapter().getItem(position)).getTitle().toString();
    }

    // Menu (our store, privacy), other apps, share app.
    @Test
    public void menuOtherAppsAndShareOpenTheirPages() throws Exception {
        Ixtezo_MainActivity a = launchReady();
        // The developer page is built from the devID string resource; the store item and the
        // other-apps button both open it.
        String developerPage = "https://play.google.com/store/apps/developer?id=" + a.getString(R.string.devID);

        ListView menu = openMenu(a);
        assertEquals("Our store", menuTitle(menu, 0));
        assertEquals("Privacy policy", menuTitle(menu, 1));
        // performItemClick takes the view (unused here), the position and the id.
        menu.performItemClick(null, 0, 0);
        Intent store = next(a);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(developerPage, store.getDataString());

        // A fresh popup is opened for the second item.
        openMenu(a).performItemClick(null, 1, 1);
        Intent privacy = next(a);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(a.getString(R.string.privacy_link), privacy.getDataString());

        click(a, R.id.otherAppsBtn);
        assertEquals(developerPage, next(a).getDataString());

        click(a, R.id.shareAppBtn);
        // Share goes through a chooser whose EXTRA_INTENT holds the plain-text send intent, with
        // the share message followed by the app's store page.
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(a.getString(R.string.share_message)
                        + "https://play.google.com/store/apps/details?id=" + a.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static RateDialog openRate(Ixtezo_MainActivity a) {
        click(a, R.id.rateAppBtn);
        RateDialog rate = shown(RateDialog.class);
        assertNotNull(rate);
        return rate;
    }

    private boolean isRatedStored() {
        // Reads the app's Settings table straight from SQLite. The result is true only when an
        // isRated row holds "true"; a missing row reads as not rated.
        try (Cursor c = new SettingsDatabase(app).getReadableDatabase()
                .rawQuery("SELECT value FROM `Settings` WHERE name=?", new String[]{"isRated"})) {
            return c.moveToFirst() && "true".equals(c.getString(0));
        }
    }

    // Stars select; 4-5 stars open the store page, then thanks.
    @Test
    public void rateStarsSelectAndHighRatingOpensStorePage() throws Exception {
        Ixtezo_MainActivity a = launchReady();
        RateDialog rate = openRate(a);
        // Star 4 selects stars 1 through 4 and leaves star 5 clear.
        rate.findViewById(R.id.start4).performClick();
        for (int i = 0; i < 5; i++) assertEquals("star " + (i + 1), i < 4, rate.starButtons[i].isSelected());
        // Tapping star 1 lowers the selection again, so star 2 is cleared.
        rate.findViewById(R.id.start1).performClick();
        assertFalse(rate.starButtons[1].isSelected());
        rate.findViewById(R.id.start5).performClick();

        rate.findViewById(R.id.submit).performClick();
        Intent store = next(a);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + a.getPackageName(), store.getDataString());
        assertFalse(rate.isShowing());
        assertEquals("Thank you!", ShadowToast.getTextOfLatestToast());
        // Exactly one toast: the store page and the thanks come from a single submit.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    // Fewer stars store isRated and thank once; a stored isRated thanks at once; no thanks thanks.
    @Test
    public void rateLowStoresIsRatedAndThanksOnceThenStoredRatingAndNoThanksOnlyThank() throws Exception {
        Ixtezo_MainActivity a = launchReady();
        RateDialog rate = openRate(a);
        // Two stars is below the store threshold, so submit stores isRated instead. The store
        // write finishes later, hence the wait.
        rate.findViewById(R.id.start2).performClick();
        rate.findViewById(R.id.submit).performClick();
        assertFalse(rate.isShowing());
        ScreenTools.idleUntil(this::isRatedStored);
        assertTrue(isRatedStored());
        assertNull(next(a));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Thank you!", ShadowToast.getTextOfLatestToast());

        RateDialog again = openRate(a);
        again.findViewById(R.id.start5).performClick();
        again.findViewById(R.id.submit).performClick();
        assertFalse(again.isShowing());
        // Once isRated is stored, even five stars close the dialog with thanks and start no
        // activity.
        assertNull("a stored rating skips the store", next(a));
        assertEquals(2, ShadowToast.shownToastCount());

        RateDialog declined = openRate(a);
        declined.findViewById(R.id.no_thanks).performClick();
        assertFalse(declined.isShowing());
        assertNull(next(a));
        // No thanks also thanks, bringing the count to three.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    // The more-apps grid holds the other_apps entries; a tap opens that app's link.
    @Test
    public void moreAppsGridShowsOtherAppsAndOpensTheTappedLink() throws Exception {
        Ixtezo_MainActivity a = launchReady();
        RecyclerView grid = a.findViewById(R.id.moreAppsRecycler);
        ScreenTools.idleUntil(() -> grid.getChildCount() == 4);
        assertEquals(4, grid.getAdapter().getItemCount());
        View second = grid.getChildAt(1);
        assertEquals("Demo Stickers", ((TextView) second.findViewById(R.id.tvFirebaseAppName)).getText().toString());

        second.findViewById(R.id.ivFirebaseAppIcon).performClick();
        Intent link = next(a);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/apps/demo-stickers", link.getDataString());
    }

    /** Runs CrashHandler with System.exit turned into a SecurityException. */
    private void crash(Throwable error) {
        // Allows every permission check but exit, so System.exit inside CrashHandler throws a
        // SecurityException that carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {}

            @Override
            public void checkPermission(Permission perm, Object context) {}

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            new CrashHandler(app).uncaughtException(Thread.currentThread(), error);
            // Reached only if the handler returned without calling exit.
            fail("CrashHandler did not exit");
        } catch (SecurityException exited) {
            // The handler exits with status 2.
            assertEquals("exit 2", exited.getMessage());
        } finally {
            // Cleared whatever the outcome, so code after this runs without the manager.
            System.setSecurityManager(null);
        }
    }

    // A crash relaunches the main screen with "crash", which shows the crash dialog.
    @Test
    public void crashRelaunchesMainWithCrashDialogThatStartAppCloses() throws Exception {
        crash(new RuntimeException("boom"));
        // The relaunch is an alarm whose pending intent targets the main screen with the boolean
        // "crash" extra set.
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Ixtezo_MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(relaunch.getBooleanExtra("crash", false));

        shadowOf(app).grantPermissions(STORAGE);
        // Launching with that intent shows the crash dialog, and its startApp button closes it.
        launch(relaunch);
        CrashDialog dialog = shown(CrashDialog.class);
        assertNotNull(dialog);
        dialog.findViewById(R.id.startApp).performClick();
        assertFalse(dialog.isShowing());
    }

    // Back finishes the screen, and the next start plays the splash again.
    @Test
    public void backFinishesAndResetsSplash() throws Exception {
        Ixtezo_MainActivity a = launchReady();
        // The splash flag lives on the class companion, so it outlives the activity until back
        // clears it.
        assertTrue(Ixtezo_MainActivity.Companion.getSplashShown());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertFalse(Ixtezo_MainActivity.Companion.getSplashShown());
    }

    // Rules the main screen rests on.

    @Test
    public void crashFromMissingNativeLibraryExitsWithoutRelaunch() {
        // A missing native library still exits with status 2 (checked in crash) but schedules no
        // relaunch alarm.
        crash(new UnsatisfiedLinkError("no lib"));
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }

    @Test
    public void permissionsOnlyRequiredCountAndARequestWhileThePrivacyDialogShowsIsDropped() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsTool tool = new PermissionsTool(host, R.string.privacy_link);
        PermissionsTool.PermissionImportance write = new PermissionsTool.PermissionImportance(STORAGE[0], true);
        PermissionsTool.PermissionImportance optionalRead = new PermissionsTool.PermissionImportance(STORAGE[1], false);
        // Only permissions marked as required count: the optional read alone needs nothing, while
        // adding the required write does.
        assertFalse(tool.needsPermissions(optionalRead));
        assertTrue(tool.needsPermissions(write, optionalRead));

        int[] ran = {0};
        // The second call, with code 8, arrives while the privacy dialog from the first is still
        // open and is dropped. Only code 7 stays pending, and its request names both permissions.
        tool.runWithPermissions(() -> { ran[0]++; return Unit.INSTANCE; }, 7, write, optionalRead);
        tool.runWithPermissions(() -> { ran[0] += 10; return Unit.INSTANCE; }, 8, write);
        shown(PrivacyDialog.class).findViewById(R.id.btnGo).performClick();
        ScreenTools.settle(0);
        assertEquals(1, tool.getPendingRequests().size());
        assertEquals(7, tool.getPendingRequests().get(0).getCode());
        assertEquals(7, shadowOf(host).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(host).getLastRequestedPermission().requestedPermissions);
        // Neither action has run, since the request has not been answered.
        assertEquals(0, ran[0]);
    }

    @Test
    public void interstitialIsSkippedBeforeSdkReadyAndShownAgainAfterOneAdClosed() throws Exception {
        int[] proceeded = {0};
        // Before the SDK is ready, showInterstitial skips the ad and calls the continuation at
        // once, exactly one time.
        new AdsManager(app, true, () -> { proceeded[0]++; return Unit.INSTANCE; }).showInterstitial();
        assertEquals(1, proceeded[0]);

        Ixtezo_MainActivity a = launchReady();
        click(a, R.id.createBtn);
        ScreenTools.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        next(a);
        // The first Create used up the ad, so this waits until the next one has loaded.
        ScreenTools.idleUntil(() -> manager(a).getAdReady());
        click(a, R.id.createBtn);
        // With a fresh ad loaded, the second Create again shows it before starting the editor.
        assertNull("the next interstitial shows first", next(a));
        ScreenTools.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(Ixtezo_EditingActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void emptyAppsCollectionPublishesNothingAndAMissingOneFails() throws Exception {
        File dir = new File(app.getCacheDir(), "firestore");
        dir.mkdirs();
        // Empty.json holds an empty JSON array. No file is written for the Missing collection.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "Empty.json"))) {
            out.write("[]".getBytes());
        }
        // The previous value is kept so the finally block can put it back.
        String old = System.getProperty("firestore.dir");
        System.setProperty("firestore.dir", dir.getPath());
        try {
            MutableLiveData<List<FirestoreApplication>> apps = new MutableLiveData<>();
            Task<QuerySnapshot> empty = FirebaseFirestore.getInstance().collection("Empty").get()
                    .addOnSuccessListener(new AppsSuccessListener(apps));
            Task<QuerySnapshot> missing = FirebaseFirestore.getInstance().collection("Missing").get()
                    .addOnSuccessListener(new AppsSuccessListener(apps))
                    .addOnFailureListener(new AppsFailureListener(AppsLazyHolder.INSTANCE.getLoggerLazy()));
            ScreenTools.idleUntil(() -> empty.isComplete() && missing.isComplete());
            assertTrue(empty.isSuccessful());
            assertFalse(missing.isSuccessful());
            // The live data stays unset: the empty result publishes nothing, and the failed query
            // never reaches its success listener.
            assertNull(apps.getValue());
        } finally {
            // Restores the earlier value, or removes the property if there was none.
            if (old == null) System.clearProperty("firestore.dir"); else System.setProperty("firestore.dir", old);
        }
    }
}
