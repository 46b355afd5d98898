package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the QR-code scanner's scan frame, because that scanner library is not served by
 * the package registries this project can reach. A framed area with the tip text under the
 * frame's middle; only getTipText/setTipText are used by the app.
 */
public class ScanBoxView extends TextView {

    private String mTipText = "将二维码放入框内，即可自动扫描";

    public ScanBoxView(Context context) {
        super(context);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.TRANSPARENT);
        frame.setStroke((int) (2 * context.getResources().getDisplayMetrics().density), Color.GREEN);
        setBackground(frame);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setText(mTipText);
    }

    public String getTipText() {
        return mTipText;
    }

    public void setTipText(String tipText) {
        mTipText = tipText;
        setText(tipText);
    }
}
