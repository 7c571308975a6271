/*
 * Turns a stock SeekBar on its side: measure and size callbacks swap width and height, and drawing
 * rotates the canvas. Touch Y is mapped to progress with the top as max. Every progress change
 * goes through updateProgress, which calls the stored change listener only when the value differs
 * from the last one; touches also notify an optional value listener.
 */
package com.example.opencvtest;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.prinotra.android.YouFace.SeekBarCallbacks;

public class VerticalSeekBar extends SeekBar {
    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are passed swapped so the base class lays out its track along the tall
        // side.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The base measures with swapped specs, then the measured sizes are swapped back to give a
        // tall view.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 degrees turns the track upright, and translating by minus the height
        // moves the drawing back into view.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }
    public void setNewProgress(int value)
    {
        this.setProgress(value);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    /**
     * The listener is kept here instead of being passed to super, so only updateProgress calls it.
     */
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener)
    {
        seekBarListener = listener;
    }

    public SeekBarCallbacks.ValueListener progressListener = null;
    public void setListener(SeekBarCallbacks.ValueListener listener) {
        this.progressListener = listener;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Inverts Y: with max 100 and height 400, y = 100 gives 100 - 25 = 75. A Y above
                // the top or below the bottom gives values outside 0 to max; ProgressBar clamps
                // what it stores, but the listeners get the raw value.
                int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
                updateProgress(progress, true);
                // Reapplies the swapped size so the thumb is redrawn at the new progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                if (progressListener != null) {
                    // ACTION_UP reports a release; down and move report a value that is still
                    // changing.
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        progressListener.onValueReleased(progress);
                    else
                        progressListener.onValueChanging(progress);
                }
                break;

            default:
                break;
        }
        // Returns true for every event while enabled, so this view consumes the whole gesture.
        return true;
    }
    private int lastProgress;
    private void updateProgress(int progress, boolean fromUser)
    {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        // lastProgress starts at 0, so setting progress to 0 before any other change does not
        // notify the listener.
        if (progress != this.lastProgress) {
            lastProgress = progress;
            if (this.seekBarListener != null)
            {
                this.seekBarListener.onProgressChanged(this, progress, fromUser);
            }
        }
    }
    public interface ProgressListener {
        void onProgressDragged(int progress);

        void onProgressReleased(int progress);
    }
}
