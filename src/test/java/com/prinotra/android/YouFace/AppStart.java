/*
 * Launches the main activity under Robolectric the way the launcher would, with the storage and
 * camera permissions already granted. It then idles the main looper so queued UI work runs, and
 * renders the window's decor view into a PNG. The test asserts nothing; its output is the printed
 * absolute path of the screenshot.
 */
package com.prinotra.android.YouFace;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: the host's part only. Launches the app from its launcher intent, grants what a user
 * would grant, lets the UI settle and writes a screenshot of the window to target/screens/.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting before the activity is built means any permission check made during setup finds
        // them granted instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(AppMain.class, launch).setup().visible().get();
        // Two seconds of simulated time on the main looper lets posted and delayed tasks run
        // before the window is drawn.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("SCREENSHOT " + screenshot(activity, "home"));
    }

    static String screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the activity must be visible and
        // laid out first; a zero width or height makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens on first use; the path is relative to the working
        // directory.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            // The quality argument is ignored for PNG, which is lossless.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out.getAbsolutePath();
    }
}
