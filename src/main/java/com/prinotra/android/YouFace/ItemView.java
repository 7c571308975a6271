package com.prinotra.android.YouFace;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

/**
 * A makeup item on the screen: a bitmap (or a stack of layers) drawn in a rectangle in screen
 * coordinates, rotated about its centre, with alpha, tint, and a frame and corner handle while
 * it is selected. A touch on the body moves it, a touch on the handle resizes it.
 */
public class ItemView {
    private Bitmap bitmap;
    private Bitmap[] layers;
    private int[] layerAlphas;
    private int alpha = 255;
    private int tint = 0;
    private RectF rect = new RectF();
    private float rotation;
    private boolean placed;
    private boolean snapshot;
    private boolean selected;

    private boolean movable;
    private boolean scalable;
    private boolean showFrame;
    private boolean keepAspect;
    private boolean showHandle;

    private boolean bodyHit;
    private boolean handleHit;
    private float lastX;
    private float lastY;

    /**
     * Touch radius of the resize handle, 12 dp in pixels. The drawn dot uses half of it.
     */
    private final float handleRadius = 12 * Resources.getSystem().getDisplayMetrics().density;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ItemView() {
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2);
    }

    // The first flag (free rotation) is off for every item.
    public void setTouchable(boolean rotatable, boolean movable, boolean scalable) {
        // rotatable is not stored. The angle changes only through setRotation and remap.
        this.movable = movable;
        this.scalable = scalable;
    }

    public void setFrameOptions(boolean showFrame, boolean keepAspect, boolean showHandle) {
        this.showFrame = showFrame;
        this.keepAspect = keepAspect;
        this.showHandle = showHandle;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }

    // Swaps the image and keeps the placement.
    public void setBitmap(Bitmap bitmap, boolean unused) {
        this.bitmap = bitmap;
    }

    public void setTint(int color, boolean unused) {
        tint = color;
        // A tint of 0 means none. SRC_IN paints the tint colour through the image's alpha, so only
        // the shape remains. The layers share this paint and get the same tint.
        paint.setColorFilter(tint == 0 ? null : new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN));
    }

    // The arrays are kept, not copied: their owner changes the entries later.
    public void setLayers(Bitmap[] layers, int[] alphas) {
        this.layers = layers;
        this.layerAlphas = alphas;
    }

    public void setRect(float left, float top, float right, float bottom) {
        rect.set(left, top, right, bottom);
        // Corners may come in either order. Once sorted, width and height are never negative.
        rect.sort();
        placed = true;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public float getWidth() {
        return rect.width();
    }

    public float getHeight() {
        return rect.height();
    }

    // Sets the height, keeping the aspect ratio and the centre.
    public void scaleToHeight(float size) {
        // Needs a non-zero height. For example, 100x50 scaled to 25 becomes 50x25 about the same
        // centre.
        float s = size / rect.height();
        float cx = rect.centerX(), cy = rect.centerY();
        float hw = rect.width() * s / 2, hh = size / 2;
        rect.set(cx - hw, cy - hh, cx + hw, cy + hh);
    }

    public boolean isEmpty() {
        return bitmap == null && layers == null;
    }

    public boolean isPlaced() {
        return placed;
    }

    public void reset() {
        dropImages();
        setTint(0, false);
        rect.setEmpty();
        rotation = 0;
        placed = false;
        selected = false;
        bodyHit = handleHit = false;
    }

    // Drops the images without touching them: their new owner keeps using them.
    public void dropImages() {
        bitmap = null;
        layers = null;
        layerAlphas = null;
        snapshot = false;
    }

    public void snapshotFrom(ItemView src) {
        copyFrom(src);
        snapshot = true;
    }

    // Takes over src, unless src was cleared after its snapshot was taken.
    public void takeOver(ItemView src) {
        if (src.isEmpty() && !src.snapshot) {
            return;
        }
        copyFrom(src);
    }

    private void copyFrom(ItemView src) {
        // Images and layer arrays are shared, not copied. The snapshot flag, selection and touch
        // options stay as they are.
        bitmap = src.bitmap;
        layers = src.layers;
        layerAlphas = src.layerAlphas;
        alpha = src.alpha;
        setTint(src.tint, false);
        rect.set(src.rect);
        rotation = src.rotation;
        placed = src.placed;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void draw(Canvas canvas) {
        if (isEmpty() || !placed) {
            return;
        }
        drawAt(canvas, rect, rotation);
        if (selected) {
            canvas.save();
            canvas.rotate(rotation, rect.centerX(), rect.centerY());
            if (showFrame) {
                // One paint serves both the frame and the handle, so the style is set before each
                // use.
                framePaint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(rect, framePaint);
            }
            if (showHandle && scalable) {
                framePaint.setStyle(Paint.Style.FILL);
                // The dot's radius is half the hit radius, so the touch area reaches past the dot.
                canvas.drawCircle(rect.right, rect.bottom, handleRadius / 2, framePaint);
            }
            canvas.restore();
        }
    }

    // Draws the item with its placement mapped by m, e.g. from the screen into the photo.
    public void drawMapped(Canvas canvas, Matrix m) {
        if (isEmpty() || !placed) {
            return;
        }
        RectF r = new RectF();
        float deg = mapPlacement(m, r);
        drawAt(canvas, r, deg);
    }

    // Moves the placement from the photo matrix oldBase to newMatrix.
    public void remap(Matrix oldBase, Matrix newMatrix) {
        if (!placed) {
            return;
        }
        Matrix m = new Matrix();
        // Undoes oldBase, then applies newMatrix. For example, oldBase scale 2 and newMatrix scale
        // 3 make the rect 1.5 times larger about the mapped centre.
        oldBase.invert(m);
        m.postConcat(newMatrix);
        rotation = mapPlacement(m, rect);
    }

    public void touchDown(float x, float y) {
        bodyHit = handleHit = false;
        if (!selected || isEmpty() || !placed) {
            return;
        }
        float[] p = toLocal(x, y);
        // The handle is tested before the body, since the corner also lies inside the rect. Both
        // tests use the unrotated frame.
        if (scalable && showHandle && Math.hypot(p[0] - rect.right, p[1] - rect.bottom) <= handleRadius) {
            handleHit = true;
        } else if (movable && rect.contains(p[0], p[1])) {
            bodyHit = true;
        }
        lastX = x;
        lastY = y;
    }

    public void touchMove(float x, float y) {
        if (bodyHit) {
            // Moving the centre in screen coordinates works at any rotation, since the item turns
            // about its centre.
            rect.offset(x - lastX, y - lastY);
        } else if (handleHit) {
            float[] p = toLocal(x, y);
            float cx = rect.centerX(), cy = rect.centerY();
            // The finger's local offset from the centre becomes the half-size, so the rect grows
            // evenly on both sides.
            float hw = Math.abs(p[0] - cx), hh = Math.abs(p[1] - cy);
            if (keepAspect) {
                // Scales by the finger's distance over the half-diagonal. For example, 100x50
                // (half-diagonal 55.9) with the finger at (60, 30) from the centre gives s = 1.2
                // and a 120x60 rect.
                float s = (float) (Math.hypot(hw, hh) / Math.hypot(rect.width() / 2, rect.height() / 2));
                hw = rect.width() / 2 * s;
                hh = rect.height() / 2 * s;
            }
            // A resize that would make either side shorter than twice handleRadius is ignored.
            if (hw >= handleRadius && hh >= handleRadius) {
                rect.set(cx - hw, cy - hh, cx + hw, cy + hh);
            }
        }
        lastX = x;
        lastY = y;
    }

    public void touchUp() {
        bodyHit = handleHit = false;
    }

    public boolean isBodyHit() {
        return bodyHit;
    }

    public boolean isHandleHit() {
        return handleHit;
    }

    private void drawAt(Canvas canvas, RectF r, float deg) {
        canvas.save();
        canvas.rotate(deg, r.centerX(), r.centerY());
        if (bitmap != null) {
            // The item alpha applies to the bitmap only. Each layer uses its own alpha.
            paint.setAlpha(alpha);
            canvas.drawBitmap(bitmap, null, r, paint);
        }
        if (layers != null) {
            // Layers go over the bitmap in index order and null entries are skipped. layerAlphas
            // must be at least as long as layers.
            for (int i = 0; i < layers.length; i++) {
                if (layers[i] != null) {
                    paint.setAlpha(layerAlphas[i]);
                    canvas.drawBitmap(layers[i], null, r, paint);
                }
            }
        }
        canvas.restore();
    }

    // The point in the item's unrotated frame.
    private float[] toLocal(float x, float y) {
        Matrix m = new Matrix();
        m.setRotate(-rotation, rect.centerX(), rect.centerY());
        float[] p = {x, y};
        m.mapPoints(p);
        return p;
    }

    // Maps the centre by m, scales the size by m's scale and adds m's angle; returns the rotation.
    private float mapPlacement(Matrix m, RectF out) {
        float[] c = {rect.centerX(), rect.centerY()};
        // The image of the unit x vector gives m's scale and angle; skew or uneven scale is not
        // kept. For example, a 90° turn with scale 2 maps it to (0, 2): the size doubles and 90°
        // is added.
        float[] v = {1, 0};
        m.mapPoints(c);
        m.mapVectors(v);
        float s = (float) Math.hypot(v[0], v[1]);
        float hw = rect.width() * s / 2, hh = rect.height() * s / 2;
        // out may be rect itself, as in remap. All reads from rect come before this line.
        out.set(c[0] - hw, c[1] - hh, c[0] + hw, c[1] + hh);
        return rotation + (float) Math.toDegrees(Math.atan2(v[1], v[0]));
    }
}
