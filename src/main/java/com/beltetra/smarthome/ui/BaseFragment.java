/*
 * Base fragment that runs the checks needed before Wi-Fi setup can continue: location permission,
 * location service state and the current Wi-Fi connection. Each check returns a fresh StateResult
 * carrying a user message when it fails. It also shows a delayed, nearly full-screen offline popup
 * anchored at the bottom of the activity window, which it can dismiss. It offers a filter telling
 * whether a JSON reply concerns a different device. The Wi-Fi manager is fetched in onCreate, so
 * checkWifi works only after that has run.
 */
package com.beltetra.smarthome.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.location.LocationManagerCompat;
import androidx.fragment.app.Fragment;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.http.utils.DensityUtils;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.util.WiFiUtil;

import org.json.JSONObject;

import java.net.InetAddress;

public class BaseFragment extends Fragment {
    /**
     * Result of one check. Every field starts at its failing or empty value, and each check method
     * fills only the fields it concerns, so read the fields that match the check that was run.
     */
    public static class StateResult {
        protected StateResult() {
        }

        public CharSequence message = null;

        public boolean permissionGranted = false;

        public boolean locationRequirement = false;

        public boolean wifiConnected = false;

        public boolean is5G = false;

        public InetAddress address = null;

        public String ssid = null;

        public byte[] ssidBytes = null;

        public String bssid = null;
    }

    private WifiManager mWifiManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    protected StateResult checkPermission() {
        StateResult result = new StateResult();
        result.permissionGranted = false;
        // Below Android 6.0 permissions are granted at install, so the runtime check is skipped
        // and the result counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean locationPermission = getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
            if (!locationPermission) {
                // The message resource must hold exactly two lines. The second is appended with a
                // colored span so it stands out, and any other line count throws
                // IllegalArgumentException.
                String[] permissionMsgArray = getString(R.string.esptouch_message_permission).split("\n");
                if (permissionMsgArray.length != 2) {
                    throw new IllegalArgumentException("Invalid String @RES esptouch_message_permission");
                }
                SpannableStringBuilder ssb = new SpannableStringBuilder(permissionMsgArray[0]);
                ssb.append('\n');
                SpannableString highlightSpannable = new SpannableString(permissionMsgArray[1]);
                highlightSpannable.setSpan(new ForegroundColorSpan(0xFF0022FF), 0, highlightSpannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ssb.append(highlightSpannable);
                result.message = ssb;
                return result;
            }
        }
        result.permissionGranted = true;
        return result;
    }

    protected StateResult checkLocation() {
        // check whether the location service is enabled
        StateResult result = new StateResult();
        // Here true means the requirement is unmet. It stays true only on Android 9 or later when
        // location services are off, and is cleared on every other path.
        result.locationRequirement = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager locationManager = getActivity().getSystemService(LocationManager.class);
            boolean locationServiceEnable = locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager);
            if (!locationServiceEnable) {
                result.message = getString(R.string.esptouch_message_location);
                return result;
            }
        }
        result.locationRequirement = false;
        return result;
    }

    protected StateResult checkWifi() {
        StateResult result = new StateResult();
        result.wifiConnected = false;
        WifiInfo info = mWifiManager.getConnectionInfo();


        // On failure only the message is set; address, ssid and the other fields keep their null
        // or false defaults.
        if (!WiFiUtil.isWifiConnected(mWifiManager) ) {
            result.message = getString(R.string.esptouch_message_wifi_connection);
            return result;
        }

        String ssid = WiFiUtil.getSsidString(info);

        // getIpAddress returns 0 when the connection reports no address. The code then asks for a
        // local IPv4 address, and tries IPv6 only if that returns null.
        if (info.getIpAddress() != 0) {
            result.address = WiFiUtil.getAddress(info.getIpAddress());
        } else {
            result.address = WiFiUtil.getIPv4Address();
            if (result.address == null ) {
                result.address =  WiFiUtil.getIPv6Address();
            }
        }



        result.wifiConnected = true;
        // An empty message means the connection is usable. A 5G frequency replaces it with a
        // warning while wifiConnected stays true, so callers must check is5G as well.
        result.message = "";

        // check whether the wifi is recognised as 5G.
        result.is5G = WiFiUtil.is5G(info.getFrequency());
        if (result.is5G) {
            result.message = getString(R.string.esptouch_message_wifi_frequency);
        }

        result.ssid = ssid;
        // The ssid string's bytes, encoded in the platform default charset, are passed as the
        // fallback value.
        result.ssidBytes = WiFiUtil.getRawSsidBytesOrElse(info, ssid.getBytes());
        result.bssid = info.getBSSID();

        return result;

    }
    private PopupWindow pw;

    public void showOfflinePopwindow() {
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, normally the main thread. The popup opens about 600 ms after the call.
        new Handler().postAtTime(new Runnable() {
            @Override
            public void run() {
                initPw();
            }
        }, SystemClock.uptimeMillis() + 600);

    }
    private void initPw() {
        try {
            // While the popup is already up, further calls return here, so a second popup is not
            // opened on top of it.
            if (pw != null && pw.isShowing()) {
                return;
            }
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.pop_device_offline, null, false);
            // The popup takes the full screen width. Its height is the screen height minus a ninth
            // by integer division: a 1920-pixel screen gives 1920 - 213 = 1707. With the bottom
            // anchor, the top strip stays uncovered.
            pw = new PopupWindow(popupView, DensityUtils.getScreenW(getActivity()), DensityUtils.getScreenH(getActivity()) - DensityUtils.getScreenH(getActivity()) / 9, true);
            pw.setFocusable(true);
            pw.setOutsideTouchable(false);
            pw.setAnimationStyle(R.style.Popupwindow);
            pw.setBackgroundDrawable(new BitmapDrawable());
            pw.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Whether a device/events reply names, in its data, a device other than the given one. */
    protected boolean isForOtherDevice(JSONObject reply, HomeDevice device) {
        JSONObject data = reply.optJSONObject("data");
        // A reply without a data object returns false and so counts as meant for this device.
        // Missing keys read as empty strings through optString. Example: a device with uuid A and
        // sub id 0 checked against data naming A and 1 returns true.
        return data != null && !(device.getDevice_uuid().equals(data.optString("device_uuid")) && device.getSub_device_id().equals(data.optString("sub_device_id")));
    }

    public void dismissOfflinePopup() {
        // Does nothing when no popup was ever created or it has already been closed.
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
