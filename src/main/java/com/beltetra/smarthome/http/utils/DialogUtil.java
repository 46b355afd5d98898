/*
 * Static helpers that each build and show a dialog or popup over the given activity. The gateway
 * picker filters the application's home devices down to gateways and keeps the selection in each
 * HomeDevice's check flag, which the OK button then reads. Its outcome leaves the picker through
 * SharedPUtil and an EventBus post, or through the scan page. The QR popup draws the ZXing bit
 * matrix into a bitmap pixel by pixel.
 */
package com.beltetra.smarthome.http.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.beltetra.smarthome.R;
import com.beltetra.smarthome.WokeApplication;
import com.beltetra.smarthome.base.DeviceType;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.adapter.GateWayAdapter;
import com.beltetra.smarthome.ui.scan.ScanActivity;
import com.beltetra.smarthome.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 提示框、选择网关弹窗和二维码弹窗
 */
public class DialogUtil {

    /**
     * A message with one "确定" button that closes it.
     */
    public static void showTip(Activity activity, String msg) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 选择网关：列出用户的网关（device_type 2），第一个默认选中；确定后保存所选网关并进入下一步
     * （事件 "1"）。没有网关时确定按钮变为"添加网关"，打开扫码页，结果回到 activity。
     */
    public static void showAddGateWayDev(FragmentActivity context) {
        // show() comes before setContentView so the dialog window exists when its content is set.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_add_gateway);
        ListView listView = window.findViewById(R.id.listView);
        TextView nodataTv = window.findViewById(R.id.nodataTv);
        List<HomeDevice> homeDeviceList = new ArrayList<>();
        // Only devices of the gateway type are listed. Each one's check flag is cleared first, so
        // only the first gateway starts checked.
        for (HomeDevice device : WokeApplication.getHomeDevices()) {
            if (device.getDevice_type() == DeviceType.DEVICE_GATEWAY) {
                device.setCheck(false);
                homeDeviceList.add(device);
            }
        }
        View cancelBtn = window.findViewById(R.id.cancelBtn);
        TextView okBtn = window.findViewById(R.id.okBtn);
        // Fixed when the dialog opens; OK acts on this list even if the application's devices
        // change while the dialog is shown.
        boolean isNoData;
        if (homeDeviceList.size() == 0) {
            listView.setVisibility(View.GONE);
            nodataTv.setVisibility(View.VISIBLE);
            okBtn.setText("添加网关");
            isNoData = true;
        } else {
            isNoData = false;
            listView.setVisibility(View.VISIBLE);
            nodataTv.setVisibility(View.GONE);
            homeDeviceList.get(0).setCheck(true);
            listView.setAdapter(new GateWayAdapter(homeDeviceList, context));
        }

        boolean finalIsNoData = isNoData;
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (finalIsNoData) {
                    ActivityUtil.commonPageReslut(context, ScanActivity.class, 0);
                } else {
                    // Saves each device whose flag is set when OK is pressed. If none is set,
                    // nothing is saved, but the event is still posted.
                    for (HomeDevice device : homeDeviceList) {
                        if (device.isCheck()) {
                            SharedPUtil.saveObject(device);
                        }
                    }
                    DefaultEvent defaultEvent = new DefaultEvent();
                    // Posted on the default EventBus after the save loop.
                    defaultEvent.setTopic("1");
                    EventBus.getDefault().post(defaultEvent);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the text as a QR code in a popup below the anchor; a tap outside closes it.
     */
    public static void showQRcodePop(Activity activity, View anchor, String text) {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.pop_qrcode, null, false);
        ImageView qrcodeImg = popupView.findViewById(R.id.qrcodeImg);
        // The code is a 200 dp square in pixels; at density 3 that is 600 by 600.
        int size = (int) (200 * activity.getResources().getDisplayMetrics().density);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            // The sizes are read back from the matrix rather than assumed to match the requested
            // size.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major index: pixel (x, y) sits at y * width + x. Set modules become
                    // black and the rest white.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            qrcodeImg.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Width and height wrap the content; the last argument makes the popup focusable.
        PopupWindow pw = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setOutsideTouchable(true);
        // An empty background drawable is set because some platform releases only dismiss a popup
        // on an outside touch when it has a background.
        pw.setBackgroundDrawable(new BitmapDrawable());
        // Placed below the anchor view, aligned to its left edge.
        pw.showAsDropDown(anchor);
    }
}
