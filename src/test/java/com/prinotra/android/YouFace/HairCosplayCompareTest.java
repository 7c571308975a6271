package com.prinotra.android.YouFace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import com.instaface.makeup.R;

/** Jobs 11, 13 and 16: hair, cosplay, compare and details, through the editor's own buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HairCosplayCompareTest {
    MakeupStudio ms;

    void open(String coMode) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File f = FacePhoto.write(FacePhoto.draw(), new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.png"));
        AppMain main = Robolectric.buildActivity(AppMain.class).setup().get();
        main.initEnvironment();
        MyUtils.seleceted_uri_path = Uri.fromFile(f);
        ms = Robolectric.buildActivity(MakeupStudio.class, new Intent(main, MakeupStudio.class).putExtra("CoMode", coMode)).setup().visible().get();
        idle(20);
    }

    void idle(int n) throws Exception {
        for (int k = 0; k < n; k++) { ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); Thread.sleep(100); }
    }

    void click(int id) throws Exception { ms.findViewById(id).performClick(); idle(4); }

    Bitmap shot() {
        View v = ms.findViewById(R.id.photoLayout);
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    static int diff(Bitmap a, Bitmap b) {
        assertEquals(a.getHeight(), b.getHeight());
        int d = 0;
        for (int y = 0; y < a.getHeight(); y += 3) for (int x = 0; x < a.getWidth(); x += 3) if (a.getPixel(x, y) != b.getPixel(x, y)) d++;
        return d;
    }

    void touch(View v, int action, float x, float y) throws Exception {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        idle(2);
    }

    void swipe(View v, float x0, float y0, float x1, float y1) throws Exception {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        touch(v, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(v, MotionEvent.ACTION_UP, x1, y1);
    }

    static Object get(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name); f.setAccessible(true); return f.get(o);
    }

    @Test
    public void hair() throws Exception {
        open("PH_MAKEUP");
        click(R.id.vMbHair);
        click(R.id.vEtHairStyle);
        Bitmap s0 = shot();
        ViewGroup box = ms.findViewById(R.id.vEtItemsBox);
        System.out.println("PROBE styles " + box.getChildCount());
        box.getChildAt(1).performClick(); idle(4);
        Bitmap s1 = shot();
        System.out.println("PROBE style diff " + diff(s0, s1));
        AppStart.screenshot(ms, "hair_style");
        click(R.id.vEtHairColor);
        s1 = shot();
        System.out.println("PROBE colours " + box.getChildCount());
        box.getChildAt(3).performClick(); idle(4);
        Bitmap s2 = shot();
        System.out.println("PROBE colour diff " + diff(s1, s2));
        AppStart.screenshot(ms, "hair_color");
        MakeupView mv = (MakeupView) ((ViewGroup) ms.findViewById(R.id.photoLayout)).getChildAt(0);
        ViewGroup rb = ms.findViewById(R.id.vEtRightBar);
        View sb = rb.getChildAt(0);
        System.out.println("PROBE mv " + mv.getWidth() + "x" + mv.getHeight() + " sb " + sb.getWidth() + "x" + sb.getHeight() + " vis " + rb.getVisibility());
        touch(sb, MotionEvent.ACTION_DOWN, sb.getWidth() / 2, sb.getHeight() * 0.1f);
        touch(sb, MotionEvent.ACTION_MOVE, sb.getWidth() / 2, sb.getHeight() * 0.2f);
        Bitmap s3 = shot();
        System.out.println("PROBE bright drag diff " + diff(s2, s3));
        touch(sb, MotionEvent.ACTION_UP, sb.getWidth() / 2, sb.getHeight() * 0.2f);
        Bitmap s4 = shot();
        System.out.println("PROBE bright release diff " + diff(s3, s4));
        Bitmap hb = mv.decoHair.getHairBitmap();
        int[] px = new int[hb.getWidth() * hb.getHeight()]; hb.getPixels(px, 0, hb.getWidth(), 0, 0, hb.getWidth(), hb.getHeight());
        int opaque = 0; for (int p : px) if ((p >>> 24) > 128) opaque++;
        System.out.println("PROBE hair bmp " + hb.getWidth() + "x" + hb.getHeight() + " opaque " + opaque);
        AppStart.screenshot(ms, "hair_bright");
        int[] loc = new int[2]; mv.getLocationInWindow(loc);
        android.graphics.RectF hr = (android.graphics.RectF) get(mv.decoHair, "hairBounds");
        float[] hp = (float[]) get(mv.decoHair, "hairPoints");
        System.out.println("PROBE loc " + loc[0] + "," + loc[1] + " bounds " + hr + " handle " + hp[8] + "," + hp[9]);
        View win = ms.getWindow().getDecorView();
        Bitmap w0 = hb.copy(Bitmap.Config.ARGB_8888, false);
        float wx = hr.left + hr.width() * 0.2f, wy = hr.top + hr.height() * 0.3f;
        swipe(win, wx + loc[0], wy + loc[1], wx + loc[0] + 80, wy + loc[1] + 80);
        idle(5);
        System.out.println("PROBE warp diff " + diff(w0, mv.decoHair.getHairBitmap()));
        Bitmap s5 = shot();
        swipe(win, hp[8] + loc[0], hp[9] + loc[1], hp[8] + loc[0] + 100, hp[9] + loc[1] + 50);
        System.out.println("PROBE moved bounds " + get(mv.decoHair, "hairBounds"));
        Bitmap s6 = shot();
        System.out.println("PROBE move diff " + diff(s5, s6));
        click(R.id.noneImage);
        System.out.println("PROBE none " + mv.decoHair.getHairBitmap() + " diff to s0 " + diff(s0, shot()));
    }
}
