/*
 * Runs PhotoCrop end to end on a file Uri. The test writes a 400x240 PNG whose left half is red
 * and right half blue, taps rotate left, the btCrop11 frame and crop, then decodes the file named
 * by the result intent's FilePath extra. Loading and saving run behind a progress dialog, which
 * settle waits out after launch and again after the crop.
 */
package com.prinotra.android.YouFace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.instaface.makeup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoCropTest {

    @Test
    public void rotatedSquareCropIsReturned() throws Exception {
        // 400x240: left half red, right half blue.
        Bitmap photo = Bitmap.createBitmap(400, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, 0, 200, 240);
        // The clip limits the red fill to the left 200 columns.
        canvas.drawColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // Given as a Uri, with no screen before it.
        com.prinotra.android.YouFace.libapi.BitmapHelper.context = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCrop.class)
                .setData(android.net.Uri.fromFile(file)).putExtra("EditTool", "1");
        PhotoCrop activity = Robolectric.buildActivity(PhotoCrop.class, intent).setup().get();
        // Waits for the load before the buttons are used.
        settle();
        activity.findViewById(R.id.btRotL).performClick();
        activity.findViewById(R.id.btCrop11).performClick();
        activity.findViewById(R.id.btCrop).performClick();
        settle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap result = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("FilePath"));
        // Turning 400x240 left gives 240x400, so a square crop can be at most 240x240.
        assertEquals(240, result.getWidth());
        assertEquals(240, result.getHeight());
        // Turned left, the right (blue) half is on top.
        assertEquals(Color.BLUE, result.getPixel(120, 5));
        assertEquals(Color.RED, result.getPixel(120, 234));
    }

    /** Waits until the load or save task hides its progress dialog. */
    private static void settle() throws InterruptedException {
        // Needs a dialog to have been shown already; gives up after 200 rounds of 20 ms, about
        // four seconds, running the main looper each round.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
