package com.prinotra.android.YouFace;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.example.opencvtest.MyApplication;
import com.prinotra.android.YouFace.libapi.AppUtil;
import com.prinotra.android.YouFace.libapi.BitmapHelper;
import com.prinotra.android.YouFace.libapi.ResMgr;

import java.util.ArrayList;
import java.util.List;

public class DecoLips
{
	private static final int SUB_LIPS = 1;
	private static final int SUB_TEETH = 2;
	private static final int SUB_BLUSH = 3;

	/**
	 * The view, the blush views and the lip state are static, so the static none methods reach
	 * them. Lip colour, lip texture and teeth are pixel changes: each render starts again from
	 * the session base in slot 1 and fills lipsLayer over the mouth, so another pick replaces the
	 * last one. lipsLayer and the blush are overlays like the brows, baked into the photo by
	 * drawOverPhoto; a kept lips sub mode bakes lipsLayer into the photo and slot 2.
	 */
	private static MakeupView makeupView;
	private static ItemView blushView = new ItemView();
	private static ItemView mirrorBlushView = new ItemView();

	private static float[] facePoints = null;	//! the 70 landmarks, in photo coordinates
	private static Rect mouthRect = null;
	private static int[] lipMask = null;		//! alpha over mouthRect: the lips without the inner mouth
	private static int[] teethMask = null;		//! alpha over mouthRect: the inner mouth
	private static Bitmap lipsLayer = null;		//! the rendered mouthRect, or null with nothing to show

	private static int lipIndex = -1;
	private static int lipColor = 0;
	private static int lipStrength = 50;
	private static Bitmap lipTexture = null;
	private static int teethStrength = 0;

	private static String blushPath = null;
	private static int blushIndex = -1;
	private static int blushColor = 0;
	private static int blushAlpha = 127;

	private int subMode = -1;
	private int touchState = 0;
	private Matrix baseMatrix = null;

	private ItemView savedBlushView = new ItemView();
	private ItemView savedMirrorBlushView = new ItemView();
	private int[] savedState = new int[7]; // lipIndex, lipColor, lipStrength, teethStrength, blushIndex, blushColor, blushAlpha
	private Bitmap savedTexture = null;
	private String savedBlushPath = null;

	/**
	 * The statics are shared, so a new instance drops the previous view's landmarks and masks.
	 */
	public DecoLips(MakeupView makeupView)
	{
		DecoLips.makeupView = makeupView;
		facePoints = null;
		mouthRect = null;
		lipMask = teethMask = null;
		blushView.setTouchable(false, true, true);
		blushView.setFrameOptions(true, false, true);
		mirrorBlushView.setTouchable(false, true, true);
		mirrorBlushView.setFrameOptions(true, false, true);
		resetState();
	}

	/**
	 * Clears picks and overlays but keeps landmarks and masks. The view bitmap and the slots are
	 * untouched.
	 */
	public void resetState()
	{
		lipIndex = -1;
		lipColor = 0;
		lipStrength = 50;
		lipTexture = null;
		teethStrength = 0;
		lipsLayer = null;

		blushPath = null;
		blushIndex = -1;
		blushColor = 0;
		blushAlpha = 127;
		blushView.reset();
		mirrorBlushView.reset();
		subMode = -1;
	}

	/**
	 * Draws the lips, texture and teeth of earlier picks into the view bitmap, so they are not
	 * rendered again on top of it.
	 */
	private static void bakeLips()
	{
		// lipsLayer is only set after the masks are built, so mouthRect is set whenever it is
		// drawn.
		if (lipsLayer != null) new Canvas(makeupView.bitmap).drawBitmap(lipsLayer, mouthRect.left, mouthRect.top, null);
		lipsLayer = null;
		// lipColor and lipStrength stay, so the slider keeps its value.
		lipIndex = -1;
		lipTexture = null;
		teethStrength = 0;
	}

	public void enterLipMode()
	{
		// Baking before the snapshot leaves no lip picks in it, so cancelling keeps the baked
		// lips.
		bakeLips();
		switchMode(SUB_LIPS);
		touchState = 0;
		setShowPoints(false);
	}

	/**
	 * Takes a snapshot for endSubMode(false). Returns the slider percent in x and the selected
	 * index in y.
	 */
	public Point switchMode(int sub)
	{
		Point point = new Point();
		subMode = sub;

		savedBlushView.snapshotFrom(blushView);
		savedMirrorBlushView.snapshotFrom(mirrorBlushView);
		// A new array each time, so the snapshot never changes with later picks.
		savedState = new int[] {lipIndex, lipColor, lipStrength, teethStrength, blushIndex, blushColor, blushAlpha};
		savedTexture = lipTexture;
		savedBlushPath = blushPath;

		if (sub == SUB_TEETH)
		{
			point.x = teethStrength;
			point.y = -1;
		}
		else if (sub == SUB_BLUSH)
		{
			// Example: the default alpha 127 shows as 49 percent, and 49 percent stores back as
			// 124.
			point.x = (int) (blushAlpha / 255.0 * 100.0);
			point.y = blushIndex;
		}
		else
		{
			point.x = lipStrength;
			point.y = lipIndex;
		}
		return point;
	}

	public void setShowPoints(boolean show)
	{
		// Selected blush views show their handles and can be moved and scaled.
		blushView.setSelected(show && subMode == SUB_BLUSH);
		mirrorBlushView.setSelected(show && subMode == SUB_BLUSH);
		makeupView.invalidate();
	}

	public void endSubMode(boolean keep)
	{
		if (keep)
		{
			// Kept changes need no snapshot; the blush views stay as overlays.
			savedBlushView.reset();
			savedMirrorBlushView.reset();
			bakeLips();
			Helpers.nativeSetPhoto(makeupView.bitmap, 2);
		}
		else
		{
			blushView.takeOver(savedBlushView);
			mirrorBlushView.takeOver(savedMirrorBlushView);
			lipIndex = savedState[0];
			lipColor = savedState[1];
			lipStrength = savedState[2];
			teethStrength = savedState[3];
			blushIndex = savedState[4];
			blushColor = savedState[5];
			blushAlpha = savedState[6];
			lipTexture = savedTexture;
			blushPath = savedBlushPath;
			// Rebuilds lipsLayer from the restored picks.
			renderLips();
		}
		setShowPoints(false);
		subMode = -1;
	}

	public void finishEdit(boolean apply)
	{
		try
		{
			// With a sub mode open, endSubMode bakes and stores; otherwise apply does the same
			// here.
			if (subMode != -1) endSubMode(apply);
			else if (apply)
			{
				bakeLips();
				Helpers.nativeSetPhoto(makeupView.bitmap, 2);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Blush items carry a pattern path, a colour code or both; lipstick items are of type "Color";
	 * any other item is a lip texture image.
	 */
	public void applyItem(MakeupStudio.MakeupItem item)
	{
		try
		{
			// Blush-pattern items go to the blush even outside the blush sub mode.
			if (subMode == SUB_BLUSH || item.blush_pattern != null)
			{
				// An empty colour code keeps the current blush colour.
				if (item.colorCode != null && !item.colorCode.equals("")) blushColor = Color.parseColor(item.colorCode);
				// Items without an image keep the current pattern and only retint it.
				if (item.imagePath != null)
				{
					blushPath = item.imagePath;
					blushIndex = item.index;
				}
				loadBlush(blushPath, blushColor, blushAlpha);
			}
			else if ("Color".equals(item.type))
			{
				lipIndex = item.index;
				lipColor = item.colorValue;
				renderLips();
			}
			else
			{
				// lipIndex is not cleared, so a colour and a texture apply together.
				lipTexture = ResMgr.getAssetImage(MyApplication.getContext(), item.imagePath);
				renderLips();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		makeupView.invalidate();
	}

	public void adjustIntensity(int ch, int pct)
	{
		if (subMode == SUB_TEETH)
		{
			teethStrength = pct;
			renderLips();
		}
		else if (subMode == SUB_BLUSH)
		{
			blushAlpha = (int) (pct / 100.0 * 255.0);
			blushView.setAlpha(blushAlpha);
			mirrorBlushView.setAlpha(blushAlpha);
		}
		else
		{
			lipStrength = pct;
			// With nothing picked, the strength is only stored.
			if (lipIndex >= 0 || lipTexture != null) renderLips();
		}
		makeupView.invalidate();
	}

	/**
	 * teethStrength is kept, so whitened teeth stay.
	 */
	public static void noneLips()
	{
		lipIndex = -1;
		lipColor = 0;
		lipTexture = null;
		renderLips();
	}

	/**
	 * Colour and alpha are kept for the next pattern.
	 */
	public static void noneBlush()
	{
		blushPath = null;
		blushIndex = -1;
		blushView.reset();
		mirrorBlushView.reset();
		makeupView.invalidate();
	}

	//! look loaders (mode 20): the look's photo is in slot 3 and stays there; 0 changes nothing.
	public void applyLipColor(int colorId, int val)
	{
		applyToLook(colorId, val);
	}

	public void whitenTeeth(int val)
	{
		applyToLook(-1, val);
	}

	//! colorId -1 whitens the teeth, any other colours the lips.
	private void applyToLook(int colorId, int val)
	{
		try
		{
			// Without landmarks or with the mouth off the photo, nothing changes.
			if (val <= 0 || !prepareMasks()) return;
			// Slot 3 is changed in place, so repeated calls add up.
			int[] px = readSlot(3, mouthRect);
			if (colorId == -1) whiten(px, val);
			else colourLips(px, Helpers.lipColors[colorId], val);
			writeSlot(3, mouthRect, px);
			if (colorId != -1) lipColor = Helpers.lipColors[colorId];
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * color is a colour code or "none"; tex is not used.
	 */
	public void applyBlusher(int tid, String file, int val, String color, String tex)
	{
		try
		{
			blushIndex = tid;
			blushPath = file;
			// Example: 100 gives 255, 50 gives 127.
			blushAlpha = (int) (val / 100.0 * 255.0);
			// "none" or empty gives 0, which keeps the pattern's own colours.
			blushColor = (color == null || color.equals("") || color.equals("none")) ? 0 : Color.parseColor(color);
			loadBlush(file, blushColor, blushAlpha);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public int getLipColor()
	{
		return lipColor;
	}

	public Bitmap getBlusherBitmap()
	{
		return blushView.getBitmap();
	}

	/**
	 * With no pattern chosen yet, the first one in blushess is used. Colour 0 keeps the pattern's
	 * own colours.
	 */
	private void loadBlush(String path, int color, int alpha)
	{
		if (path == null)
		{
			List<String> list = new ArrayList<String>();
			ResMgr.getFolderFiles("blushess", list);
			// Storing it in blushPath makes later colour-only picks keep this pattern. An empty
			// folder throws here; both callers catch it.
			path = blushPath = list.get(0);
		}
		Bitmap pattern = softEdges(ResMgr.getAssetImage(MyApplication.getContext(), path));

		//! place the views only while no blush is loaded, so a moved blush stays where it is.
		if (blushView.isEmpty()) placeBlush(pattern);

		blushView.setBitmap(pattern, false);
		// The other cheek gets a flipped copy.
		mirrorBlushView.setBitmap(BitmapHelper.getFlipBitmap(pattern, 1), false);
		blushView.setTint(color, false);
		mirrorBlushView.setTint(color, false);
		blushView.setAlpha(alpha);
		mirrorBlushView.setAlpha(alpha);
	}

	/**
	 * Fades the pattern's alpha out from its centre to its edge, so the blush has no hard rim.
	 */
	private static Bitmap softEdges(Bitmap src)
	{
		int w = src.getWidth(), h = src.getHeight();
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		canvas.drawBitmap(src, 0, 0, null);

		// A unit gradient from opaque black at the centre to transparent at radius 1, scaled to
		// the half sizes. DST_IN keeps the pattern's alpha times the gradient's, so the edge
		// midpoints and corners drop to 0.
		RadialGradient gradient = new RadialGradient(0, 0, 1, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);
		Matrix m = new Matrix();
		m.setScale(w / 2.0f, h / 2.0f);
		m.postTranslate(w / 2.0f, h / 2.0f);
		gradient.setLocalMatrix(m);
		Paint paint = new Paint();
		paint.setShader(gradient);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, 0, w, h, paint);
		return out;
	}

	/**
	 * Each cheek centre lies halfway between the face outline at cheek height (points 1 and 15)
	 * and the nose wing (points 31 and 35). Both blushes get the mean of the two distances, times
	 * 0.7, as width, and the face's tilt (points 0 to 16).
	 */
	private static void placeBlush(Bitmap pattern)
	{
		float[] p = facePoints;
		// 0.35 times the sum is 0.7 times the mean. Example: distances 100 and 120 give a width of
		// 77.
		float size = 0.35f * (AppUtil.spacing(p[2], p[3], p[62], p[63]) + AppUtil.spacing(p[30], p[31], p[70], p[71]));
		float degree = AppUtil.rotation(p[0], p[1], p[32], p[33]);
		placeCheek(blushView, pattern, (p[2] + p[62]) / 2, (p[3] + p[63]) / 2, size, degree);
		placeCheek(mirrorBlushView, pattern, (p[30] + p[70]) / 2, (p[31] + p[71]) / 2, size, degree);
	}

	private static void placeCheek(ItemView view, Bitmap pattern, float cx, float cy, float w, float degree)
	{
		// Keeps the pattern's aspect ratio.
		float h = w * pattern.getHeight() / pattern.getWidth();
		float[] rect = {cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2};
		// The views hold screen coordinates.
		makeupView.getPhotoMatrix().mapPoints(rect);
		view.setRect(rect[0], rect[1], rect[2], rect[3]);
		view.setRotation(degree);
	}

	public void draw(Canvas canvas)
	{
		try
		{
			if (lipsLayer != null)
			{
				canvas.save();
				// lipsLayer is in photo coordinates; filtering smooths it when scaled.
				canvas.concat(makeupView.getPhotoMatrix());
				canvas.drawBitmap(lipsLayer, mouthRect.left, mouthRect.top, new Paint(Paint.FILTER_BITMAP_FLAG));
				canvas.restore();
			}
			if (!blushView.isEmpty())
			{
				blushView.draw(canvas);
				mirrorBlushView.draw(canvas);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void drawOverPhoto(Canvas canvas)
	{
		try
		{
			Matrix inverseMatrix = new Matrix();
			makeupView.getPhotoMatrix().invert(inverseMatrix);
			// This canvas is in photo coordinates, so lipsLayer needs no mapping while the blush
			// views are mapped back.
			if (lipsLayer != null) canvas.drawBitmap(lipsLayer, mouthRect.left, mouthRect.top, null);
			if (!blushView.isEmpty())
			{
				blushView.drawMapped(canvas, inverseMatrix);
				mirrorBlushView.drawMapped(canvas, inverseMatrix);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setLandmarks(float[] points)
	{
		try
		{
			// Always 70 points; shorter input leaves the rest at 0.
			facePoints = new float[140];
			System.arraycopy(points, 0, facePoints, 0, Math.min(points.length, facePoints.length));
			// The mouth rect, masks and layer depend on the landmarks, so they are rebuilt on
			// demand.
			mouthRect = null;
			lipMask = teethMask = null;
			lipsLayer = null;

			// The reference for remapping the blush views when the photo matrix changes.
			baseMatrix = new Matrix(makeupView.getPhotoMatrix());
			blushView.reset();
			mirrorBlushView.reset();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void onMatrixChanged(Matrix m)
	{
		try
		{
			if (baseMatrix != null)
			{
				blushView.remap(baseMatrix, m);
				mirrorBlushView.remap(baseMatrix, m);
				// The snapshots move too, so a cancel restores the blush where the photo now is.
				savedBlushView.remap(baseMatrix, m);
				savedMirrorBlushView.remap(baseMatrix, m);
			}
			baseMatrix = new Matrix(m);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void handleTouch(MotionEvent event)
	{
		try
		{
			float x = event.getX(), y = event.getY();
			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
				case MotionEvent.ACTION_DOWN:
					blushView.touchDown(x, y);
					// The mirror view gets the down only when the first view was not hit, so
					// overlapping views go to the first one.
					if (!blushView.isBodyHit() && !blushView.isHandleHit())
						mirrorBlushView.touchDown(x, y);
					touchState = 1;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchState == 1)
					{
						blushView.touchMove(x, y);
						mirrorBlushView.touchMove(x, y);
					}
					break;
				case MotionEvent.ACTION_UP:
					blushView.touchUp();
					mirrorBlushView.touchUp();
					touchState = 0;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// Moves stop until the next down; UP still ends both views.
					touchState = 2;
					break;
			}
			makeupView.invalidate();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//! pixels
	/**
	 * Renders the lips, texture and teeth from the session base (slot 1) into lipsLayer.
	 */
	private static void renderLips()
	{
		try
		{
			// Cleared first, so a failure or an empty pick leaves no layer.
			lipsLayer = null;
			makeupView.postInvalidate();
			if (!prepareMasks() || (lipIndex < 0 && lipTexture == null && teethStrength <= 0)) return;
			int[] px = readSlot(1, mouthRect);
			if (lipIndex >= 0) colourLips(px, lipColor, lipStrength);
			// Order: colour, then texture over it, then teeth.
			if (lipTexture != null) textureLips(px, lipTexture, lipStrength);
			if (teethStrength > 0) whiten(px, teethStrength);
			lipsLayer = Bitmap.createBitmap(px, mouthRect.width(), mouthRect.height(), Bitmap.Config.ARGB_8888);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static boolean prepareMasks()
	{
		if (facePoints == null) return false;
		if (lipMask == null) buildMasks();
		// After a failed build lipMask stays null, and the build is tried again on the next call.
		return lipMask != null;
	}

	/**
	 * The lip mask is the outer lip outline (points 48 to 59) less the inner one (60 to 67), the
	 * teeth mask is the inner one; both are feathered by a twentieth of the mouth width.
	 */
	private static void buildMasks()
	{
		float[] p = facePoints;
		// Starts from point 48 and widens over 49 to 59.
		float minx = p[96], maxx = p[96], miny = p[97], maxy = p[97];
		for (int i = 49; i <= 59; i++)
		{
			minx = Math.min(minx, p[2 * i]);
			maxx = Math.max(maxx, p[2 * i]);
			miny = Math.min(miny, p[2 * i + 1]);
			maxy = Math.max(maxy, p[2 * i + 1]);
		}
		// Example: a 200 px mouth gives pad 20 and a blur radius of 10.
		int pad = (int) Math.max(2, (maxx - minx) / 10);
		// The +1 makes the exclusive right and bottom include the last pixel.
		Rect rect = new Rect((int) minx - pad, (int) miny - pad, (int) maxx + pad + 1, (int) maxy + pad + 1);
		// Clips to the bitmap; a mouth entirely off it leaves the masks null.
		if (!rect.intersect(0, 0, makeupView.bitmap.getWidth(), makeupView.bitmap.getHeight())) return;

		Bitmap mask = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		// Lets the photo-coordinate paths land inside the mask.
		canvas.translate(-rect.left, -rect.top);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setMaskFilter(new BlurMaskFilter(pad / 2.0f, BlurMaskFilter.Blur.NORMAL));
		Path outer = outline(48, 59), inner = outline(60, 67);

		canvas.drawPath(outer, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		canvas.drawPath(inner, paint);
		int[] lips = alphaOf(mask);

		mask.eraseColor(Color.TRANSPARENT);
		paint.setXfermode(null);
		canvas.drawPath(inner, paint);
		teethMask = alphaOf(mask);
		mask.recycle();

		// lipMask is set last, so prepareMasks only sees a finished build.
		mouthRect = rect;
		lipMask = lips;
	}

	private static Path outline(int first, int last)
	{
		Path path = new Path();
		path.moveTo(facePoints[2 * first], facePoints[2 * first + 1]);
		for (int i = first + 1; i <= last; i++)
			path.lineTo(facePoints[2 * i], facePoints[2 * i + 1]);
		path.close();
		return path;
	}

	private static int[] alphaOf(Bitmap bitmap)
	{
		int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The unsigned shift yields alpha 0..255.
		for (int i = 0; i < px.length; i++) px[i] = px[i] >>> 24;
		return px;
	}

	private static int[] readSlot(int slot, Rect r)
	{
		// Slots are read a whole row at a time, so the buffer is the bitmap width.
		int[] row = new int[makeupView.bitmap.getWidth()];
		int[] px = new int[r.width() * r.height()];
		for (int y = 0; y < r.height(); y++)
		{
			NativeFunc.getRowPixels(slot, r.top + y, row);
			System.arraycopy(row, r.left, px, y * r.width(), r.width());
		}
		return px;
	}

	private static void writeSlot(int slot, Rect r, int[] px)
	{
		int[] row = new int[makeupView.bitmap.getWidth()];
		for (int y = 0; y < r.height(); y++)
		{
			// Reading the row first keeps the pixels outside the rect.
			NativeFunc.getRowPixels(slot, r.top + y, row);
			System.arraycopy(px, y * r.width(), row, r.left, r.width());
			NativeFunc.setRowPixels(slot, r.top + y, row);
		}
	}

	/**
	 * Each lip pixel takes the colour plus its own brightness difference from the lips' mean, so
	 * the shading stays, mixed in by strength (percent) and the mask.
	 */
	private static void colourLips(int[] px, int color, int strength)
	{
		// long sums avoid overflow: each term is up to 255 * 255.
		long sum = 0, weight = 0;
		for (int i = 0; i < px.length; i++)
		{
			sum += (long) luma(px[i]) * lipMask[i];
			weight += lipMask[i];
		}
		// No lip pixels under the mask leaves the pixels unchanged.
		if (weight == 0) return;
		int mean = (int) (sum / weight);

		for (int i = 0; i < px.length; i++)
		{
			// Example: full mask at strength 50 gives 127.
			int a = lipMask[i] * strength / 100;
			if (a == 0) continue;
			int d = luma(px[i]) - mean;
			// Example: lip mean 120 and pixel luma 100 with colour (200, 40, 60) target (180, 20,
			// 40).
			px[i] = mix(px[i], Color.red(color) + d, Color.green(color) + d, Color.blue(color) + d, a);
		}
	}

	/**
	 * The texture, stretched over the mouth rect, lightens the lips where it is brighter than mid
	 * grey and darkens them where it is darker.
	 */
	private static void textureLips(int[] px, Bitmap texture, int strength)
	{
		int w = mouthRect.width(), h = mouthRect.height();
		Bitmap scaled = Bitmap.createScaledBitmap(texture, w, h, true);
		int[] tex = new int[w * h];
		scaled.getPixels(tex, 0, w, 0, 0, w, h);
		if (scaled != texture) scaled.recycle();

		for (int i = 0; i < px.length; i++)
		{
			// Example: full mask at strength 50 with texture alpha 128 gives 255 * 50 / 100 = 127,
			// then 127 * 128 / 255 = 63.
			int a = lipMask[i] * strength / 100 * (tex[i] >>> 24) / 255;
			if (a == 0) continue;
			// Example: a texel of luma 200 adds 72 to every channel.
			int d = luma(tex[i]) - 128;
			px[i] = mix(px[i], Color.red(px[i]) + d, Color.green(px[i]) + d, Color.blue(px[i]) + d, a);
		}
	}

	/**
	 * Teeth lose their yellow (every channel goes to the brightest one) and move a third of the
	 * way to white. Dark pixels of the inner mouth are spared in proportion to their darkness.
	 */
	private static void whiten(int[] px, int strength)
	{
		for (int i = 0; i < px.length; i++)
		{
			// A pixel of luma 51 gets a fifth of the full weight.
			int a = teethMask[i] * strength / 100 * luma(px[i]) / 255;
			if (a == 0) continue;
			int c = px[i];
			int m = Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)));
			// Example: a brightest channel of 210 targets 225 in all three channels.
			int v = m + (255 - m) / 3;
			px[i] = mix(c, v, v, v, a);
		}
	}

	static int luma(int c)
	{
		// Weights sum to 1000, so white gives 255.
		return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
	}

	//! mixes the target (r, g, b), clamped to 0..255, into c by a (0..255); c keeps its alpha.
	private static int mix(int c, int r, int g, int b, int a)
	{
		r = Math.max(0, Math.min(255, r));
		g = Math.max(0, Math.min(255, g));
		b = Math.max(0, Math.min(255, b));
		int cr = Color.red(c), cg = Color.green(c), cb = Color.blue(c);
		// Example: channel 100, target 200, a 127 gives 100 + 100 * 127 / 255 = 149.
		return (c & 0xFF000000) | ((cr + (r - cr) * a / 255) << 16) | ((cg + (g - cg) * a / 255) << 8) | (cb + (b - cb) * a / 255);
	}
}
