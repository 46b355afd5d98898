/*
 * Layout helpers that size a GridView to lay n columns out in one wide row, grow a ListView to the
 * summed height of its rows, and dim the activity window, plus a RecyclerView decoration that pads
 * each item equally.
 */
package com.beltetra.smarthome.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ViewUtil {
    public static void setHorizontalGridView(int n, GridView gridView, Context context) {
        int smallRadius = 65;
        int ver_space = 20;
        int hor_space = 30;
        int gridParentMargin = 40;
        int pixel = 10;
        float desk_size = context.getResources().getDisplayMetrics().widthPixels;
        // Each column is about half the screen; at 1080 px wide this is (1080 − 10) / 2 = 535.
        int column_width = (int) ((desk_size - pixel) / 2);

        // The width covers n columns, n − 1 gaps of pixel, and margins on both sides; for n = 3
        // that is 1605 + 20 + 80 = 1705.
        int gridviewWidth = column_width * n + (n - 1) * pixel + 2 * gridParentMargin;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        gridView.setLayoutParams(params);
        // The drawn column is narrower than the step used for the total width, 535 − 65 = 470 in
        // that example.
        gridView.setColumnWidth(column_width - smallRadius);
        gridView.setHorizontalSpacing(hor_space);
        gridView.setVerticalSpacing(ver_space);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(n);
    }

    /**
     * 计算ListView里面所有子项的高度总和，并重新设置控件高度
     */


    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int allItemHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView asks the adapter for a new view for each row, so every
            // item gets measured.
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            allItemHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams(); //获取listview的布局参数
        // Dividers sit only between rows, so 4 rows of 100 px with a 2 px divider give 406; an
        // empty adapter gives 0.
        params.height = allItemHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);//获取子项间分隔符占用的高度，这里的getDividHeight()获取的是分隔符的高度啊,
        // params.height最后得到的整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /*
     *
     * 功能描述: 设置添加屏幕的背景透明度
     */
    public static void backgroundAlpha(float bgAlpha, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
        // The dim-behind flag stays set after this call; passing 1.0 later restores the alpha but
        // does not clear the flag.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    public static class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            // Resolves the dimension resource to whole pixels before delegating.
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every side gets the same offset, so neighbouring items end up 2 × offset apart.
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }

}
