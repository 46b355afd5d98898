package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import java.io.File;

/**
 * Stand-in for the QR-code scanner's ZXing view, because that scanner library is not served by
 * the package registries this project can reach, and its camera is a device.
 *
 * The picture the camera "sees" is the image file named by the system property smarthome.qr.image
 * (a PNG path), decoded with the served com.google.zxing:core. Property not set: an empty view,
 * nothing is ever found. Set to a file that does not exist or is not an image: the camera fails
 * to open (onScanQRCodeOpenCameraError). See QRCodeView for when the text is delivered.
 */
public class ZXingView extends QRCodeView {

    public static final String IMAGE_PROPERTY = "smarthome.qr.image";

    private Bitmap mPicture;

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean openPicture() {
        mPicture = null;
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null || path.isEmpty()) {
            return true;
        }
        if (!new File(path).isFile()) {
            return false;
        }
        mPicture = BitmapFactory.decodeFile(path);
        return mPicture != null;
    }

    @Override
    protected String decodePicture() {
        if (mPicture == null) {
            return null;
        }
        int width = mPicture.getWidth();
        int height = mPicture.getHeight();
        int[] pixels = new int[width * height];
        mPicture.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
