/*
 * Drives the selfie path: camera permission, the camera activity, a captured picture and then a
 * gallery pick, each of which must open the editor with a look on the face. The camera infos
 * registered with ShadowCamera decide which ids exist and which one opens. The picture bytes go
 * straight into the activity's callback, and the gallery result is served through a content stream
 * registered for a Uri. open and assertLookOnFace are shared by both halves.
 */
package com.prinotra.android.YouFace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;

import com.instaface.makeup.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/** Job 4: Selfie → CAMERA → front camera → picture or gallery pick → editor with the first look. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SelfieMakeupTest {

    @Test
    public void selfieButtonToCameraToEditorWithLook() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Id 0 keeps the default facing value, which is CAMERA_FACING_BACK, and id 1 is the front
        // camera.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.instaface.makeup");
        AppMain main = Robolectric.buildActivity(AppMain.class, launch).setup().get();
        main.findViewById(R.id.ivSelfieMakeup).performClick();
        String[] ask = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, ask[0]);
        shadowOf(main.getApplication()).grantPermissions(ask);
        main.onRequestPermissionsResult(101, ask, new int[]{0});
        CameraMain cam = open(main, CameraMain.class);
        // The front camera opens first; btSwitch changes to id 0 and a second tap goes back to id
        // 1.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        cam.findViewById(R.id.btSwitch).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        cam.findViewById(R.id.btSwitch).performClick();
        // The front sensor's JPEG, sideways and mirrored, goes to the app's callback as the device
        // delivers it (Robolectric's camera hands over empty bytes).
        Matrix sensor = new Matrix();
        sensor.postScale(-1, 1);
        sensor.postRotate(90);
        // Mirroring and then turning by 90 degrees gives an H-wide, W-high bitmap.
        Bitmap raw = Bitmap.createBitmap(FacePhoto.draw(), 0, 0, FacePhoto.W, FacePhoto.H, sensor, true);
        cam.new TakePictureCallback(cam).onPictureTaken(encode(raw, Bitmap.CompressFormat.JPEG), null);
        // Up to 30 settle rounds, stopping once the camera activity finishes.
        for (int k = 0; k < 30 && !cam.isFinishing(); k++) PhotoMakeupTest.settle();
        String saved = MyUtils.seleceted_uri_path.getPath();
        assertTrue(saved.contains("/PicCam/"));
        // The saved file is decoded and used as the reference photo for the editor's check.
        assertLookOnFace(open(cam, MakeupStudio.class), BitmapFactory.decodeFile(saved));

        // Home, Selfie again (CAMERA granted): the gallery button's pick opens the editor.
        main.findViewById(R.id.ivSelfieMakeup).performClick();
        cam = open(main, CameraMain.class);
        // CAMERA is already granted here, so the camera opens without a prompt.
        cam.findViewById(R.id.btGallery).performClick();
        Intent pick = shadowOf(cam).getNextStartedActivityForResult().intent;
        byte[] png = encode(FacePhoto.draw(), Bitmap.CompressFormat.PNG);
        Uri picked = Uri.parse("content://media/picker/0/image/7");
        // The shadow resolver returns the PNG bytes for this Uri, standing in for the picker's
        // content.
        shadowOf(cam.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png));
        shadowOf(cam).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertLookOnFace(open(cam, MakeupStudio.class), FacePhoto.draw());
    }

    static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Clears the queue so a later call cannot pick up a stale Intent.
        shadowOf(from).clearNextStartedActivities();
        T next = type.cast(PhotoMakeupTest.open(intent, type));
        // Only the editor gets settle rounds, for loading, detection and the first look.
        for (int k = 0; type == MakeupStudio.class && k < 25; k++) PhotoMakeupTest.settle();
        return next;
    }

    // The editor shows the photo upright, finds the face box and puts the first look on the lips.
    static void assertLookOnFace(MakeupStudio editor, Bitmap photo) {
        Bitmap shown = MakeupView.instance.getBitmap();
        assertEquals(photo.getWidth(), shown.getWidth());
        assertTrue(editor.faceLandmarks[138] > editor.faceLandmarks[136]);
        int changed = 0;
        // A 70x25 patch of 1750 pixels, of which more than 1200 must differ from the photo.
        for (int y = 425; y < 450; y++) for (int x = 205; x < 275; x++) changed += shown.getPixel(x, y) != photo.getPixel(x, y) ? 1 : 0;
        assertTrue(changed > 1200);
        FacePhoto.assertItemsOnFace(MakeupView.instance);
    }

    static byte[] encode(Bitmap b, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 95 affects JPEG only; PNG output is lossless and ignores it.
        b.compress(format, 95, out);
        return out.toByteArray();
    }
}
