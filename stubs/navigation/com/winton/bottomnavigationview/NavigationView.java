/*
 * Keeps the tab models given to setItems and, in build(), makes one view per model, recording its
 * icon, title and badge in three lists indexed by tab position that refresh() and reminder() read.
 * So build() has to run after setItems, and again after any later setItems, before reminder or a
 * tap. build() also puts the selection back on the first tab without calling the listener.
 */
package com.winton.bottomnavigationview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the winton bottom tab bar, because that library is not served by the package
 * registries this project can reach. A horizontal row of equal tabs (icon over title, with a small
 * badge), built in code; only the members MainActivity calls. The first tab starts selected;
 * tapping another tab switches the icons and reports unselected for the old tab, then selected for
 * the new one. Tapping the tab already selected reports nothing.
 */
public class NavigationView extends LinearLayout {

    private static final int SELECTED_TEXT_COLOR = 0xFF2E7DD7;
    private static final int UNSELECTED_TEXT_COLOR = 0xFF8A8A8A;

    private List<Model> items = new ArrayList<>();
    private OnTabSelectedListener onTabSelectedListener;
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private final List<TextView> badges = new ArrayList<>();
    private int selectedIndex = 0;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItems(List<Model> items) {
        this.items = items;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    public void build() {
        removeAllViews();
        icons.clear();
        titles.clear();
        badges.clear();
        selectedIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            addView(createTab(i, items.get(i)), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        refresh();
    }

    /** Shows or hides the badge of one tab, with its text. */
    public void reminder(int index, boolean show, String text) {
        TextView badge = badges.get(index);
        badge.setText(text);
        badge.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private View createTab(final int index, Model model) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        int iconSize = dp(24);
        column.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView title = new TextView(context);
        title.setText(model.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        column.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(column, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView badge = new TextView(context);
        GradientDrawable badgeBackground = new GradientDrawable();
        badgeBackground.setColor(Color.RED);
        badgeBackground.setCornerRadius(dp(8));
        badge.setBackground(badgeBackground);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(4), 0, dp(4), 0);
        badge.setVisibility(View.GONE);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeParams.leftMargin = dp(20);
        badgeParams.topMargin = dp(2);
        tab.addView(badge, badgeParams);

        icons.add(icon);
        titles.add(title);
        badges.add(badge);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        });
        return tab;
    }

    private void select(int index) {
        if (index == selectedIndex) {
            return;
        }
        int oldIndex = selectedIndex;
        selectedIndex = index;
        refresh();
        if (onTabSelectedListener != null) {
            onTabSelectedListener.unselected(oldIndex, items.get(oldIndex));
            onTabSelectedListener.selected(index, items.get(index));
        }
    }

    private void refresh() {
        for (int i = 0; i < items.size(); i++) {
            boolean selected = i == selectedIndex;
            Model model = items.get(i);
            icons.get(i).setImageResource(selected ? model.selectedRes : model.unselectedRes);
            titles.get(i).setTextColor(selected ? SELECTED_TEXT_COLOR : UNSELECTED_TEXT_COLOR);
            icons.get(i).setSelected(selected);
            titles.get(i).setSelected(selected);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnTabSelectedListener {
        void selected(int index, Model model);

        void unselected(int index, Model model);
    }

    public static class Model {
        private final int selectedRes;
        private final int unselectedRes;
        private final String title;

        private Model(Builder builder) {
            this.selectedRes = builder.selectedRes;
            this.unselectedRes = builder.unselectedRes;
            this.title = builder.title;
        }

        public static class Builder {
            private final int selectedRes;
            private final int unselectedRes;
            private String title = "";

            public Builder(int selectedRes, int unselectedRes) {
                this.selectedRes = selectedRes;
                this.unselectedRes = unselectedRes;
            }

            public Builder title(String title) {
                this.title = title;
                return this;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }
}
