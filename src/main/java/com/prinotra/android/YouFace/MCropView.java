package com.prinotra.android.YouFace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop view of PhotoCrop: shows the photo fitted in the view with a crop frame over it. The
 * frame moves when dragged inside and resizes from its corners. Crop modes: 0 free, 1 the photo's
 * own aspect, 2 1:1, 3 3:4, 4 4:6. A new mode or bitmap resets the frame to the largest centred one.
 */
public class MCropView extends View
{
	private Bitmap bitmap = null;
	private int cropMode = 1;
	
	// The frame in bitmap pixels.
	private RectF crop = new RectF();
	
	private float scale = 1.0f;
	private float offsetX = 0;
	private float offsetY = 0;
	
	// 0 to 3: the corner being dragged (top-left, top-right, bottom-right, bottom-left); 4: the
	// whole frame; -1: none.
	private int dragMode = -1;
	private float lastX, lastY;
	
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	
	public MCropView(Context context)
	{
		super(context);
	}
	
	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
		resetCrop();
	}
	
	public void setCropMode(int mode)
	{
		cropMode = mode;
		resetCrop();
	}
	
	/** The frame in bitmap pixels, or null when it covers the whole bitmap. */
	public Rect getCropRect()
	{
		if(bitmap == null) return null;
		
		int left = Math.round(crop.left);
		int top = Math.round(crop.top);
		// Right and bottom are clamped because left and width are rounded separately. On a
		// 100-pixel-wide bitmap, left 10.5 and width 89.5 give 11 + 90 = 101, which is clamped to
		// 100.
		Rect rect = new Rect(left, top, Math.min(left + Math.round(crop.width()), bitmap.getWidth()), Math.min(top + Math.round(crop.height()), bitmap.getHeight()));
		if(rect.left == 0 && rect.top == 0 && rect.right == bitmap.getWidth() && rect.bottom == bitmap.getHeight()) return null;
		
		return rect;
	}
	
	/** Width to height of the mode's frame, 0 for free. */
	private float getRatio()
	{
		switch(cropMode)
		{
		// The ratio equals the photo's, so the reset frame covers the whole photo.
		case 1: return (float)bitmap.getWidth() / bitmap.getHeight();
		case 2: return 1.0f;
		case 3: return 3.0f / 4.0f;
		case 4: return 4.0f / 6.0f;
		}
		return 0;
	}
	
	private void resetCrop()
	{
		dragMode = -1;
		if(bitmap != null)
		{
			float bw = bitmap.getWidth();
			float bh = bitmap.getHeight();
			float w = bw, h = bh;
			float ratio = getRatio();
			if(ratio > 0)
			{
				// A photo too wide for the ratio keeps its full height with a narrower frame. For
				// example, 400x300 in mode 2 gives a 300x300 frame at left 50.
				if(bw / bh > ratio) w = bh * ratio;
				else h = bw / ratio;
			}
			crop.set((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
		}
		invalidate();
	}
	
	private void fitBitmap()
	{
		// Recomputed at every draw and touch, so a change of view size needs no extra step. For
		// example, 2000x1000 in a 1080x1920 view gives scale 0.54 and offsetY 690.
		scale = Math.min((float)getWidth() / bitmap.getWidth(), (float)getHeight() / bitmap.getHeight());
		offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
		offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
	}
	
	/** Takes a touch in window coordinates, as the activity receives it. */
	public void handleTouch(MotionEvent event)
	{
		if(bitmap == null || getWidth() == 0) return;
		
		fitBitmap();
		int[] location = new int[2];
		// Touches arrive in window coordinates. The view's position, the offset and the scale turn
		// them into bitmap pixels.
		getLocationInWindow(location);
		float x = (event.getX() - location[0] - offsetX) / scale;
		float y = (event.getY() - location[1] - offsetY) / scale;
		
		switch(event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			// 24 dp of touch slop, converted to bitmap pixels.
			float slop = 24 * getResources().getDisplayMetrics().density / scale;
			float[] cornersX = {crop.left, crop.right, crop.right, crop.left};
			float[] cornersY = {crop.top, crop.top, crop.bottom, crop.bottom};
			dragMode = -1;
			// The first corner within reach wins. Corners are tested before the body, so a touch
			// near a corner resizes.
			for(int i = 0; i < 4 && dragMode < 0; i++)
			{
				if(Math.abs(x - cornersX[i]) < slop && Math.abs(y - cornersY[i]) < slop) dragMode = i;
			}
			if(dragMode < 0 && crop.contains(x, y)) dragMode = 4;
			break;
		case MotionEvent.ACTION_MOVE:
			if(dragMode == 4) moveCrop(x - lastX, y - lastY);
			else if(dragMode >= 0) dragCorner(x, y);
			invalidate();
			break;
		// Up, cancel and other pointer actions end the drag.
		default:
			dragMode = -1;
		}
		// Kept for every action, so the first move is measured from the down point.
		lastX = x;
		lastY = y;
	}
	
	private void moveCrop(float dx, float dy)
	{
		crop.offset(dx, dy);
		// Pushes the frame back inside without resizing it. For example, with width 400, a frame
		// at 100..300 moved by 150 reaches 250..450 and is shifted back 50 to 200..400.
		crop.offset(Math.max(0, -crop.left) - Math.max(0, crop.right - bitmap.getWidth()), Math.max(0, -crop.top) - Math.max(0, crop.bottom - bitmap.getHeight()));
	}
	
	private void dragCorner(float x, float y)
	{
		// The opposite corner stays; the frame grows from it towards the finger, inside the bitmap.
		boolean right = (dragMode == 1 || dragMode == 2);
		boolean bottom = (dragMode >= 2);
		float fixedX = right ? crop.left : crop.right;
		float fixedY = bottom ? crop.top : crop.bottom;
		float maxW = right ? bitmap.getWidth() - fixedX : fixedX;
		float maxH = bottom ? bitmap.getHeight() - fixedY : fixedY;
		// Sides are held to at least a tenth of the shorter bitmap side before the ratio is
		// applied.
		float minSize = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10.0f;
		
		float w = Math.max(minSize, Math.min(maxW, right ? x - fixedX : fixedX - x));
		float h = Math.max(minSize, Math.min(maxH, bottom ? y - fixedY : fixedY - y));
		float ratio = getRatio();
		if(ratio > 0)
		{
			// The height follows the width. If that is too tall, the height is capped and the
			// width follows it. For example, ratio 3/4, w 300 and maxH 320: h 400 becomes 320, and
			// w becomes 240.
			h = w / ratio;
			if(h > maxH)
			{
				h = maxH;
				w = h * ratio;
			}
		}
		
		crop.left = right ? fixedX : fixedX - w;
		crop.right = crop.left + w;
		crop.top = bottom ? fixedY : fixedY - h;
		crop.bottom = crop.top + h;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Takes all the room the parent offers, also for WRAP_CONTENT.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// An UNSPECIFIED spec has no useful size, so the display size is used.
		if(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) width = getResources().getDisplayMetrics().widthPixels;
		if(MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) height = getResources().getDisplayMetrics().heightPixels;
		setMeasuredDimension(width, height);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// A recycled bitmap cannot be drawn.
		if(bitmap == null || bitmap.isRecycled() || getWidth() == 0) return;
		
		fitBitmap();
		canvas.save();
		canvas.translate(offsetX, offsetY);
		canvas.scale(scale, scale);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		canvas.restore();
		
		float left = offsetX + crop.left * scale;
		float top = offsetY + crop.top * scale;
		float right = offsetX + crop.right * scale;
		float bottom = offsetY + crop.bottom * scale;
		float imageRight = offsetX + bitmap.getWidth() * scale;
		float imageBottom = offsetY + bitmap.getHeight() * scale;
		
		// Shade the part of the photo outside the frame.
		Paint shade = new Paint();
		shade.setColor(0x99000000);
		// The top and bottom strips span the full width and the side strips only the frame's
		// height, so no area is shaded twice.
		canvas.drawRect(offsetX, offsetY, imageRight, top, shade);
		canvas.drawRect(offsetX, bottom, imageRight, imageBottom, shade);
		canvas.drawRect(offsetX, top, left, bottom, shade);
		canvas.drawRect(right, top, imageRight, bottom, shade);
		
		float density = getResources().getDisplayMetrics().density;
		Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
		frame.setColor(0xFFFFFFFF);
		frame.setStyle(Paint.Style.STROKE);
		frame.setStrokeWidth(2 * density);
		canvas.drawRect(left, top, right, bottom, frame);
		
		frame.setStyle(Paint.Style.FILL);
		// Half-size of the corner squares. The 24 dp touch slop reaches beyond them.
		float handle = 6 * density;
		canvas.drawRect(left - handle, top - handle, left + handle, top + handle, frame);
		canvas.drawRect(right - handle, top - handle, right + handle, top + handle, frame);
		canvas.drawRect(right - handle, bottom - handle, right + handle, bottom + handle, frame);
		canvas.drawRect(left - handle, bottom - handle, left + handle, bottom + handle, frame);
	}
}
