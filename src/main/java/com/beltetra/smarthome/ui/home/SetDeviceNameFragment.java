/*
 * Lets the user name the device whose BindDeviceInfo is stored in SharedPUtil. It shows that
 * device's category icon and, when Next is tapped, sends a name-modify request through Retrofit
 * with the user's uuid and session. A reply with code 200 posts a DefaultEvent with topic "5". Any
 * other code toasts the server message, and a null body or a failed call toasts the bad-network
 * text.
 */
package com.beltetra.smarthome.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.common.DeviceCategoryCode;
import com.beltetra.smarthome.http.RetrofitHelper;
import com.beltetra.smarthome.http.utils.SharedPUtil;
import com.beltetra.smarthome.http.utils.ToastUtils;
import com.beltetra.smarthome.response.BindDeviceInfo;
import com.beltetra.smarthome.response.Result;
import com.beltetra.smarthome.response.UserInfo;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.BaseFragment;
import com.beltetra.smarthome.ui.requestmodel.ModifyDeviceNameRequest;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetDeviceNameFragment extends BaseFragment {
    @BindView(R.id.nextBtn)
    TextView nextBtn;
    @BindView(R.id.deviceName)
    EditText deviceName;
    @BindView(R.id.deviceIcon)
    ImageView deviceIcon;
    /**
     * Read in onCreateView and reused by the request for device_uuid, so the request sees whatever
     * was stored when the view was built.
     */
    private BindDeviceInfo bindDeviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_device_name, container, false);
        ButterKnife.bind(this, view);
        bindDeviceInfo = SharedPUtil.getObject(BindDeviceInfo.class);
        // The category code chooses the drawable through DeviceCategoryCode.
        int icon = DeviceCategoryCode.getDeviceIcon(bindDeviceInfo.getCategory());
        deviceIcon.setBackgroundResource(icon);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyDeviceNameRequest();
            }
        });
        return view;
    }

    private void modifyDeviceNameRequest(){
        String name  = deviceName.getText().toString();
        // TextUtils.isEmpty checks only for null or zero length, so a name made only of spaces
        // passes and is sent.
        if(TextUtils.isEmpty(name)){
            ToastUtils.show("请输入设备名称");
            return;
        }

        UserInfo userInfo = SharedPUtil.getObject(UserInfo.class);
        ModifyDeviceNameRequest modifyDeviceNameRequest = new ModifyDeviceNameRequest();
        modifyDeviceNameRequest.setUser_uuid(userInfo.getUuid());
        modifyDeviceNameRequest.setUser_session(userInfo.getSession());
        modifyDeviceNameRequest.setDevice_name(name);
        modifyDeviceNameRequest.setDevice_uuid(bindDeviceInfo.getDevice_uuid());
        // Always 1 for this request.
        modifyDeviceNameRequest.setPermit(1);
        Call<Result<String>> call = RetrofitHelper.getmIdeaApiService().namemodify(modifyDeviceNameRequest);
        // Asynchronous. Retrofit on Android delivers both callbacks on the main thread, so
        // toasting and posting from them is fine.
        call.enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                Result<String> result = response.body();
                // Retrofit gives a null body for non-2xx HTTP replies, so those are reported as
                // bad network.
                if(result == null){
                    ToastUtils.show(R.string.bad_network);
                }else if(result.getCode() == 200){
                    DefaultEvent defaultEvent = new DefaultEvent();
                    defaultEvent.setTopic("5");
                    EventBus.getDefault().post(defaultEvent);
                }else ToastUtils.show(result.getMsg());
            }
            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                ToastUtils.show(R.string.bad_network);
            }
        });
    }

}
