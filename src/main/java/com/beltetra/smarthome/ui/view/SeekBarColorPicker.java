/*
 * Picks a colour from a hue bar by touch. onSizeChanged builds a seven-stop gradient across the
 * full width. onDraw paints that gradient as a rounded bar over the middle third of the height,
 * with a white ring at thumbX. Each down, move or up event maps the finger's x to a hue, moves the
 * ring and reports the colour to the listener. thumbX stays at -1 until the first touch, so no
 * ring is drawn before then.
 */
package com.beltetra.smarthome.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal hue bar (HSV hue 0..360 at full saturation and value). Touching or dragging picks
 * the colour under the finger and reports it as an opaque ARGB int and as "#RRGGBB".
 */
public class SeekBarColorPicker extends View {

    private Paint barPaint;
    private Paint thumbPaint;
    /**
     * -1 means nothing picked yet; onDraw draws the ring only for values of 0 or more.
     */
    private float thumbX = -1f;
    private SeekBarColorPickerChangeListener listener;

    public SeekBarColorPicker(Context context) {
        super(context);
        init();
    }

    public SeekBarColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setSeekBarColorPickerChangeListener(SeekBarColorPickerChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int[] colors = new int[7];
        for (int i = 0; i < colors.length; i++) {
            // Hues 0, 60, … 360 at full saturation and value; the last stop comes back to the same
            // red as the first, so the bar wraps round the colour circle.
            colors[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        }
        barPaint.setShader(new LinearGradient(0, 0, w, 0, colors, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float barTop = h / 3f;
        canvas.drawRoundRect(0, barTop, getWidth(), h - barTop, barTop / 2f, barTop / 2f, barPaint);
        if (thumbX >= 0) {
            thumbPaint.setStrokeWidth(h / 12f);
            canvas.drawCircle(thumbX, h / 2f, h / 2f - h / 12f, thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // No break here: the down event falls through so the first touch already picks.
                // Asking the parent not to intercept keeps a scrolling container from taking over
                // the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                pick(event.getX());
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void pick(float x) {
        // At least 1, so a pick before layout, when the width is 0, cannot divide by zero.
        int width = Math.max(getWidth(), 1);
        thumbX = Math.max(0f, Math.min(width, x));
        // Example with width 300: x 150 gives hue 180; x 400 is clamped to 300, and the resulting
        // 360 is capped to 359.9.
        float hue = Math.min(360f * thumbX / width, 359.9f);
        int color = Color.HSVToColor(new float[]{hue, 1f, 1f});
        invalidate();
        if (listener != null) {
            // Masking with 0xffffff drops the alpha byte, so full red is reported as "#FF0000".
            listener.onProgressChange(this, color, String.format("#%06X", color & 0xffffff));
        }
    }

    public interface SeekBarColorPickerChangeListener {
        void onProgressChange(SeekBarColorPicker seekBar, int color, String hex);
    }
}
