/*
 * Draws a set of sparkles that each grow to a random peak and shrink away at random spots inside a
 * rectangle, until all are finished. Call order matters: construct (this sets the static context
 * used by dp2Px), then setBitmaps, then initTwinkles (reset reads the bitmaps), then draw once per
 * frame and check isAllDone. draw advances the sizes at most once per 33 ms, so the speed does not
 * depend on how often it is called.
 */
package com.prinotra.android.YouFace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Random;

public class TwinkleAnim 
{
	private static Context appContext;    
    	
	private int count = 15;
	
	private Twinkle[] twinkles;
	
	private Rect area;
	
	private Random random;
	
	private int frameInterval;
	private long lastFrameTime;
	private long startTime;
	
	private Bitmap[] bitmaps = null; 
	
	//==============================
	public TwinkleAnim(Context context)
	{
		appContext = context;
		
		random = new Random(System.currentTimeMillis());
		
		startTime = System.currentTimeMillis();
		
		// Update throttle in milliseconds, about 30 steps per second.
		frameInterval = 33;
		lastFrameTime = 0;
	}
	
	public void initTwinkles(int twinkleCount, RectF rcArea)
	{
		count = twinkleCount;
		
		twinkles = new Twinkle[count];
		
		// Edges are rounded to whole pixels; width and height must be positive, since reset passes
		// them to nextInt.
		area = new Rect(Math.round(rcArea.left), Math.round(rcArea.top), Math.round(rcArea.right), Math.round(rcArea.bottom));
		
    	for(int i=0; i<count; i++)
    	{
    		twinkles[i] = new Twinkle(this);
    		twinkles[i].reset();
    	}
	}
	
	public void setBitmaps(Bitmap[] bitmapArr)
	{
		bitmaps = bitmapArr;
	}
	
	public boolean isAllDone()
	{
		int doneCount = 0;
    	for(int i=0; i<count; i++)
    	{
    		if(twinkles[i].done) doneCount++; 
    	}
    	
    	// True only when every twinkle is done; with a count of 0 it is true at once.
    	return (doneCount == count) ? true : false;
	}
	
	//==============================
	void draw(Canvas canvas)
	{
		long cTime = System.currentTimeMillis();
		
		// Steps only when more than frameInterval ms have passed; calls in between redraw the
		// current sizes.
		if(cTime > lastFrameTime + frameInterval)
		{		 
			lastFrameTime = cTime;
			update();
		}
		
    	for(int i=0; i<count; i++)
    	{
    		Twinkle t = twinkles[i];
    		if(t.done) continue;
    		
    		int s = t.size;
    		int x = t.x;
    		int y = t.y;
    		if(t.bitmapIndex >= 0)
    		{    			
    			Bitmap bitmap = bitmaps[t.bitmapIndex];
    			
    			Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    			// A square of side s centred on (x, y); integer halving drops one pixel for odd
    			// sizes, e.g. s = 25 gives a 24-pixel square.
    			Rect dstRect = new Rect(x-s/2, y-s/2, x+s/2, y+s/2);
    			canvas.drawBitmap(bitmap, srcRect, dstRect, null);
    		}
    		else
    		{    			
    			canvas.drawCircle(x, y, s/2, null);
    		}
    	}
	}
	
	void update()
	{
		startTime = System.currentTimeMillis();
		
    	for(int i=0; i<count; i++)
    	{
    		if(twinkles[i].done) continue; 
    		
    		twinkles[i].size += twinkles[i].sizeStep; 
    		// Size rises by sizeStep until it reaches maxSize, the step flips negative, and when
    		// it falls to 0 or below one cycle is counted; reaching maxCycles ends the twinkle.
    		if(twinkles[i].size <= 0)
    		{
    			twinkles[i].cycleCount++;
    			
    			if(twinkles[i].cycleCount >= twinkles[i].maxCycles)
    			{
    				twinkles[i].done = true;
    				continue;
    			}
    			
    			twinkles[i].sizeStep *= -1;
    		}
    		
    		if(twinkles[i].size >= twinkles[i].maxSize)
    		{
    			twinkles[i].sizeStep *= -1;
    		}
    	}		
	}
	
	//-------------------------------------------------------------
	class Twinkle
	{
		TwinkleAnim animation;
		
		public int x, y;
		public int size;
		public int maxSize;
		public int sizeStep;
		public int cycleCount;
		public int maxCycles;
		public boolean done;
		
		public int bitmapIndex;
		
		public Twinkle(TwinkleAnim anim)
		{
			animation = anim;
		}
		
		void reset()
		{
			int baseSize = dp2Px(20);
			
			x = animation.area.left + animation.random.nextInt(animation.area.width());
			y = animation.area.top + animation.random.nextInt(animation.area.height());
			done = false;
						
			// A chosen index is always in range for the bitmaps array.
			bitmapIndex = animation.random.nextInt((bitmaps != null) ? bitmaps.length : -1); 			
						
			cycleCount = 0;  
			// nextInt(1) always returns 0, so maxCycles is 1: one grow-and-shrink per twinkle.
			maxCycles = 1 + animation.random.nextInt(1) ; 
			
			// At 480 dpi baseSize is 60, so maxSize is 60–119, the start size is 0–29 and the step
			// is 3–17.
			maxSize = animation.random.nextInt(baseSize*2) + baseSize;
			size = animation.random.nextInt(baseSize/2);
			sizeStep = animation.random.nextInt(baseSize/4) + dp2Px(1);
		}
	}
	
    /* Frequently used utility functions */
    //====================================================
    public static int dp2Px(float dp)
    {
    	// Scale is densityDpi / 160; e.g. 480 dpi gives 3, so dp2Px(20) is 60. The result is
    	// truncated, not rounded.
    	float fScale = appContext.getResources().getDisplayMetrics().densityDpi / 160.0f;
    	return (int)(dp * fScale);
    }
}
