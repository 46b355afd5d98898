/*
 * Draws a background image at a fixed spot derived from the screen size, with a marker bitmap over
 * it. A touch-down moves the marker to the touch point and samples the background pixel under it
 * through isInRound, then requests a redraw. The marker position fields are shared: init sets
 * their start, onTouchEvent overwrites them, and onDraw reads them.
 */
package com.beltetra.smarthome.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.http.utils.DensityUtils;

public class WarnLightView extends View {
    private Bitmap bitmap = null;
    private Bitmap bitmapIn = null;
    private int sWidth;
    private int sHeight;
    private float x;
    private float y;
    private float markPointX = 0.0f;
    private float markPointY = 0.0f;
    private Paint   paintSelecter;
    Rect rect;
    public WarnLightView(Context context) {
        super(context);
        init(context);
    }

    public WarnLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WarnLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        bitmapIn = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_point);
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_warn_light);

        sWidth = DensityUtils.getScreenW(context);
        sHeight = DensityUtils.getScreenH(context);

        float bgDiff= DensityUtils.dp2px(getContext(),40);

        // Integer division truncates, so a 1080x1920 screen, a 600px background and 40dp as 120px
        // give a marker start of (360, 640+600-120 = 1120).
        markPointX = sWidth / 3;
        markPointY = sHeight / 3 + bitmap.getHeight()-bgDiff;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // The offsets use screen size, not view size; isInRound subtracts these same offsets to
        // map a touch into bitmap pixels.
        canvas.drawBitmap(bitmap, sWidth / 4,sHeight / 3, null);
        rect=new Rect(sWidth / 4,sHeight / 3,bitmap.getWidth(),bitmap.getHeight());
        canvas.drawBitmap(bitmapIn, markPointX, markPointY, null);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_DOWN moves the marker, but returning true for every action keeps the view
        // receiving the rest of the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            x = event.getX();
            y = event.getY();


            markPointX = x;
            markPointY = y;

            isInRound();
            System.out.println("x:" + x + "   y:" + y);
            // Schedules onDraw, which paints the marker at the new coordinates.
            invalidate();
            return true;
        }
        return true;
    }



    // Samples the background bitmap at the touch point; a non-zero red channel counts as inside
    private boolean isInRound(){
        int red = 0;
        try{
            // Bitmap.getPixel throws when the coordinates fall outside the bitmap, such as a touch
            // at x=200 with a 270px offset, giving -70, so that case ends in the catch and returns
            // false.
            int pixel = bitmap.getPixel((int)(x-sWidth / 4),(int) (y-sHeight / 3));
            red= Color.red(pixel);
            int green=Color.green(pixel);
            int blue=Color.blue(pixel);
            Color.alpha(pixel);
            Log.i("ContentValues", "r="+red+",g="+green+",b="+blue);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return red != 0;
    }
}
