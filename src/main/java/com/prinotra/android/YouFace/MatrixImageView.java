/*
 * Shows a bitmap in an ImageView through a matrix made of two parts. A base matrix fits and
 * centres the image in the view, and a supplementary matrix adds the zoom and pan applied on top.
 * setImage waits until the view has a size: it stores itself as a pending task that onLayout runs
 * later. After each image change the maximum zoom is recomputed and the listener is told.
 */
package com.prinotra.android.YouFace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

abstract class MatrixImageView extends ImageView {
    /**
     * setImage and notifyChanged only ever call onChanged.
     */
    public TransformListener listener = null;
    protected Bitmap bitmap = null;
    /**
     * Fit-to-view transform, recomputed on each new image.
     */
    protected Matrix baseMatrix = new Matrix();
    /**
     * Zoom and pan in view coordinates, applied after baseMatrix.
     */
    protected Matrix suppMatrix = new Matrix();
    public int viewWidth = -1;
    public int viewHeight = -1;
    protected Handler handler = new Handler();
    /**
     * Reused buffer, so getValue allocates nothing.
     */
    private final float[] matrixValues = new float[9];
    private float maxScale;
    /**
     * Holds only the latest setImage made before layout. Any earlier one is replaced.
     */
    private Runnable pendingRunnable = null;

    public MatrixImageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * whichValue indexes the 3x3 matrix row by row, so 0 is the X scale.
     */
    protected float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(this.matrixValues);
        return this.matrixValues[whichValue];
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    protected float getMatrixScale(Matrix matrix) {
        return getValue(matrix, 0);
    }

    /**
     * Gives the extra zoom only, without the fit scale from baseMatrix.
     */
    public float getScale() {
        return getMatrixScale(this.suppMatrix);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.viewWidth = right - left;
        this.viewHeight = bottom - top;
        if (this.pendingRunnable != null) {
            Runnable run = this.pendingRunnable;
            // Cleared before running, so the replayed setImage, which now sees a non-zero width,
            // is not replayed again.
            this.pendingRunnable = null;
            run.run();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setPhotoBitmap(bitmap);
    }

    /**
     * Recycles the bitmap it replaces unless it is the same object, so callers must stop using the
     * old bitmap. null is allowed and just clears the view.
     */
    private void setPhotoBitmap(Bitmap newBitmap) {
        super.setImageBitmap(newBitmap);
        Drawable d = getDrawable();
        if (d != null) {
            d.setDither(true);
        }
        Bitmap old = this.bitmap;
        this.bitmap = newBitmap;
        if (old != null && old != newBitmap) {
            old.recycle();
        }
    }

    public void notifyChanged() {
        if (this.listener != null) {
            this.listener.onChanged();
        }
        invalidate();
    }

    /**
     * resetSuppMatrix=false keeps the current zoom and pan on the new image.
     */
    public void setImage(final Bitmap value, final boolean resetSuppMatrix) {
        if (getWidth() <= 0) {
            // Not laid out yet: retry once onLayout has run
            this.pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    MatrixImageView.this.setImage(value, resetSuppMatrix);
                }
            };
            return;
        }
        if (value != null) {
            computeFitMatrix(value, this.baseMatrix);
            setPhotoBitmap(value);
        } else {
            this.baseMatrix.reset();
            setImageBitmap(null);
        }
        if (resetSuppMatrix) {
            this.suppMatrix.reset();
        }
        setImageMatrix(getPhotoMatrix());
        // Needs a non-null bitmap and the layout size from onLayout, so a cleared image keeps the
        // last value.
        if (value != null) {
            this.maxScale = computeMaxScale();
        }
        notifyChanged();
    }

    /**
     * For each axis, a side shorter than the view is centred. Otherwise a gap at the leading edge
     * is closed first, then one at the trailing edge. For example, with view height 1000, image
     * height 600 and top 100, deltaY = (1000-600)/2 - 100 = 100, which moves the top to 200.
     */
    protected void center(boolean horizontal, boolean vertical) {
        try {
            if (this.bitmap != null) {
                Log.e("Bitmap B", "" + this.bitmap);
                Matrix m = getPhotoMatrix();
                RectF rect = new RectF(0.0f, 0.0f, this.bitmap.getWidth(), this.bitmap.getHeight());
                m.mapRect(rect);
                float height = rect.height();
                float width = rect.width();
                float deltaX = 0.0f;
                if (vertical) {
                    float deltaY = 0.0f;
                    float viewHeight2 = getHeight();
                    if (height < viewHeight2) {
                        deltaY = (viewHeight2 - height) / 2.0f - rect.top;
                    } else if (rect.top > 0.0f) {
                        deltaY = -rect.top;
                    } else if (rect.bottom < viewHeight2) {
                        deltaY = getHeight() - rect.bottom;
                    }
                    if (horizontal) {
                        float viewWidth2 = getWidth();
                        if (width < viewWidth2) {
                            deltaX = (viewWidth2 - width) / 2.0f - rect.left;
                        } else if (rect.left > 0.0f) {
                            deltaX = -rect.left;
                        } else if (rect.right < viewWidth2) {
                            deltaX = viewWidth2 - rect.right;
                        }
                    }
                    translate(0.0f, deltaY);
                    setImageMatrix(getPhotoMatrix());
                }
                if (horizontal) {
                    float viewWidth2 = getWidth();
                    if (width < viewWidth2) {
                        deltaX = (viewWidth2 - width) / 2.0f - rect.left;
                    } else if (rect.left > 0.0f) {
                        deltaX = -rect.left;
                    } else if (rect.right < viewWidth2) {
                        deltaX = viewWidth2 - rect.right;
                    }
                }
                translate(deltaX, 0.0f);
                setImageMatrix(getPhotoMatrix());
            }
        } catch (Exception e) {
            Log.e("Error in center", "" + e.getMessage());
        }
    }

    /**
     * Fits the whole image and enlarges small images by at most 2x, then centres it. For example,
     * a 540x540 image in a 1080x1920 view gets min(2, 3.55) = 2, so it becomes 1080x1080 shifted
     * down by (1920-1080)/2 = 420.
     */
    protected void computeFitMatrix(Bitmap bitmap, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float imageWidth = bitmap.getWidth();
        float imageHeight = bitmap.getHeight();
        matrix.reset();
        float scale = Math.min(Math.min(viewWidth / imageWidth, 2.0f), Math.min(viewHeight / imageHeight, 2.0f));
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - (imageWidth * scale)) / 2.0f, (viewHeight - (imageHeight * scale)) / 2.0f);
    }

    /**
     * Returns a new matrix each time. Because supp is post-concatenated, its translations are in
     * view pixels, not bitmap pixels.
     */
    protected Matrix getPhotoMatrix() {
        Matrix matrix = new Matrix();
        matrix.set(this.baseMatrix);
        matrix.postConcat(this.suppMatrix);
        return matrix;
    }

    /**
     * Four times the larger bitmap-to-view ratio. For example, a 4000x3000 bitmap in a 1000x1500
     * view gives 4*max(4, 2) = 16.
     */
    protected float computeMaxScale() {
        return 4.0f * Math.max(((float) this.bitmap.getWidth()) / this.viewWidth, ((float) this.bitmap.getHeight()) / this.viewHeight);
    }

    /**
     * Moves the image on screen at once, by adding to the user transform.
     */
    protected void translate(float deltaX, float deltaY) {
        this.suppMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(getPhotoMatrix());
    }

    public interface TransformListener {
        void onChanged();

        void onFinished();

        void onStarted();
    }
}
