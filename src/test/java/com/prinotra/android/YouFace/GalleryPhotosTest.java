/*
 * Drives the photo list end to end. Three solid-colour PNGs are written into the app folder. The
 * gallery is opened from the main screen once its storage permission request is answered, and the
 * grid is polled until it shows all three thumbnails, newest first. The photo viewer is then
 * checked for paging by buttons and swipe, one-finger dragging and Back. Finally the long-press
 * menu is checked for sharing and for deleting with a confirmation.
 */
package com.prinotra.android.YouFace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.*;
import android.view.MotionEvent;
import android.widget.GridView;

import com.instaface.makeup.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class GalleryPhotosTest {

    @Test
    public void myImagesListsViewsSharesAndDeletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each photo is one solid colour, so the viewer's pixel at (5,5) tells which photo is
        // showing.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        File[] files = new File[3];
        new File(AppMain.appFolder).mkdirs();
        for (int i = 0; i < 3; i++) {
            files[i] = new File(AppMain.appFolder, "IFace_" + i + ".png");
            Bitmap bm = Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888);
            bm.eraseColor(colors[i]);
            bm.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(files[i]));
            // Each file is one minute older than the one before, so IFace_0 is the newest; the
            // getPath(i) assertions expect this order.
            files[i].setLastModified(System.currentTimeMillis() - i * 60000L);
        }
        AppMain main = Robolectric.buildActivity(AppMain.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        main.findViewById(R.id.ivGallery).performClick();
        // Clicking Gallery asks for permissions instead of opening the list; the shadow activity
        // records what was asked.
        String[] perms = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, perms[0]);
        shadowOf(app).grantPermissions(perms);
        // The results array holds two zeros, and PackageManager.PERMISSION_GRANTED is 0, so both
        // entries read as granted.
        main.onRequestPermissionsResult(102, perms, new int[2]);
        // The gallery is built from the intent the main activity started, so it sees the same
        // extras.
        GalleryPhotos gallery = Robolectric.buildActivity(GalleryPhotos.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        GridView grid = gallery.gridView;
        // Work outside the main looper needs real time, so each round sleeps 50 ms and then runs
        // what was posted back, for at most 100 rounds, about five seconds.
        for (int t = 0; t < 100 && grid.getChildCount() < 3; t++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, grid.getChildCount());
        // A cell counts as shown only when its image is set and its progress bar is hidden.
        for (int t = 0; t < 100 && !thumbnailsShown(grid); t++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(thumbnailsShown(grid));
        for (int i = 0; i < 3; i++) assertEquals(files[i].getAbsolutePath(), gallery.adapter.getPath(i));

        // Position 0 is the red, newest photo.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, shadowOf(gallery).getNextStartedActivity()).setup().visible().get();
        assertEquals(Color.RED, viewer.currentView.bitmap.getPixel(5, 5));
        viewer.nextButton.performClick();
        assertEquals(Color.GREEN, viewer.currentView.bitmap.getPixel(5, 5));
        viewer.prevButton.performClick(); // within the fade of the previous page
        assertEquals(Color.RED, viewer.currentView.bitmap.getPixel(5, 5));
        // Down at x=900 and up at x=300 is a 600 px move to the left, which the viewer takes as a
        // swipe to the next page.
        touch(viewer, MotionEvent.ACTION_DOWN, 900, 500);
        touch(viewer, MotionEvent.ACTION_UP, 300, 500); // swipe left: next
        assertEquals(Color.GREEN, viewer.currentView.bitmap.getPixel(5, 5));
        // A second of idle time lets the page change settle, so the drag below starts from a
        // steady matrix.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        float[] m = new float[9], d = new float[9];
        viewer.currentView.getImageMatrix().getValues(m);
        touch(viewer, MotionEvent.ACTION_DOWN, 500, 500);
        touch(viewer, MotionEvent.ACTION_MOVE, 540, 500); // one-finger drag
        viewer.currentView.getImageMatrix().getValues(d);
        // Index 2 of a Matrix value array is the x translation, so a 40 px drag to the right must
        // shift the image by exactly 40 px.
        assertEquals(m[2] + 40, d[2], 0.01f);
        viewer.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(viewer.isFinishing());

        // The long press goes straight to the grid's listener; the menu it opens is the latest
        // dialog.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.vMore).performClick();
        AccessorySaveTest.assertSharesFile(gallery, files[0].getAbsolutePath());

        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        // Delete opens a confirmation dialog; OK on that second dialog removes the file, and the
        // grid refreshes once the looper runs.
        ShadowDialog.getLatestDialog().findViewById(R.id.vDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btOK).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(files[1].exists());
        assertEquals(2, grid.getChildCount());

        // Two photos: to the last and back to the first, Next is offered again.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        viewer = Robolectric.buildActivity(ImageViewer.class, shadowOf(gallery).getNextStartedActivity()).setup().visible().get();
        viewer.nextButton.performClick();
        viewer.prevButton.performClick();
        assertEquals(android.view.View.VISIBLE, viewer.nextButton.getVisibility());
    }

    /** Every cell shows its photo and no spinner. */
    static boolean thumbnailsShown(GridView grid) {
        // Returns false at the first cell with no drawable or a visible spinner; an empty grid
        // returns true, so callers check the child count first.
        for (int i = 0; i < grid.getChildCount(); i++) {
            android.view.View cell = grid.getChildAt(i);
            if (((android.widget.ImageView) cell.findViewById(R.id.ivPhoto)).getDrawable() == null
                    || cell.findViewById(R.id.prgBar).getVisibility() == android.view.View.VISIBLE) return false;
        }
        return true;
    }

    static void touch(ImageViewer viewer, int action, float x, float y) {
        // Down time, event time and meta state are all 0; the event goes straight to the
        // activity's onTouchEvent, not through the view tree.
        viewer.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
