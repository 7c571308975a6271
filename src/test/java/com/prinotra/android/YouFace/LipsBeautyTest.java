/*
 * Runs the lip, blush, effect, tone and beauty tools on the drawn face with added grain and a dark
 * spot. Each check bakes the current state into a copy of the photo, with or without overlays, and
 * compares pixel arrays. changed counts differences and fails on any outside a band of rows,
 * contrast sums neighbour differences over a patch of skin, and red sums the red channel. Tools
 * are driven by clicks, list picks, the vertical slider and touches mapped from photo to window
 * coordinates.
 */
package com.prinotra.android.YouFace;

import static org.junit.Assert.*;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import androidx.recyclerview.widget.RecyclerView;
import com.instaface.makeup.R;
import java.util.HashSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 7, 8, 14, 15 through the editor's buttons on a drawn face with skin grain and a blemish. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LipsBeautyTest {
    MakeupStudio ms;
    MakeupView v;
    /**
     * w is the photo's width and the row stride of the pixel arrays; lo and hi bound the rows
     * allowed to change, from landmarks 50 and 57 with 10 px margins.
     */
    int w, lo, hi;

    void open() throws Exception {
        Bitmap b = FacePhoto.draw();
        // In x 140..339 and y 330..399, pixels within Manhattan distance 5 of (170,380) become a
        // dark spot, and those where 7x+13y is a multiple of 5, such as (140,330) with 5270,
        // become a lighter grain.
        for (int y = 330; y < 400; y++) for (int x = 140; x < 340; x++) {
            int d = Math.abs(x - 170) + Math.abs(y - 380);
            if (d < 5 || (x * 7 + y * 13) % 5 == 0) b.setPixel(x, y, d < 5 ? 0xFF5A3228 : 0xFFC89678);
        }
        ms = SharedImageTest.share(b, "image/png");
        v = MakeupView.instance;
        w = v.bitmap.getWidth();
        lo = (int) y(50) - 10; hi = (int) y(57) + 10;
    }

    /**
     * faceLandmarks holds x,y pairs, so point p's y is at index 2p+1.
     */
    float y(int p) { return ms.faceLandmarks[2 * p + 1]; }

    void idle(int n) throws Exception { for (int k = 0; k < n; k++) PhotoMakeupTest.settle(); }

    void click(int id) throws Exception { ms.findViewById(id).performClick(); idle(5); }

    void pick(int pos) throws Exception {
        RecyclerView rv = ms.findViewById(R.id.recyclerview1);
        // Laying the list out 2000 px wide binds enough holders for
        // findViewHolderForAdapterPosition to find the picked position.
        rv.measure(2000, 200); rv.layout(0, 0, 2000, 200);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick(); idle(4);
    }

    void barItem(int k) throws Exception { ((ViewGroup) ms.findViewById(R.id.vEtItemsBox)).getChildAt(k).performClick(); idle(6); }

    void press(View view, float fx, float fy) throws Exception { PhotoMakeupTest.press(view, fx, fy); idle(6); }

    /** The vertical slider, top 100 and bottom 0, set to p. */
    void slide(int p) throws Exception { press(((ViewGroup) ms.findViewById(R.id.vEtRightBar)).getChildAt(0), 0.5f, (100.5f - p) / 100); }

    void touch(int action, float x, float y) {
        float[] pt = {x, y};
        int[] at = new int[2];
        // Photo coordinates go through the view's photo matrix to view coordinates, then through
        // the view's window location; the decor view routes the event by hit testing.
        v.getPhotoMatrix().mapPoints(pt);
        v.getLocationInWindow(at);
        ms.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pt[0] + at[0], pt[1] + at[1], 0));
    }

    /** Presses and releases Compare, which shows the kept photo again. */
    void compare() throws Exception { press(ms.findViewById(R.id.btEtCompare), 0.5f, 0.5f); }

    /** The photo, with the overlays baked in as Save does if asked. */
    int[] px(boolean overlays) {
        Bitmap keep = v.bitmap, b = keep.copy(Bitmap.Config.ARGB_8888, true);
        // The view's bitmap is swapped for the copy only while the overlays are baked, so reading
        // pixels leaves the editor as it was.
        v.bitmap = b; if (overlays) v.applyDecorationsToBitmap(); v.bitmap = keep;
        int[] p = new int[w * b.getHeight()];
        b.getPixels(p, 0, w, 0, 0, w, b.getHeight());
        return p;
    }

    /** Counts the pixels that differ; fails if one lies outside rows y0..y1. */
    int changed(int[] a, int[] b, int y0, int y1) {
        int n = 0;
        // i / w is the row of flat index i; every differing pixel is checked, so one stray change
        // fails the test.
        for (int i = 0; i < a.length; i++) if (a[i] != b[i]) { n++; assertTrue("row " + i / w, i / w >= y0 && i / w <= y1); }
        return n;
    }

    long contrast(int[] p) {
        long s = 0;
        // Only the green channel of horizontal neighbours is summed; at x=339 the neighbour is
        // x=340, still inside the photo.
        for (int y = 330; y < 400; y++) for (int x = 140; x < 340; x++) s += Math.abs(Color.green(p[y * w + x]) - Color.green(p[y * w + x + 1]));
        return s;
    }

    long red(int[] p) { long s = 0; for (int c : p) s += Color.red(c); return s; }

    @Test
    public void lips() throws Exception {
        open();
        click(R.id.vMbMouth);
        int[] base = px(true);
        pick(3);
        int[] red = px(true);
        assertTrue(changed(base, red, lo, hi) > 100);
        // Picking another colour and then the first again must give exactly the first result.
        pick(8); pick(3);
        assertArrayEquals(red, px(true));
        slide(95);
        assertTrue(changed(red, px(true), lo, hi) > 100);
        click(R.id.texture); pick(1);
        assertTrue(changed(base, px(true), lo, hi) > 100);
        click(R.id.color); click(R.id.noneImage);
        assertArrayEquals(base, px(true));
        pick(3); click(R.id.vEtTeethWhiten); slide(90);
        int[] teeth = px(true);
        assertTrue(changed(red, teeth, lo, hi) > 10);
        click(R.id.btDetails); // the open lips and teeth stay after the Details crop
        assertArrayEquals(teeth, px(true));
        RecyclerView rv = ms.findViewById(R.id.recyclerview1);
        SharedImageTest.share(FacePhoto.draw(), "image/png"); // a second editor, on its looks bar
        // rv is the first editor's list, fetched before the second editor opened.
        rv.measure(2000, 200); rv.layout(0, 0, 2000, 200);
        assertEquals("lip colours", 12, rv.getAdapter().getItemCount());
        assertNotNull(rv.getChildAt(0).findViewById(R.id.lipcolor_picker));
    }

    @Test
    public void blush() throws Exception {
        open();
        click(R.id.vMkBlush); click(R.id.noneImage);
        int[] base = px(true), pink, pattern;
        // Blush may change rows from landmark 37 downwards, so the band's top moves up.
        lo = (int) y(37);
        pick(2);
        assertTrue(changed(base, pink = px(true), lo, hi) > 100);
        click(R.id.texture); pick(1);
        assertTrue(changed(pink, pattern = px(true), lo, hi) > 100);
        // fromUser is true only for changes made by the user, so the press must reach the SeekBar
        // as a real touch.
        final boolean[] byUser = new boolean[1];
        ((SeekBar) ((ViewGroup) ms.findViewById(R.id.vEtRightBar)).getChildAt(0)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar s, int p, boolean fromUser) { byUser[0] = fromUser; }
            public void onStartTrackingTouch(SeekBar s) { }
            public void onStopTrackingTouch(SeekBar s) { }
        });
        slide(95);
        assertTrue("dragged by the user", byUser[0]);
        assertTrue(changed(pattern, px(true), lo, hi) > 100);
        click(R.id.noneImage);
        assertArrayEquals(base, px(true));
    }

    int colours(int[] p) { HashSet<Integer> s = new HashSet<Integer>(); for (int c : p) s.add(c); return s.size(); }

    @Test
    public void effects() throws Exception {
        open();
        int[] base = px(false), post, displaced;
        click(R.id.vEtEffBlur);
        // Blur must cut the number of distinct colours to under a quarter.
        assertTrue(colours(post = px(false)) * 4 < colours(base));
        slide(95);
        assertFalse(java.util.Arrays.equals(post, px(false)));
        click(R.id.vEtEffOil);
        // A band of 0..9999 admits every row.
        assertTrue(changed(base, px(false), 0, 9999) > 1000);
        click(R.id.vEtEffDisplace);
        assertTrue(changed(base, displaced = px(false), 0, 9999) > 1000);
        // A slider step still queued at Cancel leaves the photo alone, here while Compare is held.
        java.util.concurrent.CountDownLatch gate = new java.util.concurrent.CountDownLatch(1);
        // A task that waits on the latch occupies the serial AsyncTask executor, so work queued
        // behind it by the slider press cannot run until countDown.
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { gate.await(); } catch (InterruptedException e) { } });
        PhotoMakeupTest.press(((ViewGroup) ms.findViewById(R.id.vEtRightBar)).getChildAt(0), 0.5f, 0.5f);
        ms.findViewById(R.id.btSubCancel).performClick();
        View cmp = ms.findViewById(R.id.btEtCompare);
        cmp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        int[] held = px(false);
        gate.countDown(); idle(4);
        // The released step must not alter the photo shown while Compare is held.
        assertArrayEquals(held, px(false));
        cmp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // After Compare is released, Cancel has left the unedited photo.
        assertArrayEquals(base, px(false));
        click(R.id.vEtEffOil); click(R.id.btSubOK);
        int[] oil = px(false);
        compare();
        // After OK, Compare gives back the kept oil painting, not the first photo.
        assertArrayEquals(oil, px(false));
        click(R.id.vEtEffDisplace); // on top of the kept oil painting
        assertTrue(changed(displaced, px(false), 0, 9999) > 1000);
    }

    /** The photo as the view's drawable shows it, through the view's colour filter. */
    int[] shown() {
        Bitmap b = Bitmap.createBitmap(w, v.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the drawable applies the view's colour filter, unlike px, which reads the bitmap
        // itself.
        v.getDrawable().draw(new android.graphics.Canvas(b));
        int[] p = new int[w * b.getHeight()];
        b.getPixels(p, 0, w, 0, 0, w, b.getHeight());
        return p;
    }

    @Test
    public void toneControls() throws Exception {
        open();
        int[] photo = px(false);
        v.setContrast(0); // no contrast change: the photo is shown as it is
        assertArrayEquals(photo, shown());
        v.setHueColor(120); // a third of the colour wheel: the skin turns from red, at its lightness
        // Pixel (240,200) lies on the face: the oval spans x 100..380 and y 120..520.
        int skin = photo[200 * w + 240], turned = shown()[200 * w + 240];
        assertTrue(Color.red(turned) < Math.max(Color.green(turned), Color.blue(turned)));
        assertEquals(luma(skin), luma(turned), 25);
        v.setHueColor(0);
        assertArrayEquals(photo, shown());
    }

    /**
     * The weights are the Rec. 709 luma coefficients scaled to 1000, so white gives 255.
     */
    static int luma(int c) { return (213 * Color.red(c) + 715 * Color.green(c) + 72 * Color.blue(c)) / 1000; }

    @Test
    public void beautyAndFilters() throws Exception {
        open();
        click(R.id.vBbBlemish);
        int dot = Color.green(px(false)[380 * w + 170]);
        // Action 0 is down and 1 is up, so this taps the dark spot at (170,380), whose green must
        // rise by more than 30.
        touch(0, 170, 380); touch(1, 170, 380); idle(4);
        int[] p = px(false), q;
        assertTrue(Color.green(p[380 * w + 170]) > dot + 30);
        click(R.id.btSubOK); compare(); // kept, so Compare gives it back
        assertArrayEquals(p, px(false));
        // The press sits at 85% of the smoother slider's width.
        click(R.id.vEtredeye); press(ms.findViewById(R.id.seek_bar), 0.85f, 0.5f); // the smoother slider
        assertTrue(contrast(q = px(false)) < contrast(p));
        click(R.id.vBbFaceSmooth);
        assertTrue(contrast(p = px(false)) < contrast(q));
        click(R.id.vBbFaceWhiten); slide(90);
        assertTrue(red(q = px(false)) > red(p));
        click(R.id.vBbFaceVLine); slide(90);
        // V-line may change only rows from landmark 2 down to 80 px below landmark 8.
        assertTrue(changed(q, p = px(false), (int) y(2), (int) y(8) + 80) > 100);
        click(R.id.vBbSlim);
        // Down at (130,380), move (action 2) to (170,380), then up: a 40 px drag in photo
        // coordinates.
        touch(0, 130, 380); touch(2, 170, 380); touch(1, 170, 380); idle(4);
        assertTrue(changed(p, q = px(false), 300, 460) > 100);
        click(R.id.vEtBeFSkin); barItem(1);
        assertTrue(red(p = px(false)) > red(q));
        // Going to 95 and back to 50 must give exactly the first result, so slider steps do not
        // add up.
        slide(95); slide(50);
        assertArrayEquals(p, px(false));
        click(R.id.btSubCancel);
        // Cancel returns to the photo as it was before the skin item.
        assertArrayEquals(q, px(false));
        click(R.id.vEtBeFCurve); barItem(1);
        assertTrue(changed(q, p = px(false), 0, 9999) > 1000);
        click(R.id.btSubOK);
        // OK keeps the curve result as the photo.
        assertArrayEquals(p, px(false));
    }
}
