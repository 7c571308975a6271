/*
 * Walks the gallery path from the home screen to the editor, against a test media provider that
 * holds one photo. Each step takes the Intent the previous activity started and builds the named
 * activity from it, so the chain is checked in order. It also holds helpers that the other editor
 * tests reuse: settle to wait out background work, open to start the next activity, press for
 * synthetic taps, find to locate the MakeupView, and text to read labels.
 */
package com.prinotra.android.YouFace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.instaface.makeup.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import spring.medial.controler.MediaGalleryControllerTest;

/** Job 2: Photo → permission → albums → photos → tap → editor, face found, first look on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PhotoMakeupTest {

    @Test
    public void photoButtonToAlbumsToPhotosToEditorWithLook() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Serves MediaStore queries under the media authority from the test provider, so the row
        // inserted below is what the albums screen lists.
        Robolectric.setupContentProvider(MediaGalleryControllerTest.MediaProvider.class, "media");
        Bitmap original = FacePhoto.draw();
        File face = FacePhoto.write(original, new File(app.getFilesDir(), "DCIM/face.png"));
        ContentValues row = new ContentValues();
        // A single row in bucket 1, named Camera, pointing at the written file; the album list
        // must then show an All Photos entry and Camera, each with a count of 1.
        row.put(Media.BUCKET_ID, 1); row.put(Media.BUCKET_DISPLAY_NAME, "Camera"); row.put(Media.DATA, face.getAbsolutePath());
        app.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, row);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppMain main = Robolectric.buildActivity(AppMain.class, launch).setup().get();
        main.findViewById(R.id.ivPhotoMakeup).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        // The permission result is delivered to the activity by hand after granting, with request
        // code 100.
        assertEquals(100, ask.requestCode);
        shadowOf(app).grantPermissions(ask.requestedPermissions);
        // Two zeros are PERMISSION_GRANTED for the two requested permissions.
        main.onRequestPermissionsResult(100, ask.requestedPermissions, new int[2] /* granted */);

        Activity albums = open(shadowOf(main).getNextStartedActivity(), DisplayPhotoActivity.class);
        ViewGroup list = albums.findViewById(R.id.recycler_album);
        View all = list.getChildAt(0), camera = list.getChildAt(1);
        assertEquals("All Photos 1", text(all, R.id.tv_bucketname) + " " + text(all, R.id.tv_imae));
        assertEquals("Camera 1", text(camera, R.id.tv_bucketname) + " " + text(camera, R.id.tv_imae));
        ImageView cover = camera.findViewById(R.id.iv_coverphoto);
        // The cover loads in the background, so up to 50 settle rounds are allowed.
        for (int k = 0; k < 50 && !(cover.getDrawable() instanceof BitmapDrawable); k++) settle();
        assertTrue(cover.getDrawable() instanceof BitmapDrawable); // UIL loaded the cover

        camera.findViewById(R.id.linear).performClick();
        Activity photos = open(shadowOf(albums).getNextStartedActivity(), FolderImageActivity.class);
        assertEquals("Camera", text(photos.getWindow().getDecorView(), R.id.backFolder));
        ViewGroup grid = photos.findViewById(R.id.recycler_album);
        // Tapping the first photo's checkbox is what starts the editor.
        grid.getChildAt(0).findViewById(R.id.checkBox1).performClick();

        MakeupStudio editor = (MakeupStudio) open(shadowOf(photos).getNextStartedActivity(), MakeupStudio.class);
        // Twenty-five rounds leave time for loading, face detection and the first look.
        for (int k = 0; k < 25; k++) settle();
        Bitmap shown = find(editor.getWindow().getDecorView()).bitmap;
        // The look must have changed the pixel at (240, 437) of the face photo.
        assertNotEquals(original.getPixel(240, 437), shown.getPixel(240, 437));
        FacePhoto.assertItemsOnFace(find(editor.getWindow().getDecorView()));
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static Activity open(Intent intent, Class<? extends Activity> type) {
        // Checks that the Intent targets the expected class before building it; visible() attaches
        // the window so views are laid out.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Lets the app's background tasks finish, then runs what they posted and a second of the main looper. */
    static void settle() throws InterruptedException {
        // Waits up to 200 rounds of 25 ms while the AsyncTask pool has running or queued work,
        // then runs the main looper for one second of its time, then sleeps 50 ms for work that
        // posting starts.
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        for (int k = 0; k < 200 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); k++) Thread.sleep(25);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Thread.sleep(50);
    }

    /** A finger pressed and lifted on the view at (fx, fy), fractions of its width and height. */
    static void press(View view, float fx, float fy) {
        // A down and an up at the same point with no move between, in the view's own coordinates.
        for (int a : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP})
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, a, view.getWidth() * fx, view.getHeight() * fy, 0));
    }

    static MakeupView find(View v) {
        // Depth-first search in child order that returns the first MakeupView found, or null if
        // there is none.
        if (v instanceof MakeupView) return (MakeupView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            MakeupView m = find(((ViewGroup) v).getChildAt(i));
            if (m != null) return m;
        }
        return null;
    }
}
