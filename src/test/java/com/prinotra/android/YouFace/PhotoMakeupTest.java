package com.prinotra.android.YouFace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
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

/** Job 2: Photo → storage permission → albums → photos → tap → editor with the first look on the face. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PhotoMakeupTest {

    @Test
    public void photoButtonToAlbumsToPhotosToEditorWithLook() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaGalleryControllerTest.MediaProvider.class, "media");
        Bitmap original = FacePhoto.draw();
        File face = FacePhoto.write(original, new File(app.getFilesDir(), "DCIM/face.png"));
        ContentValues row = new ContentValues();
        row.put(Media.BUCKET_ID, 1);
        row.put(Media.BUCKET_DISPLAY_NAME, "Camera");
        row.put(Media.DATA, face.getAbsolutePath());
        row.put(Media.DATE_TAKEN, 100);
        app.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, row);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppMain main = Robolectric.buildActivity(AppMain.class, launch).setup().get();
        main.findViewById(R.id.ivPhotoMakeup).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertEquals(100, ask.requestCode);
        shadowOf(app).grantPermissions(ask.requestedPermissions);
        main.onRequestPermissionsResult(100, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Activity albums = open(shadowOf(main).getNextStartedActivity(), DisplayPhotoActivity.class);
        ViewGroup list = albums.findViewById(R.id.recycler_album);
        assertEquals(2, list.getChildCount());
        View all = list.getChildAt(0), camera = list.getChildAt(1);
        assertEquals("All Photos", ((TextView) all.findViewById(R.id.tv_bucketname)).getText().toString());
        assertEquals("1", ((TextView) all.findViewById(R.id.tv_imae)).getText().toString());
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.tv_bucketname)).getText().toString());
        assertEquals("1", ((TextView) camera.findViewById(R.id.tv_imae)).getText().toString());
        ImageView cover = camera.findViewById(R.id.iv_coverphoto);
        for (int k = 0; k < 50 && !(cover.getDrawable() instanceof BitmapDrawable); k++) settle();
        assertTrue(cover.getDrawable() instanceof BitmapDrawable);

        camera.findViewById(R.id.linear).performClick();
        Activity photos = open(shadowOf(albums).getNextStartedActivity(), FolderImageActivity.class);
        assertEquals("Camera", ((TextView) photos.findViewById(R.id.backFolder)).getText().toString());
        ViewGroup grid = photos.findViewById(R.id.recycler_album);
        assertEquals(1, grid.getChildCount());
        grid.getChildAt(0).findViewById(R.id.checkBox1).performClick();

        MakeupStudio editor = (MakeupStudio) open(shadowOf(photos).getNextStartedActivity(), MakeupStudio.class);
        for (int k = 0; k < 25; k++) settle();
        Bitmap shown = find(editor.getWindow().getDecorView()).bitmap;
        assertEquals(original.getWidth(), shown.getWidth());
        assertNotEquals(original.getPixel(240, 437), shown.getPixel(240, 437));
        AppStart.screenshot(editor, "photo-makeup");
    }

    static Activity open(Intent intent, Class<? extends Activity> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    static void settle() throws InterruptedException {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Thread.sleep(100);
    }

    static MakeupView find(View v) {
        if (v instanceof MakeupView) return (MakeupView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            MakeupView m = find(((ViewGroup) v).getChildAt(i));
            if (m != null) return m;
        }
        return null;
    }
}
