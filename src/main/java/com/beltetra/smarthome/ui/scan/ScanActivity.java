/*
 * Runs a camera QR scanner and returns the first decoded text to the calling activity under the
 * "code" extra with RESULT_OK. The scanner view is bound in onCreate and given this activity as
 * its delegate. The camera starts in onStart and stops in onStop, so it runs only while the screen
 * is visible, and onDestroy releases the view. A decode vibrates the phone and finishes the
 * screen.
 */
package com.beltetra.smarthome.ui.scan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.ui.BaseActivity;

/**
 * 二维码扫描界面
 */
public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {


    @BindView(R.id.zxingview)
    ZXingView zxingview;

    @BindView(R.id.titleTextView)
    TextView titleTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        ButterKnife.bind(this);
        // The delegate is set here, before onStart begins scanning, so decode and brightness
        // callbacks reach this class.
        zxingview.setDelegate(this);
        init();
    }

    private void init() {
        titleTextView.setText("扫码");
    }

    @Override
    protected void onStart() {
        super.onStart();

        zxingview.startCamera();

        zxingview.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    protected void onStop() {
        zxingview.stopCamera(); // 关闭摄像头预览
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        zxingview.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    /**
     * Finishes without setting a result, so the caller receives RESULT_CANCELED.
     */
    public void backOnClick(View view) {
        finish();
    }

    /**
     * Vibrates for 200 milliseconds as feedback for a decode.
     */
    private void vibrate() {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        setTitle("扫描结果为：" + result);
        vibrate();
        zxingview.startSpot(); // 开始识别

        Intent intent = new Intent();
        // The caller reads the decoded text from the "code" extra of the result Intent.
        intent.putExtra("code", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态
        String tipText = zxingview.getScanBoxView().getTipText();
        // The hint is appended when dark and cut off at its first occurrence when light, so the
        // base tip survives toggling. For example, with tip "Scan", dark gives "Scan" plus the
        // hint, and light cuts it back to "Scan". The contains checks stop it being added twice.
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                zxingview.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                zxingview.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
