package com.prinotra.android.YouFace;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;

/** Test input: a photo drawn in code, a skin-coloured oval face with darker brows, eyes and lips. */
public class FacePhoto {
    /**
     * The coordinates below assume this size, and assertItemsOnFace reuses the same numbers for
     * the face oval and the brow line.
     */
    public static final int W = 480, H = 640;

    public static Bitmap draw() {
        Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(40, 90, 160));
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.rgb(224, 172, 140));
        // The face oval spans x 100..380 and y 120..520, the box that assertItemsOnFace requires
        // all changes to stay in.
        c.drawOval(new RectF(100, 120, 380, 520), p);
        p.setColor(Color.rgb(70, 50, 40));
        // Brows end at y 262, so a change box with top < 262 reaches up to the brows.
        c.drawRect(150, 250, 220, 262, p);
        c.drawRect(260, 250, 330, 262, p);
        p.setColor(Color.rgb(30, 30, 30));
        c.drawOval(new RectF(160, 285, 210, 305), p);
        c.drawOval(new RectF(270, 285, 320, 305), p);
        p.setColor(Color.rgb(170, 90, 90));
        c.drawOval(new RectF(195, 420, 285, 455), p);
        return b;
    }

    public static Bitmap draw(int color) {
        Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** The decorations, baked as Save does, change pixels from the brows down and only on the face. */
    public static void assertItemsOnFace(MakeupView v) {
        // plain is an immutable copy taken before baking; the view bakes into a mutable copy, and
        // the untouched keep is put back afterwards.
        Bitmap keep = v.bitmap, plain = keep.copy(Bitmap.Config.ARGB_8888, false);
        v.bitmap = keep.copy(Bitmap.Config.ARGB_8888, true);
        v.applyDecorationsToBitmap();
        Rect box = changed(plain, v.bitmap);
        v.bitmap = keep;
        org.junit.Assert.assertTrue("" + box, box != null && box.top < 262 && new Rect(100, 120, 380, 520).contains(box));
    }

    /** The box of the pixels that differ between a and b, or null. */
    public static Rect changed(Bitmap a, Bitmap b) {
        Rect box = null;
        // b must be at least as large as a, else getPixel throws; a larger b's extra pixels are
        // never compared.
        for (int y = 0; y < a.getHeight(); y++) for (int x = 0; x < a.getWidth(); x++)
            if (a.getPixel(x, y) != b.getPixel(x, y)) if (box == null) box = new Rect(x, y, x + 1, y + 1); else box.union(x, y);
        return box;
    }

    public static File write(Bitmap b, File file) throws Exception {
        // getParentFile() is null for a bare file name, so file must name a folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return file;
    }
}
