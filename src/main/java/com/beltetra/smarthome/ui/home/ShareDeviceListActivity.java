/*
 * Shows the users a device is shared with and lets the owner show a share QR code or start adding
 * a share. The device comes from the intent extra "HomeDevice". The user list is fetched on
 * creation, on pull-to-refresh, and whenever AddShareActivity returns RESULT_OK. Both network
 * calls send the same DeviceQRCodeRequest fields: user uuid, session and device uuid.
 */
package com.beltetra.smarthome.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.http.RetrofitHelper;
import com.beltetra.smarthome.http.utils.DialogUtil;
import com.beltetra.smarthome.http.utils.SharedPUtil;
import com.beltetra.smarthome.http.utils.ToastUtils;
import com.beltetra.smarthome.response.DeviceQRCode;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.response.Result;
import com.beltetra.smarthome.response.ShareUserInfo;
import com.beltetra.smarthome.response.UserInfo;
import com.beltetra.smarthome.ui.BaseActivity;
import com.beltetra.smarthome.ui.adapter.ShareDevAdapter;
import com.beltetra.smarthome.ui.home.control.AddShareActivity;
import com.beltetra.smarthome.ui.requestmodel.DeviceQRCodeRequest;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareDeviceListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.nodataTv)
    TextView nodataTv;
    @BindView(R.id.rightImgView)
    ImageView rightImgView;
    private HomeDevice homeDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_device_list);
        ButterKnife.bind(this);
        init();
    }
    private void init(){
        // Read before either request is built; without this extra, the first request throws on
        // homeDevice.
        homeDevice = (HomeDevice) getIntent().getSerializableExtra("HomeDevice");
        titleTextView.setText("设备分享");
        rightImgView.setVisibility(View.VISIBLE);
        rightImgView.setImageResource(R.mipmap.ic_qrcode);
        swipeRefreshLayout.setOnRefreshListener(this);
        getShareUserListRequest();

    }

    @OnClick({R.id.backImgView, R.id.rightImgView,R.id.addShareBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImgView:
                finish();
                break;
            case R.id.rightImgView:
                getDeviceQecodeRequest(view);
                break;
            case R.id.addShareBtn:
                Intent intent = new Intent(ShareDeviceListActivity.this,AddShareActivity.class);
                intent.putExtra("HomeDevice",homeDevice);
                // Request code 0 is not checked in onActivityResult; any RESULT_OK result triggers
                // a reload.
                startActivityForResult(intent,0);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results leave the list as it is.
        if(resultCode == Activity.RESULT_OK){
            getShareUserListRequest();
        }
    }

    /**
     * The tapped view is passed on as the anchor for the QR popup. The progress shown here is
     * dismissed in both callbacks, so every outcome hides it.
     */
    private void getDeviceQecodeRequest(View view){
        showProgress();
        UserInfo userInfo = SharedPUtil.getObject(UserInfo.class);
        final DeviceQRCodeRequest deviceQRCodeRequest = new DeviceQRCodeRequest();
        deviceQRCodeRequest.setUser_uuid(userInfo.getUuid());
        deviceQRCodeRequest.setUser_session(userInfo.getSession());
        deviceQRCodeRequest.setDevice_uuid(homeDevice.getDevice_uuid());

        Call<Result<DeviceQRCode>> call = RetrofitHelper.getmIdeaApiService().generateshareqrcode(deviceQRCodeRequest);
        call.enqueue(new Callback<Result<DeviceQRCode>>() {
            @Override
            public void onResponse(Call<Result<DeviceQRCode>> call, Response<Result<DeviceQRCode>> response) {
                Log.d("response:", "" + response.body());
                dismissProgress();
                Result<DeviceQRCode> result = response.body();
                if (result == null) {
                    ToastUtils.show(R.string.bad_network);
                } else if (result.getCode() == 200) {
                    DeviceQRCode deviceQRCode = result.getData();
                    // A 200 reply without data shows nothing and no message.
                    if(deviceQRCode != null){
                        DialogUtil.showQRcodePop(ShareDeviceListActivity.this,view,deviceQRCode.getQrcode());
                    }
                } else ToastUtils.show(result.getMsg());
            }
            @Override
            public void onFailure(Call<Result<DeviceQRCode>> call, Throwable t) {
                dismissProgress();
                ToastUtils.show(R.string.bad_network);
            }
        });

    }
    /**
     * Replaced by a new adapter on each successful non-empty load rather than updated in place.
     */
    private ShareDevAdapter shareDevAdapter;
    private void getShareUserListRequest(){

        // Set by hand so the indicator also shows for the initial load and for reloads after
        // AddShareActivity, which are not started by a swipe.
        swipeRefreshLayout.setRefreshing(true);
        UserInfo userInfo = SharedPUtil.getObject(UserInfo.class);
        final DeviceQRCodeRequest deviceQRCodeRequest = new DeviceQRCodeRequest();
        deviceQRCodeRequest.setUser_uuid(userInfo.getUuid());
        deviceQRCodeRequest.setUser_session(userInfo.getSession());
        deviceQRCodeRequest.setDevice_uuid(homeDevice.getDevice_uuid());
        Call<Result<List<ShareUserInfo>>> call = RetrofitHelper.getmIdeaApiService().slaveuserlist(deviceQRCodeRequest);
        call.enqueue(new Callback<Result<List<ShareUserInfo>>>() {
            @Override
            public void onResponse(Call<Result<List<ShareUserInfo>>> call, Response<Result<List<ShareUserInfo>>> response) {
                Log.d("response:", "" + response.body());
                // Cleared first so the spinner stops whatever the reply is.
                swipeRefreshLayout.setRefreshing(false);
                Result<List<ShareUserInfo>> result = response.body();
                if (result == null) {
                    ToastUtils.show(R.string.bad_network);
                } else if (result.getCode() == 200) {
                    // A null or empty list hides the ListView and shows nodataTv. For example, a
                    // reply with 0 users shows only the no-data text.
                    if(result.getData() != null && result.getData().size() > 0){
                        nodataTv.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        shareDevAdapter = new ShareDevAdapter(result.getData(),ShareDeviceListActivity.this);
                        listView.setAdapter(shareDevAdapter);

                    }else {
                        nodataTv.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                } else ToastUtils.show(result.getMsg());
            }
            @Override
            public void onFailure(Call<Result<List<ShareUserInfo>>> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                ToastUtils.show(R.string.bad_network);
            }
        });

    }

    @Override
    public void onRefresh() {
        getShareUserListRequest();
    }
}
