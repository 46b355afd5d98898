/*
 * Shows one of two bundled HTML pages with a matching title, chosen by the int extra "TYPE": 1
 * gives the privacy policy, and any other value or a missing extra gives the user agreement. The
 * back handler only closes the screen.
 */
package com.beltetra.smarthome.ui.account;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.ui.BaseActivity;

/**
 * 用户协议 / 隐私政策：extra "TYPE" 0 用户协议，1 隐私政策，内容为 assets 里的本地页面
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Binding must follow setContentView, since the annotated views are looked up in the
        // layout just set.
        ButterKnife.bind(this);
        if (getIntent().getIntExtra("TYPE", 0) == 1) {
            titleTextView.setText("隐私政策");
            webView.loadUrl("file:///android_asset/privacy_policy.html");
        } else {
            titleTextView.setText("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
    }

    public void backOnClick(View view) {
        finish();
    }
}
