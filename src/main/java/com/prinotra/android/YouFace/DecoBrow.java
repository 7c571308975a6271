/*
 * Manages the eyebrow layer over a face photo: a brow view and a flipped mirror brow view, plus an
 * eye-mask view and its mirror, all placed from face landmark points. setFacePoints must run
 * first: it copies the ten brow landmarks, derives the two brow rectangles and, through
 * resetTransform, maps the points to screen space. loadBrow and applyBrow then place and fill the
 * brow views and, when the masks are empty, call buildMasks to make blurred, natively processed
 * mask bitmaps. applyMatrix keeps points and views in step with the photo matrix, and
 * saveState/restoreState snapshot and roll back an editing session. The four views, the mask
 * alpha, patternIndex, the point copy, the brow rects and makeupView are static, so every instance
 * shares them.
 */
package com.prinotra.android.YouFace;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.example.opencvtest.MyApplication;
import com.prinotra.android.YouFace.libapi.AppUtil;
import com.prinotra.android.YouFace.libapi.BitmapHelper;
import com.prinotra.android.YouFace.libapi.ResMgr;

public class DecoBrow
{
	private Paint paint;

	/**
	 * Static, so all instances draw and edit the same views; browView is placed from the first
	 * five brow points, mirrorBrowView from the last five.
	 */
	private static ItemView browView = new ItemView();
	private static ItemView mirrorBrowView = new ItemView();
	private static ItemView eyeMaskView = new ItemView();
	private static ItemView mirrorEyeMaskView = new ItemView();

	private PointF touchDownPoint = new PointF();
	/**
	 * 0 idle, 1 one finger down, 2 after a second pointer went down, which stops move forwarding
	 * until the next down.
	 */
	private int touchState = 0;
	/**
	 * Bounds for radius, converted from 3 dp and 10 dp to pixels in init.
	 */
	private float minRadius, maxRadius;
	/**
	 * Ten (x, y) pairs, 20 floats, kept in screen space once resetTransform has run.
	 */
	public float[] browPoints = null;

	/**
	 * -1 none, 1 eyebrow, 2 pattern tint, 3 eye mask, as read by getModePoint, onItemSelected and
	 * setStrength.
	 */
	private int mode = - 1;
	private static int patternIndex = -1;
	/**
	 * Brow alpha uses 0..255; the eye-mask alpha below uses 0..200, the top of its strength scale.
	 */
	private int browAlpha = 125;
	private static int eyeMaskAlpha = 0;
	private int browIndex = -1;

	private ItemView savedBrowView = new ItemView();
	private ItemView savedMirrorBrowView = new ItemView();
	private int[] savedState = new int[4]; // browIndex, patternIndex, browAlpha, eyeMaskAlpha

	private boolean overlayVisible = false;
	private boolean stateRestored = true;

	private float radius = 5;
	private int pointIndex = -1;

	/**
	 * Copy of the photo matrix that browPoints, originalPoints and the views were last mapped
	 * with.
	 */
	private Matrix baseMatrix = null;
	public static float baseRadius = 10;

	private static MakeupView makeupView;

	public DecoBrow(MakeupView makeupView)
	{
		// Writes the static field, so the last constructed instance's view serves every static
		// method.
		this.makeupView = makeupView;
		init();
	}

	/**
	 * Sets the radius bounds and view options; because the views are static, each new instance
	 * reconfigures the shared ones.
	 */
	public void init()
	{
		touchState = 0;
		minRadius = AppUtil.dp2Px(3);
		maxRadius = AppUtil.dp2Px(10);
		baseRadius = AppUtil.dp2Px(7);
		browView.setTouchable(false, true, true);
		browView.setFrameOptions(true, false, true);
		browView.setAlpha(browAlpha);
		mirrorBrowView.setTouchable(false, true, true);
		mirrorBrowView.setFrameOptions(true, false, true);
		mirrorBrowView.setAlpha(browAlpha);

		eyeMaskView.setTouchable(false, false, false);
		eyeMaskView.setAlpha(eyeMaskAlpha);
		mirrorEyeMaskView.setTouchable(false, false, false);
		mirrorEyeMaskView.setAlpha(eyeMaskAlpha);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2.0f);
		paint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Back to defaults; the eye-mask bitmaps are kept, only their alpha drops to 0.
	 */
	public void reset()
	{
		browAlpha = 125;
		browIndex = -1;
		patternIndex = -1;

		browView.reset();
		browView.setAlpha(browAlpha);
		mirrorBrowView.reset();
		mirrorBrowView.setAlpha(browAlpha);
		eyeMaskAlpha = 0;
		eyeMaskView.setAlpha(eyeMaskAlpha);
		mirrorEyeMaskView.setAlpha(eyeMaskAlpha);
	}

	/**
	 * Masks are drawn under the brows; each mirror view is drawn only when its primary view has
	 * content.
	 */
	public void draw(Canvas canvas)
	{
		try
		{
			if (!eyeMaskView.isEmpty())
			{
				eyeMaskView.draw(canvas);
				mirrorEyeMaskView.draw(canvas);
			}
			if (!browView.isEmpty())
			{
				browView.draw(canvas);
				mirrorBrowView.draw(canvas);
			}
			if (overlayVisible) drawOverlay(canvas);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void drawOverlay(Canvas canvas)
	{
	}

	/**
	 * Draws through the inverse photo matrix, so the brows land on a canvas in the photo's own
	 * pixel space rather than screen space.
	 */
	public void drawBrows(Canvas canvas)
	{
		try
		{
			Matrix inverseMatrix = new Matrix();
			makeupView.getPhotoMatrix().invert(inverseMatrix);
			if (!browView.isEmpty())
			{
				browView.drawMapped(canvas, inverseMatrix);
				mirrorBrowView.drawMapped(canvas, inverseMatrix);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * points holds (x, y) pairs and needs at least 54 floats; landmarks 17..26 are copied, e.g.
	 * landmark 17 from points[34], points[35] into browPoints[0], browPoints[1].
	 */
	public void setFacePoints(float[] points)
	{
		try
		{
			browPoints = new float[20];
			{
				int j = 0;
				for (int i = 17; i <= 26; i++)
				{
					browPoints[2 * j] = points[2 * i];
					browPoints[2 * j + 1] = points[2 * i + 1];
					j++;
				}
			}
			// A separate copy, because placeViews maps its array in place and the masks are placed
			// from this one.
			originalPoints = new float[browPoints.length];
			for (int i = 0; i < browPoints.length; i++)
				originalPoints[i] = browPoints[i];

			// Bounds of the first five points, seeded with point 0, so the loop starts at 1.
			float minx = browPoints[0];
			float maxx = browPoints[0];
			float miny = browPoints[1];
			float maxy = browPoints[1];
			for (int i = 1; i < 5; i++)
			{
				minx = Math.min(minx, browPoints[2 * i]);
				maxx = Math.max(maxx, browPoints[2 * i]);
				miny = Math.min(miny, browPoints[2 * i + 1]);
				maxy = Math.max(maxy, browPoints[2 * i + 1]);
			}
			// The box grows up by twice the half-height and right and down by it; e.g. x 50..150,
			// y 100..120 gives delta 10 and Rect(50, 80, 160, 130).
			int delta = (int) ((maxy - miny) / 2.0f);
			leftBrowRect = new Rect((int)minx, (int)miny - 2 * delta, (int)maxx + delta, (int)maxy + delta);

			// Second brow, points 5..9, seeded with point 5; here the box grows to the left
			// instead of the right.
			minx = browPoints[10];
			maxx = browPoints[10];
			miny = browPoints[11];
			maxy = browPoints[11];
			for (int i = 6; i < 10; i++)
			{
				minx = Math.min(minx, browPoints[2 * i]);
				maxx = Math.max(maxx, browPoints[2 * i]);
				miny = Math.min(miny, browPoints[2 * i + 1]);
				maxy = Math.max(maxy, browPoints[2 * i + 1]);
			}
			delta = (int) ((maxy - miny) / 2.0f);
			rightBrowRect = new Rect ((int)minx - delta, (int)miny - 2 * delta, (int)maxx, (int)maxy + delta);

			// The eye masks are healed from the photo, so a new photo gets its own.
			eyeMaskView.reset();
			mirrorEyeMaskView.reset();
			// Needs both arrays filled in photo coordinates, since it maps them to screen space.
			resetTransform();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static float[] originalPoints;	//! copy of the brow points, used to place the eye masks
	/**
	 * Photo-space bounds of each brow, handed to healColor when the masks are built.
	 */
	public static Rect leftBrowRect, rightBrowRect;

	/**
	 * points arrive in screen space; they are mapped to photo space in place, used, and mapped
	 * back at the end. r is the ratio of the face pair's spacing to the reference pair's; if it is
	 * twice as large, r = 2, the left edge sits 66 * 2 = 132 left of the face point, and a
	 * 300-wide bitmap extends (300 - 222) * 2 = 156 past the right one. The rotation is the face
	 * pair's angle minus the reference pair's.
	 */
	private static void placeViews(Bitmap bitmap, float[] points, ItemView view, ItemView mirrorView)
	{
		try
		{
				int width = bitmap.getWidth(), height = bitmap.getHeight();
				Matrix inverseMatrix = new Matrix();
				makeupView.getPhotoMatrix().invert(inverseMatrix);
				inverseMatrix.mapPoints(points);

				if(view != null)
				{
					//! reference points on the source bitmap.
					float[] refPoints =	{66, 43, 222, 75};

					//! scale between the face points and the reference points.
					float r = AppUtil.spacing(points[2], points[3], points[8], points[9]) / AppUtil.spacing(refPoints[0], refPoints[1], refPoints[2], refPoints[3]);

					float delta1 = refPoints[0] * r;		//! left edge to left reference point
					float delta2 = (width - refPoints[2]) * r;	//! right reference point to right edge
					float delta3 = refPoints[1] * r;		//! top edge to left reference point
					float delta4 = (height - refPoints[3]) * r;	//! right reference point to bottom edge

					//! calc rect bound of the view.
					float x1 = points[2] - delta1;
					float x2 = points[8] + delta2;
					float y1 = points[3] - delta3;
					float y2 = points[9] + delta4;
					float degree = AppUtil.rotation(points[2], points[3], points[8], points[9]) -
									AppUtil.rotation(refPoints[0], refPoints[1], refPoints[2], refPoints[3]);

					float[] views_rect = {x1, y1, x2, y2};
					// The rectangle is built unrotated in photo space, then mapped to screen
					// before the rotation is set on the view.
					makeupView.getPhotoMatrix().mapPoints(views_rect);
					view.setRect(views_rect[0], views_rect[1], views_rect[2], views_rect[3]);
					view.setRotation(degree);
				}

				if(mirrorView != null)
				{
					//! reference points on the flipped source bitmap.
					float[] refPoints =	{33, 67, 186, 44};

					//! scale between the face points and the reference points.
					float r = AppUtil.spacing(points[10], points[11], points[16], points[17]) / AppUtil.spacing(refPoints[0], refPoints[1], refPoints[2], refPoints[3]);

					float delta1 = refPoints[0] * r;		//! left edge to left reference point
					float delta2 = (width - refPoints[2]) * r;	//! right reference point to right edge
					float delta3 = refPoints[1] * r;		//! top edge to left reference point
					float delta4 = (height - refPoints[3]) * r;	//! right reference point to bottom edge

					//! calc rect bound of the view.
					float x1 = points[10] - delta1;
					float x2 = points[16] + delta2;
					float y1 = points[11] - delta3;
					float y2 = points[17] + delta4;
					float degree = AppUtil.rotation(points[10], points[11], points[16], points[17]) -
									AppUtil.rotation(refPoints[0], refPoints[1], refPoints[2], refPoints[3]);

					float[] views_rect= {x1, y1, x2, y2};
					makeupView.getPhotoMatrix().mapPoints(views_rect);
					mirrorView.setRect(views_rect[0], views_rect[1], views_rect[2], views_rect[3]);
					mirrorView.setRotation(degree);
				}

				// Heights 40 and 60 give k1 = 50, k2 = 40, k = 45, so both sides share one height.
				// With one view, it takes the height of the opposite brow view.
				if(view != null && mirrorView != null)	//! adjust sizes
				{
					float k1 = (view.getHeight() + mirrorView.getHeight()) / 2.0f;
					float k2 = Math.min(view.getHeight(), mirrorView.getHeight());
					float k = (k1 + k2) / 2.0f;
					view.scaleToHeight(k);
					mirrorView.scaleToHeight(k);
				}
				else if(view != null)
				{
					view.scaleToHeight(mirrorBrowView.getHeight());
				}
				else if(mirrorView != null)
				{
					mirrorView.scaleToHeight(browView.getHeight());
				}

				// Restores screen space so the caller's array is left as it came in.
				makeupView.getPhotoMatrix().mapPoints(points);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// ! brow
	public void loadBrow(String name, int alpha)
	{
		try
		{
			// Placement happens only while the brow view is empty, so later loads keep the current
			// position, size and rotation and just swap bitmaps.
			Bitmap browBitmap = ResMgr.getAssetImage(MyApplication.getContext(), name);
			Log.e("DecoBrow bitmapPath:", browBitmap + "");

			//! place the views only while no brow is loaded.
			if (browView.isEmpty())
				placeViews(browBitmap, browPoints, browView, mirrorBrowView);

			// load images
			browView.setBitmap(browBitmap, false);
			Bitmap mirrorBrowBitmap = BitmapHelper.getFlipBitmap(browBitmap, 1);
			mirrorBrowView.setBitmap(mirrorBrowBitmap, false);

			// brow alpha
			if (alpha >= 0)
			{
				browAlpha = alpha;
				browView.setAlpha(browAlpha);
				mirrorBrowView.setAlpha(browAlpha);
			}

			// Loading any brow raises the masks to full strength, 200; applyBrow may lower them
			// afterwards.
			eyeMaskAlpha = 200;
			eyeMaskView.setAlpha(eyeMaskAlpha);
			mirrorEyeMaskView.setAlpha(eyeMaskAlpha);

			if(eyeMaskView.isEmpty()) buildMasks();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the calling thread; it needs originalPoints and both brow rects, so setFacePoints
	 * must have run.
	 */
	public static void buildMasks()
	{
		try
		{
			Bitmap maskBitmap = ResMgr.getAssetImage(MyApplication.getContext(),"eyebrowMask/eye_mask.png");

			// place views.
			placeViews(maskBitmap, originalPoints, eyeMaskView, mirrorEyeMaskView);

			Matrix inverseMatrix = new Matrix();
			makeupView.getPhotoMatrix().invert(inverseMatrix);

			//! create blurred mask image for eye
			{
				// resize bitmap
				int _w = (int) inverseMatrix.mapRadius(eyeMaskView.getHeight());
				int _h = (int) inverseMatrix.mapRadius(eyeMaskView.getWidth());
				Bitmap _bitmap = Bitmap.createBitmap(_h, _w, Bitmap.Config.ARGB_8888);
				Canvas _canvas = new Canvas(_bitmap);
				_canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				Paint _paint = new Paint();
				_paint.setFilterBitmap(true);
				_canvas.drawBitmap(maskBitmap, new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()),
									new Rect(0, 0, _h, _w), _paint);

				// get only alpha channel from bitmap.
				float blurRadius = _w / 6;
				int[] offset = new int[2];
				Paint _paint2 = new Paint();
				_paint2.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
				// The alpha-only result is blurred and may be larger than the source; offset says
				// where to draw it, and the white paint turns it into a feathered white shape on
				// the cleared canvas.
				Bitmap _bitmap2 = _bitmap.extractAlpha(_paint2, offset);
				_paint.setColor(Color.WHITE);
				_canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				_canvas.drawBitmap(_bitmap2, offset[0], offset[1], _paint);
				_bitmap2.recycle();

				healColor(_bitmap, leftBrowRect.left, leftBrowRect.top, leftBrowRect.width(), leftBrowRect.height());

				eyeMaskView.setBitmap(_bitmap, false);
			}

			{
				// resize bitmap
				Bitmap mirrorMaskBitmap = BitmapHelper.getFlipBitmap(maskBitmap, 1);
				int _w = (int) inverseMatrix.mapRadius(mirrorEyeMaskView.getHeight());
				int _h = (int) inverseMatrix.mapRadius(mirrorEyeMaskView.getWidth());
				Bitmap _bitmap = Bitmap.createBitmap(_h, _w, Bitmap.Config.ARGB_8888);
				Canvas _canvas = new Canvas(_bitmap);
				_canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				Paint _paint = new Paint();
				_paint.setFilterBitmap(true);
				_canvas.drawBitmap(mirrorMaskBitmap, new Rect(0, 0, mirrorMaskBitmap.getWidth(), mirrorMaskBitmap.getHeight()),
						new Rect(0, 0, _h, _w), _paint);

				// get only alpha channel from bitmap.
				float blurRadius = _w / 6;
				int[] offset = new int[2];
				Paint _paint2 = new Paint();
				_paint2.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
				Bitmap _bitmap2 = _bitmap.extractAlpha(_paint2, offset);
				_paint.setColor(Color.WHITE);
				_canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				_canvas.drawBitmap(_bitmap2, offset[0], offset[1], _paint);
				_bitmap2.recycle();

				healColor(_bitmap, rightBrowRect.left, rightBrowRect.top, rightBrowRect.width(), rightBrowRect.height());

				mirrorEyeMaskView.setBitmap(_bitmap, false);
				mirrorMaskBitmap.recycle();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shows a loading indicator, runs buildMasks on a background thread, then hides it and
	 * redraws.
	 */
	public void buildMasksAsync()
	{
		new BrowBuildTask(this).execute();
	}

	class BrowBuildTask extends AsyncTask<Void, Void, Boolean>
	{
		DecoBrow owner;

		BrowBuildTask(DecoBrow owner)
		{
			this.owner = owner;
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			return buildMasksInBackground(params);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			AppUtil.showLoading(makeupView.context);
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			onBuildDone(result);
		}

		protected Boolean buildMasksInBackground(Void... params)
		{
			buildMasks();
			return true;
		}

		protected void onBuildDone(Boolean result)
		{
			super.onPostExecute(result);
			AppUtil.hideLoading();
			makeupView.invalidate();
		}
	}

	/**
	 * Copies every pixel into a row-major int array (stride = width), lets the native routine
	 * change it within the given region, and writes it back; a 200x100 bitmap needs 20000 ints,
	 * and the bitmap must be mutable.
	 */
	public static void healColor(Bitmap bitmap, int x, int y, int w, int h)
	{
		try
		{
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			int[] rgbBuf = new int[width * height];
			bitmap.getPixels(rgbBuf, 0, width, 0, 0, width, height);
			NativeFunc.procHealColor(rgbBuf, width, height, x, y, w, h);

			bitmap.setPixels(rgbBuf, 0, width, 0, 0, width, height);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public Bitmap getBrowBitmap()
	{
		return browView.getBitmap();
	}

	/**
	 * Returns slider position in x and selected index in y. Mask alpha 200 gives 100; brow alpha
	 * 125 gives 49. In mode 3, y stays 0.
	 */
	public Point getModePoint(int m)
	{
		Point point = new Point();
		browView.setSelected(false);
		mirrorBrowView.setSelected(false);
		this.mode = m;
		if(mode == 3)
		{
			point.x = (int)(eyeMaskAlpha / 200.0f * 100.0);
		}
		else
		{
			point.x = (int)(((double) browAlpha / 255) * 100);

			if(mode == 1)
				point.y = browIndex;
			else
				point.y = patternIndex;
		}

		return point;
	}

	/**
	 * Strengths are 0..100; brow 50 becomes alpha 127 and mask 50 becomes 100. A negative pattern
	 * index keeps the current tint, and a negative mask strength leaves the 200 that loadBrow set.
	 */
	public void applyBrow(String name, int _browIndex, int _patternIndex, int _browStrength, int eyeMask_strength)
	{
		int strength = (int)(_browStrength / 100.0 * 255);

		try
		{
			browAlpha = strength;
			browIndex = _browIndex;

			this.loadBrow(name, browAlpha);

			if(_patternIndex >= 0)
			{
				patternIndex = _patternIndex;

				// The index must lie within hairColors; an out-of-range index throws after the
				// brow is already loaded, and the catch leaves it untinted.
				int color = Helpers.hairColors[patternIndex];
				browView.setTint(color, false);
				mirrorBrowView.setTint(color, false);
			}

			if(eyeMask_strength >= 0)
			{
				eyeMaskAlpha = (int) (eyeMask_strength / 100.0 * 200.0);
				eyeMaskView.setAlpha(eyeMaskAlpha);
				mirrorEyeMaskView.setAlpha(eyeMaskAlpha);

				if (eyeMaskView.isEmpty()) buildMasks();
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Clears both brow views but leaves the masks at a faint alpha of 10, building them first if
	 * needed.
	 */
	public static void noneBrow()
	{
		eyeMaskAlpha = 10;
		eyeMaskView.setAlpha(eyeMaskAlpha);
		mirrorEyeMaskView.setAlpha(eyeMaskAlpha);

		if(eyeMaskView.isEmpty()) buildMasks();

		patternIndex = -1;
		browView.reset();
		mirrorBrowView.reset();
		makeupView.invalidate();
	}

	/**
	 * Mode 1 loads the item's brow and keeps the current alpha; mode 2 tints only when a brow is
	 * loaded; any other mode just redraws.
	 */
	public void onItemSelected(MakeupStudio.MakeupItem item)
	{
		if(mode == 1) // eyebrow
		{
			browIndex = item.index;
			this.loadBrow(item.imagePath, -1);
		}
		else if(mode == 2) // pattern
		{
			if(browView.isEmpty()) Toast.makeText(makeupView.context, "Please choose a pattern!", Toast.LENGTH_LONG).show();
			else
			{
					patternIndex = item.index;
					int color = Helpers.hairColors[patternIndex];
					browView.setTint(color, false);
					mirrorBrowView.setTint(color, false);
			}
		}

		makeupView.invalidate();
	}

	/**
	 * radius needs baseMatrix, set by resetTransform; before that the exception is caught after
	 * the first two flags change and no snapshot is taken.
	 */
	public void saveState()
	{
		try
		{
			stateRestored = false;
			overlayVisible = false;
			radius = AppUtil.clamp(baseMatrix.mapRadius(baseRadius), minRadius, maxRadius);
			mode = 1;
			touchState = 0;

			savedBrowView.snapshotFrom(browView) ;
			savedMirrorBrowView.snapshotFrom(mirrorBrowView);

			savedState[0] = browIndex;
			savedState[1] = patternIndex;
			savedState[2] = browAlpha;
			savedState[3] = eyeMaskAlpha;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * With isDirty the snapshots are emptied first, so the brows take over empty views while the
	 * saved indices and alphas still come back; mask bitmaps are not touched, only their alpha.
	 */
	public void restoreState(boolean isDirty)
	{
		try
		{
			if(isDirty)
			{
				savedBrowView.reset();
				savedMirrorBrowView.reset();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// If emptying the snapshots fails, nothing is restored.
			return;
		}

		browView.takeOver(savedBrowView);
		mirrorBrowView.takeOver(savedMirrorBrowView);

		browIndex = savedState[0];
		patternIndex = savedState[1];
		browAlpha = savedState[2];
		eyeMaskAlpha = savedState[3];
		eyeMaskView.setAlpha(eyeMaskAlpha);
		mirrorEyeMaskView.setAlpha(eyeMaskAlpha);

		stateRestored = true;
		overlayVisible = false;
		mode = - 1;
	}

	/**
	 * Maps the points from photo space into the current screen space, so it must only run on
	 * freshly copied photo-space points, as in setFacePoints; calling it twice would map them
	 * twice.
	 */
	public void resetTransform()
	{
		try
		{
			baseMatrix = new Matrix(makeupView.getPhotoMatrix());
			browView.reset();
			mirrorBrowView.reset();

			baseMatrix.mapPoints(browPoints);
			baseMatrix.mapPoints(originalPoints);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setActive(boolean active)
	{

	}

	/**
	 * In dual mode with mode 3 the masks are selected as well; otherwise the brows are selected
	 * even when empty.
	 */
	public void setOverlayVisible(boolean visible)
	{
		overlayVisible = visible;
		if(!browView.isEmpty()) {browView.setSelected(visible); mirrorBrowView.setSelected(visible);}
		if(MakeupStudio.dualMode)
		{
			if(mode == 3)
			{
				eyeMaskView.setSelected(visible);
				mirrorEyeMaskView.setSelected(visible);
			}
			else
			{
				browView.setSelected(visible);
				mirrorBrowView.setSelected(visible);
			}
		}

		makeupView.invalidate();
	}

	/**
	 * Mode 3 maps 75 to a mask alpha of 150 and builds missing masks asynchronously; otherwise 40
	 * becomes brow alpha 102, applied only when a brow is loaded.
	 */
	public void setStrength(int ptr, int strength)
	{
		int alpha;
		if(mode == 3) // eye mask
		{
			eyeMaskAlpha = alpha = (int)(strength / 100.0 * 200.0);
			eyeMaskView.setAlpha(eyeMaskAlpha);
			mirrorEyeMaskView.setAlpha(eyeMaskAlpha);
			if(eyeMaskView.isEmpty()) buildMasksAsync();
		}
		else // eyebrow
		{
			if(!browView.isEmpty())
			{
				browAlpha = alpha = (int) (strength / 100.0 * 255.0);
					browView.setAlpha(alpha);
					mirrorBrowView.setAlpha(alpha);
			}
			else Toast.makeText(makeupView.context, "Please choose a Eyebrow!", Toast.LENGTH_LONG).show();
		}

		makeupView.invalidate();
	}

	/**
	 * m is the new photo matrix. The views and the saved snapshots are moved from baseMatrix to m,
	 * so a later restore lands at the current spot. The points are first taken back through the
	 * old matrix, then through m. baseMatrix is replaced last because both steps need the old one.
	 */
	public void applyMatrix(Matrix m)
	{
		try
		{
			radius = AppUtil.clamp(m.mapRadius(baseRadius), minRadius, maxRadius);

			browView.remap(baseMatrix, m);
			mirrorBrowView.remap(baseMatrix, m);

			savedBrowView.remap(baseMatrix, m);
			savedMirrorBrowView.remap(baseMatrix, m);

			eyeMaskView.remap(baseMatrix, m);
			mirrorEyeMaskView.remap(baseMatrix, m);

			Matrix inverseBaseMatrix = new Matrix();
			baseMatrix.invert(inverseBaseMatrix);

			inverseBaseMatrix.mapPoints(browPoints);
			inverseBaseMatrix.mapPoints(originalPoints);

			m.mapPoints(browPoints);
			m.mapPoints(originalPoints);
			baseMatrix = new Matrix(m);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//! event processing
	public void onTouchDown(float x, float y)
	{
		try
		{
			if(!overlayVisible) return;
			browView.touchDown(x, y);
			if(!browView.isBodyHit() && !browView.isHandleHit())
				mirrorBrowView.touchDown(x, y);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Forwarded to both views with no overlay check.
	 */
	public void onTouchMove(float x, float y)
	{
		try
		{
			browView.touchMove(x, y);
			mirrorBrowView.touchMove(x, y);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void onTouchUp()
	{
		try
		{
			browView.touchUp();
			mirrorBrowView.touchUp();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Down stores the point and sets state 1; moves are forwarded only in state 1; up resets to 0;
	 * a second pointer sets 2. Other actions leave the state as it is, and every event triggers a
	 * redraw.
	 */
	public void onTouchEvent(MotionEvent event)
	{
		try
		{
			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
				case MotionEvent.ACTION_DOWN:
					touchDownPoint.set(event.getX(), event.getY());
					onTouchDown(event.getX(), event.getY());
					touchState = 1;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchState == 1)
					{
						onTouchMove(event.getX(), event.getY());
					}
					break;
				case MotionEvent.ACTION_UP:
					onTouchUp();
					touchState = 0;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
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
}
