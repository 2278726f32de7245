/*
 * Turns the platform's horizontal seek bar on its side. Measurement and size changes reach the
 * base class with width and height swapped, and drawing is rotated into that swapped frame. This
 * class maps touches from the vertical position to progress itself, and the custom listener gets a
 * start call and a stop call around each drag.
 */
package com.veldavio.headset.page.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright: the bottom is 0, the top is max. Dragging it reports the start and
 * the end of the touch to the OnCustomSeekBarChangeListener.
 */
public class VerticalSeekBar extends SeekBar {
    private OnCustomSeekBarChangeListener onCustomSeekBarChangeListener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCustomSeekBarChangeListener(OnCustomSeekBarChangeListener listener) {
        this.onCustomSeekBarChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base class lays out its track along the width it is told, so it is given the real
        // height there.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The base class measures with swapped specs, and its result is swapped back so the view
        // itself is tall.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // With the -90 degree turn, this maps the base's x axis onto the view's height running
        // upward, so progress 0 is drawn at the bottom.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Running the size change again makes the base recompute the thumb position for the new
        // progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled bar's touches pass on to other views.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onCustomSeekBarChangeListener != null) onCustomSeekBarChangeListener.onStartTrackingTouch(this);
                trackTo(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                trackTo(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackTo(event.getY());
                if (onCustomSeekBarChangeListener != null) onCustomSeekBarChangeListener.onStopTrackingTouch(this);
                break;
            default:
                break;
        }
        // Returning true keeps the move and up events of the same gesture coming here.
        return true;
    }

    private void trackTo(float y) {
        int height = getHeight();
        // Before layout the height is 0, and this guard avoids dividing by it.
        if (height <= 0) return;
        // Y is clamped to the view, then inverted so the top gives max. With height 200, y 50 and
        // max 100, the fraction is 0.75 and the progress 75.
        float fraction = 1 - Math.max(0, Math.min(height, y)) / height;
        setProgress(Math.round(getMax() * fraction));
    }

    public interface OnCustomSeekBarChangeListener {
        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
