/*
 * Drives a resend-code button: while counting it shows the whole seconds left and blocks clicks,
 * and when it finishes it restores the prompt and clickability; the caller must call start().
 */
package com.beltetra.smarthome.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownTimerUtil extends CountDownTimer {
    private TextView mTextView;
    // mTextView 上显示的内容
    // millisInFuture  总时间  countDownInterval 间隔时间
    public CountDownTimerUtil(TextView mTextView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = mTextView;
    }
    //间隔时间内调用的方法
    // millisUntilFinished 离结束所剩时间
    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);  //设置不能点击
        // Integer division truncates, so 59999 ms left shows as 59.
        mTextView.setText(millisUntilFinished / 1000 + "s后可重新发送");  //设置倒计时时间

    }
    // 倒计时结束后调用的方法
    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);  //重新获得点击
    }

}
