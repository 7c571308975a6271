package com.prinotra.android.YouFace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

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
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    @Test
    public void myImagesListsViewsSharesAndDeletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File[] files = new File[3];
        new File(AppMain.appFolder).mkdirs();
        for (int i = 0; i < 3; i++) {
            files[i] = new File(AppMain.appFolder, "IFace_" + i + ".png");
            Bitmap bm = Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888);
            bm.eraseColor(COLORS[i]);
            try (FileOutputStream os = new FileOutputStream(files[i])) {
                bm.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            files[i].setLastModified(System.currentTimeMillis() - (i + 1) * 60000L);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppMain main = Robolectric.buildActivity(AppMain.class, launch).setup().get();
        main.findViewById(R.id.ivGallery).performClick();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(storage, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(storage);
        main.onRequestPermissionsResult(102, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        GalleryPhotos gallery = Robolectric.buildActivity(GalleryPhotos.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        for (int t = 0; t < 100 && gallery.gridView.getChildCount() < 3; t++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, gallery.gridView.getChildCount());
        for (int i = 0; i < 3; i++) assertEquals(files[i].getAbsolutePath(), gallery.adapter.getPath(i));

        gallery.gridView.performItemClick(gallery.gridView.getChildAt(0), 0, 0);
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, shadowOf(gallery).getNextStartedActivity()).setup().visible().get();
        assertEquals(Color.RED, viewer.currentView.bitmap.getPixel(5, 5));
        viewer.nextButton.performClick();
        assertEquals(Color.GREEN, viewer.currentView.bitmap.getPixel(5, 5));
        viewer.prevButton.performClick();
        assertEquals(Color.RED, viewer.currentView.bitmap.getPixel(5, 5));
        long now = SystemClock.uptimeMillis();
        viewer.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900, 500, 0));
        viewer.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 500, 0));
        assertEquals(1, viewer.position);
        assertEquals(Color.GREEN, viewer.currentView.bitmap.getPixel(5, 5));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        float[] before = new float[9], after = new float[9];
        viewer.currentView.getImageMatrix().getValues(before);
        viewer.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 500, 0));
        viewer.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 540, 530, 0));
        viewer.currentView.getImageMatrix().getValues(after);
        assertEquals(before[2] + 40, after[2], 0.01f);
        viewer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(viewer.isFinishing());

        gallery.gridView.getOnItemLongClickListener().onItemLongClick(gallery.gridView, gallery.gridView.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.vMore).performClick();
        Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(files[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));

        gallery.gridView.getOnItemLongClickListener().onItemLongClick(gallery.gridView, gallery.gridView.getChildAt(1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.vDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btOK).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(files[1].exists());
        assertEquals(2, gallery.gridView.getChildCount());
        assertEquals(files[2].getAbsolutePath(), gallery.adapter.getPath(1));
    }
}
