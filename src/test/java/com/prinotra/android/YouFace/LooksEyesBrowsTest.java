/*
 * Drives the makeup editor through its real buttons and item list, and checks each effect by
 * comparing rendered pixels with a baseline. Setup shares the synthetic face photo, opens the
 * looks tab and taps none, then records the rendered view as base. Every diff call renders the
 * view again and averages the colour change against base over a rectangle given in FacePhoto
 * coordinates. Checks depend on the order of taps, because the editor keeps the current tab, tool
 * and item between them, and each none tap is expected to bring the render back to base.
 */
package com.prinotra.android.YouFace;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.ViewGroup;
import com.instaface.makeup.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 6, 9 and 10: looks, eyes and eyebrows through the editor's buttons and item bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LooksEyesBrowsTest {
    /**
     * The editor activity for the current test, opened fresh by open().
     */
    MakeupStudio ms;
    /**
     * ARGB pixels of the look-free render, row by row with the view width as stride, as diff
     * indexes them.
     */
    int[] base;

    /** Opens the face photo as a shared image; the first look is taken off again. */
    @Before
    public void open() throws Exception {
        ms = SharedImageTest.share(FacePhoto.draw(), "image/png");
        tap(R.id.vMbLooks);
        tap(R.id.noneImage);
        // Base is captured only after none is tapped, so later diffs measure only what later taps
        // add.
        base = shot();
    }

    void tap(int id) throws Exception { tap(ms.findViewById(id)); }

    /**
     * Taps the laid-out child at pos, which is a position on screen rather than an adapter index.
     */
    void item(int pos) throws Exception { tap(((ViewGroup) ms.findViewById(R.id.recyclerview1)).getChildAt(pos)); }

    /**
     * The assertion fails the test when the view has no click listener; idle then lets the work
     * the click started finish.
     */
    void tap(android.view.View v) throws Exception { assertTrue(v.performClick()); idle(); }

    /**
     * Six settle rounds give chained background tasks, and what they post to the main looper, time
     * to finish.
     */
    void idle() throws Exception { for (int k = 0; k < 6; k++) PhotoMakeupTest.settle(); }

    /** A finger pressed and lifted on the vertical slider (top 100, bottom 0) at v. */
    void slider(int v) throws Exception {
        ViewGroup bars = ms.findViewById(R.id.vEtRightBar);
        // The right bar's last child is pressed; (100.5 - v) / 100 turns v = 100 into 0.005 of the
        // height and v = 30 into 0.705.
        PhotoMakeupTest.press(bars.getChildAt(bars.getChildCount() - 1), 0.5f, (100.5f - v) / 100);
        idle();
    }

    /** Pixels of the shown photo, once the twinkle has played out. */
    int[] shot() throws Exception {
        MakeupView v = MakeupView.instance;
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        // Redraws every 35 ms until the twinkle is absent or done, so the compared frame has no
        // sparkle; eraseColor clears the last frame before each draw.
        do { Thread.sleep(35); b.eraseColor(0); v.draw(new Canvas(b)); }
        while (v.twinkleEffect != null && !v.twinkleEffect.isAllDone());
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    /** Mean change against base over the photo area l,t,r,b (FacePhoto coordinates). */
    double diff(float l, float t, float r, float bo) throws Exception {
        int[] a = shot();
        RectF pr = MakeupView.instance.getPhotoRect();
        // One scale from the photo width is used for both axes, so the photo is taken to be shown
        // at a uniform scale.
        float s = pr.width() / FacePhoto.W;
        int w = MakeupView.instance.getWidth(), i;
        long sum = 0, n = 0;
        // Bounds run from the truncated scaled top-left up to, but not including, the scaled right
        // and bottom edges; sh takes 0, 8 and 16 (blue, green, red) and skips alpha. Because n
        // counts pixels rather than channels, a change of 30 in one channel at every pixel gives
        // 30, with a ceiling of 765.
        for (int y = (int) (pr.top + t * s); y < pr.top + bo * s; y++)
            for (int x = (int) (pr.left + l * s); x < pr.left + r * s; x++, n++)
                for (int sh = 0; sh < 24; sh += 8) sum += Math.abs((a[i = y * w + x] >> sh & 255) - (base[i] >> sh & 255));
        return (double) sum / n;
    }

    double eyeArea() throws Exception { return diff(150, 270, 330, 315); }
    double browArea() throws Exception { return diff(140, 225, 340, 268); }

    @Test
    public void looks() throws Exception {
        // Item 1 applies a look; twinkleEffect must be non-null and still running right after the
        // tap.
        item(1);
        assertFalse("twinkle", MakeupView.instance.twinkleEffect.isAllDone());
        assertTrue("natural look", diff(100, 120, 380, 520) > 3);
        // Texture switches the list, so item 0 below is a different look.
        tap(R.id.texture);
        item(0);
        assertTrue("costume look", diff(100, 120, 380, 520) > 3);
        tap(R.id.noneImage);
        assertEquals("none", 0, diff(100, 120, 380, 520), 0.5);
    }

    @Test
    public void eyes() throws Exception {
        tap(R.id.vMbeye);
        tap(R.id.vEtredeye);
        // The red-eye button toggles: this first tap turns it on, and the second tap below turns
        // it off.
        tap(R.id.redEyes);
        assertTrue("red eye on", eyeArea() > 0.5);
        tap(R.id.redEyes);
        assertEquals("red eye off", 0, eyeArea(), 0.01);
        for (int id : new int[] {R.id.btEyeline, R.id.btEyelash, R.id.btEyelid, R.id.btEyeball}) {
            tap(R.id.btDetails);
            // Each details button lives in the dialog that btDetails opens, so the dialog is
            // reopened on every pass.
            tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id));
            item(1);
            assertTrue("details " + id, eyeArea() > 0.5);
            // None clears the item so the next pass starts from base.
            tap(R.id.noneImage);
        }
        tap(R.id.vMbMakeup);
        item(1);
        assertTrue("makeup tab", eyeArea() > 0.5);
        tap(R.id.noneImage);
        for (int id : new int[] {R.id.vEtEyeline, R.id.vEtEyelash, R.id.vEtEyedlid, R.id.vEtEyeball, R.id.vEtEyeshadow}) {
            tap(id);
            item(1);
            double now = eyeArea();
            assertTrue("item " + id, now > 0.5);
            slider(10);
            // Lowering the slider to 10 must reduce the change measured with the slider at the
            // item's default.
            assertTrue("opacity " + id, eyeArea() < now);
            tap(R.id.noneImage);
            assertEquals("none " + id, 0, eyeArea(), 0.01);
        }
        tap(R.id.vEtEyeball);
        tap(R.id.color);
        // The eyeball colour list must show one entry per file in the lipcolor asset folder.
        assertEquals(ms.getAssets().list("lipcolor").length, ((androidx.recyclerview.widget.RecyclerView) ms.findViewById(R.id.recyclerview1)).getAdapter().getItemCount());
    }

    @Test
    public void brows() throws Exception {
        tap(R.id.vMbeye);
        tap(R.id.vMkBrow);
        tap(R.id.texture);
        item(1);
        double shape = browArea();
        assertTrue("shape", shape > 2);
        tap(R.id.color);
        item(3);
        // Item 3 of the colour list must shift the brow change by more than 0.3 in either
        // direction.
        assertNotEquals("colour", shape, browArea(), 0.3);
        tap(R.id.noneImage);
        assertEquals("none (the mask keeps alpha 10)", 0, browArea(), 3);
        // In brow mode the bottom brow bar must be on screen.
        assertTrue(ms.findViewById(R.id.vEtBotBrow).isShown());
        tap(R.id.vEtBrowClean);
        slider(100);
        double clean = browArea();
        slider(30);
        // Clean at 100 must change the brows by more than 5, and at 30 by at least 1 less than at
        // 100.
        assertTrue("clean", clean > 5 && browArea() < clean - 1);
    }
}
