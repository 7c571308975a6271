package com.prinotra.android.YouFace.libapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageAssetTest {

    @Test
    public void decodeFitsBoundsAndIsMutable() throws Exception {
        BitmapHelper.init(RuntimeEnvironment.getApplication());
        File file = File.createTempFile("photo", ".png");
        BitmapHelper.saveBitmapPNG(Bitmap.createBitmap(400, 200, Bitmap.Config.RGB_565), file.getPath());

        Bitmap b = BitmapHelper.decodeBitmapFromFile(file.getPath(), 150, 150);
        assertEquals(150, b.getWidth());
        assertEquals(75, b.getHeight());
        assertTrue(b.isMutable());
        assertEquals(Bitmap.Config.ARGB_8888, b.getConfig());

        // the gallery hands over a plain path as Uri
        b = BitmapHelper.decodeBitmapFromURI(Uri.parse(file.getPath()), 1200, 1500);
        assertEquals(400, b.getWidth());
        assertTrue(b.isMutable());
    }

    @Test
    public void flipAndRotateMovePixels() {
        // 3x2: top row R G B, bottom row K W K
        Bitmap b = Bitmap.createBitmap(new int[]{Color.RED, Color.GREEN, Color.BLUE,
                Color.BLACK, Color.WHITE, Color.BLACK}, 3, 2, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);

        Bitmap mirror = BitmapHelper.getFlipBitmap(b, 1);
        assertEquals(Color.BLUE, mirror.getPixel(0, 0));
        assertEquals(Color.RED, b.getPixel(0, 0));

        Bitmap r = BitmapHelper.getRotate(b, 90.0f);
        assertEquals(2, r.getWidth());
        assertEquals(3, r.getHeight());
        assertEquals(Color.RED, r.getPixel(1, 0));
        assertEquals(Color.BLUE, r.getPixel(1, 2));

        BitmapHelper.flipH(b);
        assertEquals(Color.BLUE, b.getPixel(0, 0));
        assertEquals(Color.GREEN, b.getPixel(1, 0));
        BitmapHelper.flipV(b);
        assertEquals(Color.BLUE, b.getPixel(0, 1));
        assertEquals(Color.WHITE, b.getPixel(1, 0));
    }

    @Test
    public void assetsShareOnePathNamespace() {
        ResMgr.loadHeader(RuntimeEnvironment.getApplication());
        List<String> files = new ArrayList<String>();
        ResMgr.getFolderFiles("eyes_eyeline", files);
        assertTrue(files.size() >= 2);
        for (int i = 0; i < files.size(); i++) {
            assertTrue(files.get(i).startsWith("eyes_eyeline/"));
            if (i > 0) assertTrue(files.get(i - 1).compareTo(files.get(i)) < 0);
        }
        assertEquals(files.size(), ResMgr.getFilesCnt("eyes_eyeline"));
        assertEquals(0, ResMgr.getFilesCnt("no_such_folder"));

        Bitmap full = ResMgr.getAssetImage(RuntimeEnvironment.getApplication(), files.get(0));
        Bitmap half = ResMgr.getBitmapPath(files.get(0), 2);
        assertEquals((full.getWidth() + 1) / 2, half.getWidth());

        List<String> curves = new ArrayList<String>();
        ResMgr.getFolderFiles("beauty_curves", curves);
        assertTrue(new String(ResMgr.getDataPath(curves.get(0))).contains("\"value\""));
    }
}
