/*
 * Draws a circular progress arc with a thumb and turns touch drags into progress. onDraw sizes the
 * stroke and radius from the smaller side of the view, paints the full grey track, then a coloured
 * arc proportional to progress/max, and puts the thumb at its end. onTouchEvent claims the gesture
 * on down so the parent does not intercept it, and updateProgress maps each move onto the arc. On
 * up or cancel the stop is reported, plus a tap on up when no move happened.
 */
package com.beltetra.smarthome.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An open arc from 0 to max (270 degrees, gap at the bottom); dragging along it moves the progress.
 * A touch that ends without a move counts as a single tap.
 */
public class ArcSeekBar extends View {

    /**
     * Android measures angles clockwise from 3 o'clock. The arc starts at 135 degrees
     * (bottom-left) and ends at 135 + 270 = 405, which is 45 degrees (bottom-right), leaving a
     * 90-degree gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    /**
     * Nothing in this class changes max, so progress stays within 0..100.
     */
    private float max = 100f;
    private float progress = 0f;
    /**
     * Reset on every down and set by any move, so even a small move rules out the tap.
     */
    private boolean moved;
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint thumbPaint;
    private RectF arcRect = new RectF();
    private OnChangeListener onChangeListener;

    public ArcSeekBar(Context context) {
        super(context);
        init();
    }

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.LTGRAY);
        // Copying trackPaint carries over the stroke style and round caps; only the colour
        // differs.
        progressPaint = new Paint(trackPaint);
        progressPaint.setColor(Color.rgb(0xFF, 0xB3, 0x47));
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a 240×300 view gets stroke 20 and radius 120 − 20 = 100, so the stroke's
        // outer edge at 110 stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // For example, progress 50 of 100 sweeps 135 degrees.
        float sweep = SWEEP_ANGLE * progress / max;
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        canvas.drawArc(arcRect, START_ANGLE, sweep, false, progressPaint);
        // The thumb sits at the end of the progress sweep; at progress 0 it is at 135 degrees.
        double thumbAngle = Math.toRadians(START_ANGLE + sweep);
        canvas.drawCircle(cx + (float) (radius * Math.cos(thumbAngle)),
                cy + (float) (radius * Math.sin(thumbAngle)), stroke * 0.8f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (onChangeListener != null) {
                    onChangeListener.onStartTrackingTouch(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                updateProgress(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onChangeListener != null) {
                    onChangeListener.onStopTrackingTouch(true);
                    // ACTION_CANCEL never counts as a tap, and neither does an up that follows a
                    // move.
                    if (!moved && event.getAction() == MotionEvent.ACTION_UP) {
                        onChangeListener.onSingleTapUp();
                    }
                }
                return true;
        }
        // Other actions fall through to View's default handling.
        return super.onTouchEvent(event);
    }

    private void updateProgress(float x, float y) {
        // Angle of the touch from the arc's start, clockwise, in 0..360.
        float angle = (float) Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        // atan2 returns −180..180, so 720 is added to keep the value positive before the modulo.
        // For example, a touch straight below the centre (90 degrees) gives (90 − 135 + 720) % 360
        // = 315, which lies in the gap.
        angle = (angle - START_ANGLE + 720f) % 360f;
        if (angle > SWEEP_ANGLE) {
            // In the gap: snap to the nearer end.
            angle = angle - SWEEP_ANGLE < (360f - SWEEP_ANGLE) / 2f ? SWEEP_ANGLE : 0f;
        }
        // For example, an angle of 135 gives progress 100 · 135 / 270 = 50.
        progress = max * angle / SWEEP_ANGLE;
        invalidate();
        if (onChangeListener != null) {
            onChangeListener.onProgressChanged(progress, max, true);
        }
    }

    public interface OnChangeListener {
        void onProgressChanged(float progress, float max, boolean fromUser);

        void onStartTrackingTouch(boolean fromUser);

        void onStopTrackingTouch(boolean fromUser);

        void onSingleTapUp();
    }
}
