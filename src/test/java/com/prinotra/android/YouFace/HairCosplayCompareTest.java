/*
 * Exercises the editor on the drawn face photo: hair style and colour, cosplay items, Compare and
 * Details. Each test opens the editor through SharedImageTest.share and takes the photo view from
 * the photo layout. Effects are judged by rendering the hair or cosplay layer into an offscreen
 * bitmap and counting differing pixels on a three-pixel grid. Every tap or touch is followed by
 * settle passes, so that posted work finishes before pixels are compared.
 */
package com.prinotra.android.YouFace;

import static org.junit.Assert.*;
import android.content.Intent;
import android.graphics.*;
import android.view.*;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import com.instaface.makeup.R;

/** Jobs 11, 13 and 16 (hair, cosplay, compare and details) through the editor's own views. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HairCosplayCompareTest {
    /**
     * Set by open, which every test must call first.
     */
    MakeupStudio ms;
    MakeupView mv;

    /**
     * Opens the face photo as a shared image. Nothing in the app starts cosplay mode, so for it the
     * editor is started as the photo list starts it, with CoMode PH_COSPLAY.
     */
    void open(String coMode) throws Exception {
        ms = SharedImageTest.share(FacePhoto.draw(), "image/png");
        if (coMode != null) {
            // The shared photo's uri goes into the static, so the new editor, whose intent carries
            // no data, can find the same photo; this second editor replaces the first for the rest
            // of the test.
            MyUtils.seleceted_uri_path = ms.getIntent().getData();
            ms = Robolectric.buildActivity(MakeupStudio.class, new Intent(ms, MakeupStudio.class).putExtra("CoMode", coMode)).setup().visible().get();
            idle(20);
        }
        // The photo view is the first child of the photo layout; layer and drag work in its
        // coordinates.
        mv = (MakeupView) ((ViewGroup) ms.findViewById(R.id.photoLayout)).getChildAt(0);
    }

    void idle(int n) throws Exception { for (int k = 0; k < n; k++) PhotoMakeupTest.settle(); }

    void tap(View v) throws Exception { v.performClick(); idle(4); }
    void click(int id) throws Exception { tap(ms.findViewById(id)); }

    /** The hair or cosplay layer as the photo view draws it over the photo. */
    Bitmap layer(boolean hair) {
        // The layer is drawn at the view's size onto a fresh transparent bitmap, so only the
        // decoration's own pixels differ from zero.
        Bitmap b = Bitmap.createBitmap(mv.getWidth(), mv.getHeight(), Bitmap.Config.ARGB_8888);
        if (hair) mv.decoHair.drawHair(new Canvas(b)); else mv.decoCosplay.draw(new Canvas(b));
        return b;
    }

    static int diff(Bitmap a, Bitmap b) {
        int d = 0;
        // Only every third pixel in each direction is compared, about a ninth of the area, so
        // thresholds such as 5000 count sampled pixels; b must be at least as large as a.
        for (int y = 0; y < a.getHeight(); y += 3) for (int x = 0; x < a.getWidth(); x += 3) if (a.getPixel(x, y) != b.getPixel(x, y)) d++;
        return d;
    }

    void touch(View v, int action, float x, float y) throws Exception {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle(2);
    }

    void slider(int action, float at) throws Exception {
        View bar = ((ViewGroup) ms.findViewById(R.id.vEtRightBar)).getChildAt(0);
        // x is 5 px into the bar and y is a fraction of its height, so 0.1 touches near the top
        // and 0.6 below the middle.
        touch(bar, action, 5, bar.getHeight() * at);
    }

    /** A one-finger drag on the photo, in the photo view's coordinates. */
    void drag(float x, float y, float dx, float dy) throws Exception {
        int[] p = new int[2];
        // The drag is dispatched to the decor view, so photo-view coordinates are shifted by the
        // view's window location: a touch at (10,20) on a view placed at (0,300) lands at
        // (10,320).
        mv.getLocationInWindow(p);
        View w = ms.getWindow().getDecorView();
        touch(w, MotionEvent.ACTION_DOWN, x + p[0], y + p[1]);
        touch(w, MotionEvent.ACTION_MOVE, x + p[0] + dx, y + p[1] + dy);
        touch(w, MotionEvent.ACTION_UP, x + p[0] + dx, y + p[1] + dy);
    }

    /**
     * Reads a private field of the photo view's DecoHair by reflection, for values the class does
     * not expose.
     */
    Object field(String name) throws Exception {
        java.lang.reflect.Field f = DecoHair.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(mv.decoHair);
    }

    @Test
    public void hair() throws Exception {
        open(null);
        click(R.id.vMbHair);
        click(R.id.color);
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) ms.findViewById(R.id.recyclerview1)).getAdapter().getItemCount());
        click(R.id.vEtHairStyle);
        ViewGroup box = ms.findViewById(R.id.vEtItemsBox);
        // The style bar holds two items; the layer taken before tapping item 1 is the unstyled
        // reference, which must come back after None.
        assertEquals(2, box.getChildCount());
        Bitmap none = layer(true);
        tap(box.getChildAt(1));
        Bitmap styled = layer(true);
        assertTrue(diff(none, styled) > 5000);
        RectF r = (RectF) field("hairBounds");
        float[] pts = (float[]) field("hairPoints");
        assertTrue(r.contains(pts[0], pts[1]) && r.contains(pts[4], pts[5])); // spans landmarks 0 and 16
        click(R.id.vEtHairColor);
        tap(box.getChildAt(3));
        Bitmap coloured = layer(true);
        assertTrue(diff(styled, coloured) > 5000);
        // Merely pressing the slider already changes the layer, and releasing at the same spot
        // keeps a change.
        slider(MotionEvent.ACTION_DOWN, 0.1f);
        assertTrue(diff(coloured, layer(true)) > 5000);
        slider(MotionEvent.ACTION_UP, 0.1f);
        Bitmap slid = layer(true);
        assertTrue(diff(coloured, slid) > 5000);
        slider(MotionEvent.ACTION_UP, 0.6f); // another hue
        assertTrue(diff(slid, layer(true)) > 5000);
        // A frozen copy is needed to compare the hair bitmap before and after the drag.
        Bitmap hair = mv.decoHair.getHairBitmap().copy(Bitmap.Config.ARGB_8888, false);
        // Starting inside the hair bounds, 20% in from the left and 30% down, the drag edits the
        // hair bitmap itself.
        drag(r.left + r.width() * 0.2f, r.top + r.height() * 0.3f, 80, 80);
        idle(3);
        assertTrue(diff(hair, mv.decoHair.getHairBitmap()) > 50);
        float left = r.left;
        // Starting on the fifth point of hairPoints, the drag moves the hair instead; r is the
        // live hairBounds object, so its left edge must follow the 60 px dx.
        drag(pts[8], pts[9], 60, 30);
        assertEquals(left + 60, r.left, 1);
        click(R.id.noneImage);
        assertEquals(0, diff(none, layer(true)));
    }

    @Test
    public void cosplay() throws Exception {
        open("PH_COSPLAY");
        // The copy run through Helpers.nativeGetPhoto with 0 is the photo before the look, and the
        // editor's bitmap must differ from it widely.
        Bitmap orig = mv.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Helpers.nativeGetPhoto(orig, 0);
        assertTrue(diff(orig, mv.bitmap) > 5000); // first look: curve filter, items, hair
        assertNotNull(mv.decoHair.getHairBitmap());
        Bitmap before = layer(false);
        tap(((ViewGroup) ms.findViewById(R.id.vDecoBox)).getChildAt(2));
        idle(6);
        // Picking item 2 in the deco box removes the hair bitmap and changes the cosplay layer.
        assertNull(mv.decoHair.getHairBitmap());
        assertTrue(diff(before, layer(false)) > 500);
        click(R.id.vMbMakeup);
        ViewGroup box = ms.findViewById(R.id.vEtItemsBox);
        int[] parts = {R.id.vCsEyesMask, R.id.vCsMouLips, R.id.vCsPaint, R.id.vCsAnimal};
        for (int k = 0; k < 4; k++) {
            click(parts[k]);
            assertEquals(2, box.getChildCount());
            before = layer(false);
            // With k%2, the taps alternate: k=0 taps item 1, k=1 item 0, k=2 item 1, k=3 item 0.
            tap(box.getChildAt(1 - k % 2)); // not the item the look put there
            assertTrue(diff(before, layer(false)) > 100);
        }
        before = layer(false);
        slider(MotionEvent.ACTION_UP, 0.8f);
        Bitmap faded = layer(false);
        assertTrue(diff(before, faded) > 100);
        // facePoints[0] and [1] are the first point's x and y; the drag starts 20 px below it and
        // moves the cosplay layer by (100,60).
        drag(mv.decoCosplay.facePoints[0], mv.decoCosplay.facePoints[1] + 20, 100, 60);
        assertTrue(diff(faded, layer(false)) > 100);
        for (int id : new int[] {R.id.vEtCospEyes, R.id.vEtCospLips, R.id.vEtCospDraw}) {
            click(id);
            // Each part button must become the bottom slider's tag when clicked.
            assertSame(ms.findViewById(id), ms.findViewById(R.id.vEtBotSb).getTag());
        }
        click(R.id.vEtCospHallo);
        before = layer(false);
        // Tapping the list's second entry must change the layer, and None must change it again.
        tap(((ViewGroup) ms.findViewById(R.id.recyclerview1)).getChildAt(1));
        Bitmap painted = layer(false);
        assertTrue(diff(before, painted) > 100);
        click(R.id.noneImage);
        assertTrue(diff(painted, layer(false)) > 100);
        click(R.id.btDetails);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ivCosEyes));
    }

    @Test
    public void compareAndDetails() throws Exception {
        open(null);
        Bitmap orig = mv.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The copy run through Helpers.nativeGetPhoto with 0 is the unedited photo, while the
        // editor's bitmap already carries the first look.
        Helpers.nativeGetPhoto(orig, 0);
        Bitmap edit = mv.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        assertTrue(diff(orig, edit) > 500);
        for (int id : new int[] {R.id.btCompare, R.id.btEtCompare}) {
            touch(ms.findViewById(id), MotionEvent.ACTION_DOWN, 5, 5);
            // While either Compare button is held, skipDraw is set and the view shows the unedited
            // photo; on release both return to the edit.
            assertTrue(mv.skipDraw && diff(orig, mv.bitmap) == 0);
            touch(ms.findViewById(id), MotionEvent.ACTION_UP, 5, 5);
            assertTrue(!mv.skipDraw && diff(edit, mv.bitmap) == 0);
        }
        click(R.id.btDetails);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        for (int id : new int[] {R.id.ivThumb, R.id.ivEyelash, R.id.ivEyeshadow, R.id.ivBlusher})
            assertNotNull(((ImageView) d.findViewById(id)).getDrawable());
        ms.onActivityResult(5001, android.app.Activity.RESULT_CANCELED, null); // the photo picker cancelled
        assertTrue(ms.isFinishing());
    }
}
