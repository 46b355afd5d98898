/*
 * Builds a progress dialog entirely in code: a centred vertical layout with a spinner and, when a
 * message is given, a centred text under it. Builder only stores the context, theme and message,
 * and build passes them to the private constructor. A theme left at 0 gives Dialog's default
 * theme.
 */
package com.beltetra.smarthome.http.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 自定义进度加载框：转圈加可选的提示文字
 */
public class CustomProgressDialog extends Dialog {

    private CustomProgressDialog(Context context, int theme, String message) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16 dp of padding converted to pixels; at density 2 that is 32.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        // A null or empty message adds no text view, leaving just the spinner.
        if (!TextUtils.isEmpty(message)) {
            TextView messageTv = new TextView(context);
            messageTv.setText(message);
            messageTv.setGravity(Gravity.CENTER);
            layout.addView(messageTv);
        }
        setContentView(layout);
        // Touches outside do not close it; cancelling with back is left as Dialog sets it.
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        private final Context context;
        private int theme;
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public CustomProgressDialog build() {
            return new CustomProgressDialog(context, theme, message);
        }
    }
}
