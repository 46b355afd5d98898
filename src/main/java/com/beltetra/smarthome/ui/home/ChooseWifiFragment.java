/*
 * Lets the user confirm the Wi-Fi network the phone is on and type its password before device
 * pairing. On each resume, and again once location permission is granted, showWifi runs the
 * checkState chain and either fills the SSID field or puts the failure reason in its hint.
 * Pressing next runs the same chain again. Only a connected network that is not 5 GHz gets its
 * ssid, bssid and typed password stored through SharedPUtil, and then a DefaultEvent with topic
 * "3" is posted on the default EventBus.
 */
package com.beltetra.smarthome.ui.home;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.http.utils.SharedPUtil;
import com.beltetra.smarthome.http.utils.ToastUtils;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.BaseFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择Wi-Fi：显示当前连接的Wi-Fi，输入密码后保存 "ssid"/"bssid"/"password" 并进入配网
 */
public class ChooseWifiFragment extends BaseFragment {
    /**
     * Request code for the location permission prompt; onRequestPermissionsResult matches on it to
     * tell this prompt's answer from any other.
     */
    private static final int REQUEST_PERMISSION = 0x01;
    private View view;
    @BindView(R.id.nextBtn)
    TextView nextBtn;
    @BindView(R.id.passwordEdt)
    EditText passwordEdt;
    @BindView(R.id.accountEdt)
    TextView accountEdt;
    @BindView(R.id.showPasswordCheckbox)
    CheckBox showPasswordCheckbox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so when the fragment's view is created again the
        // same view is returned and the binding and listeners are not set up a second time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_choose_wifi, container, false);
            ButterKnife.bind(this, view);
            showPasswordCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Switching the input type between the visible-password and password
                        // variations shows or masks the typed characters without clearing them.
                        passwordEdt.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        passwordEdt.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                }
            });
            nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StateResult result = checkState();
                    // The state is checked again at tap time because the network may have changed
                    // since the last showWifi. A 5 GHz network is refused with the message from
                    // the check.
                    if (!result.wifiConnected || result.is5G) {
                        ToastUtils.show(result.message);
                        return;
                    }
                    // ssid and bssid come from this fresh check, not from the text shown in
                    // accountEdt.
                    SharedPUtil.put("ssid", result.ssid);
                    SharedPUtil.put("bssid", result.bssid);
                    SharedPUtil.put("password", passwordEdt.getText().toString());
                    DefaultEvent defaultEvent = new DefaultEvent();
                    defaultEvent.setTopic("3");
                    EventBus.getDefault().post(defaultEvent);
                }
            });
            // Location permission is asked for only when the view is first built; the answer
            // arrives in onRequestPermissionsResult.
            if (!checkPermission().permissionGranted) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume means that returning from the system Wi-Fi or location
        // settings shows the current network.
        showWifi();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // Only the first grant result is read, matching the single permission requested. A
            // denial leaves whatever showWifi last displayed.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showWifi();
            }
        } else {
            // Answers to any other request code go to the base implementation.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Permission first, then the location service, then the Wi-Fi connection; the first check
     * that fails gives the result and its message.
     */
    private StateResult checkState() {
        StateResult result = checkPermission();
        if (!result.permissionGranted) {
            return result;
        }
        result = checkLocation();
        if (result.locationRequirement) {
            return result;
        }
        return checkWifi();
    }

    /**
     * Shows the SSID of the current connection, or the reason there is none in the hint. A 5 GHz
     * network is shown with its warning.
     */
    private void showWifi() {
        StateResult result = checkState();
        if (result.wifiConnected) {
            accountEdt.setText(result.ssid);
            if (result.is5G) {
                ToastUtils.show(result.message);
            }
        } else {
            // The text is cleared so that the hint carrying the failure message becomes visible.
            accountEdt.setText("");
            accountEdt.setHint(result.message);
        }
    }
}
