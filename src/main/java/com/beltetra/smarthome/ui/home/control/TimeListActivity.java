/*
 * Shows the timers set on one device, reloads them over HTTP, and deletes them by publishing over
 * MQTT. The device arrives as an Intent extra and is passed on to SetTimerActivity for both
 * creating and editing. Loads go through getDeviceTimingListRequest, which replaces
 * deviceTimerList and rebuilds the adapter in setData. Deletion is a round trip: a swipe menu
 * opens a confirm dialog, sendDeviceTimingtask publishes, and the reply arrives on EventBus under
 * the same topic, where a success code triggers a reload. The list is not changed locally. The
 * activity is registered with EventBus from init until onDestroy so it can receive that reply.
 */
package com.beltetra.smarthome.ui.home.control;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.http.RetrofitHelper;
import com.beltetra.smarthome.http.utils.ConvertUtils;
import com.beltetra.smarthome.http.utils.SharedPUtil;
import com.beltetra.smarthome.http.utils.ToastUtils;
import com.beltetra.smarthome.mqtt.MQTTManager;
import com.beltetra.smarthome.response.DeviceTimer;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.response.Result;
import com.beltetra.smarthome.response.UserInfo;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.BaseActivity;
import com.beltetra.smarthome.ui.adapter.DeviceTimingAdapter;
import com.beltetra.smarthome.ui.adapter.OnRecyclerViewItemClickListener;
import com.beltetra.smarthome.ui.requestmodel.DevTimeTaskRequest;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.listView)
    SwipeMenuRecyclerView listView;
    @BindView(R.id.nodataTv)
    TextView nodataTv;
    /**
     * Taken from the Intent in init; every request, MQTT payload and SetTimerActivity launch reads
     * its uuid or product id from here.
     */
    private HomeDevice homeDevice;
    private DeviceTimingAdapter timerAdapter;
    /**
     * Is replaced whole on each successful load and is the same list handed to the adapter, so
     * adapter positions index straight into it.
     */
    private List<DeviceTimer> deviceTimerList;
    /**
     * Gives each row a single right-hand delete action, 80dp wide (converted to pixels) and as
     * tall as the row.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext())
                    .setBackgroundColor(getResources().getColor(R.color.bg_gray))
                    .setWidth(ConvertUtils.dp2px(80.0F))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setImage(R.mipmap.ic_del);
            rightMenu.addMenuItem(deleteItem);
        }
    };
    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before the confirm dialog opens, so the row is back in place
            // whether the user confirms or cancels.
            menuBridge.closeMenu();
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            // The bridge's adapter position is used directly as the list index, which holds
            // because the adapter was built from deviceTimerList itself.
            DeviceTimer deviceTimer = deviceTimerList.get(adapterPosition);
            delTimingDialog(deviceTimer);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_list);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Must run before the first MQTT reply can arrive, and is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        homeDevice = (HomeDevice) getIntent().getSerializableExtra("HomeDevice");
        titleTextView.setText("定时列表");
        swipeRefreshLayout.setOnRefreshListener(this);
        getDeviceTimingListRequest();
        // The swipe menu is attached once here; later reloads swap only the adapter, and the menu
        // setup stays in place.
        setSideslipMenu();
    }

    /**
     * Click handler that takes the clicked view and closes the screen.
     */
    public void backOnClick(View view) {
        finish();
    }

    /**
     * Starts SetTimerActivity without a DeviceTimer extra, so it opens with no existing timer;
     * onActivityResult reloads only on RESULT_OK.
     */
    public void okOnClick(View view) {
        Intent intent = new Intent(this, SetTimerActivity.class);
        intent.putExtra("HomeDevice", homeDevice);
        startActivityForResult(intent, 0);
    }

    /**
     * Sends the user's stored uuid and session with the device uuid and fetches its timers. The
     * spinner is turned on here and turned off in both callbacks, so it stops whether the call
     * succeeds or fails.
     */
    private void getDeviceTimingListRequest() {
        swipeRefreshLayout.setRefreshing(true);
        UserInfo userInfo = SharedPUtil.getObject(UserInfo.class);
        DevTimeTaskRequest request = new DevTimeTaskRequest();
        request.setUser_uuid(userInfo.getUuid());
        request.setUser_session(userInfo.getSession());
        request.setSub_device_id(0);
        request.setDevice_uuid(homeDevice.getDevice_uuid());
        Call<Result<List<DeviceTimer>>> call = RetrofitHelper.getmIdeaApiService().timingtask(request);
        call.enqueue(new Callback<Result<List<DeviceTimer>>>() {
            @Override
            public void onResponse(Call<Result<List<DeviceTimer>>> call, Response<Result<List<DeviceTimer>>> response) {
                Log.d("response:", "" + response.body() + "");
                swipeRefreshLayout.setRefreshing(false);
                Result<List<DeviceTimer>> result = response.body();
                if (result == null) {//HTTP 错误时没有响应体
                    ToastUtils.show(R.string.bad_network);
                    return;
                }
                // Only code 200 replaces the list. Any other code shows the server's message and
                // leaves the list already on screen.
                if (result.getCode() == 200) {
                    deviceTimerList = result.getData();
                    setData();
                } else {
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<Result<List<DeviceTimer>>> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                ToastUtils.show(R.string.bad_network);
            }
        });
    }

    /**
     * Builds a new layout manager and adapter on every call, not an update of the old ones. A null
     * or empty list hides the RecyclerView and shows the no-data text.
     */
    private void setData() {
        if (deviceTimerList != null && deviceTimerList.size() > 0) {
            nodataTv.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.setLayoutManager(new LinearLayoutManager(this));
            timerAdapter = new DeviceTimingAdapter(deviceTimerList, this);
            listView.setAdapter(timerAdapter);
            timerAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    DeviceTimer deviceTimer = (DeviceTimer) model;
                    Intent intent = new Intent(TimeListActivity.this, SetTimerActivity.class);
                    intent.putExtra("HomeDevice", homeDevice);
                    intent.putExtra("DeviceTimer", deviceTimer);
                    startActivityForResult(intent, 0);
                }

                @Override
                public void onEditClick(View view, int position, Object model) {

                }

                @Override
                public void onLongClick(View view, int position, Object model) {

                }
            });
        } else {
            nodataTv.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        getDeviceTimingListRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            swipeRefreshLayout.setRefreshing(true);
            getDeviceTimingListRequest();
        }
    }

    /**
     * Builds the timer as JSON and publishes it on "device/timingtask" when MQTT is connected;
     * otherwise it only shows a network toast. Any exception while filling the JSON is caught and
     * printed, and the object is still published with whatever fields were set before it. The
     * status boolean comes from getStatus() > 0, so 1 gives true and 0 gives false.
     */
    public void sendDeviceTimingtask(DeviceTimer deviceTimer, int command_type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product_id", homeDevice.getProduct_id());
            jsonObject.put("device_uuid", homeDevice.getDevice_uuid());
            jsonObject.put("sub_device_id", 0);
            jsonObject.put("ver", 0);
            jsonObject.put("sub_device_id", "0");
            jsonObject.put("name", "");
            jsonObject.put("date", deviceTimer.getDate());
            jsonObject.put("hour", deviceTimer.getHour());
            jsonObject.put("minute", deviceTimer.getMinute());
            jsonObject.put("week", deviceTimer.getWeek());
            jsonObject.put("remark", "");
            jsonObject.put("command_type", command_type);
            jsonObject.put("status", deviceTimer.getStatus() > 0);
            jsonObject.put("timingid", deviceTimer.getTimingid());
            jsonObject.put("ver", 0);
            JSONObject commandJsonObject = new JSONObject();
            // The timer's command map is copied entry by entry into a nested JSON object. Its
            // values are put in as they are, so they must be types JSONObject accepts.
            Map<String, Object> command = (Map<String, Object>) deviceTimer.getCommand();
            for (Map.Entry<String, Object> entry : command.entrySet()) {
                commandJsonObject.put(entry.getKey(), entry.getValue());
            }
            jsonObject.put("command", commandJsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("sendMqtt:", jsonObject.toString());
        if (MQTTManager.isConnected()) {
            MQTTManager.getInstance().publish("device/timingtask", 0, jsonObject.toString());
        } else {
            ToastUtils.show(R.string.bad_network);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DefaultEvent event) throws JSONException {
        if (event.getTopic().equals("device/timingtask")) {
            JSONObject jsonObject = new JSONObject(event.getMessage());
            if (jsonObject.getInt("code") == 200) {
                getDeviceTimingListRequest();
            } else {
                ToastUtils.show(jsonObject.getString("msg"));
            }
        }
    }

    private void delTimingDialog(DeviceTimer deviceTimer) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, so the custom layout takes
        // the place of the stock AlertDialog content.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_common_ok);
        TextView msgTv = window.findViewById(R.id.msgTv);
        msgTv.setText("是否删除定时?");
        window.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        window.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm button sends the tapped timer with command_type 51 and closes the
                // dialog at once. The row stays until the MQTT reply triggers a reload.
                sendDeviceTimingtask(deviceTimer, 51);
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in init, so a finished activity stops receiving MQTT replies.
        EventBus.getDefault().unregister(this);
    }

    private void setSideslipMenu() {
        listView.setSwipeMenuCreator(swipeMenuCreator);
        listView.setSwipeMenuItemClickListener(mMenuItemClickListener);
    }

}
