/*
 * Draws a pulsing searching sign: while an animator runs, a ValueAnimator repeats 0 to 1 every 1.5
 * s, stores each value in fraction and redraws, and onDraw turns fraction into the radius and
 * fading alpha of an outer circle around a fixed opaque dot. startAnimations stops any earlier
 * animator first, so only one ever writes fraction. stopAnimations cancels the animator, drops it
 * and resets fraction, so the next draw shows the dot alone.
 */
package com.beltetra.smarthome.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "searching" sign of the gateway sub-device search: a circle that grows and fades again and
 * again while the search runs, and a still dot when it is stopped.
 */
public class SearchingAnimView extends View {

    private Paint paint;
    private ValueAnimator animator;
    /**
     * Last animated value in 0..1; onDraw reads it only while animator is non-null.
     */
    private float fraction = 0f;

    public SearchingAnimView(Context context) {
        super(context);
        init();
    }

    public SearchingAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0x2E, 0x7D, 0xD7));
    }

    public void startAnimations() {
        stopAnimations();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnimations() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        fraction = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        float minRadius = maxRadius / 4f;
        // A null animator, as after stopAnimations, is what hides the growing circle.
        if (animator != null) {
            // Example on a 200×200 view at fraction 0.5: maxRadius 100 and minRadius 25, so alpha
            // is (int) 127.5 = 127 and the radius is 25 + 75 × 0.5 = 62.5.
            paint.setAlpha((int) (255 * (1f - fraction)));
            canvas.drawCircle(cx, cy, minRadius + (maxRadius - minRadius) * fraction, paint);
        }
        // The paint is shared with the fading circle, so its alpha must be put back to full for
        // the dot.
        paint.setAlpha(255);
        canvas.drawCircle(cx, cy, minRadius, paint);
    }
}
