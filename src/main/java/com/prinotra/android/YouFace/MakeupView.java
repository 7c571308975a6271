/*
 * Shows a photo in a zoomable view and passes the app's makeup editing on to nine helper objects,
 * each built in the constructor with this view and chosen by the integer etMode. Mode switches,
 * item picks, intensity changes, touches and commits each go through a chain that checks etMode
 * and forwards to one helper, while matrix changes and face landmarks go out to most helpers at
 * once. Whole looks are loaded with AsyncTask from either a list of strings or a JSON file. The UI
 * thread first resets every decoration and shows a looping loading dialog, the worker filters the
 * bitmap and feeds each decoration helper, and the UI thread then hides the dialog and tells the
 * listener. A colour matrix built from contrast, brightness, saturation and hue tints the
 * displayed image, and applyDecorationsToBitmap draws the overlays into the bitmap itself.
 */
package com.prinotra.android.YouFace;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.instaface.makeup.R;
import com.texfilter.SkinSmoothFilter;
import com.prinotra.android.YouFace.libapi.AppUtil;
import com.prinotra.android.YouFace.libapi.Log;
import com.prinotra.android.YouFace.libapi.ResMgr;
import com.prinotra.android.YouFace.libapi.util;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Extends MatrixImageView and reads and writes its baseMatrix, suppMatrix, bitmap and listener
 * fields directly, along with getPhotoMatrix, center, getScale and setImage.
 */
public class MakeupView extends MatrixImageView
{
	/**
	 * Holds the most recently constructed view; the constructor sets it before creating the
	 * helpers, so each helper gets a non-null reference to this view.
	 */
	public static MakeupView instance = null;
	/**
	 * Creates the frame paint with anti-aliasing, dithering and bitmap filtering so the frame
	 * cover scales smoothly, loads the twinkle hint animation, and builds all nine helpers; every
	 * dispatch method assumes these helpers exist.
	 */
	public MakeupView(Context context) {
		super(context);
		etMode = 0;
		this.context = context;
		MakeupView.instance = this;
		framePaint = new Paint();
		framePaint.setAntiAlias(true);
		framePaint.setDither(true);
		framePaint.setFilterBitmap(true);
		
		// Loaded once here and restarted by each showHintAt call.
		hintAnimation = AnimationUtils.loadAnimation(this.context, R.anim.twinkle);
		decoLips=new DecoLips(MakeupView.instance);
		decoEyes=new DecoEyes(MakeupView.instance);
		decoBrow=new DecoBrow(MakeupView.instance);
		beautyFace = new BeautyFace(instance);
		decoHair = new DecoHair(instance);
		decoFace = new MakeupController2(instance);
		decoCosplay = new MakeupController(instance);
		cosEffect = new CosEffect(instance);
		beautyPlus = new BeautyPlus(instance);
	}
	
	/**
	 * Used to build each twinkle animation and the loading dialog.
	 */
	public Context context = null;
	/**
	 * Set through setHintView; if it is still null, showHintAt and hideHint catch and print the
	 * resulting exception instead of failing.
	 */
	public ImageView hintView = null;
	Animation hintAnimation = null;
	/**
	 * Replaced by every startTwinkle call; onDraw keeps drawing it and calling invalidate until it
	 * reports all done.
	 */
	public TwinkleAnim twinkleEffect = null;
	/**
	 * Frames handed to each new TwinkleAnim; when null, the animation is created without them.
	 */
	public Bitmap[] animBitmaps = null;
	
	public void loadBitmap(Bitmap bitmap) {
		setImage(bitmap, true);
	}
	
	public void setHintView(ImageView hintView) {
		this.hintView = hintView;
	}
	
	public void setAnimBitmaps(Bitmap[] animBitmaps) {
		this.animBitmaps = animBitmaps;
	}
	
	/**
	 * Always forwards to the hair helper, whatever the current mode.
	 */
	public void setMoveIcon(Bitmap bitmap){
		decoHair.setHandleBitmap(bitmap);
	}
	
	public void setListener(TransformListener listener) {
		try {
			this.listener = listener;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Current editing mode; each is*Mode method compares it with one fixed number, and every
	 * dispatch chain reads it, so it must be set before those chains are called.
	 */
	public int etMode = 0;
	/**
	 * Record of the last look loaded by the async loaders; each loader overwrites its fields step
	 * by step, and resetAllDecorations clears it.
	 */
	public ItemParams itemParams = new ItemParams();
	
	/**
	 * Sets the mode without preparing any helper; setModeAndReset also gets the helper for the new
	 * mode ready.
	 */
	public void setEtMode(int mode) {
		etMode = mode;
	}
	
	public int getEtMode() {
		return etMode;
	}

	/**
	 * Reports total zoom as a percentage by multiplying the base matrix scale by the supplementary
	 * matrix scale: a base of 0.5 and a supp of 2.0 give 100.
	 */
	public int getZoomVal() {
		return Math.round((getMatrixScale(baseMatrix) * getMatrixScale(suppMatrix) * 100));
	}
	
	public void setZoomVal(int val) {
		try {
			// Ratio needed to reach the requested percentage from the current one: at 50 percent,
			// asking for 100 gives a delta of 2.0.
			float delta = (float)val / (getMatrixScale(baseMatrix) * getMatrixScale(suppMatrix) * 100);
			// Centring runs before postScale, and the scale pivots on the middle of the view.
			center(true, true);
			suppMatrix.postScale(delta, delta, getWidth() / 2.0f, getHeight() / 2.0f);
			// The new matrix is applied to the view and then sent to every decoration, so overlays
			// stay lined up with the zoomed photo.
			setImageMatrix(getPhotoMatrix());
			refreshDecorations();
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Mode numbers are 0 none, 1 brow, 2 eyes, 3 lips, 4 hair, 5 face, 10 cosplay, 11 cos effect,
	 * 15 beauty face, 16 beauty plus and 17 default; any other value matches no branch in the
	 * chains below.
	 */
	public boolean isNoMode(){
		return etMode == 0;
	}
	
	public boolean isLipsMode() {
		return etMode == 3;
	}
	
	public boolean isBrowMode() {
		return etMode == 1;
	}
	
	public boolean isEyeMode() {
		return etMode == 2;
	}

	public boolean isBeautyFaceMode() { return etMode == 15; }
	public boolean isHairMode() { return etMode == 4; }
	public boolean isFaceMode() { return etMode == 5; }
	public boolean isCosplayMode() { return etMode == 10; }
	public boolean isCosEffectMode() { return etMode == 11; }
	public boolean isBeautyPlusMode() { return etMode == 16; }

	/**
	 * Only applyItem tests this mode, and its branch takes no action.
	 */
	public boolean isDefaultMode() { return etMode == 17; }

	/**
	 * Maps the bitmap's full bounds through the current photo matrix into view coordinates: a
	 * 1000x800 bitmap with scale 0.5 and offset (40, 100) maps to (40, 100, 540, 500). Needs a
	 * loaded bitmap.
	 */
	public RectF getPhotoRect() {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix m = getPhotoMatrix();
		RectF rect = new RectF(new Rect(0, 0, w, h));
		m.mapRect(rect);
		return rect;
	}
	
	/**
	 * Same mapping as getPhotoRect, but each edge is cast to int, which drops the fraction: a left
	 * edge of 40.7 becomes 40.
	 */
	public Rect getBoundsRect() {
		Matrix m = getPhotoMatrix();
		RectF rect = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
		m.mapRect(rect);
		return new Rect((int)rect.left, (int)rect.top, (int)rect.right, (int)rect.bottom);
	}
	
	/**
	 * Asks the helper for the current mode to select the item and returns the point it gives; if
	 * no mode matches, the result is a new Point at (0, 0). The view always invalidates so the
	 * selection is redrawn.
	 */
	public Point getItemPoint(int item) {
		Point point = new Point();
		if(isBeautyFaceMode())
		{
			point=beautyFace.selectItem(item);
		}
		else if (isBrowMode()) point=decoBrow.getModePoint(item);
		else if (isEyeMode()) point=decoEyes.selectEye(item);
		else if (isLipsMode()) point=decoLips.switchMode(item);
		else if (isHairMode()) point=decoHair.getSelectionPoint(item);
		else if (isFaceMode()) point=decoFace.getSliderPosition(item);
		else if (isCosplayMode()) point=decoCosplay.selectItem(item);
		else if (isCosEffectMode()) point=cosEffect.startFilter(item);

		else if (isBeautyPlusMode()) point=beautyPlus.setMode(item);

		invalidate();
		return point;
	}
	
	/**
	 * Toggles a display flag for the current mode; cos effect and beauty plus have no branch, so
	 * in those modes the call only redraws.
	 */
	public void setItemFlag(boolean flag) {
		if (isBeautyFaceMode()) beautyFace.setPointsVisible(flag);
		else if (isBrowMode()) decoBrow.setOverlayVisible(flag);
		else if (isEyeMode()) decoEyes.setSelectionVisible(flag);
		else if (isLipsMode()) decoLips.setShowPoints(flag);
		else if (isHairMode()) decoHair.setPointsVisible(flag);
		else if (isFaceMode()) decoFace.setAdjusting(flag);
		else if (isCosplayMode()) decoCosplay.setEditing(flag);
		invalidate();
	}
	
	/**
	 * Hides the hint, lets the current helper end its sub-mode, then tells the native side 1 when
	 * reset is true and 0 otherwise; that native call runs in every mode, even when no helper
	 * matched.
	 */
	public void finishSubMode(boolean reset) {
		hideHint();
		
		if (isBeautyFaceMode()) beautyFace.endSubMode(reset);
		else if (isBrowMode()) decoBrow.setActive(reset);
		else if (isEyeMode()) decoEyes.restoreEye(reset);
		else if (isLipsMode()) decoLips.endSubMode(reset);
		else if (isHairMode()) decoHair.onHairVisibility(reset);
		else if (isFaceMode()) decoFace.commitOrRevert(reset);
		else if (isCosplayMode()) decoCosplay.finishItem(reset);
		else if (isCosEffectMode()) cosEffect.finishEffect(reset);
		else if (isBeautyPlusMode()) beautyPlus.discard(reset);

		
		NativeFunc.onEndSubMode(reset ? 1 : 0);
	}
	
	/**
	 * Logs the item's type and image path, then gives the item to the helper for the current mode;
	 * in mode 0 and in unknown modes nothing receives it.
	 */
	public void applyItem(MakeupStudio.MakeupItem item)	{
		Log.showMsg("Item: " + item.type + ". File: " + item.imagePath);

		if (isBeautyFaceMode()) beautyFace.applyItem(item);
		else if (isBrowMode()) decoBrow.onItemSelected(item);
		else if (isEyeMode()) decoEyes.setEyeColor(item);
		else if (isLipsMode()) decoLips.applyItem(item);
		else if (isHairMode()) decoHair.onItemSelected(item);
		else if (isFaceMode()) decoFace.applyItem(item);
		else if (isCosplayMode()) decoCosplay.restoreItem(item);
		else if (isCosEffectMode()) cosEffect.setCallback(item);
		else if (isBeautyPlusMode()) beautyPlus.applyStyle(item);
		else if(isDefaultMode()){ }

	}
	
	/**
	 * Ignored outside hair mode.
	 */
	public void setHairPosition(int position, int progress) {
		if (isHairMode()) decoHair.onSliderChanged(position, progress);
	}
	
	/**
	 * The intensity passes through AppUtil.clamp with bounds 1 and 99 before any helper sees it.
	 */
	public void setItemIntensity(int item, int intensity) {
		int validIntensity = AppUtil.clamp(intensity, 1, 99);
		if (isBeautyFaceMode()) beautyFace.setIntensity(item, validIntensity);
		else if (isBrowMode()) decoBrow.setStrength(item, validIntensity);
		else if (isEyeMode()) decoEyes.setOpacity(item, validIntensity);
		else if (isLipsMode()) decoLips.adjustIntensity(item, validIntensity);
		else if (isHairMode()) decoHair.applySliderValue(item, validIntensity);
		else if (isFaceMode()) decoFace.setOpacity(item, validIntensity);
		else if (isCosplayMode()) decoCosplay.setOpacity(item, validIntensity);
		else if (isCosEffectMode()) cosEffect.setIntensity(item, validIntensity);
		else if (isBeautyPlusMode()) beautyPlus.setIntensity(item, validIntensity);

	}
	
	/**
	 * Sends the current photo matrix to six helpers in any mode and to beautyFace only in its own
	 * mode; cosEffect and beautyPlus get none. It then calls the listener's onStarted and redraws.
	 * Call it after every change to suppMatrix so overlays follow the photo.
	 */
	public void refreshDecorations() {
		Matrix matrix = getPhotoMatrix();
		
		decoLips.onMatrixChanged(matrix);
		decoBrow.applyMatrix(matrix);
		decoEyes.transform(matrix);
		decoHair.updateMatrix(matrix);
		decoFace.updateMatrix(matrix);
		decoCosplay.updateMatrix(matrix);

		if (isBeautyFaceMode()) beautyFace.updateMatrix(matrix);
		
		if (listener != null) listener.onStarted();
		invalidate();
	}
	
	/**
	 * Passes the same landmark array to seven helpers; cosEffect and beautyPlus are not given it.
	 */
	public void setFaceLandmarks(float[] array) {
		beautyFace.setLandmarks(array);
		decoBrow.setFacePoints(array);
		decoLips.setLandmarks(array);

		decoEyes.setLandmarks(array);

		decoHair.setFacePoints(array);
		decoFace.setLandmarks(array);
		decoCosplay.setFacePoints(array);
	}
	
	/**
	 * Places the hint image with its top-left corner at (x, y) in a RelativeLayout parent, aligned
	 * to the parent's top, then shows it and starts the twinkle animation. The margins are cast to
	 * int, dropping any fraction.
	 */
	public void showHintAt(float x, float y, int resId) {
		try {
			hintView.setImageResource(resId);
			RelativeLayout.LayoutParams layoutParam =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParam.setMargins((int)x, (int)y, 0, 0);
			hintView.setLayoutParams(layoutParam);
			hintView.setVisibility(View.VISIBLE);
			hintView.startAnimation(hintAnimation);
		} catch(Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Clears the animation before hiding the view; runs when a sub-mode ends, when an item is
	 * committed and on each touch-down.
	 */
	public void hideHint() {
		try {
			hintView.setAnimation(null);
			hintView.setVisibility(View.GONE);
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * etMode must be set first because the chain below reads it to choose which helper to prepare;
	 * modes without a helper only redraw.
	 */
	public void setModeAndReset(int mode) {
		setEtMode(mode);

		if (isLipsMode()) {
			decoLips.enterLipMode();
		} else if (isBrowMode()) {
			decoBrow.saveState();
		} else if (isEyeMode()) {
			decoEyes.resetState();
		} else if (isBeautyFaceMode()) {
			beautyFace.resetState();
		} else if (isHairMode()) {
			decoHair.startEditing();
		} else if (isFaceMode()) {
			decoFace.clearSelection();
		} else if (isCosplayMode()) {
			decoCosplay.cancelEdit();
		} else if (isCosEffectMode()) {
			cosEffect.clearFilter();
		}else if (isBeautyPlusMode()) {
			beautyPlus.clearMode();
		}
		
		invalidate();
	}
	
	/**
	 * Lets the current helper apply or discard its edit, then returns to mode 0 and hides the
	 * hint. If the helper throws, the exception is printed and the mode stays as it was, because
	 * the reset comes after it in the same try block.
	 */
	public void commitItem(boolean apply) {
		try {
			if (isLipsMode()) {
				decoLips.finishEdit(apply);
			} else if (isBrowMode()) {
				decoBrow.restoreState(apply);
			} else if (isEyeMode()) {
				decoEyes.commitEdit(apply);
			} else if (isBeautyFaceMode()) {
				beautyFace.commitEdit(apply);
			} else if (isHairMode()) {
				decoHair.finishEditing(apply);
			} else if (isFaceMode()) {
				decoFace.finishEditing(apply);
			} else if (isCosplayMode()) {
				decoCosplay.commitEdit(apply);
			} else if (isCosEffectMode()) {
				cosEffect.applyEffect(apply);
			}else if (isBeautyPlusMode()) {
				beautyPlus.commit(apply);
			}

			setEtMode(0);
			hideHint();
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * The defaults give an identity colour matrix: contrast 0 gives scale 1 and offset 0,
	 * brightness 0 adds nothing, saturation 1 keeps colour and hue 0 skips the hue step. Each
	 * setter rebuilds the whole filter from all four values.
	 */
	public float contrast = 0.0f, brightness = 0.0f, saturation = 1.0f, hueColor = 0.0f;
	public void setContrast(float contrast) { this.contrast = contrast; updateColorFilter(); }
	public void setBrightness(float brightness) { this.brightness = brightness; updateColorFilter(); }
	public void setSaturation(float saturation) { this.saturation = saturation; updateColorFilter(); }
	public void setHueColor(float color) { this.hueColor = color; updateColorFilter(); }
	
	/**
	 * Scratch array replaced on every nonzero hue; only buildHueMatrix uses it.
	 */
	private float[] matrixHue;
	/**
	 * Clamps hue to between -180 and 180 degrees and converts it to radians: 90 gives pi/2, so cos
	 * is 0 and sin is 1, and 270 is clamped to 180. A hue of exactly 0 returns the identity matrix
	 * without building anything.
	 */
	public ColorMatrix buildHueMatrix(float hue) {
        ColorMatrix colorMatrix = new ColorMatrix();
        float degree = clampRange(hue, 180) / 180 * (float)Math.PI;
		if (degree != 0) {
            float cosVal = (float)Math.cos(degree);
            float sinVal = (float)Math.sin(degree);

            // Rotates colour about the grey axis using the luminance weights 0.213, 0.715 and
            // 0.072. In each row the sin terms sum to 0, the cos terms sum to 0 and the constants
            // sum to 1, so grey pixels stay grey at any angle.
            matrixHue = new float[25];
            matrixHue[0] = -0.213f * sinVal + (cosVal * 0.787f + 0.213f);
            matrixHue[1] = -0.715f * sinVal + (-0.715f * cosVal + 0.715f);
            matrixHue[2] = sinVal * 0.928f + (-0.072f * cosVal + 0.072f);
            matrixHue[5] = sinVal * 0.143f + (-0.213f * cosVal + 0.213f);
            matrixHue[6] = sinVal * 0.140f + (cosVal * 0.285f + 0.715f);
            matrixHue[7] = -0.283f * sinVal + (-0.072f * cosVal + 0.072f);
            matrixHue[10] = -0.787f * sinVal + (-0.213f * cosVal + 0.213f);
            matrixHue[11] = sinVal * 0.715f + (-0.715f * cosVal + 0.715f);
            matrixHue[12] = sinVal * 0.072f + (cosVal * 0.928f + 0.072f);
            // Indices 3, 4, 8 and 9 keep the zero of the new array, so red and green get no alpha
            // term and no offset, and index 18 leaves alpha unchanged. ColorMatrix reads only the
            // first 20 values as a 4x5 matrix, so indices 20 to 24 have no effect.
            matrixHue[13] = 0.0f; matrixHue[14] = 0.0f; matrixHue[15] = 0.0f;
            matrixHue[16] = 0.0f; matrixHue[17] = 0.0f; matrixHue[18] = 1.0f;
            matrixHue[19] = 0.0f; matrixHue[20] = 0.0f; matrixHue[21] = 0.0f;
            matrixHue[22] = 0.0f; matrixHue[23] = 0.0f; matrixHue[24] = 1.0f;
            // Concatenating onto the identity leaves exactly the hue matrix.
            colorMatrix.postConcat(new ColorMatrix(matrixHue));
        }
        return colorMatrix;
	}
	
    /**
     * Limits val to the range from -limit to limit: with limit 180, 200 becomes 180 and -250
     * becomes -180.
     */
    private float clampRange(float val, float limit) {
		return Math.min(limit, Math.max(-limit, val));
    }
	
	// scale used for the red and green channels of the contrast matrix
	private float channelScale;
	/**
	 * Each postConcat applies the new matrix after those already combined, so colours pass through
	 * contrast, then brightness, then saturation, then hue.
	 */
	public ColorMatrix getToneColor() {
		ColorMatrix contrastMatrix = new ColorMatrix();
		// Contrast becomes a slope around mid-grey: 50 gives scale 1.5 and translate (-0.75 + 0.5)
		// * 255 = -63.75, so 127.5 stays at 127.5 while other values spread out; -100 gives scale
		// 0 and translate 127.5, flattening every channel to mid-grey.
		float scale = contrast / 100.0f + 1;
		float translate = (-.5f * scale + .5f) * 255;
		// Set equal to scale on every call, so all three colour channels share one slope.
		channelScale = scale;
		float[] matrix = new float[] {
			channelScale, 0, 0, 0, translate,
			0, channelScale, 0, 0, translate,
			0, 0, scale, 0, translate,
			0, 0, 0, 1, 0
		};
		
		contrastMatrix.set(matrix);
		
		ColorMatrix brightnessMatrix = new ColorMatrix();
		float brightnessVal = brightness;
		// Brightness is an offset in 0 to 255 channel units, added after contrast: 20 lifts a
		// value of 100 to 120.
		float[] mat = new float[] {
			1, 0, 0, 0, brightnessVal,
			0, 1, 0, 0, brightnessVal,
			0, 0, 1, 0, brightnessVal,
			0, 0, 0, 1, 0
		};
		brightnessMatrix.set(mat);
		contrastMatrix.postConcat(brightnessMatrix);
		
		ColorMatrix saturationMatrix = new ColorMatrix();
		// Saturation 1 keeps colours and 0 turns them grey.
		saturationMatrix.setSaturation(saturation);
		contrastMatrix.postConcat(saturationMatrix);
		
		ColorMatrix hueMatrix = buildHueMatrix(hueColor);
		contrastMatrix.postConcat(hueMatrix);
		return contrastMatrix;
	}
	
	/**
	 * Replaces the view's colour filter with one built from the current four values; the filter
	 * changes how the view draws, not the bitmap's pixels.
	 */
	public void updateColorFilter() {
		clearColorFilter();
		setColorFilter(new ColorMatrixColorFilter(getToneColor()));
	}
	
	/**
	 * Optional frame drawn over the photo on screen and into the bitmap by
	 * applyDecorationsToBitmap; frameRect is set to its full bounds whenever a non-null frame is
	 * stored.
	 */
	public Bitmap frameCover = null;
	public Rect frameRect = new Rect();
	public Bitmap overlayBitmap = null;
	public Paint overlayPaint = new Paint();
	/**
	 * Set back to 128 whenever the overlay is cleared with null.
	 */
	public int overlayAlpha = 128;
	public Paint framePaint;
	/**
	 * The previous frame is recycled before the new one is stored, so callers must not draw the
	 * old bitmap afterwards. Passing null clears the frame.
	 */
	public void setFrameCover(Bitmap bitmap) {
		try {
			if (frameCover != null) {
				frameCover.recycle();
			}
			frameCover = bitmap;
			if (frameCover != null) {
				frameRect.set(0, 0, frameCover.getWidth(), frameCover.getHeight());
			}
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * The new overlay is put in place before the old one is recycled, so the field never points at
	 * a recycled bitmap during the swap.
	 */
	public void setOverlayBitmap(Bitmap bitmap) {
		try {
			Bitmap preBitmap = overlayBitmap;
			overlayBitmap = bitmap;
			
			if (overlayBitmap == null) overlayAlpha = 128;
			if (preBitmap != null) preBitmap.recycle();
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Starts a fresh twinkle animation sized to where the photo sits on screen now; onDraw runs it
	 * until it is done.
	 */
	public void startTwinkle(int type) {
		try {
			twinkleEffect = new TwinkleAnim(context);
			if (animBitmaps != null)
				twinkleEffect.setBitmaps(animBitmaps);
			RectF rectF = getPhotoRect();
			twinkleEffect.initTwinkles(type, rectF);
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * When true, onDraw still lets the superclass draw the photo but skips twinkles, decorations
	 * and the frame.
	 */
	public boolean skipDraw = false;
	public void setSkipDraw(boolean draw) {
		skipDraw = draw;
		invalidate();
	}

	/**
	 * One helper for each editing area, each built in the constructor and never reassigned in this
	 * class.
	 */
	public DecoLips decoLips;
	public DecoEyes decoEyes;
	public DecoBrow decoBrow;
	public BeautyFace beautyFace;
	public DecoHair decoHair;
	public MakeupController2 decoFace;
	public MakeupController decoCosplay;
	public CosEffect cosEffect;
	public BeautyPlus beautyPlus;
	/**
	 * After the superclass draws the photo, layers go on in a fixed order, each over the last:
	 * twinkles, lips, brows, eyes, cosplay items, hair, face items, beauty-face points in that
	 * mode only, and the frame cover on top. An unfinished twinkle calls invalidate so another
	 * frame is drawn. An exception is printed, and the remaining layers are skipped for that
	 * frame.
	 */
	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);

		try {
			if (skipDraw) return;
			
			if (twinkleEffect != null && !twinkleEffect.isAllDone()) {
				twinkleEffect.draw(c);
				invalidate();
			}
			
			decoLips.draw(c);
			decoBrow.draw(c);
			decoEyes.draw(c);
			decoCosplay.draw(c);
			decoHair.drawHair(c);
			decoFace.draw(c);

			if (isBeautyFaceMode())
			{
				beautyFace.draw(c);
			}
			else if(isNoMode()){
			}

			if (frameCover != null) {
				// The frame is scaled from its full bounds onto the photo's current screen
				// rectangle, so it follows zoom and pan.
				c.drawBitmap(frameCover, frameRect, getPhotoRect(), framePaint);
			}
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Clears the six drawing helpers and recycles and drops the frame cover; beautyFace, cosEffect
	 * and beautyPlus are not cleared here.
	 */
	public void releaseDecorations() {
		try {
			decoLips.resetState();
			decoBrow.reset();
			decoEyes.releaseAll();
			decoHair.resetHair();
			decoFace.resetItems();
			decoCosplay.initSlots();

			if (frameCover != null) frameCover.recycle();
			frameCover = null;
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Clears the saved look, then the helpers and frame, then runs two native photo calls in a
	 * fixed order, so a newly loaded look starts from a cleared state; the loaders call it from
	 * onPreExecute before their worker starts.
	 */
	public void resetAllDecorations() {
		try {
			itemParams.reset();
			releaseDecorations();
			Helpers.nativeGetPhoto(bitmap, 0);
			Helpers.nativeSetPhoto(bitmap, 1);
			invalidate();
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	
	/**
	 * Runs the skin smoothing filter on the bitmap right away on the calling thread, then redraws
	 * and schedules the loading dialog to close two seconds later.
	 */
	public void setSmoother(int smoother) {
		BeautyPlus.applyFilterOnImage(new SkinSmoothFilter(smoother), bitmap);
		invalidate();
		hideLoadingDelayed();
	}

	/**
	 * Applies a whole look from a list of strings on a worker thread. Indices read: 0 name, 1
	 * type, 2 beauty level, 3 filter name, 4 filter value, 8 and 9 lip colour id and value, 10
	 * teeth whitening, 11 to 13 blusher, 14 to 18 eyebrow, 19 to 21 lash, 22 to 24 line, 25 to 27
	 * lid, 28 and 29 shadow, 30 eyeball texture, 32 eyeball id and 35 blusher name. When
	 * rateUspopup is false and position is 7 or more, only the dialog is shown.
	 */
	public void applyallfiltertask1(final int itemId, final ArrayList<String> name, final int position, final boolean rateUspopup) {

		// onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker, so
		// the reset in onPreExecute finishes before any filter touches the bitmap.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... arg) {
				try {
					// Work runs only when rateUspopup is true or position is below 7; onPreExecute
					// and onPostExecute use the same tests, so the loading dialog and native
					// editor session are opened and closed together.
					if(!rateUspopup)
					{
						if (position < 7) {
							itemParams.itemId = itemId;

							itemParams.name = name.get(0);
							itemParams.type = name.get(1);
							android.util.Log.e("Json:name::", "" + itemParams.name);
							android.util.Log.e("Json:type::", "" + itemParams.type);

							// A beauty level of 0 or more smooths the bitmap in place, and a
							// negative one skips smoothing. A value that is not an integer throws,
							// and the catch below then skips every later step while the task still
							// finishes normally.
							itemParams.beautyLevel = Integer.parseInt(name.get(2));
							if (itemParams.beautyLevel >= 0) {
                                android.util.Log.e("APPLY FILTER::", "COME");
								BeautyPlus.applyFilterOnImage(new SkinSmoothFilter(itemParams.beautyLevel), bitmap);
                                android.util.Log.e("APPLY FILTER::", "OVER");
								util.setfilter = false;
							}

							itemParams.filterName = name.get(3);
							itemParams.filterVal = Integer.parseInt(name.get(4));
							android.util.Log.e("Json:filter_name::", "" + itemParams.filterName);
							android.util.Log.e("Json:filter_val::", "" + itemParams.filterVal);
							if (!itemParams.filterName.equals("none")) {
                                android.util.Log.e("APPLY FILER2::", "COME");
                                android.util.Log.e("APPLY FILER2::", "OVER");
							}

							// Runs after the bitmap filters and before any lip, brow or eye helper
							// is given its item.
							Helpers.nativeSetPhoto(bitmap, 3);

							itemParams.lipColorId = Integer.parseInt(name.get(8));
							itemParams.lipColorVal = Integer.parseInt(name.get(9));
							android.util.Log.e("Json:lipcolor_id::", "" + itemParams.lipColorId);
							android.util.Log.e("Json:lipcolor_val::", "" + itemParams.lipColorVal);

							// Lip colour is applied for any id of 0 or more, using the value from
							// index 9.
							if (itemParams.lipColorId >= 0) {
                                android.util.Log.e("APPLY FILER3::", "COME");
								decoLips.applyLipColor(itemParams.lipColorId, itemParams.lipColorVal);
                                android.util.Log.e("APPLY FILER3::", "OVER");
							}

							itemParams.teethWhiten = Integer.parseInt(name.get(10));
							android.util.Log.e("Json:teeth_whiten::", "" + itemParams.teethWhiten);
							// Whitening runs only for a positive amount.
							if (itemParams.teethWhiten > 0) {
								decoLips.whitenTeeth(itemParams.teethWhiten);
							}
							// Blusher
							itemParams.blusherTex = name.get(11);
							itemParams.blusherTid = Integer.parseInt(name.get(12));
							itemParams.blusherVal = Integer.parseInt(name.get(13));
							android.util.Log.e("Json:blusher_tex::", "" + itemParams.blusherTex);
							android.util.Log.e("Json:blusher_tid::", "" + itemParams.blusherTid);
							android.util.Log.e("Json:blusher_val::", "" + itemParams.blusherVal);
							// "none" at index 11 skips the blusher; otherwise the texture path is
							// "blushess/" plus the name, and index 35 is read only in that case.
							if (!itemParams.blusherTex.equals("none")) {
								String blusherFile = "blushess/" + itemParams.blusherTex;

								String blusherName = name.get(35);
								String texname="none";
								decoLips.applyBlusher(itemParams.blusherTid, blusherFile, itemParams.blusherVal, blusherName, texname);
							}
							// Eyebrow
							itemParams.eyebrowTex = name.get(14);
							itemParams.eyebrowTid = Integer.parseInt(name.get(15));
							itemParams.eyebrowCid = Integer.parseInt(name.get(16));
							itemParams.eyebrowVal = Integer.parseInt(name.get(17));
							itemParams.eyebrowClean = Integer.parseInt(name.get(18));
							android.util.Log.e("Json:eyebrow_tex::", "" + itemParams.eyebrowTex);
							android.util.Log.e("Json:eyebrow_tid::", "" + itemParams.eyebrowTid);
							android.util.Log.e("Json:eyebrow_cid::", "" + itemParams.eyebrowCid);
							android.util.Log.e("Json:eyebrow_val::", "" + itemParams.eyebrowVal);
							android.util.Log.e("Json:eyebrow_clean::", "" + itemParams.eyebrowClean);
							// The eyebrow is applied only when index 14 is not "none", passing the
							// texture id, colour id, value and clean amount from indices 15 to 18.
							if (!itemParams.eyebrowTex.equals("none")) {
								String browFile = "eyebrows/" + itemParams.eyebrowTex;
								decoBrow.applyBrow(browFile, itemParams.eyebrowTid, itemParams.eyebrowCid, itemParams.eyebrowVal, itemParams.eyebrowClean);
							}
							// Eyeline
							itemParams.eyelineTex = name.get(22);
							itemParams.eyelineTid = Integer.parseInt(name.get(23));
							itemParams.eyelineVal = Integer.parseInt(name.get(24));
							android.util.Log.e("Json:eyeline_tex::", "" + itemParams.eyelineTex);
							android.util.Log.e("Json:eyeline_tid::", "" + itemParams.eyelineTid);
							android.util.Log.e("Json:eyeline_val::", "" + itemParams.eyelineVal);
							if (!itemParams.eyelineTex.equals("none")) {
								String lineFile = "eyeline/" + itemParams.eyelineTex;
								// The first argument of setEyeItem picks the eye layer: 1 line,
								// 3 lid, 2 lash, 4 shadow, 5 eyeball. Items are applied in that
								// order, not in list-index order.
								decoEyes.setEyeItem(1, itemParams.eyelineTid, lineFile, itemParams.eyelineVal);
							}
							// EyeLid
							itemParams.eyelidTex = name.get(25);
							itemParams.eyelidTid = Integer.parseInt(name.get(26));
							itemParams.eyelidVal = Integer.parseInt(name.get(27));
							android.util.Log.e("Json:eyedlid_tex::", "" + itemParams.eyelidTex);
							android.util.Log.e("Json:eyedlid_tid::", "" + itemParams.eyelidTid);
							android.util.Log.e("Json:eyedlid_val::", "" + itemParams.eyelidVal);
							if (!itemParams.eyelidTex.equals("none")) {
								String lidFile = "eyelid/" + itemParams.eyelidTex;
								decoEyes.setEyeItem(3, itemParams.eyelidTid, lidFile, itemParams.eyelidVal);
							}
							// EyeLash
							itemParams.eyelashTex = name.get(19);
							itemParams.eyelashTid = Integer.parseInt(name.get(20));
							itemParams.eyelashVal = Integer.parseInt(name.get(21));
							android.util.Log.e("Json:eyelash_tex::", "" + itemParams.eyelashTex);
							android.util.Log.e("Json:eyelash_tid::", "" + itemParams.eyelashTid);
							android.util.Log.e("Json:eyelash_val::", "" + itemParams.eyelashVal);
							if (!itemParams.eyelashTex.equals("none")) {
								String lashFile = "eyelash/" + itemParams.eyelashTex;
								decoEyes.setEyeItem(2, itemParams.eyelashTid, lashFile, itemParams.eyelashVal);
							}
							// Eye Shadow
							itemParams.eyeshadowTex = name.get(28);
							itemParams.eyeshadowTid = Integer.parseInt(name.get(29));
							// Shadow and eyeball strength are fixed at 100 rather than read from
							// the list.
							itemParams.eyeshadowVal = 100;
							android.util.Log.e("Json:eyeshadow_tex::", "" + itemParams.eyeshadowTex);
							android.util.Log.e("Json:eyeshadow_tid::", "" + itemParams.eyeshadowTid);
							android.util.Log.e("Json:eyeshadow_val::", "" + itemParams.eyeshadowVal);
							if (!itemParams.eyeshadowTex.equals("none")) {
								String shadowFile = "eyeshadow_filter/" + itemParams.eyeshadowTex;
								decoEyes.setEyeItem(4, itemParams.eyeshadowTid, shadowFile, itemParams.eyeshadowVal);
							}
							// Eye Contact
							itemParams.eyeballTex = name.get(30);
							// The eyeball texture comes from index 30 but its id comes from index
							// 32.
							itemParams.eyeballTid = Integer.parseInt(name.get(32));
							itemParams.eyeballVal = 100;
							android.util.Log.e("Json:eyeball_tex::", "" + itemParams.eyeballTex);
							android.util.Log.e("Json:eyeball_tid::", "" + itemParams.eyeballTid);
							android.util.Log.e("Json:eyeball_val::", "" + itemParams.eyeballVal);
							if (!itemParams.eyeballTex.equals("none")) {
								String ballFile = "eyecontact/" + itemParams.eyeballTex;
								decoEyes.setEyeItem(5, itemParams.eyeballTid, ballFile, itemParams.eyeballVal);
							}


						}
					}
					else {
						// With rateUspopup true, every position is applied; this branch repeats
						// the steps above, again reading the blusher name from index 35.
						itemParams.itemId = itemId;

						itemParams.name = name.get(0);
						itemParams.type = name.get(1);
						android.util.Log.e("Json:name::", "" + itemParams.name);
						android.util.Log.e("Json:type::", "" + itemParams.type);

						itemParams.beautyLevel = Integer.parseInt(name.get(2));
						if (itemParams.beautyLevel >= 0) {
                            android.util.Log.e("APPLY FILTER::", "COME");
							BeautyPlus.applyFilterOnImage(new SkinSmoothFilter(itemParams.beautyLevel), bitmap);
                            android.util.Log.e("APPLY FILTER::", "OVER");
							util.setfilter = false;
						}

						itemParams.filterName = name.get(3);
						itemParams.filterVal = Integer.parseInt(name.get(4));
						android.util.Log.e("Json:filter_name::", "" + itemParams.filterName);
						android.util.Log.e("Json:filter_val::", "" + itemParams.filterVal);
						if (!itemParams.filterName.equals("none")) {
                            android.util.Log.e("APPLY FILER2::", "COME");

                            android.util.Log.e("APPLY FILER2::", "OVER");
						}

						Helpers.nativeSetPhoto(bitmap, 3);

						itemParams.lipColorId = Integer.parseInt(name.get(8));
						itemParams.lipColorVal = Integer.parseInt(name.get(9));
						android.util.Log.e("Json:lipcolor_id::", "" + itemParams.lipColorId);
						android.util.Log.e("Json:lipcolor_val::", "" + itemParams.lipColorVal);

						if (itemParams.lipColorId >= 0) {
                            android.util.Log.e("APPLY FILER3::", "COME");
							decoLips.applyLipColor(itemParams.lipColorId, itemParams.lipColorVal);
                            android.util.Log.e("APPLY FILER3::", "OVER");
						}

						itemParams.teethWhiten = Integer.parseInt(name.get(10));
						android.util.Log.e("Json:teeth_whiten::", "" + itemParams.teethWhiten);
						if (itemParams.teethWhiten > 0) {
							decoLips.whitenTeeth(itemParams.teethWhiten);
						}
						// Blusher
						itemParams.blusherTex = name.get(11);
						itemParams.blusherTid = Integer.parseInt(name.get(12));
						itemParams.blusherVal = Integer.parseInt(name.get(13));
						android.util.Log.e("Json:blusher_tex::", "" + itemParams.blusherTex);
						android.util.Log.e("Json:blusher_tid::", "" + itemParams.blusherTid);
						android.util.Log.e("Json:blusher_val::", "" + itemParams.blusherVal);
						if (!itemParams.blusherTex.equals("none")) {
							String blusherFile = "blushess/" + itemParams.blusherTex;
							String blusherName = name.get(35);
							decoLips.applyBlusher(itemParams.blusherTid, blusherFile, itemParams.blusherVal, blusherName, "none" );
						}
						// Eyebrow
						itemParams.eyebrowTex = name.get(14);
						itemParams.eyebrowTid = Integer.parseInt(name.get(15));
						itemParams.eyebrowCid = Integer.parseInt(name.get(16));
						itemParams.eyebrowVal = Integer.parseInt(name.get(17));
						itemParams.eyebrowClean = Integer.parseInt(name.get(18));
						android.util.Log.e("Json:eyebrow_tex::", "" + itemParams.eyebrowTex);
						android.util.Log.e("Json:eyebrow_tid::", "" + itemParams.eyebrowTid);
						android.util.Log.e("Json:eyebrow_cid::", "" + itemParams.eyebrowCid);
						android.util.Log.e("Json:eyebrow_val::", "" + itemParams.eyebrowVal);
						android.util.Log.e("Json:eyebrow_clean::", "" + itemParams.eyebrowClean);
						if (!itemParams.eyebrowTex.equals("none")) {
							String browFile = "eyebrows/" + itemParams.eyebrowTex;
							decoBrow.applyBrow(browFile, itemParams.eyebrowTid, itemParams.eyebrowCid, itemParams.eyebrowVal, itemParams.eyebrowClean);
						}
						// Eyeline
						itemParams.eyelineTex = name.get(22);
						itemParams.eyelineTid = Integer.parseInt(name.get(23));
						itemParams.eyelineVal = Integer.parseInt(name.get(24));
						android.util.Log.e("Json:eyeline_tex::", "" + itemParams.eyelineTex);
						android.util.Log.e("Json:eyeline_tid::", "" + itemParams.eyelineTid);
						android.util.Log.e("Json:eyeline_val::", "" + itemParams.eyelineVal);
						if (!itemParams.eyelineTex.equals("none")) {
							String lineFile = "eyeline/" + itemParams.eyelineTex;
							decoEyes.setEyeItem(1, itemParams.eyelineTid, lineFile, itemParams.eyelineVal);
						}
						// EyeLid
						itemParams.eyelidTex = name.get(25);
						itemParams.eyelidTid = Integer.parseInt(name.get(26));
						itemParams.eyelidVal = Integer.parseInt(name.get(27));
						android.util.Log.e("Json:eyedlid_tex::", "" + itemParams.eyelidTex);
						android.util.Log.e("Json:eyedlid_tid::", "" + itemParams.eyelidTid);
						android.util.Log.e("Json:eyedlid_val::", "" + itemParams.eyelidVal);
						if (!itemParams.eyelidTex.equals("none")) {
							String lidFile = "eyelid/" + itemParams.eyelidTex;
							decoEyes.setEyeItem(3, itemParams.eyelidTid, lidFile, itemParams.eyelidVal);
						}
						// EyeLash
						itemParams.eyelashTex = name.get(19);
						itemParams.eyelashTid = Integer.parseInt(name.get(20));
						itemParams.eyelashVal = Integer.parseInt(name.get(21));
						android.util.Log.e("Json:eyelash_tex::", "" + itemParams.eyelashTex);
						android.util.Log.e("Json:eyelash_tid::", "" + itemParams.eyelashTid);
						android.util.Log.e("Json:eyelash_val::", "" + itemParams.eyelashVal);
						if (!itemParams.eyelashTex.equals("none")) {
							String lashFile = "eyelash/" + itemParams.eyelashTex;
							decoEyes.setEyeItem(2, itemParams.eyelashTid, lashFile, itemParams.eyelashVal);
						}
						// Eye Shadow
						itemParams.eyeshadowTex = name.get(28);
						itemParams.eyeshadowTid = Integer.parseInt(name.get(29));
						itemParams.eyeshadowVal = 100;
						android.util.Log.e("Json:eyeshadow_tex::", "" + itemParams.eyeshadowTex);
						android.util.Log.e("Json:eyeshadow_tid::", "" + itemParams.eyeshadowTid);
						android.util.Log.e("Json:eyeshadow_val::", "" + itemParams.eyeshadowVal);
						if (!itemParams.eyeshadowTex.equals("none")) {
							String shadowFile = "eyeshadow_filter/" + itemParams.eyeshadowTex;
							decoEyes.setEyeItem(4, itemParams.eyeshadowTid, shadowFile, itemParams.eyeshadowVal);
						}
						// Eye Contact
						itemParams.eyeballTex = name.get(30);
						itemParams.eyeballTid = Integer.parseInt(name.get(32));
						itemParams.eyeballVal = 100;
						android.util.Log.e("Json:eyeball_tex::", "" + itemParams.eyeballTex);
						android.util.Log.e("Json:eyeball_tid::", "" + itemParams.eyeballTid);
						android.util.Log.e("Json:eyeball_val::", "" + itemParams.eyeballVal);
						if (!itemParams.eyeballTex.equals("none")) {
							String ballFile = "eyecontact/" + itemParams.eyeballTex;
							decoEyes.setEyeItem(5, itemParams.eyeballTid, ballFile,  itemParams.eyeballVal);
						}
					}
				} catch (Exception e) { e.printStackTrace(); }
				// The result is true in every case, including after a caught exception;
				// onPostExecute does not read it.
				return true;
			}

			// Decides on the UI thread between the prompt and a load: below position 7, or with
			// rateUspopup true, it resets all decorations, starts the native editor session and
			// shows the loading dialog before the worker runs.
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if(!rateUspopup) {
					if(position>=7){
						// The dialog is built on MakeupStudio's activity rather than this view's
						// context; both buttons mark the prompt as done in
						// MakeupStudio.rateUspopup and save it through the shared editor before
						// dismissing.
						final Dialog dialog = new Dialog(MakeupStudio.activity, R.style.dialog_style);
						LayoutInflater inflater = (LayoutInflater) MakeupStudio.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						View view = inflater.inflate(R.layout.whatsapp_cam_first, null);
						final ImageView edit = view.findViewById(R.id.btnedit);
						final ImageView cancel = view.findViewById(R.id.btncancel);
						dialog.setContentView(view);
						dialog.show();

						edit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Opens the app's own store page by package name through a market:
								// URI; if no activity can handle it, the catch opens the store's
								// web page instead.
								Uri uri = Uri.parse("market://details?id=" + MakeupStudio.activity.getPackageName());
								Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
								// NO_HISTORY keeps the store screen off the back stack once the
								// user leaves it, and NEW_DOCUMENT with MULTIPLE_TASK opens it as
								// a separate task.
								goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
										Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
										Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
								try {
									MakeupStudio.activity.startActivity(goToMarket);
								} catch (ActivityNotFoundException e) {
									MakeupStudio.activity.startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/apps/details?id=" + MakeupStudio.activity.getPackageName())));
								}
								// Stored both in the static field and, through commit, under the
								// key rateUspopup.
								MakeupStudio.rateUspopup = true;
								MakeupStudio.editor.putBoolean("rateUspopup", MakeupStudio.rateUspopup);
								MakeupStudio.editor.commit();
								dialog.dismiss();
							}
						});
						cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MakeupStudio.rateUspopup = true;
								MakeupStudio.editor.putBoolean("rateUspopup", MakeupStudio.rateUspopup);
								MakeupStudio.editor.commit();
								dialog.dismiss();
							}
						});
					}
					else
					{
						resetAllDecorations();
						NativeFunc.onStartEditor(20);
						showLoading( "Loading");
					}

				}
				else {
					resetAllDecorations();
					NativeFunc.onStartEditor(20);
					showLoading( "Loading");

				}
			}

			// Matches onPreExecute: only when a load was started does it redraw, schedule the
			// loading dialog to close, end the native editor session, run the native photo call
			// and tell the listener it finished.
			@Override
			protected void onPostExecute(Boolean result){
				super.onPostExecute(result);
				if(!rateUspopup) {
					if(position<7) {

						invalidate();
						hideLoadingDelayed();
						NativeFunc.onEndEditor(1);
						Helpers.nativeGetPhoto(bitmap, 1);
						if (listener != null) {
							listener.onFinished();
						}
					}
				}
				else
				{
					invalidate();
					hideLoadingDelayed();
					NativeFunc.onEndEditor(1);
					Helpers.nativeGetPhoto(bitmap, 1);
					if (listener != null) {
						listener.onFinished();
					}
				}
			}
		}.execute();
	}
	/**
	 * Same flow as applyallfiltertask1, with 6 as the position limit. Its first branch also
	 * applies a lookup filter; it reads shadows from "eyeshadow/" and the eyeball texture from
	 * index 31, and passes "none" as the blusher name, so it never reads index 35.
	 */
	public void applyallfiltertask2(final int itemId, final ArrayList<String> name, final int position, final boolean rateUspopups) {

		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... arg) {
				try {
					if(!rateUspopups)
					{
						if (position < 6) {
							itemParams.itemId = itemId;

							itemParams.name = name.get(0);
							itemParams.type = name.get(1);
							android.util.Log.e("Json:name::", "" + itemParams.name);
							android.util.Log.e("Json:type::", "" + itemParams.type);

							itemParams.beautyLevel = Integer.parseInt(name.get(2));
							if (itemParams.beautyLevel >= 0) {
                                android.util.Log.e("APPLY FILTER::", "COME");
								BeautyPlus.applyFilterOnImage(new SkinSmoothFilter(itemParams.beautyLevel), bitmap);
                                android.util.Log.e("APPLY FILTER::", "OVER");
								util.setfilter = false;
							}

							itemParams.filterName = name.get(3);
							itemParams.filterVal = Integer.parseInt(name.get(4));
							android.util.Log.e("Json:filter_name::", "" + itemParams.filterName);
							android.util.Log.e("Json:filter_val::", "" + itemParams.filterVal);
							if (!itemParams.filterName.equals("none")) {
                                android.util.Log.e("APPLY FILER2::", "COME");
								// The lookup image is "beauty_texfilter/" plus the filter name and
								// ".png", with strength equal to the value over 100, so 75 gives
								// 0.75.
								BeautyPlus.applyFilterOnImage(BeautyPlus.getLookupFilter(String.format
						 ("beauty_texfilter/%s.png", itemParams.filterName), itemParams.filterVal / 100.0f), bitmap);

                                android.util.Log.e("APPLY FILER2::", "OVER");
							}

							Helpers.nativeSetPhoto(bitmap, 3);

							itemParams.lipColorId = Integer.parseInt(name.get(8));
							itemParams.lipColorVal = Integer.parseInt(name.get(9));
							android.util.Log.e("Json:lipcolor_id::", "" + itemParams.lipColorId);
							android.util.Log.e("Json:lipcolor_val::", "" + itemParams.lipColorVal);

							if (itemParams.lipColorId >= 0) {
                                android.util.Log.e("APPLY FILER3::", "COME");
								decoLips.applyLipColor(itemParams.lipColorId, itemParams.lipColorVal);
                                android.util.Log.e("APPLY FILER3::", "OVER");
							}

							itemParams.teethWhiten = Integer.parseInt(name.get(10));
							android.util.Log.e("Json:teeth_whiten::", "" + itemParams.teethWhiten);
							if (itemParams.teethWhiten > 0) {
								decoLips.whitenTeeth(itemParams.teethWhiten);
							}
							// Blusher
							itemParams.blusherTex = name.get(11);
							itemParams.blusherTid = Integer.parseInt(name.get(12));
							itemParams.blusherVal = Integer.parseInt(name.get(13));
							android.util.Log.e("Json:blusher_tex::", "" + itemParams.blusherTex);
							android.util.Log.e("Json:blusher_tid::", "" + itemParams.blusherTid);
							android.util.Log.e("Json:blusher_val::", "" + itemParams.blusherVal);
							if (!itemParams.blusherTex.equals("none")) {
								String blusherFile = "blushess/" + itemParams.blusherTex;
								decoLips.applyBlusher(itemParams.blusherTid, blusherFile, itemParams.blusherVal, "none", "none");
							}
							// Eyebrow
							itemParams.eyebrowTex = name.get(14);
							itemParams.eyebrowTid = Integer.parseInt(name.get(15));
							itemParams.eyebrowCid = Integer.parseInt(name.get(16));
							itemParams.eyebrowVal = Integer.parseInt(name.get(17));
							itemParams.eyebrowClean = Integer.parseInt(name.get(18));
							android.util.Log.e("Json:eyebrow_tex::", "" + itemParams.eyebrowTex);
							android.util.Log.e("Json:eyebrow_tid::", "" + itemParams.eyebrowTid);
							android.util.Log.e("Json:eyebrow_cid::", "" + itemParams.eyebrowCid);
							android.util.Log.e("Json:eyebrow_val::", "" + itemParams.eyebrowVal);
							android.util.Log.e("Json:eyebrow_clean::", "" + itemParams.eyebrowClean);
							if (!itemParams.eyebrowTex.equals("none")) {
								String browFile = "eyebrows/" + itemParams.eyebrowTex;
								decoBrow.applyBrow(browFile, itemParams.eyebrowTid, itemParams.eyebrowCid, itemParams.eyebrowVal, itemParams.eyebrowClean);
							}
							// Eyeline
							itemParams.eyelineTex = name.get(22);
							itemParams.eyelineTid = Integer.parseInt(name.get(23));
							itemParams.eyelineVal = Integer.parseInt(name.get(24));
							android.util.Log.e("Json:eyeline_tex::", "" + itemParams.eyelineTex);
							android.util.Log.e("Json:eyeline_tid::", "" + itemParams.eyelineTid);
							android.util.Log.e("Json:eyeline_val::", "" + itemParams.eyelineVal);
							if (!itemParams.eyelineTex.equals("none")) {
								String lineFile = "eyeline/" + itemParams.eyelineTex;
								decoEyes.setEyeItem(1, itemParams.eyelineTid, lineFile, itemParams.eyelineVal);
							}
							// EyeLid
							itemParams.eyelidTex = name.get(25);
							itemParams.eyelidTid = Integer.parseInt(name.get(26));
							itemParams.eyelidVal = Integer.parseInt(name.get(27));
							android.util.Log.e("Json:eyedlid_tex::", "" + itemParams.eyelidTex);
							android.util.Log.e("Json:eyedlid_tid::", "" + itemParams.eyelidTid);
							android.util.Log.e("Json:eyedlid_val::", "" + itemParams.eyelidVal);
							if (!itemParams.eyelidTex.equals("none")) {
								String lidFile = "eyelid/" + itemParams.eyelidTex;
								decoEyes.setEyeItem(3, itemParams.eyelidTid, lidFile, itemParams.eyelidVal);
							}
							// EyeLash
							itemParams.eyelashTex = name.get(19);
							itemParams.eyelashTid = Integer.parseInt(name.get(20));
							itemParams.eyelashVal = Integer.parseInt(name.get(21));
							android.util.Log.e("Json:eyelash_tex::", "" + itemParams.eyelashTex);
							android.util.Log.e("Json:eyelash_tid::", "" + itemParams.eyelashTid);
							android.util.Log.e("Json:eyelash_val::", "" + itemParams.eyelashVal);
							if (!itemParams.eyelashTex.equals("none")) {
								String lashFile = "eyelash/" + itemParams.eyelashTex;
								decoEyes.setEyeItem(2, itemParams.eyelashTid, lashFile, itemParams.eyelashVal);
							}
							// Eye Shadow
							itemParams.eyeshadowTex = name.get(28);
							itemParams.eyeshadowTid = Integer.parseInt(name.get(29));
							itemParams.eyeshadowVal = 100;
							android.util.Log.e("Json:eyeshadow_tex::", "" + itemParams.eyeshadowTex);
							android.util.Log.e("Json:eyeshadow_tid::", "" + itemParams.eyeshadowTid);
							android.util.Log.e("Json:eyeshadow_val::", "" + itemParams.eyeshadowVal);
							if (!itemParams.eyeshadowTex.equals("none")) {
								String shadowFile = "eyeshadow/" + itemParams.eyeshadowTex;
								decoEyes.setEyeItem(4, itemParams.eyeshadowTid, shadowFile, itemParams.eyeshadowVal);
							}
							// Eye Contact
							itemParams.eyeballTex = name.get(31);
							itemParams.eyeballTid = Integer.parseInt(name.get(32));
							itemParams.eyeballVal = 100;
							android.util.Log.e("Json:eyeball_tex::", "" + itemParams.eyeballTex);
							android.util.Log.e("Json:eyeball_tid::", "" + itemParams.eyeballTid);
							android.util.Log.e("Json:eyeball_val::", "" + itemParams.eyeballVal);
							if (!itemParams.eyeballTex.equals("none")) {
								String ballFile = "eyecontact/" + itemParams.eyeballTex;
							}


						}
					}
					else {
						itemParams.itemId = itemId;

						itemParams.name = name.get(0);
						itemParams.type = name.get(1);
						android.util.Log.e("Json:name::", "" + itemParams.name);
						android.util.Log.e("Json:type::", "" + itemParams.type);

						itemParams.beautyLevel = Integer.parseInt(name.get(2));
						if (itemParams.beautyLevel >= 0) {
                            android.util.Log.e("APPLY FILTER::", "COME");
							BeautyPlus.applyFilterOnImage(new SkinSmoothFilter(itemParams.beautyLevel), bitmap);
                            android.util.Log.e("APPLY FILTER::", "OVER");
							util.setfilter = false;
						}

						itemParams.filterName = name.get(3);
						itemParams.filterVal = Integer.parseInt(name.get(4));
						android.util.Log.e("Json:filter_name::", "" + itemParams.filterName);
						android.util.Log.e("Json:filter_val::", "" + itemParams.filterVal);
						if (!itemParams.filterName.equals("none")) {
                            android.util.Log.e("APPLY FILER2::", "COME");

                            android.util.Log.e("APPLY FILER2::", "OVER");
						}

						Helpers.nativeSetPhoto(bitmap, 3);

						itemParams.lipColorId = Integer.parseInt(name.get(8));
						itemParams.lipColorVal = Integer.parseInt(name.get(9));
						android.util.Log.e("Json:lipcolor_id::", "" + itemParams.lipColorId);
						android.util.Log.e("Json:lipcolor_val::", "" + itemParams.lipColorVal);

						if (itemParams.lipColorId >= 0) {
                            android.util.Log.e("APPLY FILER3::", "COME");
							decoLips.applyLipColor(itemParams.lipColorId, itemParams.lipColorVal);
                            android.util.Log.e("APPLY FILER3::", "OVER");
						}

						itemParams.teethWhiten = Integer.parseInt(name.get(10));
						android.util.Log.e("Json:teeth_whiten::", "" + itemParams.teethWhiten);
						if (itemParams.teethWhiten > 0) {
							decoLips.whitenTeeth(itemParams.teethWhiten);
						}
						// Blusher
						itemParams.blusherTex = name.get(11);
						itemParams.blusherTid = Integer.parseInt(name.get(12));
						itemParams.blusherVal = Integer.parseInt(name.get(13));
						android.util.Log.e("Json:blusher_tex::", "" + itemParams.blusherTex);
						android.util.Log.e("Json:blusher_tid::", "" + itemParams.blusherTid);
						android.util.Log.e("Json:blusher_val::", "" + itemParams.blusherVal);
						if (!itemParams.blusherTex.equals("none")) {
							String blusherFile = "blushess/" + itemParams.blusherTex;
							decoLips.applyBlusher(itemParams.blusherTid, blusherFile, itemParams.blusherVal, "none", "none");
						}
						// Eyebrow
						itemParams.eyebrowTex = name.get(14);
						itemParams.eyebrowTid = Integer.parseInt(name.get(15));
						itemParams.eyebrowCid = Integer.parseInt(name.get(16));
						itemParams.eyebrowVal = Integer.parseInt(name.get(17));
						itemParams.eyebrowClean = Integer.parseInt(name.get(18));
						android.util.Log.e("Json:eyebrow_tex::", "" + itemParams.eyebrowTex);
						android.util.Log.e("Json:eyebrow_tid::", "" + itemParams.eyebrowTid);
						android.util.Log.e("Json:eyebrow_cid::", "" + itemParams.eyebrowCid);
						android.util.Log.e("Json:eyebrow_val::", "" + itemParams.eyebrowVal);
						android.util.Log.e("Json:eyebrow_clean::", "" + itemParams.eyebrowClean);
						if (!itemParams.eyebrowTex.equals("none")) {
							String browFile = "eyebrows/" + itemParams.eyebrowTex;
							decoBrow.applyBrow(browFile, itemParams.eyebrowTid, itemParams.eyebrowCid, itemParams.eyebrowVal, itemParams.eyebrowClean);
						}
						// Eyeline
						itemParams.eyelineTex = name.get(22);
						itemParams.eyelineTid = Integer.parseInt(name.get(23));
						itemParams.eyelineVal = Integer.parseInt(name.get(24));
						android.util.Log.e("Json:eyeline_tex::", "" + itemParams.eyelineTex);
						android.util.Log.e("Json:eyeline_tid::", "" + itemParams.eyelineTid);
						android.util.Log.e("Json:eyeline_val::", "" + itemParams.eyelineVal);
						if (!itemParams.eyelineTex.equals("none")) {
							String lineFile = "eyeline/" + itemParams.eyelineTex;
							decoEyes.setEyeItem(1, itemParams.eyelineTid, lineFile, itemParams.eyelineVal);
						}
						// EyeLid
						itemParams.eyelidTex = name.get(25);
						itemParams.eyelidTid = Integer.parseInt(name.get(26));
						itemParams.eyelidVal = Integer.parseInt(name.get(27));
						android.util.Log.e("Json:eyedlid_tex::", "" + itemParams.eyelidTex);
						android.util.Log.e("Json:eyedlid_tid::", "" + itemParams.eyelidTid);
						android.util.Log.e("Json:eyedlid_val::", "" + itemParams.eyelidVal);
						if (!itemParams.eyelidTex.equals("none")) {
							String lidFile = "eyelid/" + itemParams.eyelidTex;
							decoEyes.setEyeItem(3, itemParams.eyelidTid, lidFile, itemParams.eyelidVal);
						}
						// EyeLash
						itemParams.eyelashTex = name.get(19);
						itemParams.eyelashTid = Integer.parseInt(name.get(20));
						itemParams.eyelashVal = Integer.parseInt(name.get(21));
						android.util.Log.e("Json:eyelash_tex::", "" + itemParams.eyelashTex);
						android.util.Log.e("Json:eyelash_tid::", "" + itemParams.eyelashTid);
						android.util.Log.e("Json:eyelash_val::", "" + itemParams.eyelashVal);
						if (!itemParams.eyelashTex.equals("none")) {
							String lashFile = "eyelash/" + itemParams.eyelashTex;
							decoEyes.setEyeItem(2, itemParams.eyelashTid, lashFile, itemParams.eyelashVal);
						}
						// Eye Shadow
						itemParams.eyeshadowTex = name.get(28);
						itemParams.eyeshadowTid = Integer.parseInt(name.get(29));
						itemParams.eyeshadowVal = 100;
						android.util.Log.e("Json:eyeshadow_tex::", "" + itemParams.eyeshadowTex);
						android.util.Log.e("Json:eyeshadow_tid::", "" + itemParams.eyeshadowTid);
						android.util.Log.e("Json:eyeshadow_val::", "" + itemParams.eyeshadowVal);
						if (!itemParams.eyeshadowTex.equals("none")) {
							String shadowFile = "eyeshadow/" + itemParams.eyeshadowTex;
							decoEyes.setEyeItem(4, itemParams.eyeshadowTid, shadowFile, itemParams.eyeshadowVal);
						}
						// Eye Contact
						itemParams.eyeballTex = name.get(31);
						itemParams.eyeballTid = Integer.parseInt(name.get(32));
						itemParams.eyeballVal = 100;
						android.util.Log.e("Json:eyeball_tex::", "" + itemParams.eyeballTex);
						android.util.Log.e("Json:eyeball_tid::", "" + itemParams.eyeballTid);
						android.util.Log.e("Json:eyeball_val::", "" + itemParams.eyeballVal);
						if (!itemParams.eyeballTex.equals("none")) {
							String ballFile = "eyecontact/" + itemParams.eyeballTex;
						}
					}
				} catch (Exception e) { e.printStackTrace(); }
				return true;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if(!rateUspopups) {
					// Same prompt as applyallfiltertask1, with the limit at 6 instead of 7.
					if(position>=6){
						final Dialog dialog = new Dialog(MakeupStudio.activity, R.style.dialog_style);
						LayoutInflater inflater = (LayoutInflater) MakeupStudio.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						View view = inflater.inflate(R.layout.whatsapp_cam_first, null);
						final ImageView edit = view.findViewById(R.id.btnedit);
						final ImageView cancel = view.findViewById(R.id.btncancel);
						dialog.setContentView(view);
						dialog.show();

						edit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Uri uri = Uri.parse("market://details?id=" + MakeupStudio.activity.getPackageName());
								Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
								goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
										Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
										Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
								try {
									MakeupStudio.activity.startActivity(goToMarket);
								} catch (ActivityNotFoundException e) {
									MakeupStudio.activity.startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/apps/details?id=" + MakeupStudio.activity.getPackageName())));
								}
								MakeupStudio.rateUspopup = true;
								MakeupStudio.editor.putBoolean("rateUspopup", MakeupStudio.rateUspopup);
								MakeupStudio.editor.commit();
								dialog.dismiss();
							}
						});
						cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MakeupStudio.rateUspopup = true;
								MakeupStudio.editor.putBoolean("rateUspopup", MakeupStudio.rateUspopup);
								MakeupStudio.editor.commit();
								dialog.dismiss();
							}
						});
					}
					else
					{
						resetAllDecorations();
						NativeFunc.onStartEditor(20);
						showLoading( "Loading");
					}

				}
				else {
					resetAllDecorations();
					NativeFunc.onStartEditor(20);
					showLoading( "Loading");

				}
			}

			@Override
			protected void onPostExecute(Boolean result){
				super.onPostExecute(result);
				if(!rateUspopups) {
					if(position<6) {

						invalidate();
						hideLoadingDelayed();
						NativeFunc.onEndEditor(1);
						Helpers.nativeGetPhoto(bitmap, 1);
						if (listener != null) {
							listener.onFinished();
						}
					}
				}
				else
				{
					invalidate();
					hideLoadingDelayed();
					NativeFunc.onEndEditor(1);
					Helpers.nativeGetPhoto(bitmap, 1);
					if (listener != null) {
						listener.onFinished();
					}
				}
			}
		}.execute();
	}

	/**
	 * Loads a look from a JSON file on a worker thread. Missing integer keys read as 0 through
	 * optInt, so a missing lipcolor_id still applies lip colour 0 and a missing beauty_level still
	 * smooths at level 0. Texture folders differ from the list loaders, such as "eyes_eyebrow/"
	 * and "eyes_shadow/", and the eyelid keys are spelled "eyedlid".
	 */
	public void loadYoulookItem(final int itemId, final String path) {
		Log.d("MakeupView", "# doLoadYoulookItem... " + path);
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... arg) {
				try {
					// The file named by path is read through ResMgr and parsed as one JSON object;
					// a parse failure is caught and printed, so nothing is applied, but
					// onPostExecute still runs.
					JSONObject jsonObj = new JSONObject(new String(ResMgr.getDataPath(path)));
					
					itemParams.itemId = itemId;

					itemParams.name = jsonObj.optString("name");
					itemParams.type = jsonObj.optString("type");
					itemParams.beautyLevel = jsonObj.optInt("beauty_level");
					if (itemParams.beautyLevel >= 0) {
						BeautyPlus.applyFilterOnImage(new SkinSmoothFilter(itemParams.beautyLevel), bitmap);
					}
					
					itemParams.filterName = jsonObj.optString("filter_name");
					itemParams.filterVal = jsonObj.optInt("filter_val");
					if (!itemParams.filterName.equals("none")) {
						BeautyPlus.applyFilterOnImage(BeautyPlus.getLookupFilter(String.format("beauty_texfilter/%s.png", itemParams.filterName), itemParams.filterVal / 100.0f), bitmap);
					}

					Helpers.nativeSetPhoto(bitmap, 3);
					
					itemParams.lipColorId = jsonObj.optInt("lipcolor_id");
					itemParams.lipColorVal = jsonObj.optInt("lipcolor_val");
					if (itemParams.lipColorId >= 0) {
						decoLips.applyLipColor(itemParams.lipColorId, itemParams.lipColorVal);
					}
					itemParams.teethWhiten = jsonObj.optInt("teeth_whiten");
					if (itemParams.teethWhiten > 0) {
						decoLips.whitenTeeth(itemParams.teethWhiten);
					}
					itemParams.blusherTex = jsonObj.optString("blusher_tex");
					itemParams.blusherTid = jsonObj.optInt("blusher_tid");
					itemParams.blusherVal = jsonObj.optInt("blusher_val");
					if (!itemParams.blusherTex.equals("none")) {
						String blusherFile = "face_blusher/" + itemParams.blusherTex;
					}
					itemParams.eyebrowTex = jsonObj.optString("eyebrow_tex");
					itemParams.eyebrowTid = jsonObj.optInt("eyebrow_tid");
					itemParams.eyebrowCid = jsonObj.optInt("eyebrow_cid");
					itemParams.eyebrowVal = jsonObj.optInt("eyebrow_val");
					itemParams.eyebrowClean = jsonObj.optInt("eyebrow_clean");
					if (!itemParams.eyebrowTex.equals("none")) {
						String browFile = "eyes_eyebrow/" + itemParams.eyebrowTex;
						decoBrow.applyBrow(browFile, itemParams.eyebrowTid, itemParams.eyebrowCid, itemParams.eyebrowVal, itemParams.eyebrowClean);
					}
					itemParams.eyelineTex = jsonObj.optString("eyeline_tex");
					itemParams.eyelineTid = jsonObj.optInt("eyeline_tid");
					itemParams.eyelineVal = jsonObj.optInt("eyeline_val");
					if (!itemParams.eyelineTex.equals("none")) {
						String lineFile = "eyes_eyeline/" + itemParams.eyelineTex;
						decoEyes.setEyeItem(1, itemParams.eyelineTid, lineFile, itemParams.eyelineVal);
					}
					itemParams.eyelidTex = jsonObj.optString("eyedlid_tex");
					itemParams.eyelidTid = jsonObj.optInt("eyedlid_tid");
					itemParams.eyelidVal = jsonObj.optInt("eyedlid_val");
					if (!itemParams.eyelidTex.equals("none")) {
						String lidFile = "eyes_eyedlid/" + itemParams.eyelidTex;
						decoEyes.setEyeItem(3, itemParams.eyelidTid, lidFile, itemParams.eyelidVal);
					}
					itemParams.eyelashTex = jsonObj.optString("eyelash_tex");
					itemParams.eyelashTid = jsonObj.optInt("eyelash_tid");
					itemParams.eyelashVal = jsonObj.optInt("eyelash_val");
					if (!itemParams.eyelashTex.equals("none")) {
						String lashFile = "eyes_eyelash/" + itemParams.eyelashTex;
						decoEyes.setEyeItem(2, itemParams.eyelashTid, lashFile, itemParams.eyelashVal);
					}
					itemParams.eyeshadowTex = jsonObj.optString("eyeshadow_tex");
					itemParams.eyeshadowTid = jsonObj.optInt("eyeshadow_tid");
					itemParams.eyeshadowVal = jsonObj.optInt("eyeshadow_val");
					if (!itemParams.eyeshadowTex.equals("none")) {
						String shadowFile = "eyes_shadow/" + itemParams.eyeshadowTex;
						decoEyes.setEyeItem(4, itemParams.eyeshadowTid, shadowFile, itemParams.eyeshadowVal);
					}
					itemParams.eyeballTex = jsonObj.optString("eyeball_tex");
					itemParams.eyeballTid = jsonObj.optInt("eyeball_tid");
					itemParams.eyeballVal = jsonObj.optInt("eyeball_val");
					if (!itemParams.eyeballTex.equals("none")) {
						String ballFile = "eyes_eyeball/" + itemParams.eyeballTex;
						decoEyes.setEyeItem(5, itemParams.eyeballTid, ballFile, itemParams.eyeballVal);
					}
				} catch (Exception e) { e.printStackTrace(); }
				return true;
			}

			// Always resets, starts the native session and shows the loading dialog; this loader
			// has no prompt path.
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				resetAllDecorations();
				NativeFunc.onStartEditor(20);
				showLoading( "Loading");
			}

			// Schedules the loading dialog to close, ends the native editor session, runs the
			// native photo call and tells the listener; it does not call invalidate itself.
			@Override
			protected void onPostExecute(Boolean result){
				super.onPostExecute(result);
				
				hideLoadingDelayed();
				NativeFunc.onEndEditor(1);
				Helpers.nativeGetPhoto(bitmap, 1);
				if (listener != null) {
					listener.onFinished();
				}
			}
		}.execute();
	}

	/**
	 * Loads a costume look from JSON: an optional curve filter, up to four cosplay layers in slot
	 * 1 eyes, 2 lips, 3 draw and 4 the "hallo" layer, and a hair style. Like the other loaders, it
	 * resets everything on the UI thread first and tells the listener when done.
	 */
	public void loadCosplayItem(final int itemId, final String path) {
		Log.d("MakeupView", "# doLoadCosplayItem... " + path);
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... arg) {
				try {
					JSONObject jsonObj = new JSONObject(new String(ResMgr.getDataPath(path)));

					itemParams.itemId = itemId;

					itemParams.name = jsonObj.optString("name");
					itemParams.type = jsonObj.optString("type");

					itemParams.filterName = jsonObj.optString("filter_name");
					itemParams.filterVal = jsonObj.optInt("filter_val");
					if (!itemParams.filterName.equals("none")) {
						// Curve strength is scaled from 0 to 100 up to 0 to 255 and truncated: 50
						// gives 127.5, passed on as 127.
						BeautyPlus.nativeCurveFilter("beauty_curves/" + itemParams.filterName, (int)(itemParams.filterVal / 100.0 * 255));
					}

					// Runs after the curve filter and before any cosplay layer or hair style is
					// applied.
					Helpers.nativeGetPhoto(bitmap, 3);
					
					itemParams.cosEyesTex = jsonObj.optString("cos_eyes_tex");
					itemParams.cosEyesTid = jsonObj.optInt("cos_eyes_tid");
					itemParams.cosEyesVal = jsonObj.optInt("cos_eyes_val");
					if (!itemParams.cosEyesTex.equals("none")) {
						String eyeFile = "cosplay_eyes/" + itemParams.cosEyesTex;
						decoCosplay.applyItem(1, itemParams.cosEyesTid, eyeFile, itemParams.cosEyesVal);
					}
					itemParams.cosLipsTex = jsonObj.optString("cos_lips_tex");
					itemParams.cosLipsTid = jsonObj.optInt("cos_lips_tid");
					itemParams.cosLipsVal = jsonObj.optInt("cos_lips_val");
					if (!itemParams.cosLipsTex.equals("none")) {
						String lipFile = "cosplay_lips/" + itemParams.cosLipsTex;
						decoCosplay.applyItem(2, itemParams.cosLipsTid, lipFile, itemParams.cosLipsVal);
					}
					itemParams.cosDrawTex = jsonObj.optString("cos_draw_tex");
					itemParams.cosDrawTid = jsonObj.optInt("cos_draw_tid");
					itemParams.cosDrawVal = jsonObj.optInt("cos_draw_val");
					if (!itemParams.cosDrawTex.equals("none")) {
						String drawFile = "cosplay_draw/" + itemParams.cosDrawTex;
						decoCosplay.applyItem(3, itemParams.cosDrawTid, drawFile, itemParams.cosDrawVal);
					}
					itemParams.cosHalloTex = jsonObj.optString("cos_hallo_tex");
					itemParams.cosHalloTid = jsonObj.optInt("cos_hallo_tid");
					itemParams.cosHalloVal = jsonObj.optInt("cos_hallo_val");
					if (!itemParams.cosHalloTex.equals("none")) {
						String halloFile = "cosplay_hallo/" + itemParams.cosHalloTex;
						decoCosplay.applyItem(4, itemParams.cosHalloTid, halloFile, itemParams.cosHalloVal);
					}
					itemParams.hairTex = jsonObj.optString("hair_tex");
					itemParams.hairTid = jsonObj.optInt("hair_tid");
					itemParams.hairColor = jsonObj.optInt("hair_color");
					if (!itemParams.hairTex.equals("none")) {
						// The hair texture string is used as the path directly, with no folder
						// prefix.
						String hairPath = itemParams.hairTex;
						decoHair.applyHairStyle(itemParams.hairTid, hairPath, itemParams.hairColor);
					}
				} catch (Exception e) { e.printStackTrace(); }
				return true;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				resetAllDecorations();
				NativeFunc.onStartEditor(20);
				showLoading( "Loading");
			}

			// Schedules the loading dialog to close, runs the native photo call and tells the
			// listener it finished.
			@Override
			protected void onPostExecute(Boolean result){
				super.onPostExecute(result);

				hideLoadingDelayed();
				Helpers.nativeSetPhoto(bitmap, 1);
				if (listener != null) {
					listener.onFinished();
				}
			}
		}.execute();
	}

	/**
	 * Draws every decoration straight into the bitmap through a canvas, in the same layer order as
	 * onDraw but without twinkles or beauty-face points. The frame is stretched over the whole
	 * bitmap rather than the on-screen photo rectangle.
	 */
	public void applyDecorationsToBitmap() {
		try {
			Canvas c = new Canvas(bitmap);
			
			decoLips.drawOverPhoto(c);
			decoBrow.drawBrows(c);
			decoEyes.drawEditItems(c);
			decoCosplay.drawItems(c);
			decoHair.drawHairInPhotoSpace(c);

			decoFace.drawTransformed(c);
			if (frameCover != null) {
				RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
				c.drawBitmap(frameCover, frameRect, rectF, framePaint);
			}
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Gives the event to the current mode's helper first, then runs the view's own pinch-zoom
	 * state machine on the same event. Down saves the matrix and start point and enters DRAG; a
	 * second finger more than 10 pixels away enters ZOOM; up or any pointer up returns to NONE.
	 * Only moves in ZOOM change the photo.
	 */
	public void handleTouch(MotionEvent event)
	{
		if (isLipsMode()) decoLips.handleTouch(event);
		else if (isBrowMode()) decoBrow.onTouchEvent(event);
		else if (isEyeMode()) decoEyes.onTouchEvent(event);
		else if (isBeautyFaceMode()) beautyFace.onTouchEvent(event);
		else if (isHairMode()) decoHair.onTouchEvent(event);
		else if (isFaceMode()) decoFace.onTouchEvent(event);
		else if (isCosplayMode()) decoCosplay.onTouchEvent(event);

		try {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
				{
					float x = event.getX();
					float y = event.getY();
					{
						// Every later move rebuilds from this saved matrix, so repeated moves do
						// not add up.
						savedMatrix.set(suppMatrix);
						downPoint.set(event.getX(), event.getY());
						hideHint();
						touchMode = DRAG;
						android.util.Log.e("Data","111");
					}
				}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					// Decorations are refreshed on release only when getScale() is 1 or less;
					// pinch moves already refresh on each step.
					if (getScale() <= 1) refreshDecorations();
					// Lifting any finger ends the gesture, so a finger still down does nothing
					// until the next down.
					touchMode = NONE;
					android.util.Log.e("Data","2222");
					break;
				case MotionEvent.ACTION_MOVE:
					android.util.Log.e("Data","3333");
					// Only ZOOM passes this test, so moves in DRAG leave the photo where it is.
					if (touchMode != DRAG && touchMode == ZOOM) {
						float newDist = getFingerSpacing(event);
						// Moves with fingers closer than 10 pixels are ignored.
						if (newDist > 10f) {
							// Scale is relative to the spacing when the second finger went down:
							// 100 then 150 pixels gives 1.5.
							float scale = newDist / oldDistance;
							
							// Rebuilt from the saved matrix: first shifted by how far the first
							// finger has moved since the first down, then scaled about the
							// midpoint recorded when the second finger went down.
							suppMatrix.set(savedMatrix);
							suppMatrix.postTranslate(event.getX(0) - downPoint.x,
									event.getY(0) - downPoint.y);
							suppMatrix.postScale(scale, scale, midPoint.x,
									midPoint.y);
							
							setImageMatrix(getPhotoMatrix());
							refreshDecorations();
						}
					}
					break;
					
				case MotionEvent.ACTION_POINTER_DOWN:
					android.util.Log.e("Data","4444");
					// Below 10 pixels the mode stays as it was and the matrix is not saved.
					oldDistance = getFingerSpacing(event);
					if (oldDistance > 10f) {
						savedMatrix.set(suppMatrix);
						computeMidPoint(midPoint, event);
						touchMode = ZOOM;
					}
					oldDegree = getFingerRotation(event);
					break;
			}
			invalidate();
			
			// The parent is redrawn too; a parent that is not a ViewGroup makes the cast throw,
			// and the catch prints it.
			if (getParent() != null) {
				ViewGroup vg = (ViewGroup)getParent();
				vg.invalidate();
			}
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Touch states: NONE idle, DRAG one finger down, ZOOM pinch in progress.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int touchMode = NONE;
	/**
	 * Where the first finger went down; each pinch translation is measured from here.
	 */
	private PointF downPoint = new PointF();
	/**
	 * Pinch pivot, fixed when the second finger goes down.
	 */
	private PointF midPoint = new PointF();
	/**
	 * Finger spacing when the second finger went down; it starts at 1 and is only divided by in
	 * ZOOM, where it is above 10.
	 */
	private float oldDistance = 1f;
	private float oldDegree = 0f;
	private Matrix savedMatrix = new Matrix();
	
	// multi-touch
	private float getFingerSpacing(MotionEvent event) {
		// Distance between pointers 0 and 1: (0, 0) and (30, 40) give 50. The event must hold at
		// least two pointers.
		double x = event.getX(0) - event.getX(1);
		double y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x*x + y*y);
	}
	
	/**
	 * Writes the average of pointers 0 and 1 into the given point, so nothing is allocated per
	 * event: (0, 0) and (30, 40) give (15, 20).
	 */
	private void computeMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x/2, y/2);
	}
	
	/**
	 * Angle in degrees of the line from pointer 1 to pointer 0, from atan2, between -180 and 180:
	 * pointer 0 at (10, 0) and pointer 1 at (0, 0) give 0, and (0, 10) over (0, 0) gives 90.
	 */
	private float getFingerRotation(MotionEvent event) {
		float ax = event.getX(0), ay = event.getY(0);
		float bx = event.getX(1), by = event.getY(1);
		float deltaX = ax - bx, deltaY = ay - by;
		
		return (float)Math.toDegrees(Math.atan2(deltaY, deltaX));
	}
	
	/**
	 * Built on the first showLoading call and reused; hideLoadingDelayed only dismisses it.
	 */
	private Dialog loadingDialog = null;
	/**
	 * Builds a dialog that cannot be cancelled, whose image loops through 20 frames lasting 1180
	 * ms per cycle, then shows it; later calls show the same dialog again.
	 */
	public void showLoading(String msg) {
		if (loadingDialog == null) {
			loadingDialog = new Dialog(context, R.style.dialog_style);
			loadingDialog.setContentView(R.layout.loading_dialog);
			AnimationDrawable lDrawable = new AnimationDrawable();
			lDrawable.addFrame(getResources().getDrawable(R.drawable.loading_000), 10);
			lDrawable.addFrame(getResources().getDrawable(R.drawable.loading_001), 50);
			lDrawable.addFrame(getResources().getDrawable(R.drawable.loading_002), 30);
			lDrawable.addFrame(getResources().getDrawable(R.drawable.loading_003), 70);
			lDrawable.addFrame(getResources().getDrawable(R.drawable.loading_004), 90);
			lDrawable.addFrame(getResources().getDrawable(R.drawable.loading_005), 70);
			lDrawable.addFrame(getResources().getDrawable(R.drawable.loading_006), 50);
			lDrawable.addFrame(getResources().getDrawable(R.drawable.loading_007), 30);
			lDrawable.addFrame(getResources().getDrawable(R.drawable.loading_008), 90);
				lDrawable.addFrame(getResources().getDrawable(R.drawable.loading_009), 70);
				lDrawable.addFrame(getResources().getDrawable(R.drawable.loading_010), 50);
				lDrawable.addFrame(getResources().getDrawable(R.drawable.loading_011), 70);
				lDrawable.addFrame(getResources().getDrawable(R.drawable.loading_012), 90);
				lDrawable.addFrame(getResources().getDrawable(R.drawable.loading_013), 30);
				lDrawable.addFrame(getResources().getDrawable(R.drawable.loading_014), 50);
				lDrawable.addFrame(getResources().getDrawable(R.drawable.loading_015), 90);
				lDrawable.addFrame(getResources().getDrawable(R.drawable.loading_016), 70);
				lDrawable.addFrame(getResources().getDrawable(R.drawable.loading_017), 50);
				lDrawable.addFrame(getResources().getDrawable(R.drawable.loading_018), 90);
				lDrawable.addFrame(getResources().getDrawable(R.drawable.loading_019), 30);
			lDrawable.setOneShot(false);
			ImageView imageView = loadingDialog.findViewById(R.id.imageView);
			imageView.setImageDrawable(lDrawable);
			lDrawable.start();
			loadingDialog.setCancelable(false);
		}
		loadingDialog.show();
	}
	
	/**
	 * Dismisses after 2000 ms through a Handler on the calling thread's looper, so it must be
	 * called from a thread that has a looper, such as the UI thread. A pending dismissal also
	 * hides a dialog shown again within those two seconds.
	 */
	public void hideLoadingDelayed() {
		Handler loadingHandler = new Handler();
		loadingHandler.postDelayed(new Runnable() {
			public void run() {
				if (loadingDialog != null) loadingDialog.dismiss();
			}
		}, 2000);
	}

}
