package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the QR-code scanner's base view, because that scanner library is not served by
 * the package registries this project can reach, and the camera it drives is a device.
 *
 * The "camera" shows one still picture: the image file that a subclass reads (see ZXingView).
 * startCamera opens it (an unreadable file is a camera that fails to open), startSpot decodes it
 * once and posts the text to the delegate on the main looper. One picture is reported once per
 * opening of the camera, so a delegate that calls startSpot again after a success (as ScanActivity
 * does) is not fed the same code in a loop. No picture, or one without a code: nothing is found
 * and nothing is reported, as a real scanner keeps looking.
 */
public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    protected ScanBoxView mScanBoxView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mCameraOpen = false;
    private boolean mSpotAble = false;
    private boolean mReported = false;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mScanBoxView = new ScanBoxView(context);
        int side = (int) (240 * context.getResources().getDisplayMetrics().density);
        addView(mScanBoxView, new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
        mScanBoxView.setVisibility(View.GONE);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    /** True when the picture can be shown; false makes startCamera report a camera error. */
    protected abstract boolean openPicture();

    /** The text of the code in the picture, or null when none is found. */
    protected abstract String decodePicture();

    public void startCamera() {
        if (mCameraOpen) {
            return;
        }
        if (!openPicture()) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        mCameraOpen = true;
        mReported = false;
    }

    public void stopCamera() {
        stopSpot();
        mCameraOpen = false;
    }

    public void startSpot() {
        mSpotAble = true;
        if (!mCameraOpen || mReported) {
            return;
        }
        final String result = decodePicture();
        if (result == null) {
            return;
        }
        mReported = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSpotAble && mDelegate != null) {
                    mSpotAble = false;
                    mDelegate.onScanQRCodeSuccess(result);
                }
            }
        });
    }

    public void startSpotAndShowRect() {
        startSpot();
        mScanBoxView.setVisibility(View.VISIBLE);
    }

    public void stopSpot() {
        mSpotAble = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }
}
