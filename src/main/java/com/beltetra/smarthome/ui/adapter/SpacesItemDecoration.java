/*
 * Adds vertical spacing between RecyclerView items and converts dp values to px.
 */
package com.beltetra.smarthome.ui.adapter;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;//此值是px


    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        // Every item gets bottom space, and only position 0 also gets top space, so each gap
        // equals space exactly once.
        if (parent.getChildLayoutPosition(view) == 0) {
            //第一个格子额外设置顶部间距
            outRect.top = space;
        }
    }


    /**
     * 把dp值转换成px值
     *
     * @param dp dp值
     * @return int px值
     */
    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 1.5, 3 dp is 4.5,
        // which becomes 5.0 and then 5 rather than 4.
        dp = dp * density + 0.5f;
        return (int) dp;
    }

}
