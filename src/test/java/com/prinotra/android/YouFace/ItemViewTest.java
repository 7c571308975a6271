/*
 * Checks ItemView, a placed bitmap with a frame, without any activity. Touches move or resize it
 * only when it is selected and the touch hits its body or a corner handle, and hit tests follow
 * rotation. A matrix change remaps the placement, while drawMapped with the inverse draws it back
 * at its photo position. takeOver ignores a cleared snapshot but takes one made from an empty
 * item.
 */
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

    /**
     * A 10x10 red bitmap stretched over (100,100)-(200,150): 100 wide, 50 high, centred at
     * (150,125).
     */
    private static ItemView item() {
        ItemView v = new ItemView();
        v.setTouchable(false, true, true);
        v.setFrameOptions(true, false, true);
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        v.setBitmap(red, false);
        v.setRect(100, 100, 200, 150);
        return v;
    }

    private static Bitmap draw(ItemView v, Matrix m) {
        // Untouched pixels stay 0, fully transparent, so a 0 pixel means nothing was drawn there.
        Bitmap out = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        if (m == null) v.draw(new Canvas(out)); else v.drawMapped(new Canvas(out), m);
        return out;
    }

    @Test
    public void touchesMoveAndResizeOnlyWhenSelectedAndHit() {
        ItemView v = item();
        v.touchDown(150, 125);
        assertFalse("not selected", v.isBodyHit());
        v.setSelected(true);
        v.touchDown(50, 50);
        assertFalse(v.isBodyHit() || v.isHandleHit());
        // A move that follows a missed touch must not move the item.
        v.touchMove(80, 80);
        v.touchDown(150, 125);
        assertTrue(v.isBodyHit());
        // A move of (20,10) shifts the rect to (120,110)-(220,160), so (125,155) is then inside
        // and (110,105) outside.
        v.touchMove(170, 135);
        v.touchUp();
        Bitmap out = draw(v, null);
        assertEquals(Color.RED, out.getPixel(125, 155));
        assertEquals(0, out.getPixel(110, 105));

        // (220,160) is the bottom-right corner after the move; dragging it by (20,10) turns 100x50
        // into 140x70, twice the drag, so the centre stays put.
        v.touchDown(220, 160);
        assertTrue("corner handle", v.isHandleHit());
        v.touchMove(240, 170);
        assertEquals(140, v.getWidth(), 0.5f);
        assertEquals(70, v.getHeight(), 0.5f);
    }

    @Test
    public void hitTestFollowsRotation() {
        ItemView v = item();
        v.setSelected(true);
        // Turned 90 degrees about (150,125), the box is 50 wide and 100 tall: (150,90) is 35 above
        // the centre, inside, and (110,125) is 40 to the left, outside.
        v.setRotation(90);
        v.touchDown(150, 90);
        assertTrue(v.isBodyHit());
        v.touchDown(110, 125);
        assertFalse(v.isBodyHit());
    }

    @Test
    public void matrixChangeRemapsPlacementAndPhotoDrawUndoesIt() {
        ItemView v = item();
        Matrix zoom = new Matrix();
        zoom.setScale(2, 2);
        zoom.postTranslate(10, 20);
        // From identity to zoom, scale 2 then shift (10,20) maps the rect to (210,220)-(410,320),
        // 200 wide; (305,265) lies inside.
        v.remap(new Matrix(), zoom);
        assertEquals(200, v.getWidth(), 0.01f);
        assertEquals(Color.RED, draw(v, null).getPixel(305, 265));
        Matrix inv = new Matrix();
        zoom.invert(inv);
        // The inverse brings it back to (100,100)-(200,150): (195,145) is inside and (205,145)
        // just past the right edge.
        Bitmap photo = draw(v, inv);
        assertEquals(Color.RED, photo.getPixel(195, 145));
        assertEquals(0, photo.getPixel(205, 145));
    }

    @Test
    public void takeOverIgnoresAClearedSnapshotButNotAnEmptyOne() {
        ItemView live = item(), saved = new ItemView();
        saved.snapshotFrom(live);
        saved.reset();
        // The snapshot was reset after it was taken, so takeOver leaves the live item as it is.
        live.takeOver(saved);
        assertFalse("commit keeps the item", live.isEmpty());
        ItemView empty = new ItemView();
        saved.snapshotFrom(empty);
        live.takeOver(saved);
        assertTrue("cancel restores the empty state", live.isEmpty());
    }
}
