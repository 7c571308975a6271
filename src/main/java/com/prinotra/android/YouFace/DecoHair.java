/*
 * Places, tints, brightens and hand-warps a hair overlay drawn over a face photo in a MakeupView.
 * setFacePoints takes four face landmarks, adds a drag handle above them and maps them into view
 * coordinates. loadHairAsset then sizes a hair bitmap against those landmarks in photo coordinates
 * and draws the chosen asset into it, rotated to the face angle. Bounds and points live in view
 * coordinates and are re-mapped whenever the photo matrix changes. The bitmap, tint, brightness,
 * paint and view are static, so every instance shares one overlay. Touches either drag the whole
 * overlay by its handle or, for a stroke elsewhere, warp the bitmap's pixels on a background task.
 */
package com.prinotra.android.YouFace;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;

import com.example.opencvtest.MyApplication;
import com.instaface.makeup.R;
import com.prinotra.android.YouFace.libapi.AppUtil;
import com.prinotra.android.YouFace.libapi.ResMgr;

public class DecoHair
{
    /**
     * Where the current gesture began; both the drag offset and the warp stroke are measured from
     * it.
     */
    private PointF touchDownPoint = new PointF();
    /**
     * 0 is idle, 1 is one finger down and 2 means a second finger joined; only state 1 drags or
     * warps.
     */
    private int touchState = 0;

    /**
     * -1 outside editing, initialMode (1) picks the hair style and brightness, and 2 picks the
     * color.
     */
    private int mode = -1;
    private int initialMode = 1;

    private Paint outlinePaint;
    private Paint dashedPaint;
    private Paint bitmapPaint;

    /**
     * Ten floats in x,y pairs: four face landmarks, then the drag handle, held in view coordinates
     * once mapped.
     */
    private float[] hairPoints = null;

    /**
     * Records which anchor template the current bitmap was sized with; a change of size class
     * forces the bitmap to be rebuilt.
     */
    private boolean isSmallPhoto = true;
    private float hairRotation = 0f;
    private RectF hairBounds = new RectF();
    /**
     * Sized to the hair bounds in photo pixels, not view pixels, so warp coordinates index it
     * directly.
     */
    private static Bitmap hairBitmap;
    private static int hairTypeId;
    private static int colorIndex = -1;
    /**
     * Packed RGB tint; zero means no tint, and its channels become the color-matrix offsets.
     */
    private static int hairColorTint;
    private static int hairBrightness;
    private int colorSelectionX = 0;

    private Bitmap handleBitmap = null;
    private float handleRadius = 5.0f;

    /**
     * Set by each constructor; the static noneHair relies on it and on hairPaint having been
     * created.
     */
    private static MakeupView makeupView;

    private boolean hintShown = false;
    private boolean pointsVisible = false;
    private boolean interactive = true;

    private static Paint hairPaint;
    private Rect srcRect = new Rect();
    private RectF dstRect = new RectF();
    /**
     * The photo matrix that points and bounds were last mapped with; updateMatrix undoes it before
     * applying a new one.
     */
    private Matrix baseMatrix = null;

    /**
     * 0 while the handle is being dragged, -1 otherwise.
     */
    private int draggingIndex = -1;

    /**
     * Finger travel since touch down during a handle drag; it is drawn as an offset and only
     * folded into bounds and points by commitDrag.
     */
    private float dragOffsetX;
    private float dragOffsetY;


    public DecoHair(MakeupView photoView)
    {
        makeupView = photoView;
        initPaints();
    }

    public void initPaints()
    {
        touchState = 0;
        // Hit radius and half the drawn size of the handle, converted from 12 dp to pixels.
        handleRadius = AppUtil.dp2Px(12);

        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStrokeWidth(2.0f);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);

        dashedPaint = new Paint();
        dashedPaint.setStrokeWidth(1.5f);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setAntiAlias(true);
        dashedPaint.setColor(Color.parseColor("#a7a7a7"));
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);

        // hairPaint carries the tint color filter, while bitmapPaint only draws the asset into the
        // overlay.
        hairPaint = new Paint();
        hairPaint.setAntiAlias(true);
        hairPaint.setDither(true);
        hairPaint.setFilterBitmap(true);
    }

    public void setHandleBitmap(Bitmap bmp)
    {
        handleBitmap = bmp;
    }


    /**
     * Clears style, color selection, tint and brightness and frees the overlay bitmap; unlike
     * noneHair it does not redraw the view.
     */
    public void resetHair()
    {
        try
        {
            DecoHair.hairTypeId = 0;

            DecoHair.colorIndex = -1;
            DecoHair.hairColorTint = 0;
            DecoHair.hairBrightness = 0;

            if (DecoHair.hairBitmap != null) DecoHair.hairBitmap.recycle();
            DecoHair.hairBitmap = null;

            DecoHair.hairPaint.setColorFilter(null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("Error in resetHair::", e.getMessage() + "");
        }
    }

    public void drawHair(Canvas canvas)
    {
        if (hairBitmap != null)
        {
            try
            {
                // Bounds are copied so a handle drag moves the drawing without touching the stored
                // bounds until commitDrag.
                dstRect.set(hairBounds);
                if (draggingIndex >= 0) dstRect.offset(dragOffsetX, dragOffsetY);
                srcRect.set(0, 0, hairBitmap.getWidth(), hairBitmap.getHeight());
                canvas.drawBitmap(hairBitmap, srcRect, dstRect, hairPaint);

                if (MakeupStudio.debugBounds) canvas.drawRect(dstRect, outlinePaint);
                if (pointsVisible) drawControlPoints(canvas);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public Bitmap getHairBitmap()
    {
        return hairBitmap;
    }

    /**
     * Maps colorValue 0..100 to a hue over 0..360 at full saturation and value and halves each
     * channel for the tint; 50 gives hue 180, cyan (0,255,255), stored as (0,127,127). The asset
     * loads without the hint, and loadHairAsset then applies the tint.
     */
    public void applyHairStyle(int hairTypeId, String assetName, int colorValue)
    {
        try
        {
            float[] hsv = {0f, 1f, 1f};
            hsv[0] = (colorValue / 100f) * 360.0f;

            int col = Color.HSVToColor(hsv);
            DecoHair.hairColorTint = Color.rgb((int) (Color.red(col) / 2f), (int) (Color.green(col) / 2f), (int) (Color.blue(col) / 2f));

            DecoHair.hairTypeId = hairTypeId;
            loadHairAsset(assetName, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Scales bm to the requested size and recycles bm, so callers must use only the returned
     * bitmap; 200x100 to 100x100 scales by 0.5 and 1.0.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight)
    {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        bm.recycle();
        return resizedBitmap;
    }

    /**
     * The bitmap and its bounds are rebuilt only on first load or when the asset's size class
     * changes; otherwise a new asset is redrawn into the existing bitmap in the same place.
     * setFacePoints must have run so hairPoints exist.
     */
    public void loadHairAsset(String assetName, boolean isNewLoad)
    {
        try
        {
            Bitmap src = ResMgr.getAssetImage(MyApplication.getContext(), assetName);
            int srcWidth = src.getWidth();
            int srcHeight = src.getHeight();

            // Assets under 650 pixels high use the first template and anchor their top on the
            // second point pair; taller ones use the second template and the fourth pair.
            boolean isSmall = srcHeight < 650;
            if ((hairBitmap == null) || (isSmall != this.isSmallPhoto))
            {
                float[] defaultPointsBig = {167f, 355f, 295f, 361f, 429f, 360f, 292f, 486f};
                float[] defaultPointsNormal = {200f, 250f, 292f, 254f, 387f, 254f, 289f, 344f};
                float[] defaultPoints = isSmall ? defaultPointsBig : defaultPointsNormal;

                // Points are taken into photo coordinates so the bitmap is sized in photo pixels;
                // they are mapped back to view coordinates at the end of this block.
                Matrix screenToPhoto = new Matrix();
                makeupView.getPhotoMatrix().invert(screenToPhoto);

                screenToPhoto.mapPoints(hairPoints);
                // Ratio of the face's first-to-third pair distance to the same distance in the
                // template, so the asset's anchor span matches the face.
                float scale = AppUtil.spacing(hairPoints[0], hairPoints[1], hairPoints[4], hairPoints[5]) / AppUtil.spacing(defaultPoints[0], defaultPoints[1], defaultPoints[4], defaultPoints[5]);

                // Each edge puts the template anchor on the face point and extends by the scaled
                // rest of the asset; with scale 2 and template x 200, left lies 400 px left of the
                // first point.
                float left = hairPoints[0] - (defaultPoints[0] * scale);
                float right = hairPoints[4] + ((srcWidth - defaultPoints[4]) * scale);
                float top = hairPoints[3] - (defaultPoints[3] * scale);
                float bottom = hairPoints[3] + ((srcHeight - defaultPoints[3]) * scale);
                if (!isSmall)
                {
                    left = hairPoints[0] - (defaultPoints[0] * scale);
                    right = hairPoints[4] + ((srcWidth - defaultPoints[4]) * scale);
                    top = hairPoints[7] - (defaultPoints[7] * scale);
                    bottom = hairPoints[7] + ((srcHeight - defaultPoints[7]) * scale);
                }

                hairBounds.set(left, top, right, bottom);
                int bw = (int) hairBounds.width();
                int bh = (int) hairBounds.height();

                if (hairBitmap != null) hairBitmap.recycle();
                hairBitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);

                isSmallPhoto = isSmall;
                makeupView.getPhotoMatrix().mapRect(hairBounds);
                makeupView.getPhotoMatrix().mapPoints(hairPoints);
            }


            Canvas canvas = new Canvas(hairBitmap);
            // Clearing first means any earlier warp strokes are discarded whenever an asset is
            // drawn.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);

            Rect srcRect = new Rect(0, 0, srcWidth, srcHeight);
            this.srcRect.set(0, 0, hairBitmap.getWidth(), hairBitmap.getHeight());

            // Rotation pivot is the bitmap center, moved up by a sixth of the height for tall
            // assets; a 300x600 bitmap pivots at (150, 200), using integer division.
            float cx = this.srcRect.width() / 2;
            float cy = this.srcRect.height() / 2;
            if (!isSmall) cy -= this.srcRect.height() / 6;

            canvas.save();
            canvas.rotate(this.hairRotation, cx, cy);
            // The asset is stretched to fill the whole overlay bitmap and rotated by the face
            // angle from setFacePoints.
            canvas.drawBitmap(src, srcRect, this.srcRect, bitmapPaint);
            canvas.restore();


            if ((src != null) && !src.isRecycled()) src.recycle();
            // Reapplies a stored tint so a new style keeps the chosen color.
            if (hairColorTint != 0) this.setHairColor(hairColorTint);

            // The hint appears once per editing session, because startEditing clears hintShown.
            if (isNewLoad && !hintShown)
            {
                makeupView.showHintAt(hairBounds.left, hairBounds.top + (hairBounds.height() / 3), R.drawable.hints_slim);
                hintShown = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * RGB is multiplied by 1 + brightness/100 and each channel is offset by half its tint
     * component, with alpha untouched. Brightness 20 with a zero tint gives a plain 1.2 scale; a
     * blue component of 127 also adds 63 to blue.
     */
    public void applyColorFilter()
    {
        try
        {
            float brightness = ((DecoHair.hairBrightness / 100f) * 100f);

            int red = (DecoHair.hairColorTint & 0x00ff0000) / 0xffff;
            int green = (DecoHair.hairColorTint & 0x0000ff00) / 0x00ff;
            int blue = DecoHair.hairColorTint & 0x000000ff;

            if (DecoHair.hairColorTint == 0)
            {
                red = 0;
                green = 0;
                blue = 0;
            }

            int min = Math.min(red, Math.min(green, blue));
            float contrast  = 1.0f + (brightness / 100f);

            // Scale RGB by the contrast factor and shift each channel by half the tint
            ColorMatrix cm = new ColorMatrix(
                    new float[]
                            {
                                     contrast, 0, 0, 0, (red / 2),
                                    0, contrast, 0, 0, (green / 2),
                                    0, 0, contrast, 0, (blue / 2),
                                    0, 0, 0, 1, 0
                            }
            );

            DecoHair.hairPaint.setColorFilter(new ColorMatrixColorFilter(cm));
            makeupView.invalidate();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Loads the Hair_01 asset first if no overlay exists, so choosing a color alone shows hair.
     * Color 0 removes the offsets, leaving only brightness scaling.
     */
    public void setHairColor(int color)
    {
        if (DecoHair.hairBitmap == null)
        {
            this.loadHairAsset("Hair_01", true);
        }

        DecoHair.hairColorTint = color;
        this.applyColorFilter();
    }

    public void setHairBrightness(int brightness)
    {
        DecoHair.hairBrightness = brightness;
        this.applyColorFilter();
    }

    /**
     * Switches to the given mode as a side effect. Returns brightness and style id in mode 1,
     * colorSelectionX and color index in mode 2, and (0,0) in any other mode.
     */
    public Point getSelectionPoint(int mode)
    {
        Point selPoint = new Point();
        this.mode = mode;

        if (this.mode == this.initialMode)
        {
            selPoint.x = DecoHair.hairBrightness;
            selPoint.y = DecoHair.hairTypeId;
        }
        else if (this.mode == 2)
        {
            selPoint.x = this.colorSelectionX;
            selPoint.y = DecoHair.colorIndex;
        }

        return selPoint;
    }

    /**
     * Captures the current photo matrix as the base, clears any hair, and maps the freshly set
     * points from photo into view coordinates; updateMatrix depends on the baseMatrix set here.
     */
    public void resetPointMapping()
    {
        try
        {
            this.baseMatrix = new Matrix(makeupView.getPhotoMatrix());
            this.touchState = 0;
            this.resetHair();

            baseMatrix.mapPoints(hairPoints);
            for (int i = 0; i < hairPoints.length; i++)
            {
                Log.e("Points to map::", hairPoints[i] + "");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("Eroor in resetPointMapping::", e.getMessage() + "");
        }
    }

    /**
     * Enters style mode with the handle hidden and re-arms the one-time hint.
     */
    public void startEditing()
    {
        try
        {
            this.interactive = false;
            this.hintShown = false;
            this.pointsVisible = false;

            this.touchState = 0;
            this.mode = this.initialMode;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * With saveData false, the overlay, tint and brightness are dropped and the filter removed,
     * while hairTypeId and colorIndex keep their values.
     */
    public void finishEditing(boolean saveData)
    {
        try
        {
            this.interactive = true;
            this.pointsVisible = false;
            this.mode = -1;

            if (!saveData)
            {
                if (hairBitmap != null) hairBitmap.recycle();
                hairBitmap = null;

                hairColorTint = 0;
                hairBrightness = 0;

                hairPaint.setColorFilter(null);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Does what resetHair does and also redraws the view; it needs a constructed instance so
     * makeupView and hairPaint are set.
     */
    public static void noneHair()
    {
        if (hairBitmap!=null)
            hairBitmap.recycle();
        hairBitmap=null;
        hairTypeId=0;
        DecoHair.colorIndex = -1;
        DecoHair.hairColorTint = 0;
        DecoHair.hairBrightness = 0;

        hairPaint.setColorFilter(null);

        makeupView.invalidate();

    }

    public void onHairVisibility(boolean shouldLoad)
    {
    }


    /**
     * In mode 1 the item's index becomes the style and its imagePath loads with the hint. In mode
     * 2, index 0 removes the tint and other indexes take their tint from Helpers.lipColors. Other
     * modes change nothing but still redraw.
     */
    public void onItemSelected(MakeupStudio.MakeupItem item)
    {
        if (this.mode == 1)
        {
            DecoHair.hairTypeId = item.index;
            this.loadHairAsset(item.imagePath, true);
        }
        else if (this.mode == 2)
        {
            if (item.index == 0)
            {
                DecoHair.colorIndex = 0;
                this.setHairColor(0);
            }
            else
            {
                DecoHair.colorIndex = item.index;
                this.setHairColor(Helpers.lipColors[item.index]);
            }
        }

        makeupView.invalidate();
    }

    public void setPointsVisible(boolean value)
    {
        this.pointsVisible = value;
    }

    public void onSliderChanged(int sliderId, int value)
    {
        applySliderValue(sliderId, value);
    }

    /**
     * In the initial mode the slider sets brightness. In mode 2 the slider value picks the hue,
     * 0..100 over 0..360 degrees, at full saturation and value.
     */
    public void applySliderValue(int sliderId, int value)
    {
        if (this.mode == this.initialMode)
        {
            DecoHair.this.setHairBrightness(value);
        }
        else if (this.mode == 2)
        {
            float[] hsv = {0f, 1f, 1f};
            // Value 25 gives hue 90; the color is passed at full strength, not halved as in
            // applyHairStyle.
            hsv[0] = (value / 100f) * 360.0f;

            int col = Color.HSVToColor(hsv);
            DecoHair.this.setHairColor(col);
        }
    }

    /**
     * Undoes baseMatrix, applies photoMatrix, then remembers it. With old scale 2 and new scale 3,
     * view x 200 becomes photo x 100 and then view x 300. Requires resetPointMapping to have set
     * baseMatrix.
     */
    public void updateMatrix(Matrix photoMatrix)
    {
        try
        {
            Matrix invMatrix = new Matrix();
            baseMatrix.invert(invMatrix);

            invMatrix.mapRect(hairBounds);
            invMatrix.mapPoints(hairPoints);

            photoMatrix.mapRect(hairBounds);
            photoMatrix.mapPoints(hairPoints);

            baseMatrix = new Matrix(photoMatrix);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads landmarks 0, 27, 16 and 62 from an interleaved x,y array, so facePoints needs at least
     * 126 floats. resetPointMapping then maps everything to view coordinates and clears any hair.
     */
    public void setFacePoints(float[] facePoints)
    {
        try
        {
            hairPoints = new float[10];
            hairPoints[0] = facePoints[0];
            hairPoints[1] = facePoints[1];
            hairPoints[2] = facePoints[27*2];
            hairPoints[3] = facePoints[27*2+1];
            hairPoints[4] = facePoints[16*2];
            hairPoints[5] = facePoints[16*2+1];
            hairPoints[6] = facePoints[62*2];
            hairPoints[7] = facePoints[62*2+1];

            // Handle point: one segment length above point 2, along the line through points 2 and 6
            float h = AppUtil.spacing(hairPoints[2], hairPoints[3], hairPoints[6], hairPoints[7]);
            float handleY = hairPoints[3] - h;
            hairPoints[8] = AppUtil.getXPos(handleY, hairPoints[2], hairPoints[3], hairPoints[6], hairPoints[7]);
            hairPoints[9] = handleY;
            // Angle from the first to the third pair, used as the degrees to rotate the asset in
            // loadHairAsset.
            hairRotation = AppUtil.rotate(hairPoints[0], hairPoints[1], hairPoints[4], hairPoints[5]);

            this.resetPointMapping();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("Error in setFacePoints::", e.getMessage() + "");
        }
    }

    /**
     * Draws the handle at its point plus the live drag offset: the handle bitmap in a square twice
     * handleRadius wide, a small solid dot, and a dashed ring of radius 1.5 times handleRadius.
     */
    public void drawControlPoints(Canvas canvas)
    {
        try
        {
            float xpos = hairPoints[8] + dragOffsetX;
            float ypos = hairPoints[9] + dragOffsetY;

            if (handleBitmap != null)
            {
                float r = handleRadius;
                dstRect.set(xpos - r, ypos - r, xpos + r, ypos + r);
                srcRect.set(0, 0, handleBitmap.getWidth(), handleBitmap.getHeight());
                canvas.drawBitmap(handleBitmap, srcRect, dstRect, hairPaint);
            }

            canvas.drawCircle(xpos, ypos, 2f, outlinePaint);
            canvas.drawCircle(xpos, ypos, 3f * handleRadius / 2, dashedPaint);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * For a canvas in photo coordinates, the bounds are mapped into photo space for the draw and
     * mapped back afterwards, so they stay in view coordinates.
     */
    public void drawHairInPhotoSpace(Canvas canvas)
    {
        try
        {
            if (hairBitmap != null)
            {
                Matrix matrix = new Matrix();
                makeupView.getPhotoMatrix().invert(matrix);
                matrix.mapRect(hairBounds);

                srcRect.set(0, 0, hairBitmap.getWidth(), hairBitmap.getHeight());
                canvas.drawBitmap(hairBitmap, srcRect, hairBounds, hairPaint);

                makeupView.getPhotoMatrix().mapRect(hairBounds);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when RectF.contains accepts start and end as the sides of a rectangle inside the
     * hair bounds.
     */
    public void warpHairAsync(final float startX, final float startY, final float endX, final float endY)
    {
        if (this.hairBounds.contains(startX, startY, endX, endY))
        {
            new AsyncTask<Void, Void, Boolean>()
            {
                @Override
                protected void onPreExecute()
                {
                    super.onPreExecute();
                }

                @Override
                protected Boolean doInBackground(Void... params)
                {
                    return warpInBackground();
                }

                protected Boolean warpInBackground()
                {
                    try
                    {
                        // The stroke and the bounds' top-left corner pass through the inverse
                        // photo matrix together, giving photo-pixel positions that match the
                        // bitmap's size.
                        Matrix matrix = new Matrix();
                        makeupView.getPhotoMatrix().invert(matrix);

                        float[] pts = new float[6];
                        pts[0] = startX;
                        pts[1] = startY;
                        pts[2] = endX;
                        pts[3] = endY;
                        pts[4] = hairBounds.left;
                        pts[5] = hairBounds.top;

                        matrix.mapPoints(pts);

                        // Stroke coordinates relative to the hair bitmap's top-left corner
                        int[] ipts = new int[4];
                        for (int i = 0; i < ipts.length; i++)
                        {
                            // A start at photo (120,80) with the bounds at (100,50) becomes
                            // (20,30).
                            ipts[i] = (i % 2 == 0) ? (int) (pts[i] - pts[4]) : (int) (pts[i] - pts[5]);
                        }

                        warpBitmap(hairBitmap, ipts);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    return true;
                }

                @Override
                protected void onPostExecute(Boolean isWarped)
                {
                    super.onPostExecute(isWarped);

                    // The view is redrawn on the UI thread once the pixels are written back.
                    AppUtil.hideLoading();
                    makeupView.invalidate();
                }
            }.execute();
        }
    }

    /**
     * Clears any earlier drag offset, then starts a handle drag when the touch lands within
     * handleRadius plus 10 px of the handle; only while points are visible.
     */
    public void checkPointHit(float mx, float my)
    {
        try
        {
            if (this.pointsVisible)
            {
                draggingIndex = -1;
                dragOffsetY = dragOffsetX = 0;

                float slopX = 10f;
                if (AppUtil.spacing(mx, my, hairPoints[8], hairPoints[9]) < (handleRadius + slopX)) draggingIndex = 0;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Ignored unless a handle drag began.
     */
    public void moveDraggedPoint(float mx, float my)
    {
        try
        {
            float dx = mx - touchDownPoint.x;
            float dy = my - touchDownPoint.y;

            if (draggingIndex >= 0)
            {
                dragOffsetX = dx;
                dragOffsetY = dy;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Moves the stored bounds and all five points by the drag offset, then clears the drag state.
     * It runs on every finger-up, so no offset lingers.
     */
    public void commitDrag()
    {
        try
        {
            if (draggingIndex >= 0)
            {
                hairBounds.offset(dragOffsetX, dragOffsetY);

                int npoints = hairPoints.length / 2;
                for (int i = 0; i < npoints; i++)
                {
                    hairPoints[i * 2 + 0] += dragOffsetX;
                    hairPoints[i * 2 + 1] += dragOffsetY;
                }
            }

            draggingIndex = -1;
            dragOffsetX = dragOffsetY = 0.0f;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * After a second finger sets state 2, moves are ignored and finger-up neither drags nor warps,
     * though commitDrag still applies any offset already taken.
     */
    public void onTouchEvent(MotionEvent evt)
    {
        try
        {
            switch (evt.getAction() & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_DOWN:
                {
                    touchDownPoint.set(evt.getX(), evt.getY());
                    checkPointHit(evt.getX(), evt.getY());
                    touchState = 1;

                    break;
                }

                case MotionEvent.ACTION_MOVE:
                {
                    if (touchState == 1)
                    {
                        moveDraggedPoint(evt.getX(), evt.getY());
                    }

                    break;
                }

                case MotionEvent.ACTION_POINTER_DOWN:
                {
                    touchState = 2;
                    break;
                }

                case MotionEvent.ACTION_UP:
                {
                    if (touchState == 1)
                    {
                        if (draggingIndex < 0)
                        {
                            // A stroke counts when it moves at least 5 dp on either axis; shorter
                            // taps do nothing.
                            float slop = AppUtil.dp2Px(5);
                            float dx = Math.abs(evt.getX() - touchDownPoint.x);
                            float dy = Math.abs(evt.getY() - touchDownPoint.y);

                            if ((dx >= slop) || (dy >= slop)) warpHairAsync(touchDownPoint.x, touchDownPoint.y, evt.getX(), evt.getY());
                        }
                    }

                    commitDrag();
                    touchState = 0;

                    break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Copies all pixels into one int array of w*h, passes it with the stroke vector to
     * NativeFunc.imageSlimFilter, and writes the array back into the same bitmap. Returns false if
     * that allocation or any step fails.
     */
    public boolean warpBitmap(Bitmap bitmap, int[] vecs)
    {
        try
        {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] imgData = new int[w * h];
            bitmap.getPixels(imgData, 0, w, 0, 0, w, h);
            NativeFunc.imageSlimFilter(imgData, w, h, vecs);
            bitmap.setPixels(imgData, 0, w, 0, 0, w, h);
            return true;
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
            return false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
