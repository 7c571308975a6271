package com.prinotra.android.YouFace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.instaface.makeup.R;

/** Jobs 6, 9 and 10: looks, eyes and eyebrows through the editor's buttons and item bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LooksEyesBrowsTest {
    MakeupStudio ms;

    @Before
    public void open() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File f = FacePhoto.write(FacePhoto.draw(), new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.png"));
        AppMain main = Robolectric.buildActivity(AppMain.class).setup().get();
        main.initEnvironment();
        MyUtils.seleceted_uri_path = Uri.fromFile(f);
        Intent i = new Intent(main, MakeupStudio.class).putExtra("CoMode", "PH_MAKEUP");
        ms = Robolectric.buildActivity(MakeupStudio.class, i).setup().visible().get();
        idle();
    }

    void idle() throws Exception {
        for (int k = 0; k < 12; k++) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); Thread.sleep(100); }
    }

    void tap(int id) throws Exception { assertTrue(ms.findViewById(id).performClick()); idle(); }

    void item(int pos) throws Exception {
        ViewGroup bar = ms.findViewById(R.id.recyclerview1);
        assertTrue(bar.getChildCount() > pos);
        assertTrue(bar.getChildAt(pos).performClick());
        idle();
    }

    /** Mean colour change of the shown photo within the photo rectangle (l,t,r,b) against before. */
    int[] shot() throws Exception {
        MakeupView v = MakeupView.instance;
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        do { Thread.sleep(35); b.eraseColor(0); v.draw(new Canvas(b)); } // lets the twinkle play out
        while (v.twinkleEffect != null && !v.twinkleEffect.isAllDone());
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    double diff(int[] a, int[] b, float l, float t, float r, float bo) {
        RectF pr = MakeupView.instance.getPhotoRect();
        float s = pr.width() / FacePhoto.W;
        int w = MakeupView.instance.getWidth();
        long sum = 0, n = 0;
        for (int y = (int) (pr.top + t * s); y < pr.top + bo * s; y++)
            for (int x = (int) (pr.left + l * s); x < pr.left + r * s; x++) {
                int p = a[y * w + x], q = b[y * w + x];
                sum += Math.abs((p >> 16 & 255) - (q >> 16 & 255)) + Math.abs((p >> 8 & 255) - (q >> 8 & 255)) + Math.abs((p & 255) - (q & 255));
                n++;
            }
        return (double) sum / n;
    }

    int[] base;

    void slider(int v) throws Exception {
        ViewGroup bar = ms.findViewById(R.id.vEtRightBar);
        ((com.example.opencvtest.VerticalSeekBar) bar.getChildAt(bar.getChildCount() - 1)).progressListener.onValueReleased(v);
        idle();
    }

    double eyes(int[] a) { return diff(base, a, 150, 270, 330, 315); }
    double brows(int[] a) { return diff(base, a, 140, 225, 340, 268); }
    double whole(int[] a) { return diff(base, a, 100, 120, 380, 520); }

    @Test
    public void looks() throws Exception {
        tap(R.id.vMbLooks);
        tap(R.id.noneImage);
        base = shot();
        item(1);
        assertFalse("twinkle", MakeupView.instance.twinkleEffect.isAllDone());
        assertTrue("natural look", whole(shot()) > 3);
        tap(R.id.texture);
        item(0);
        assertTrue("costume look", whole(shot()) > 3);
        tap(R.id.noneImage);
        int[] a = shot();
        for (int y = 120; y < 520; y += 40) { StringBuilder sb = new StringBuilder("ROW " + y); for (int x = 100; x < 380; x += 40) sb.append(String.format(" %5.1f", diff(base, a, x, y, x + 40, y + 40))); System.out.println(sb); }
        assertEquals("none", 0, whole(shot()), 0.5);
    }

    @Test
    public void eyes() throws Exception {
        tap(R.id.vMbLooks);
        tap(R.id.noneImage);
        base = shot();
        tap(R.id.vMbeye);
        int[] ids = {R.id.vEtEyeline, R.id.vEtEyelash, R.id.vEtEyedlid, R.id.vEtEyeball, R.id.vEtEyeshadow};
        for (int id : ids) {
            tap(id);
            double was = eyes(shot());
            item(1);
            double now = eyes(shot());
            AppStart.screenshot(ms, "eye" + id);
            System.out.println("EYE " + id + " " + was + " -> " + now + " brows " + brows(shot()));
            assertTrue(now > was + 0.5);
            slider(10);
            assertTrue("opacity", eyes(shot()) < now);
            slider(90);
        }
        tap(R.id.noneImage);
        assertTrue(eyes(shot()) > 0.5);
        tap(R.id.vEtredeye);
        double was = eyes(shot());
        tap(R.id.redEyes);
        assertTrue("red eye", eyes(shot()) > was + 0.5);
        tap(R.id.redEyes);
        assertEquals(was, eyes(shot()), 0.3);
        tap(R.id.btSubCancel);
        AppStart.screenshot(ms, "eyes");
    }

    @Test
    public void brows() throws Exception {
        tap(R.id.vMbLooks);
        tap(R.id.noneImage);
        base = shot();
        tap(R.id.vMbeye);
        tap(R.id.vMkBrow);
        tap(R.id.texture);
        item(1);
        double shape = brows(shot());
        System.out.println("BROW shape " + shape + " eyes " + eyes(shot()));
        assertTrue("shape", shape > 2);
        tap(R.id.color);
        item(3);
        System.out.println("BROW colour " + brows(shot()));
        assertNotEquals("colour", shape, brows(shot()), 0.3);
        tap(R.id.noneImage);
        assertEquals("none", 0, brows(shot()), 3);
        tap(R.id.vEtBrowClean);
        slider(100);
        System.out.println("BROW clean " + brows(shot()));
        assertTrue("clean", brows(shot()) > 2);
        AppStart.screenshot(ms, "brows");
    }
}
