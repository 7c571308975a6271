package com.prinotra.android.YouFace;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.MotionEvent;

import com.texfilter.SkinSmoothFilter;
import com.prinotra.android.YouFace.libapi.AppUtil;

/**
 * The beauty tools of mode 15 for a MakeupView. Smooth, whitening, skin colour and face shape
 * render from the session base in slot 1 at the slider's strength, so a new value replaces the
 * last one. Slimming (a drag) and blemish removal (a tap, or a drag ending on the spot) change
 * the shown photo where the user touches, and add up. Keeping a sub mode or the commit stores
 * the photo in slot 2.
 */
public class BeautyFace {
    /**
     * Sub mode ids; they also index DEFAULTS.
     */
    private static final int SMOOTH = 1;
    private static final int WHITEN = 2;
    private static final int SKIN = 3;
    private static final int SHAPE = 4;
    private static final int SLIM = 5;
    private static final int BLEMISH = 6;

    // Slider start per sub mode; slimming has no slider and blemish uses it for the brush size.
    private static final int[] DEFAULTS = {0, 50, 30, 30, 30, 0, 50};

    private MakeupView view;
    /**
     * -1 means no sub mode: touches and slider changes are ignored.
     */
    private int mode = -1;
    /**
     * The brush size survives sub mode switches; the other strengths restart from DEFAULTS.
     */
    private int brushSize = DEFAULTS[BLEMISH];
    /**
     * Starts at the first tone, so the skin slider renders even before a tone is picked.
     */
    private int skinColor = Helpers.skinColors[0];
    /**
     * -1 until a tone is picked.
     */
    private int skinIndex = -1;
    private float[] facePoints = null;
    private Matrix matrix = new Matrix();
    private boolean pointsVisible = false;
    /**
     * 0 idle, 1 one-finger touch in progress, 2 cancelled by a second finger until the next down.
     */
    private int touchState = 0;
    private PointF downPoint = new PointF();
    private PointF movePoint = new PointF();
    private Paint paint;

    public BeautyFace(MakeupView view) {
        this.view = view;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(Color.WHITE);
        this.paint.setStrokeWidth(2.0f);
        this.paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Copies the view's photo matrix, which maps screen touches to photo pixels. The brush size is
     * kept.
     */
    public void resetState() {
        this.mode = -1;
        this.touchState = 0;
        this.pointsVisible = false;
        this.matrix.set(view.getPhotoMatrix());
    }

    /**
     * Returns the sub mode's starting strength in x and, for skin colour, the chosen tone in y.
     */
    public Point selectItem(int sub) {
        Point point = new Point();
        this.mode = sub;
        this.touchState = 0;
        if (sub >= SMOOTH && sub <= BLEMISH) {
            // Blemish returns the last brush size; the others return their default.
            point.x = sub == BLEMISH ? brushSize : DEFAULTS[sub];
        }
        // y is -1 outside SKIN, and in SKIN until a tone is picked.
        point.y = sub == SKIN ? skinIndex : -1;
        return point;
    }

    public void setPointsVisible(boolean visible) {
        this.pointsVisible = visible;
        this.view.invalidate();
    }

    public void applyItem(MakeupStudio.MakeupItem item) {
        // Picks outside SKIN are ignored. A tone pick renders at the default strength, not at the
        // slider's.
        if (this.mode == SKIN) {
            this.skinColor = item.colorValue;
            this.skinIndex = item.index;
            render(SKIN, DEFAULTS[SKIN]);
        }
    }

    public void setIntensity(int id, int intensity) {
        if (this.mode == BLEMISH) {
            // Only stored; it takes effect at the next heal or brush preview.
            this.brushSize = intensity;
        } else if (this.mode == SMOOTH || this.mode == WHITEN || this.mode == SKIN || this.mode == SHAPE) {
            render(this.mode, intensity);
        }
    }

    /**
     * Keep stores the view bitmap in slot 2, the result that the engine keeps; otherwise the view
     * bitmap is reloaded from slot 1, dropping the sub mode's changes.
     */
    public void endSubMode(boolean keep) {
        if (keep) {
            Helpers.nativeSetPhoto(this.view.bitmap, 2);
        } else {
            // Nothing in this class writes slot 1, so the view goes back to what slot 1 held at
            // the start.
            Helpers.nativeGetPhoto(this.view.bitmap, 1);
        }
        this.mode = -1;
        this.touchState = 0;
        this.view.invalidate();
    }

    public void commitEdit(boolean apply) {
        try {
            if (this.mode != -1) {
                endSubMode(apply);
            }
            // With apply, slot 2 gets the view bitmap whether or not a sub mode was open; without
            // it, only an open sub mode is undone.
            if (apply) {
                Helpers.nativeSetPhoto(this.view.bitmap, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateMatrix(Matrix m) {
        this.matrix.set(m);
    }

    public void setLandmarks(float[] points) {
        // Copied, so later changes to the caller's array do not move the points.
        this.facePoints = new float[points.length];
        System.arraycopy(points, 0, this.facePoints, 0, points.length);
    }

    /**
     * Each call starts its own task. AsyncTask runs them one after another, each from slot 1.
     */
    public void render(final int sub, final int strength) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                AppUtil.showLoading(view.context);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // Starting from slot 1 each time makes the strength absolute: moving the
                    // slider from 80 to 40 weakens the effect instead of adding to it.
                    Helpers.nativeGetPhoto(view.bitmap, 1);
                    // Example: strength 50 gives smoothing level 15; integer division makes
                    // strength 3 or less give 0.
                    if (sub == SMOOTH) {
                        // The smoothing level runs from 0 to 30.
                        BeautyPlus.applyFilterOnImage(new SkinSmoothFilter(strength * 30 / 100), view.bitmap);
                    } else if (sub == SHAPE) {
                        vLine(strength);
                    } else {
                        tone(sub, strength);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The result is not read; onPostExecute hides the loader and redraws either way.
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                AppUtil.hideLoading();
                view.invalidate();
            }
        }.execute();
    }

    /**
     * Whitening moves skin pixels towards white and a little towards grey; skin colour gives them
     * the tone's colour plus their own brightness difference from it. Other pixels stay.
     */
    private void tone(int sub, int strength) {
        Bitmap bitmap = this.view.bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        // k runs from 0 to 1 for strength 0 to 100.
        float k = strength / 100f;
        int toneLuma = DecoLips.luma(this.skinColor);

        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            if (!Helpers.isSkinColor(c)) {
                continue;
            }
            int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
            if (sub == WHITEN) {
                int l = DecoLips.luma(c);
                // Compound assignment narrows to int. Example at strength 100: (200, 150, 120)
                // with luma 161 becomes (188, 153, 132), then (214, 193, 181).
                r += (l - r) * k * 0.3f;
                g += (l - g) * k * 0.3f;
                b += (l - b) * k * 0.3f;
                r += (255 - r) * k * 0.4f;
                g += (255 - g) * k * 0.4f;
                b += (255 - b) * k * 0.4f;
            } else {
                // d keeps the pixel's shading relative to the tone; a pixel 20 brighter than the
                // tone targets the tone plus 20 in every channel.
                int d = DecoLips.luma(c) - toneLuma;
                r += (clamp(Color.red(this.skinColor) + d) - r) * k * 0.6f;
                g += (clamp(Color.green(this.skinColor) + d) - g) * k * 0.6f;
                b += (clamp(Color.blue(this.skinColor) + d) - b) * k * 0.6f;
            }
            // Alpha is kept and every channel is clamped to 0..255.
            px[i] = (c & 0xFF000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }

    /**
     * Ten small pushes move the jaw (points 3 to 7 and 13 to 9) straight in towards the face's
     * axis (points 27 to 8), most at the jaw angle and least near the chin, each by up to a
     * twelfth of the face width (points 0 to 16).
     */
    private void vLine(int strength) {
        float[] p = this.facePoints;
        if (p == null) {
            return;
        }
        Bitmap bitmap = this.view.bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);

        // Example: a face 480 px wide at strength 50 gives a push of up to 20 px.
        float len = AppUtil.spacing(p[0], p[1], p[32], p[33]) / 12f * strength / 100f;
        float ax = p[54], ay = p[55], bx = p[16] - ax, by = p[17] - ay;
        float[] weights = {0.6f, 1.0f, 1.0f, 0.7f, 0.3f};
        for (int i = 0; i < 10; i++) {
            // i 0..4 takes points 3 to 7 and i 5..9 takes points 13 down to 9, so both sides share
            // the same weights.
            int k = i < 5 ? 3 + i : 13 - (i - 5);
            float x0 = p[k * 2], y0 = p[k * 2 + 1];
            // t projects the point onto the axis; (dx, dy) runs from the point to its foot on the
            // axis.
            float t = ((x0 - ax) * bx + (y0 - ay) * by) / (bx * bx + by * by);
            float dx = ax + t * bx - x0, dy = ay + t * by - y0;
            float d = (float) Math.sqrt(dx * dx + dy * dy);
            // Points within a pixel of the axis are left, which also avoids dividing by a
            // near-zero d.
            if (d < 1) {
                continue;
            }
            // Scaling by 1/d makes the push length len times the weight, whatever the point's
            // distance from the axis.
            float l = len * weights[i % 5] / d;
            push(px, w, h, x0, y0, x0 + dx * l, y0 + dy * l);
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }

    /**
     * Pushes the content at (x0, y0) towards (x1, y1). The engine's warp works on a square of
     * twice the push length around the start, so its radius follows the push length and the
     * warp fades out smoothly instead of moving a large disc with a hard rim.
     */
    private static void push(int[] px, int w, int h, float x0, float y0, float x1, float y1) {
        // Example: a 10 px push gives r = 21, a 43 px square clipped to the bitmap.
        int r = (int) (2 * AppUtil.spacing(x0, y0, x1, y1)) + 1;
        int left = Math.max(0, (int) x0 - r), top = Math.max(0, (int) y0 - r);
        int cw = Math.min(w, (int) x0 + r + 1) - left, ch = Math.min(h, (int) y0 + r + 1) - top;
        // A start far enough outside the bitmap leaves no square, and nothing moves.
        if (cw <= 0 || ch <= 0) {
            return;
        }
        int[] crop = new int[cw * ch];
        for (int y = 0; y < ch; y++) {
            // The native warp works on a packed crop, so rows are copied out and back; coordinates
            // below are relative to the crop.
            System.arraycopy(px, (top + y) * w + left, crop, y * cw, cw);
        }
        NativeFunc.imageSlimFilter(crop, cw, ch, new int[]{(int) x0 - left, (int) y0 - top, Math.round(x1) - left, Math.round(y1) - top});
        for (int y = 0; y < ch; y++) {
            System.arraycopy(crop, y * cw, px, (top + y) * w + left, cw);
        }
    }

    /**
     * Pushes the photo from the start of the drag towards its end (screen points).
     */
    private void slim(float x0, float y0, float x1, float y1) {
        Matrix inverse = new Matrix();
        // Screen points go back to photo pixels through the matrix set by resetState or
        // updateMatrix.
        this.matrix.invert(inverse);
        float[] pts = {x0, y0, x1, y1};
        inverse.mapPoints(pts);

        Bitmap bitmap = this.view.bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        push(px, w, h, pts[0], pts[1], pts[2], pts[3]);
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }

    /**
     * Covers a round spot around the screen point with skin healed from the rows above and below
     * it. The radius runs from 1/80 to 1/20 of the photo's short side with the brush size.
     */
    private void heal(float x, float y) {
        Matrix inverse = new Matrix();
        this.matrix.invert(inverse);
        float[] pt = {x, y};
        inverse.mapPoints(pt);

        Bitmap bitmap = this.view.bitmap;
        // Taps outside the photo are ignored.
        if (pt[0] < 0 || pt[1] < 0 || pt[0] >= bitmap.getWidth() || pt[1] >= bitmap.getHeight()) {
            return;
        }
        // getBrushRadius is in screen pixels; the inverse scale brings it back to photo pixels,
        // with at least 3.
        int r = Math.max(3, (int) (getBrushRadius() * inverse.mapRadius(1)));
        int size = 2 * r + 1;
        int left = (int) pt[0] - r, top = (int) pt[1] - r;

        // Opaque inside half the radius, fading out to the rim.
        int[] patch = new int[size * size];
        for (int j = 0; j < size; j++) {
            for (int i = 0; i < size; i++) {
                float d = AppUtil.spacing(i, j, r, r) / r;
                // Example: at 3/4 of the radius the alpha is (1 - 0.75) * 2 * 255 = 127.
                int a = d >= 1 ? 0 : d <= 0.5f ? 255 : (int) ((1 - d) * 2 * 255);
                // The colour channels start white; alpha carries the round shape.
                patch[j * size + i] = (a << 24) | 0xFFFFFF;
            }
        }
        // The engine samples the skin from slot 3, which must hold the photo as shown.
        Helpers.nativeSetPhoto(bitmap, 3);
        NativeFunc.procHealColor(patch, size, size, left, top, size, size);

        Bitmap patchBitmap = Bitmap.createBitmap(patch, size, size, Bitmap.Config.ARGB_8888);
        // A null paint blends by the patch's alpha, so the rim fades into the photo.
        new Canvas(bitmap).drawBitmap(patchBitmap, left, top, null);
        patchBitmap.recycle();
    }

    // The brush radius on the screen.
    private float getBrushRadius() {
        Bitmap bitmap = this.view.bitmap;
        float side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Example: a short side of 1000 px at brush size 50 gives 1000 * (0.0125 + 0.01875) = 31
        // photo pixels, times the screen scale.
        return side * (0.0125f + 0.0375f * this.brushSize / 100f) * this.matrix.mapRadius(1);
    }

    public void draw(Canvas canvas) {
        try {
            // Previews appear only during a one-finger touch.
            if (this.touchState == 1 && this.mode == SLIM) {
                canvas.drawLine(downPoint.x, downPoint.y, movePoint.x, movePoint.y, this.paint);
                canvas.drawCircle(movePoint.x, movePoint.y, AppUtil.dp2Px(10), this.paint);
            } else if (this.touchState == 1 && this.mode == BLEMISH) {
                Helpers.drawViewer(this.view, canvas, movePoint.x, movePoint.y);
                canvas.drawCircle(movePoint.x, movePoint.y, getBrushRadius(), this.paint);
            } else if (this.pointsVisible && this.facePoints != null) {
                // The jaw line (points 0 to 16) that the face shape moves.
                float[] jaw = new float[34];
                // Needs at least the first 17 landmarks in facePoints.
                System.arraycopy(this.facePoints, 0, jaw, 0, 34);
                // Landmarks are in photo coordinates and are drawn in screen coordinates.
                this.matrix.mapPoints(jaw);
                for (int i = 0; i < 17; i++) {
                    canvas.drawCircle(jaw[2 * i], jaw[2 * i + 1], AppUtil.dp2Px(3), this.paint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A drag of at least 5 dp slims in slimming; a release heals in blemish removal. A second
     * finger cancels both until the next down.
     */
    public void onTouchEvent(MotionEvent event) {
        if (this.mode != SLIM && this.mode != BLEMISH) {
            return;
        }
        try {
            float x = event.getX(), y = event.getY();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    downPoint.set(x, y);
                    movePoint.set(x, y);
                    this.touchState = 1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.touchState == 1) {
                        movePoint.set(x, y);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // UP then does nothing, so neither slimming nor healing happens for this
                    // touch.
                    this.touchState = 2;
                    break;
                case MotionEvent.ACTION_UP:
                    if (this.touchState == 1) {
                        if (this.mode == BLEMISH) {
                            // Heals at the release point, not at the down point.
                            heal(x, y);
                        } else if (AppUtil.spacing(downPoint.x, downPoint.y, x, y) >= AppUtil.dp2Px(5)) {
                            slim(downPoint.x, downPoint.y, x, y);
                        }
                    }
                    this.touchState = 0;
                    break;
            }
            this.view.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
