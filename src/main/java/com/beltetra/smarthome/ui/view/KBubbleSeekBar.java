/*
 * A horizontal 0–100 slider drawn as a line with a round thumb. The track ends are inset by the
 * padding plus the thumb radius, so the thumb never leaves the view. updateProgress maps the touch
 * x onto that span, clamps it and reports it, and onDraw uses the same mapping to place the thumb.
 * On down and move the progress jumps to the finger; on up or cancel both final callbacks fire
 * with the last value.
 */
package com.beltetra.smarthome.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar from 0 to 100. Dragging reports each progress; lifting the finger reports
 * getProgressOnActionUp and then getProgressOnFinally.
 */
public class KBubbleSeekBar extends View {

    private static final int MAX = 100;

    private float progressFloat = 0f;
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint thumbPaint;
    private OnProgressChangedListener onProgressChangedListener;

    public KBubbleSeekBar(Context context) {
        super(context);
        init();
    }

    public KBubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint = new Paint(trackPaint);
        progressPaint.setColor(Color.rgb(0x2E, 0x7D, 0xD7));
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(Color.rgb(0x2E, 0x7D, 0xD7));
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }

    /**
     * Derived from the height on every call, so it follows layout changes. onDraw and
     * updateProgress both use it, so they agree on where the track ends.
     */
    private float thumbRadius() {
        return getHeight() / 3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = thumbRadius();
        float left = getPaddingLeft() + r;
        float right = getWidth() - getPaddingRight() - r;
        float cy = getHeight() / 2f;
        // For example, with left 20 and right 220, progress 25 puts the thumb at x = 70.
        float x = left + (right - left) * progressFloat / MAX;
        trackPaint.setStrokeWidth(r / 2f);
        progressPaint.setStrokeWidth(r / 2f);
        canvas.drawLine(left, cy, right, cy, trackPaint);
        canvas.drawLine(left, cy, x, cy, progressPaint);
        canvas.drawCircle(x, cy, r, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // A down alone moves the thumb to the finger, so a tap sets the progress.
                updateProgress(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgress(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onProgressChangedListener != null) {
                    // Both callbacks get the same rounded and raw values, and a cancel is reported
                    // exactly like an up.
                    onProgressChangedListener.getProgressOnActionUp(this, Math.round(progressFloat), progressFloat);
                    onProgressChangedListener.getProgressOnFinally(this, Math.round(progressFloat), progressFloat, true);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateProgress(float x) {
        float r = thumbRadius();
        float left = getPaddingLeft() + r;
        float right = getWidth() - getPaddingRight() - r;
        // When the span is empty or negative, the progress becomes 0 instead of dividing by a
        // non-positive width. For example, x 120 with left 20 and right 220 gives 50.
        float p = right > left ? (x - left) / (right - left) * MAX : 0f;
        // Drags past either end are clamped, so progress stays within 0..100.
        progressFloat = Math.max(0f, Math.min(MAX, p));
        invalidate();
        if (onProgressChangedListener != null) {
            // The int passed on is rounded; for example, 49.6 is reported as 50.
            onProgressChangedListener.onProgressChanged(this, Math.round(progressFloat), progressFloat, true);
        }
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
