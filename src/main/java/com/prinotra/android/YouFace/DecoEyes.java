/*
 * Keeps the eye makeup layers drawn over a photo: eyelash-type layers stored by slot in arrays, a
 * shadow pair and an iris color pair, each held as a left item plus a right item that gets the
 * horizontally flipped bitmap. setLandmarks turns face landmarks into eight eye points, places the
 * iris rects and then calls beginEdit, which records the photo matrix; transform later re-maps
 * every item and the points when that matrix changes. selectEye snapshots the chosen slot and pair
 * so restoreEye can put them back, while applyEyeItem and setEyeItem load asset images, fit a pair
 * to the face on first use and set bitmaps and alpha. Touch events go only to the pair that
 * matches currentEyeType. Many fields are static, so that state is shared by every instance.
 */
package com.prinotra.android.YouFace;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;

import com.example.opencvtest.MyApplication;
import com.prinotra.android.YouFace.libapi.AppUtil;
import com.prinotra.android.YouFace.libapi.BitmapHelper;
import com.prinotra.android.YouFace.libapi.ResMgr;

public class DecoEyes {
	/**
	 * Eye type codes as held in currentEyeType; getEyeId maps 5 to slot 0, 4 to slot 1, and types
	 * 1, 3 and 2 to slots 2, 3 and 4.
	 */
	private static final int MAKEUP_COLOR_EYE = 5;
	private static final int MAKEUP_SHADOW = 4;
	/**
	 * Compared in setLandmarks with the horizontal span between face points 0 and 2; at or above
	 * it pathType is 1, otherwise 2.
	 */
	private static final int ZOOM_THRESHOLD = 200;
	/**
	 * Length of the slot arrays; getEyeId only yields 0 to 4, so the upper entries stay at their
	 * initial values.
	 */
	private static final int MAX_EYE_COUNT = 10;
	 /**
	  * Has no slot (getEyeId returns -1 for it); setOpacity sends this type to applyEyeAsync
	  * instead of changing an opacity.
	  */
	 private static final int MAKEUP_COLOR_LENSE = 6;

	/**
	 * 0 when idle, 1 after ACTION_DOWN, 2 once a second pointer comes down; touchMove acts only in
	 * state 1.
	 */
	private int touchState = 0;
    /**
     * Sixteen floats forming eight x,y points, filled by setLandmarks and kept in view coordinates
     * under baseMatrix once beginEdit has run.
     */
    public float[] facePoints = null;
    public boolean initialized = false;
	/**
	 * Passed to ResMgr.getBitmapPath when restoreEye reloads a slot bitmap.
	 */
	private int pathType = 1;
	private ItemView eyelashLeft;
	private ItemView eyelashRight;
	/**
	 * Static, like the shadow pair, so the static none methods can reach them without an instance.
	 */
	private static ItemView eyeColorLeft = new ItemView();
	private static ItemView eyeColorRight = new ItemView();
	private static ItemView shadowLeft = new ItemView();
	private static ItemView shadowRight = new ItemView();
	private Paint paint;

	/**
	 * Set by each constructor, so it refers to the view of the most recently built instance.
	 */
	private static MakeupView makeupView;
	/**
	 * -1 means no eye type is selected; touch, opacity and selection calls do nothing for the item
	 * pairs in that state.
	 */
	private static int currentEyeType = -1;
	/**
	 * Slot arrays indexed by getEyeId; eyeBitmaps and eyeFlipBitmaps are always replaced or
	 * recycled together for a slot.
	 */
	private static String[] eyePaths = new String[MAX_EYE_COUNT];
	private static Bitmap[] eyeBitmaps = new Bitmap[MAX_EYE_COUNT];
	private static Bitmap[] eyeFlipBitmaps = new Bitmap[MAX_EYE_COUNT];
	private int[] eyeX = new int[MAX_EYE_COUNT];
	/**
	 * Holds a chosen item index (setEyeColor stores item.index here) that selectEye returns as
	 * point.y.
	 */
	private static int[] eyeY = new int[MAX_EYE_COUNT];

	/**
	 * Opacity per slot on a 0 to 255 scale, 125 by default.
	 */
	private int[] eyeOpacity = new int[MAX_EYE_COUNT];
	/**
	 * Snapshot made by selectEye and handed back to the live pair by restoreEye.
	 */
	private ItemView savedLeft;
	private ItemView savedRight;
	/**
	 * Holds eyeY, eyeX and eyeOpacity of the selected slot, in that order, with savedPath beside
	 * it.
	 */
	private int[] savedValues = new int[3];
	private String savedPath = null;
	/**
	 * Gates touchDown; set through setSelectionVisible and cleared by beginEdit, resetState and
	 * restoreEye.
	 */
	private boolean selectionVisible = false;
	private boolean needsReset = true;
	/**
	 * Copy of the photo matrix from beginEdit or the last transform; null until beginEdit has run.
	 */
	private Matrix baseMatrix = null;
	private PointF touchDownPoint;

	/**
	 * Items must exist before initialize runs, since it sets options on all of them.
	 */
	public DecoEyes(MakeupView view) {
		this.eyelashLeft = new ItemView();
		this.eyelashRight = new ItemView();
		this.savedLeft = new ItemView();
		this.savedRight = new ItemView();
		this.touchDownPoint = new PointF();

		makeupView = view;
		// The slot arrays are static, so this also drops bitmaps set through an earlier instance,
		// without recycling them.
		this.initialize();
	}

	/**
	 * Gives all six items the same touch setting and alpha 125; only the iris pair gets true as
	 * the second frame option.
	 */
	public void initialize() {
		this.touchState = 0;

		this.eyelashLeft.setTouchable(false, true, true);
		this.eyelashLeft.setFrameOptions(true, false, true);
		this.eyelashLeft.setAlpha(125);
		this.eyelashRight.setTouchable(false, true, true);
		this.eyelashRight.setFrameOptions(true, false, true);
		this.eyelashRight.setAlpha(125);
		this.eyeColorLeft.setTouchable(false, true, true);
		this.eyeColorLeft.setFrameOptions(true, true, true);
		this.eyeColorLeft.setAlpha(125);
		this.eyeColorRight.setTouchable(false, true, true);
		this.eyeColorRight.setFrameOptions(true, true, true);
		this.eyeColorRight.setAlpha(125);
		this.shadowLeft.setTouchable(false, true, true);
		this.shadowLeft.setFrameOptions(true, false, true);
		this.shadowLeft.setAlpha(125);
		this.shadowRight.setTouchable(false, true, true);
		this.shadowRight.setFrameOptions(true, false, true);
		this.shadowRight.setAlpha(125);

        for(int i=0; i<MAX_EYE_COUNT; i++) {
            // -1 marks an unset slot position; the none methods write 0 instead.
            eyeY[i] = eyeX[i] = -1;
            eyeOpacity[i] = 125;
            eyeBitmaps[i] = null;
            eyeFlipBitmaps[i] = null;
        }
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setDither(true);
		this.paint.setFilterBitmap(true);

	}

	/**
	 * Unlike initialize, recycles each slot bitmap before nulling it; an exception at any step is
	 * printed and ends the rest of the release.
	 */
	public void releaseAll() {
        try {
        	// The iris placement from setLandmarks is kept; only the images are dropped.
        	this.eyeColorLeft.dropImages();
        	this.eyeColorLeft.setAlpha(125);
        	this.eyeColorRight.dropImages();
        	this.eyeColorRight.setAlpha(125);
        	this.shadowLeft.reset();
        	this.shadowLeft.setAlpha(125);
        	this.shadowRight.reset();
        	this.shadowRight.setAlpha(125);

            for(int i=0; i<MAX_EYE_COUNT; i++) {
                eyeY[i] = eyeX[i] = -1;
                eyeOpacity[i] = 125;

                // Only the normal bitmap is checked because every write in this class sets a
                // slot's flipped bitmap together with it.
                if(eyeBitmaps[i] != null){
                    eyeBitmaps[i].recycle();
                    eyeFlipBitmaps[i].recycle();
                }
                eyeBitmaps[i] = null;
                eyeFlipBitmaps[i] = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Paints iris, then shadow, then eyelash pair, so later layers cover earlier ones; each of the
	 * first two pairs is drawn only when its left item is not empty.
	 */
	public void draw(Canvas canvas) {
		try {
			if (!this.eyeColorLeft.isEmpty()) {
				this.eyeColorLeft.draw(canvas);
				this.eyeColorRight.draw(canvas);
			}
			if (!this.shadowLeft.isEmpty()) {
				this.shadowLeft.draw(canvas);
				this.shadowRight.draw(canvas);
			}
			this.eyelashLeft.draw(canvas);
			this.eyelashRight.draw(canvas);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Returns opacity as a percent in x and the stored index in y; opacity 125 gives 125 / 255 *
     * 100 = 49.02, truncated to 49. For a type without a slot, indexing with -1 throws; the
     * exception is printed and (0, 0) is returned with currentEyeType already changed.
     */
    public Point selectEye(int eyeType) {
        Point point = new Point();
        try {
        	currentEyeType = eyeType;
            int eyeId = getEyeId(currentEyeType);

            savedValues[0] = eyeY[eyeId];
            savedValues[1] = eyeX[eyeId];
            savedValues[2] = eyeOpacity[eyeId];
            savedPath = eyePaths[eyeId];

            // Snapshots only the pair that belongs to the chosen type, so restoreEye later hands
            // back the same pair.
            if(currentEyeType == MAKEUP_SHADOW){
            	this.savedLeft.snapshotFrom(this.shadowLeft);
            	this.savedRight.snapshotFrom(this.shadowRight);
            }
            else if(currentEyeType == MAKEUP_COLOR_EYE){
            	this.savedLeft.snapshotFrom(this.eyeColorLeft);
            	this.savedRight.snapshotFrom(this.eyeColorRight);
            }
            else {
            	this.savedLeft.snapshotFrom(this.eyelashLeft);
            	this.savedRight.snapshotFrom(this.eyelashRight);
            }

            point.x = (int) (eyeOpacity[eyeId] / 255.0 * 100.0);
            point.y = eyeY[eyeId];
            makeupView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    /**
     * Slot 2 holds eye type 1, slot 3 type 3 and slot 4 type 2, as getEyeId maps them.
     */
    public Bitmap getEyelineBitmap() {
        return eyeBitmaps[2];
    }

    public Bitmap getEyelashBitmap() {
        return eyeBitmaps[4];
    }
    public Bitmap getEyelidBitmap() {
        return eyeBitmaps[3];
    }

    /**
     * Both return the left, unflipped bitmap of the pair.
     */
    public Bitmap getShadowBitmap() {
        return this.shadowLeft.getBitmap();
    }
    public Bitmap getEyeColorBitmap() {
        return this.eyeColorLeft.getBitmap();
    }

    /**
     * Works in photo coordinates: facePoints are mapped back through the inverse photo matrix in
     * place, the item rects are computed there and mapped forward, and the points are mapped
     * forward again at the end. If an exception stops it midway, facePoints stay in photo
     * coordinates.
     */
    private void fitItemsToFace(Bitmap bitmap, float[] facePoints, ItemView leftItem, ItemView rightItem) {
        try {
        	int savedW = bitmap.getWidth();
        	int savedH = bitmap.getHeight();

        	Matrix inverse = new Matrix();
        	makeupView.getPhotoMatrix().invert(inverse);
            inverse.mapPoints(facePoints);

            if (leftItem != null) {
                // Two reference point sets in bitmap pixels; the second is used for bitmaps at
                // least 400 wide. Points at indices 0-1 and 4-5 are the two ends of a line and 2-3
                // a third point off it.
                float[] base = {81.0f, 112.0f, 178.0f, 80.0f, 275.0f, 125.0f, 172.0f, 141.0f};
                float[] namedBase = {111.0f, 132.0f, 207.0f, 100.0f, 305.0f, 146.0f, 203.0f, 161.0f};
                if (bitmap.getWidth() < 400) {
                	namedBase = base;
                }

                // bc is the centre of the two reference ends and fc the centre of face points 0
                // and 2; the bitmap is placed so the first lands on the second.
                float bcX = (namedBase[0] + namedBase[4]) / 2.0f;
                float bcY = (namedBase[1] + namedBase[5]) / 2.0f;
                float fcX = (facePoints[0] + facePoints[4]) / 2.0f;
                float fcY = (facePoints[1] + facePoints[5]) / 2.0f;
                float d0 = AppUtil.spacing(facePoints[0], facePoints[1], facePoints[4], facePoints[5]);
                float d1 = AppUtil.spacing(namedBase[0], namedBase[1], namedBase[4], namedBase[5]);
                // scale1 sizes the bitmap to the face line length; scale2 is the extra vertical
                // stretch. If the face line is twice the reference line, scale1 is 2; if the third
                // point is also twice as far from the centre, scale2 is 2 / 2 = 1 and no stretch
                // is added.
                float scale1 = d0 / d1;
                float distHC_2 = AppUtil.spacing(facePoints[2], facePoints[3], fcX, fcY);
                float distBC_2 = AppUtil.spacing(namedBase[2], namedBase[3], bcX, bcY);
                float scale2 = (distHC_2 / distBC_2) / scale1;
                float angle0 = AppUtil.rotation(facePoints[0], facePoints[1], facePoints[4], facePoints[5]);
                float angle1 = AppUtil.rotation(namedBase[0], namedBase[1], namedBase[4], namedBase[5]);
                // Turns the item by the difference between the face line's and the reference
                // line's angle as AppUtil.rotation reports them.
                float angle = angle0 - angle1;

                // Width comes to W * scale1 and height to H * scale1 * scale2. With W = 420, bcX =
                // 208, scale1 = 2 and fcX = 500, left is 500 - 416 = 84 and right is 500 + 424 =
                // 924, a width of 840.
                float rect1[] = new float[4];
                rect1[0] = fcX - bcX * scale1;
                rect1[1] = fcY - bcY * scale1 * scale2;
                rect1[2] = fcX + (savedW - bcX) * scale1;
                rect1[3] = fcY + (savedH - bcY) * scale1 * scale2;
                // The array holds the two corners as points, mapped into view coordinates like the
                // iris rects.
                makeupView.getPhotoMatrix().mapPoints(rect1);

                leftItem.setRect(rect1[0], rect1[1], rect1[2], rect1[3]);
                leftItem.setRotation(angle);
            }
            // Same computation for the right item, using face points 4 and 6 with point 5 as the
            // third, and its own reference set for the flipped bitmap.
            if (rightItem != null) {
                float[] base = {86.0f, 128.0f, 191.0f, 83.0f, 283.0f, 114.0f, 194.0f, 144.0f};
                float[] namedBase = {117.0f, 148.0f, 220.0f, 103.0f, 313.0f, 135.0f, 224.0f, 164.0f};
                if (bitmap.getWidth() < 400) {
                	namedBase = base;
                }

                float bcX = (namedBase[0] + namedBase[4]) / 2.0f;
                float bcY = (namedBase[1] + namedBase[5]) / 2.0f;
                float fcX = (facePoints[8] + facePoints[12]) / 2.0f;
                float fcY = (facePoints[9] + facePoints[13]) / 2.0f;
                float d0 = AppUtil.spacing(facePoints[8], facePoints[9], facePoints[12], facePoints[13]);
                float d1 = AppUtil.spacing(namedBase[0], namedBase[1], namedBase[4], namedBase[5]);
                float scale1 = d0 / d1;
                float distHC_2 = AppUtil.spacing(facePoints[10], facePoints[11], fcX, fcY);
                float distBC_2 = AppUtil.spacing(namedBase[2], namedBase[3], bcX, bcY);
                float scale2 = (distHC_2 / distBC_2) / scale1;
                float angle0 = AppUtil.rotation(facePoints[8], facePoints[9], facePoints[12], facePoints[13]);
                float angle1 = AppUtil.rotation(namedBase[0], namedBase[1], namedBase[4], namedBase[5]);
                float angle = angle0 - angle1;

                float rect2[] = new float[4];
                rect2[0] = fcX - bcX * scale1;
                rect2[1] = fcY - bcY * scale1 * scale2;
                rect2[2] = fcX + (savedW - bcX) * scale1;
                rect2[3] = fcY + (savedH - bcY) * scale1 * scale2;
                makeupView.getPhotoMatrix().mapPoints(rect2);

                rightItem.setRect(rect2[0], rect2[1], rect2[2], rect2[3]);
                rightItem.setRotation(angle);
            }
            // Returns facePoints to view coordinates so the invariant held under baseMatrix still
            // holds for the caller.
            makeupView.getPhotoMatrix().mapPoints(facePoints);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Recycles bm, so the caller must not use it afterwards. Resizing 840 x 560 to 420 x 280
	 * scales by 0.5 on each axis.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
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
	 * Acts on the slot of currentEyeType; with no slot the -1 index throws out of this method,
	 * since it has no try.
	 */
	public static void noneEyelashes(){
		int eyeId = getEyeId(currentEyeType);
		 eyePaths[eyeId] = null;
		  eyeY[eyeId] = 0;
		  if(eyeBitmaps[eyeId] != null){
              eyeBitmaps[eyeId].recycle();
              eyeFlipBitmaps[eyeId].recycle();
          }
          eyeBitmaps[eyeId] = null;
          eyeFlipBitmaps[eyeId] = null;

		makeupView.invalidate();
	}

    /**
     * Resets both shadow items rather than only dropping their images as noneEyeColor does for the
     * iris pair.
     */
    public static void noneShadow(){
    	int eyeId = getEyeId(currentEyeType);
		 eyePaths[eyeId] = null;
		  eyeY[eyeId] = 0;

		       shadowLeft.reset();
		       shadowRight.reset();
		 makeupView.invalidate();
    }

    public static void noneEyeColor(){
    	int eyeId = getEyeId(currentEyeType);
		 eyePaths[eyeId] = null;
		  eyeY[eyeId] = 0;
		  eyeColorLeft.dropImages();
       eyeColorRight.dropImages();
		 makeupView.invalidate();
    }

    /**
     * Does not record path, index or opacity; setEyeColor stores path and index before calling
     * this. An empty color uses the asset as is; otherwise the SRC_IN color filter keeps each
     * pixel's alpha and replaces its color, and the tinted drawable is drawn into a new bitmap of
     * the same size.
     */
    public void applyEyeItem(String path,String color) {
    	Log.e("string path::", path+"");
        try {

        	if (currentEyeType == MAKEUP_COLOR_EYE) {
	            	Log.e("eyeball mate 6::", path+"");
	            	Bitmap eyeColorBitmap = null;

	                if (color.isEmpty() ) {
	                	 eyeColorBitmap = ResMgr.getAssetImage(MyApplication.getContext(), path);

	                } else{
	                	Bitmap bmp = ResMgr.getAssetImage(MyApplication.getContext(), path);
	                    Drawable drawable = new BitmapDrawable(MyApplication.getContext().getResources(),bmp);
	                    drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
	                   eyeColorBitmap =    convertToBitmap(drawable,bmp.getWidth(),bmp.getHeight());
	                }

	                this.eyeColorLeft.setBitmap(eyeColorBitmap, false);
	                this.eyeColorRight.setBitmap(BitmapHelper.getFlipBitmap(eyeColorBitmap, 1), false);
	            	}
	            else if(currentEyeType == MAKEUP_SHADOW) {
	                // The first shadow is fitted using a 420 x 280 copy, so its size, not the
	                // asset size, decides the placement; the full asset is then loaded again for
	                // display.
	                if (!this.shadowLeft.isPlaced()){
	                	Bitmap eye_shadow = ResMgr.getAssetImage(MyApplication.getContext(), path);
	                	Bitmap result = getResizedBitmap(eye_shadow,420, 280);
	                    this.fitItemsToFace(result, this.facePoints, this.shadowLeft, this.shadowRight);
	                    // The resized copy is only needed for its size during fitting.
	                    result.recycle();
	                    this.initialized = true;
	                }

	              	Bitmap shadowBitmap = ResMgr.getAssetImage(MyApplication.getContext(), path);
	                this.shadowLeft.setBitmap(shadowBitmap, false);
	                this.shadowRight.setBitmap(BitmapHelper.getFlipBitmap(shadowBitmap, 1), false);
	            }
	            else {
	                // Like the shadow, the eyelash pair is fitted only until it has been placed.
	                if (!this.eyelashLeft.isPlaced()) {
	                	Bitmap eyelash = ResMgr.getAssetImage(MyApplication.getContext(), path);
	                	Bitmap result = getResizedBitmap(eyelash,360, 240);
	                    this.fitItemsToFace(result, this.facePoints, this.eyelashLeft, this.eyelashRight);
	                    result.recycle();
	                    this.initialized = true;
	                }


	                // Layers are handed over on every call, before the selected slot below is
	                // replaced.
	                this.eyelashLeft.setLayers(eyeBitmaps, eyeOpacity);
	                this.eyelashRight.setLayers(eyeFlipBitmaps, eyeOpacity);
	
	                // The old pair is recycled before being replaced so the slot never holds both.
	                int eyeId = getEyeId(currentEyeType);
	                if (eyeBitmaps[eyeId] != null) {
	                    eyeBitmaps[eyeId].recycle();
	                    eyeFlipBitmaps[eyeId].recycle();
	                }
	                Bitmap maskBitmap = null;
	       	        if (color.isEmpty() ) {
	           	         maskBitmap = ResMgr.getAssetImage(MyApplication.getContext(), path);

	       	        } else{
	       	        	Bitmap bmp = ResMgr.getAssetImage(MyApplication.getContext(), path);
	                    Drawable drawable = new BitmapDrawable(MyApplication.getContext().getResources(),bmp);
	                    drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
	                    maskBitmap =    convertToBitmap(drawable,bmp.getWidth(),bmp.getHeight());  
	       	        }
	            	
	                eyeBitmaps[eyeId] = maskBitmap;
	                eyeFlipBitmaps[eyeId] = BitmapHelper.getFlipBitmap(maskBitmap, 1);
	            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The drawable fills the whole new ARGB_8888 bitmap; callers pass the source size, so no
     * scaling happens.
     */
    public Bitmap convertToBitmap(Drawable drawable, int widthPixels, int heightPixels) {
        Bitmap mutableBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        drawable.setBounds(0, 0, widthPixels, heightPixels);
        drawable.draw(canvas);

        return mutableBitmap;
    }
    /**
     * bmp2 is drawn over bmp1 at the origin; the result has bmp1's size and config, so any part of
     * bmp2 beyond it is cut off.
     */
    private Bitmap overlay2(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, new Matrix(), null);
        return bmOverlay;
    }
    /**
     * Returns a bitmap filled entirely with one color.
     */
    public  static Bitmap createImage(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(0f, 0f, width, height, paint);
        return bitmap;
      }

    /**
     * Stores the slot values, sets the image and returns true, or false on any exception. Opacity
     * is a percent: 50 gives 50 / 100 * 255 = 127.5, stored as 127.
     */
    public boolean setEyeItem(int eyeType, int eyeY, String path, int opacity) {
        try {
            int subType = getEyeId(eyeType);
            DecoEyes.eyeY[subType] = eyeY;
            DecoEyes.eyePaths[subType] = path;
            eyeOpacity[subType] = (int)(opacity / 100f * 255f);
            if (eyeType == MAKEUP_COLOR_EYE) {

            	Bitmap eyeImage = ResMgr.getAssetImage(MyApplication.getContext(), path);
                this.eyeColorLeft.setBitmap(eyeImage, false);
                this.eyeColorRight.setBitmap(BitmapHelper.getFlipBitmap(eyeImage, 1), false);

                this.eyeColorLeft.setAlpha(this.eyeOpacity[subType]);
                this.eyeColorRight.setAlpha(this.eyeOpacity[subType]);
                return true;
            }
            else if(eyeType == MAKEUP_SHADOW) {
                // Unlike applyEyeItem, the first shadow is fitted with the full-size asset.
                if (!this.shadowLeft.isPlaced()){
                	Log.e("Decodeeyes::", path+"");
                	Bitmap eye_shadow = ResMgr.getAssetImage(MyApplication.getContext(), path);
                	Log.e("Decodeeyes::", eye_shadow+"");
                    this.fitItemsToFace(eye_shadow, this.facePoints, this.shadowLeft, this.shadowRight);
                    eye_shadow.recycle();
                    this.initialized = true;
                }

              	Bitmap shadowBitmap = ResMgr.getAssetImage(MyApplication.getContext(), path);
                this.shadowLeft.setBitmap(shadowBitmap, false);
                this.shadowRight.setBitmap(BitmapHelper.getFlipBitmap(shadowBitmap, 1), false);
                this.shadowLeft.setAlpha(this.eyeOpacity[subType]);
                this.shadowRight.setAlpha(this.eyeOpacity[subType]);
                return true;
            }

            // Here the layers are handed over only when the eyelash pair is fitted for the first
            // time.
            if (!this.eyelashLeft.isPlaced()) {
            	Bitmap eyeImage = ResMgr.getAssetImage(MyApplication.getContext(), path);

                this.fitItemsToFace(eyeImage, this.facePoints, this.eyelashLeft, this.eyelashRight);

                this.eyelashLeft.setLayers(eyeBitmaps, this.eyeOpacity);
                this.eyelashRight.setLayers(eyeFlipBitmaps, this.eyeOpacity);

                eyeImage.recycle();
                this.initialized = true;
            }
            if (eyeBitmaps[subType] != null) {
                eyeBitmaps[subType].recycle();
                eyeFlipBitmaps[subType].recycle();
            }
            Log.e("Path",path+"");
            Bitmap newBmp = ResMgr.getAssetImage(MyApplication.getContext(), path);
            eyeBitmaps[subType] = newBmp;
            eyeFlipBitmaps[subType] = BitmapHelper.getFlipBitmap(newBmp, 1);

            // The whole eyelash pair takes the opacity of the slot just set.
            this.eyelashLeft.setAlpha(this.eyeOpacity[subType]);
            this.eyelashRight.setAlpha(this.eyeOpacity[subType]);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }





	/**
	 * facePoints must be in photo coordinates when this runs, as setLandmarks leaves them; a
	 * second call without new landmarks maps them once more.
	 */
	public void beginEdit() {
		try {
            this.needsReset = this.selectionVisible = false;
            currentEyeType = -1;
            this.baseMatrix = new Matrix(makeupView.getPhotoMatrix());
            touchState = 0;

            this.baseMatrix.mapPoints(this.facePoints);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears selection and touch state like beginEdit but keeps baseMatrix and facePoints as they
	 * are.
	 */
	public void resetState() {
		try {
			this.needsReset = this.selectionVisible = false;
			currentEyeType = -1;
			touchState = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With a type selected, restoreEye runs first; only then, if applyToView, is the view bitmap
	 * passed to Helpers.nativeSetPhoto.
	 */
	public void commitEdit(boolean applyToView) {
		try {
			if (currentEyeType != -1) {
				this.restoreEye(applyToView);
			}
			if (applyToView) {
				Helpers.nativeSetPhoto(makeupView.bitmap, 2);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores the slot from the snapshot taken in selectEye and clears every selection. The lens
	 * (MAKEUP_COLOR_LENSE) has no slot, so for it only the selection is cleared.
	 */
	public void restoreEye(boolean flag) {
            // With flag true the snapshot items are reset before takeOver below; if that reset
            // throws, the method returns early with currentEyeType and the selections left as they
            // were.
            if (flag) {
            	try {
            		this.savedLeft.reset();
            		this.savedRight.reset();
            	} catch (Exception e) {
            		e.printStackTrace();
            		return;
            	}
            }
            int eyeId = getEyeId(currentEyeType);
            if (eyeId != -1) {
                eyeY[eyeId] = savedValues[0];
                eyeX[eyeId] = savedValues[1];
                eyeOpacity[eyeId] = savedValues[2];
                eyePaths[eyeId] = savedPath;
            }

			if(currentEyeType == MAKEUP_SHADOW) {
				this.shadowLeft.takeOver(this.savedLeft);
				this.shadowRight.takeOver(this.savedRight);
			}
			else if(currentEyeType == MAKEUP_COLOR_EYE) {
				this.eyeColorLeft.takeOver(this.savedLeft);
				this.eyeColorRight.takeOver(this.savedRight);
			}
			else if (eyeId != -1) {
				this.eyelashLeft.takeOver(this.savedLeft);
				this.eyelashRight.takeOver(this.savedRight);

				// The slot bitmap is reloaded from savedPath through ResMgr.getBitmapPath with the
				// pathType from setLandmarks; with no saved path the slot stays empty.
				if (eyeBitmaps[eyeId] != null) {
		            eyeBitmaps[eyeId].recycle();
		            eyeFlipBitmaps[eyeId].recycle();
		        }
		        eyeFlipBitmaps[eyeId] = eyeBitmaps[eyeId] = null;

		        if(this.savedPath != null) {
		            Bitmap newBmp = ResMgr.getBitmapPath(this.savedPath, pathType);
		            eyeBitmaps[eyeId] = newBmp;
		            eyeFlipBitmaps[eyeId] = BitmapHelper.getFlipBitmap(newBmp, 1);
		        }
			}

			// Every pair is deselected, not only the one restored, so no frame stays visible.
			currentEyeType = -1;
			this.selectionVisible = false;
			this.eyelashLeft.setSelected(false);
			this.eyelashRight.setSelected(false);
			this.eyeColorLeft.setSelected(false);
			this.eyeColorRight.setSelected(false);
			this.shadowLeft.setSelected(false);
			this.shadowRight.setSelected(false);

            makeupView.invalidate();
	}

	/**
	 * Throws when currentEyeType has no slot; the error is printed and logged and nothing is
	 * applied.
	 */
	public void setEyeColor(MakeupStudio.MakeupItem item) {
		try {
	    	int eyeId = getEyeId(currentEyeType);
	    	eyePaths[eyeId] = item.imagePath;
	    	eyeY[eyeId] = item.index;
	    	Log.e("Eyecolor path::", item.imagePath+"");
	        applyEyeItem(item.imagePath,item.colorCode);
	        makeupView.invalidate();
		}
		catch(Exception e) {
			e.printStackTrace();
            Log.e("Error in setEyeColor::", e.getMessage()+"");
		}
	}


	/**
	 * For the lens type or no type, only the flag changes and no pair is marked.
	 */
	public void setSelectionVisible(boolean isVisible) {
		this.selectionVisible = isVisible;

		if(currentEyeType == MAKEUP_SHADOW) {
			this.shadowLeft.setSelected(isVisible);
			this.shadowRight.setSelected(isVisible);
		}
		else if(currentEyeType == MAKEUP_COLOR_EYE) {
			this.eyeColorLeft.setSelected(isVisible);
			this.eyeColorRight.setSelected(isVisible);
		}

		else if(currentEyeType != -1) {
			this.eyelashLeft.setSelected(isVisible);
			this.eyelashRight.setSelected(isVisible);

		}

		makeupView.invalidate();
	}

	/**
	 * Works on currentEyeType. 80 percent gives 0.8 * 255 = 204. For eyelash types only the slot
	 * opacity changes here; the pair's alpha is left as it is.
	 */
	public void setOpacity(int eyeType, int opacity) {
		if(currentEyeType == MAKEUP_COLOR_LENSE){
            applyEyeAsync(opacity);
        }
		else if(currentEyeType != -1){

			int eyeId = getEyeId(currentEyeType);
			eyeOpacity[eyeId] = ((int) ((opacity / 100d) * 255d));

			if(currentEyeType == MAKEUP_SHADOW) {
				this.shadowLeft.setAlpha(this.eyeOpacity[eyeId]);
				this.shadowRight.setAlpha(this.eyeOpacity[eyeId]);
			}
			else if(currentEyeType == MAKEUP_COLOR_EYE) {
				this.eyeColorLeft.setAlpha(this.eyeOpacity[eyeId]);
				this.eyeColorRight.setAlpha(this.eyeOpacity[eyeId]);
			}
		}



		makeupView.invalidate();
	}

	/**
	 * baseMatrix must be set by beginEdit first. The snapshots are re-mapped too so a later
	 * restoreEye stays aligned with the photo.
	 */
	public void transform(Matrix matrix) {
		try {
			this.eyelashLeft.remap(this.baseMatrix, matrix);
			this.eyelashRight.remap(this.baseMatrix, matrix);
			this.eyeColorLeft.remap(this.baseMatrix, matrix);
			this.eyeColorRight.remap(this.baseMatrix, matrix);
			this.shadowLeft.remap(this.baseMatrix, matrix);
			this.shadowRight.remap(this.baseMatrix, matrix);
			this.savedLeft.remap(this.baseMatrix, matrix);
			this.savedRight.remap(this.baseMatrix, matrix);

			// Points go back to photo coordinates through the old matrix and out through the new
			// one.
			Matrix inverse = new Matrix();
            this.baseMatrix.invert(inverse);
            inverse.mapPoints(this.facePoints);
            matrix.mapPoints(this.facePoints);

            // A copy is kept, so later changes to the caller's matrix do not move the base.
            this.baseMatrix = new Matrix(matrix);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

    public void updateEye(int eyeId) {
    }
    /**
     * AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground on a
     * worker thread, so the loading indicator is shown before and hidden after the native call.
     */
    public void applyEyeAsync(final int opacityMul) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return updateInBackground(params);
            }
            @Override
            protected void onPostExecute(Boolean result) {
                finishUpdate(result);
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                AppUtil.showLoading(makeupView.context);
            }
            // Runs off the main thread, so it must not touch views; makeupView.invalidate is left
            // to finishUpdate.
            protected Boolean updateInBackground(java.lang.Void... params) {
            	updateEye(opacityMul);
            	Helpers.nativeGetPhoto(makeupView.bitmap, 2);
                return true;
            }

            protected void finishUpdate(Boolean result){
                super.onPostExecute(result);
                AppUtil.hideLoading();
                makeupView.invalidate();
            }
        }.execute();
    }
    /**
     * Passes the inverse photo matrix, the mapping from view back to photo coordinates, so items
     * kept in view coordinates can be drawn at photo scale. Unlike draw, empty pairs are not
     * skipped.
     */
    public void drawEditItems(Canvas canvas) {
        try {
           	Matrix inverse = new Matrix();
           	makeupView.getPhotoMatrix().invert(inverse);
           	this.eyeColorLeft.drawMapped(canvas, inverse);
           	this.eyeColorRight.drawMapped(canvas, inverse);
           	this.shadowLeft.drawMapped(canvas, inverse);
           	this.shadowRight.drawMapped(canvas, inverse);
           	this.eyelashLeft.drawMapped(canvas, inverse);
           	this.eyelashRight.drawMapped(canvas, inverse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads landmarks 72 to 95 as x,y pairs into eight points; odd points are midpoints of two
     * landmarks, e.g. point 1 is the average of landmarks 74-75 and 76-77. Fewer than 96 values
     * throws; the error is printed and beginEdit is not called.
     */
    public void setLandmarks(float[] srcLandmarks) {
        try {
            this.facePoints = new float[16];
            this.facePoints[0] = srcLandmarks[72];
            this.facePoints[1] = srcLandmarks[73];
            this.facePoints[2] = (srcLandmarks[74] + srcLandmarks[76]) / 2f;
            this.facePoints[3] = (srcLandmarks[75] + srcLandmarks[77]) / 2f;
            this.facePoints[4] = srcLandmarks[78];
            this.facePoints[5] = srcLandmarks[79];
            this.facePoints[6] = (srcLandmarks[80] + srcLandmarks[82]) / 2f;
            this.facePoints[7] = (srcLandmarks[81] + srcLandmarks[83]) / 2f;
            this.facePoints[8] = srcLandmarks[84];
            this.facePoints[9] = srcLandmarks[85];
            this.facePoints[10] = (srcLandmarks[86] + srcLandmarks[88]) / 2f;
            this.facePoints[11] = (srcLandmarks[87] + srcLandmarks[89]) / 2f;
            this.facePoints[12] = srcLandmarks[90];
            this.facePoints[13] = srcLandmarks[91];
            this.facePoints[14] = (srcLandmarks[92] + srcLandmarks[94]) / 2f;
            this.facePoints[15] = (srcLandmarks[93] + srcLandmarks[95]) / 2f;

            // Corners at x = 300 and x = 520 give a span of 220, at least 200, so pathType is 1.
            pathType = Math.abs(this.facePoints[4] - this.facePoints[0]) >= ZOOM_THRESHOLD ? 1 : 2;

            // The iris rect is centred between points 1 and 3, with half-height r equal to the
            // distance from that centre to landmark 74-75 and half-width 1.5 * r; r = 20 gives a
            // 60 x 40 rect.
            float midX = (this.facePoints[2] + this.facePoints[6]) / 2f;
            float midY = (this.facePoints[3] + this.facePoints[7]) / 2f;
            float r = AppUtil.spacing(midX, midY, srcLandmarks[74], srcLandmarks[75]);
            float d = 1.5f * r;

            RectF rect = new RectF(midX - d, midY - r, midX + d, midY + r);
            // mapRect gives the view-coordinate bounding box of the mapped rect.
            makeupView.getPhotoMatrix().mapRect(rect);

            this.eyeColorLeft.setRect(rect.left, rect.top, rect.right, rect.bottom);

            midX = (this.facePoints[10] + this.facePoints[14]) / 2f;
            midY = (this.facePoints[11] + this.facePoints[15]) / 2f;
            r = AppUtil.spacing(midX, midY, srcLandmarks[86], srcLandmarks[87]);
            d = 1.5f * r;

            rect = new RectF(midX - d, midY - r, midX + d, midY + r);
            makeupView.getPhotoMatrix().mapRect(rect);

            this.eyeColorRight.setRect(rect.left, rect.top, rect.right, rect.bottom);
            // Must come after the points are filled, since beginEdit maps them into view
            // coordinates.
            this.beginEdit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the left item is tested first. The right item gets the touch only when the left item
     * reports false from both isBodyHit and isHandleHit.
     */
    public void touchDown(float x, float y) {
        try {
        	// Touches are ignored until setSelectionVisible(true) has been called.
        	if (!this.selectionVisible) {
				return;
			}
			if (currentEyeType == MAKEUP_COLOR_EYE) {
				this.eyeColorLeft.touchDown(x, y);

				if (!this.eyeColorLeft.isBodyHit() && !this.eyeColorLeft.isHandleHit()) {
					this.eyeColorRight.touchDown(x, y);
				}
			} else if (currentEyeType == MAKEUP_SHADOW) {
				this.shadowLeft.touchDown(x, y);

				if (!this.shadowLeft.isBodyHit() && !this.shadowLeft.isHandleHit()) {
					this.shadowRight.touchDown(x, y);
				}
			} else if (currentEyeType != -1) {
				this.eyelashLeft.touchDown(x, y);

				if (!this.eyelashLeft.isBodyHit() && !this.eyelashLeft.isHandleHit()) {
					this.eyelashRight.touchDown(x, y);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Both items of the pair receive every move; which one reacts is left to the items from their
     * touchDown state.
     */
    public void touchMove(float x, float y) {
        try {
        	if (touchState != 1) {
				return;
			}
			if (currentEyeType == MAKEUP_COLOR_EYE) {
				this.eyeColorLeft.touchMove(x, y);
				this.eyeColorRight.touchMove(x, y);
			} else if (currentEyeType == MAKEUP_SHADOW) {
				this.shadowLeft.touchMove(x, y);
				this.shadowRight.touchMove(x, y);
			} else if (currentEyeType != -1) {
				this.eyelashLeft.touchMove(x, y);
				this.eyelashRight.touchMove(x, y);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Runs whatever touchState and selectionVisible are, so any drag in progress is always ended.
     */
    public void touchUp() {
        try {
        	if (currentEyeType == MAKEUP_COLOR_EYE) {
				this.eyeColorLeft.touchUp();
				this.eyeColorRight.touchUp();
			} else if (currentEyeType == MAKEUP_SHADOW) {
				this.shadowLeft.touchUp();
				this.shadowRight.touchUp();
			} else if (currentEyeType != -1) {
				this.eyelashLeft.touchUp();
				this.eyelashRight.touchUp();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public void onTouchEvent(MotionEvent event) {
        try {
        	// Masking drops the pointer index bits, so a second finger arrives as
        	// ACTION_POINTER_DOWN.
        	int action = event.getAction() & MotionEvent.ACTION_MASK;
        	switch(action) {
	            case MotionEvent.ACTION_DOWN:
	            	this.touchDownPoint.set(event.getX(), event.getY());
	                this.touchDown(event.getX(), event.getY());
	                touchState = 1;
	                break;
	
	            case MotionEvent.ACTION_MOVE:
	            	if (touchState == 1) {
	    				touchMove(event.getX(), event.getY());
	    			}
	                break;
	
	            case MotionEvent.ACTION_POINTER_DOWN:
	            	// After a second pointer, moves are ignored until ACTION_UP resets the state.
	            	touchState = 2;
					break;
	
	            case MotionEvent.ACTION_UP:
	            	this.touchUp();
	            	touchState = 0;
	                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns -1 for any other type, including -1 and MAKEUP_COLOR_LENSE.
     */
    public static int getEyeId(int eyeType) {
        if (eyeType == MAKEUP_COLOR_EYE) {
            return 0; // EYEBALL
        }
        else if(eyeType == MAKEUP_SHADOW){
            return 1; // EYESHADOW
        }
        else if (eyeType == 1) {
            return 2;
        }
        else if (eyeType == 3) {
            return 3;
        }
        else if (eyeType == 2) {
            return 4;
        }
        return -1;
    }

}
