package com.prinotra.android.YouFace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemViewTest {

    private static ItemView item() {
        ItemView v = new ItemView();
        v.m9141a(false, true, true);
        v.m9147b(true, false, true);
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        v.m9135a(red, false);
        v.m9132a(100, 100, 200, 150);
        return v;
    }

    private static Bitmap draw(ItemView v, Matrix m) {
        Bitmap out = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        if (m == null) v.m9136a(new Canvas(out)); else v.m9137a(new Canvas(out), m);
        return out;
    }

    @Test
    public void touchesMoveAndResizeOnlyWhenSelectedAndHit() {
        ItemView v = item();
        v.m9131a(150, 125);
        assertFalse("not selected", v.m9158m());
        v.m9140a(true);
        v.m9131a(50, 50);
        assertFalse(v.m9158m() || v.m9161p());
        v.m9145b(80, 80);
        v.m9131a(150, 125);
        assertTrue(v.m9158m());
        v.m9145b(170, 135);
        v.m9164s();
        Bitmap out = draw(v, null);
        assertEquals(Color.RED, out.getPixel(125, 155));
        assertEquals(0, out.getPixel(110, 105));

        v.m9131a(220, 160);
        assertTrue("corner handle", v.m9161p());
        v.m9145b(240, 170);
        assertEquals(140, v.m9153h(), 0.5f);
        assertEquals(70, v.m9154i(), 0.5f);
    }

    @Test
    public void hitTestFollowsRotation() {
        ItemView v = item();
        v.m9140a(true);
        v.m9130a(90);
        v.m9131a(150, 90);
        assertTrue(v.m9158m());
        v.m9131a(110, 125);
        assertFalse(v.m9158m());
    }

    @Test
    public void matrixChangeRemapsPlacementAndPhotoDrawUndoesIt() {
        ItemView v = item();
        Matrix zoom = new Matrix();
        zoom.setScale(2, 2);
        zoom.postTranslate(10, 20);
        v.m9138a(new Matrix(), zoom);
        assertEquals(200, v.m9153h(), 0.01f);
        assertEquals(Color.RED, draw(v, null).getPixel(305, 265));
        Matrix inv = new Matrix();
        zoom.invert(inv);
        Bitmap photo = draw(v, inv);
        assertEquals(Color.RED, photo.getPixel(195, 145));
        assertEquals(0, photo.getPixel(205, 145));
    }

    @Test
    public void takeOverIgnoresAClearedSnapshotButNotAnEmptyOne() {
        ItemView live = item(), saved = new ItemView();
        saved.m9146b(live);
        saved.m9143b();
        live.m9139a(saved);
        assertFalse("commit keeps the item", live.m9162q());
        ItemView empty = new ItemView();
        saved.m9146b(empty);
        live.m9139a(saved);
        assertTrue("cancel restores the empty state", live.m9162q());
    }
}
