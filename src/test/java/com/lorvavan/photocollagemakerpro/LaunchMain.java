package com.lorvavan.photocollagemakerpro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Program start, not a test: starts the manifest's launcher activity under Robolectric, prints the
 * visible texts and writes a screenshot. Its name matches no surefire include pattern, so plain
 * `mvn test` skips it; run it with:  mvn -q test -Dtest=LaunchMain
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class LaunchMain {
    @Test
    public void launch() throws Exception {
        Providers.installFromManifest();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
        String name = found.get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);

        Activity activity = Robolectric.buildActivity(cls, main.setClassName(pkg, name)).setup().get();
        ScreenTools.settle(Long.getLong("launch.settleMs", 1000));

        System.out.println("== launched " + name);
        for (String t : ScreenTools.visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("text: " + t);
        }
        Bitmap shot = ScreenTools.capture(activity);
        File png = ScreenTools.writePng(shot, new File(ScreenTools.screenshotDir(), "launch.png"));
        System.out.println("screenshot: " + png.getAbsolutePath() + " (" + shot.getWidth() + "x" + shot.getHeight() + ")");
    }

    /** Also runnable as a plain main() on the test class path. */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(LaunchMain.class).wasSuccessful() ? 0 : 1);
    }
}
