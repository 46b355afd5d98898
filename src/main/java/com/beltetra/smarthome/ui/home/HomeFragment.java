/*
 * Runs the home screen: a horizontal grid of scenes and a two-column grid of devices.
 * refreshDevice loads the scenes, either from the local mesh (bleModel) or over HTTP, and then the
 * server device list. That list replaces the shared WokeApplication home-device list, and one
 * entry is appended for each mesh node; the device adapter reads that shared list. Device taps
 * open the control screen or send mesh on/off and HSL messages. Scene taps recall a mesh scene or
 * send an MQTT command. EventBus events, registered in onCreate and released in onDestroy, update
 * online flags and report scene results.
 */
package com.beltetra.smarthome.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telink.ble.mesh.core.message.MeshSigModel;
import com.telink.ble.mesh.core.message.generic.OnOffSetMessage;
import com.telink.ble.mesh.core.message.lighting.HslSetMessage;
import com.telink.ble.mesh.core.message.scene.SceneRecallMessage;
import com.telink.ble.mesh.foundation.MeshService;
import com.beltetra.smarthome.R;
import com.beltetra.smarthome.base.DeviceType;
import com.beltetra.smarthome.WokeApplication;
import com.beltetra.smarthome.ble.TelinkMeshApplication;
import com.beltetra.smarthome.ble.model.MeshInfo;
import com.beltetra.smarthome.ble.model.NodeInfo;
import com.beltetra.smarthome.ble.model.SceneBle;
import com.beltetra.smarthome.common.DeviceCategoryCode;
import com.beltetra.smarthome.http.RetrofitHelper;
import com.beltetra.smarthome.http.utils.DensityUtils;
import com.beltetra.smarthome.http.utils.SharedPUtil;
import com.beltetra.smarthome.http.utils.ToastUtils;
import com.beltetra.smarthome.mqtt.MqttSendTopicUtil;
import com.beltetra.smarthome.response.DeviceOnlineInfo;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.response.Result;
import com.beltetra.smarthome.response.Scene;
import com.beltetra.smarthome.response.UserInfo;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.BaseFragment;
import com.beltetra.smarthome.ui.adapter.DeviceRecyclerAdapter;
import com.beltetra.smarthome.ui.adapter.OnHomeRecyclerViewClickLister;
import com.beltetra.smarthome.ui.adapter.SenceGridAdapter;
import com.beltetra.smarthome.ui.home.control.ControlDeviceActivity;
import com.beltetra.smarthome.ui.home.control.blegroup.BleGroupActivity;
import com.beltetra.smarthome.ui.requestmodel.DeviceScenesRequest;
import com.beltetra.smarthome.ui.requestmodel.HomeDeiceRequest;
import com.beltetra.smarthome.ui.smart.AddSenceActivity;
import com.beltetra.smarthome.util.StatusBarUtil;
import com.beltetra.smarthome.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.addDevBtn)
    ImageButton addDevBtn;
    @BindView(R.id.deviceCount)
    TextView deviceCount;
    @BindView(R.id.userNameTv)
    TextView userNameTv;

    @BindView(R.id.secGridView)
    GridView secGridView;
    @BindView(R.id.deviceRecyclerView)
    RecyclerView deviceRecyclerView;
    @BindView(R.id.addDeviceImgBtn)
    View addDeviceImgBtn;
    @BindView(R.id.mainRefresh)
    SwipeRefreshLayout mainRefresh;


    /**
     * Inflated view kept across onCreateView calls, so binding, listeners and the first refresh
     * happen only once per fragment instance.
     */
    private View root;

    private DeviceRecyclerAdapter deviceRecyclerAdapter;
    /**
     * When true, getScenes builds the scene grid from the mesh's stored scenes; when false, it
     * fetches home scenes from the server instead.
     */
    boolean bleModel = true;

    /**
     * Request code for the camera permission prompt. It is separate from the 0 used for every
     * activity launch here, so onRequestPermissionsResult can tell them apart.
     */
    private static final int REQUEST_PERMISSION = 1;

    /**
     * One list reused across refreshes; it is cleared and refilled in place, so sceneAdapter,
     * which holds this same list, sees each new content.
     */
    List<Scene> sceneList = new ArrayList<>();

    List<SceneBle> bleSceneList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy rather than tied to the view, so online
        // and scene-result events arrive while the fragment is hidden too.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_home, container, false);
            ButterKnife.bind(this, root);
            initView();
            // Must follow initView, because refreshDevice uses mainRefresh and the device adapter
            // that initView sets up.
            refreshDevice();
        }
        return root;
    }

    private void initView() {
        // 获取权限
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
        }
        mainRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDevice();
            }
        });
        addDevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPopwindow(v);
            }
        });
        addDeviceImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDevice();
            }
        });
        deviceRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        deviceRecyclerView.addItemDecoration(new ViewUtil.ItemOffsetDecoration(getActivity(), R.dimen.dp_5));
        // The adapter is given the list that getHomeDevices returns at this moment, and every
        // later redraw is done through notifyDataSetChanged.
        deviceRecyclerAdapter = new DeviceRecyclerAdapter(WokeApplication.getHomeDevices(), getActivity());
        deviceRecyclerView.setAdapter(deviceRecyclerAdapter);
        deviceRecyclerAdapter.setOnItemClickListener(new OnHomeRecyclerViewClickLister() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                HomeDevice homeDevice = (HomeDevice) data;
                Intent intent = new Intent(getActivity(), ControlDeviceActivity.class);
                intent.putExtra("HomeDevice", homeDevice);
                // Every screen is started with request code 0; onActivityResult ignores the code
                // and refreshes on any RESULT_OK.
                startActivityForResult(intent, 0);
            }

            @Override
            public void onOffClick(View view, int position, Object data) {
                HomeDevice homeDevice = (HomeDevice) data;
                MeshInfo meshInfo = TelinkMeshApplication.getInstance().getMeshInfo();
                NodeInfo nodeInfo = meshInfo.getDeviceByMeshAddress(homeDevice.getMeshAddress());
                // onTv and offTv set the state they name; the power image inverts the cached
                // state, as the lamp screen's on/off button does.
                int onOff = view.getId() == R.id.onTv ? 1 : view.getId() == R.id.offTv ? 0 : (nodeInfo.getOnOff() == 1 ? 0 : 1);
                // Targets the node's own mesh address with the mesh's default app key. For
                // example, tapping offTv always sends 0, whatever the cached state is.
                OnOffSetMessage onOffSetMessage = OnOffSetMessage.getSimple(nodeInfo.meshAddress, meshInfo.getDefaultAppKeyIndex(),
                        onOff, true, 0);
                MeshService.getInstance().sendMeshMessage(onOffSetMessage);
            }

            @Override
            public void onProgressClick(View view, int position, int progress) {
                // Looks the device up by position in the shared list. Example: progress 100 gives
                // 100 / 100 / 2 * 65535 = 32767.5, which rounds to 32768, about half lightness.
                HomeDevice homeDevice = WokeApplication.getHomeDevices().get(position);
                MeshInfo meshInfo = TelinkMeshApplication.getInstance().getMeshInfo();
                NodeInfo nodeInfo = meshInfo.getDeviceByMeshAddress(homeDevice.getMeshAddress());
                // Lightness is progress / 200 as on the lamp screen. The node keeps no hue or
                // saturation, so both are 0, the lamp screen's own starting values.
                HslSetMessage hslSetMessage = HslSetMessage.getSimple(nodeInfo.getTargetEleAdr(MeshSigModel.SIG_MD_LIGHT_HSL_S.modelId),
                        meshInfo.getDefaultAppKeyIndex(), Math.round(progress / 100f / 2 * 65535), 0, 0, false, 0);
                MeshService.getInstance().sendMeshMessage(hslSetMessage);
            }
        });

        secGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Scene scene = (Scene) parent.getAdapter().getItem(position);
                // The trailing blank Scene that both loaders append has no name, so it works as
                // the add-scene cell and opens the editor in non-mesh mode.
                if (TextUtils.isEmpty(scene.getScenes_name())) {
                    Intent intent = new Intent(getActivity(), AddSenceActivity.class);
                    intent.putExtra("isBle", false);
                    startActivityForResult(intent, 0);
                } else if (TextUtils.isEmpty(scene.getDevice_uuid())) {
                    // A mesh scene has no device uuid: it is recalled on all nodes (0xFFFF), as
                    // SmartFragment does.
                    SceneRecallMessage sceneRecallMessage = SceneRecallMessage.getSimple(0xFFFF, TelinkMeshApplication.getInstance().getMeshInfo().getDefaultAppKeyIndex(), Integer.valueOf(scene.getScenes_id()), false, 0);
                    MeshService.getInstance().sendMeshMessage(sceneRecallMessage);
                } else {
                    // Runs a gateway scene over MQTT. The reply comes back as a DefaultEvent on the
                    // same topic and is shown by eventBus.
                    JSONObject root = new JSONObject();
                    try {
                        root.put("device_uuid", scene.getDevice_uuid());
                        root.put("scenes_id", scene.getScenes_id());
                        MqttSendTopicUtil.sendCommonEvent(root.toString(), "device/controllocalscene");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar is repainted on every resume because screens opened from here can change
        // it.
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.mainColor);
        StatusBarUtil.setMIUIStatusBarTextMode(getActivity(), false);

        // The user is read again from shared preferences each time, so a changed nickname appears
        // without rebuilding the view.
        UserInfo userInfo = SharedPUtil.getObject(UserInfo.class);
        userNameTv.setText("你好," + userInfo.getNick());
        if (deviceRecyclerAdapter != null) {
            // Redraws device states that changed while another screen was on top.
            deviceRecyclerAdapter.notifyDataSetChanged();
        }
    }


    private void getSenceRequest() {
        UserInfo userInfo = SharedPUtil.getObject(UserInfo.class);
        DeviceScenesRequest request = new DeviceScenesRequest();
        // show_home 1 asks the server only for scenes flagged for the home screen.
        request.setShow_home(1);
        request.setUser_session(userInfo.getSession());
        request.setUser_uuid(userInfo.getUuid());
        RetrofitHelper.getmIdeaApiService().deviceScenes(request).enqueue(new Callback<Result<List<Scene>>>() {
            @Override
            public void onResponse(Call<Result<List<Scene>>> call, Response<Result<List<Scene>>> response) {
                Log.d("response:", "" + response.body());
                Result<List<Scene>> result = response.body();
                if (result == null) {
                    ToastUtils.show(R.string.bad_network);
                } else if (result.getCode() == 200) {
                    List<Scene> sceneList = result.getData();
                    if (sceneList == null) {
                        sceneList = new ArrayList<>();
                    }
                    // Adds the blank add-scene cell at the end. An empty or null server list still
                    // yields one cell, so the grid is never empty.
                    sceneList.add(new Scene());
                    secGridView.setAdapter(new SenceGridAdapter(sceneList, getActivity()));
                    // Sizes the horizontal grid by the cell count including the add cell. For
                    // example, 3 server scenes give 4 columns.
                    ViewUtil.setHorizontalGridView(sceneList.size(), secGridView, getActivity());
                }
            }

            @Override
            public void onFailure(Call<Result<List<Scene>>> call, Throwable t) {
                ToastUtils.show(R.string.bad_network);
            }
        });
    }

    private void getDeviceListRequest() {
        UserInfo userInfo = SharedPUtil.getObject(UserInfo.class);
        HomeDeiceRequest request = new HomeDeiceRequest();
        request.setUser_uuid(userInfo.getUuid());
        request.setUser_session(userInfo.getSession());
        RetrofitHelper.getmIdeaApiService().deviceList(request).enqueue(new Callback<Result<List<HomeDevice>>>() {
            @Override
            public void onResponse(Call<Result<List<HomeDevice>>> call, Response<Result<List<HomeDevice>>> response) {
                Log.d("response:", "" + response.body());
                // The spinner is stopped on every response and on failure. In mesh mode getScenes
                // finishes synchronously, so this request alone decides when refreshing ends.
                mainRefresh.setRefreshing(false);
                Result<List<HomeDevice>> result = response.body();
                // A null body covers responses that could not be parsed into a Result.
                if (result == null) {
                    ToastUtils.show(R.string.bad_network);
                } else if (result.getCode() == 200) {
                    // Replaces the shared list, using an empty list when data is null, so mesh
                    // entries are appended exactly once per successful load.
                    WokeApplication.setHomeDevices(result.getData() != null ? result.getData() : new ArrayList<>());
                    if (WokeApplication.getHomeDevices() != null && WokeApplication.getHomeDevices().size() > 0) {
                        addDeviceImgBtn.setVisibility(View.GONE);
                        // The count is taken before getBleDevices runs, so it shows only server
                        // devices. For example, 3 server devices and 2 mesh nodes show 3.
                        int count = WokeApplication.getHomeDevices().size();
                        deviceCount.setText("我的设备(" + count + ")");
                    } else {
                        addDeviceImgBtn.setVisibility(View.VISIBLE);
                        deviceCount.setText("我的设备(0)");
                    }
                    // Mesh nodes are appended after the server devices, and the grid is redrawn
                    // once afterwards.
                    getBleDevices();
                    deviceRecyclerAdapter.notifyDataSetChanged();
                } else if (result.getCode() == 30009) {
                    // For code 30009 the list is left unchanged and MqttSendTopicUtil.loginEvent
                    // is called.
                    MqttSendTopicUtil.loginEvent();
                } else {
                    deviceCount.setText("我的设备(0)");
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<Result<List<HomeDevice>>> call, Throwable t) {
                mainRefresh.setRefreshing(false);
                ToastUtils.show(R.string.bad_network);
            }
        });
    }

    private void getBleDevices() {
        // Turns each provisioned mesh node into a display entry. Each one is labelled with its
        // mesh address, given a fixed RGBW category and the BLE device type, and shown online
        // unless its cached onOff is -1.
        for (NodeInfo nodeInfo : TelinkMeshApplication.getInstance().getMeshInfo().nodes) {
            HomeDevice device = new HomeDevice();
            device.setName("蓝牙设备：" + nodeInfo.meshAddress);
            device.setCategory(DeviceCategoryCode.DD4_RGBW);
            device.setDevice_type(DeviceType.DEVICE_BLE);
            device.setMeshAddress(nodeInfo.meshAddress);
            device.setOnline(nodeInfo.getOnOff() != -1);
            WokeApplication.getHomeDevices().add(device);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed screens leave the page unchanged; only RESULT_OK restores the status
        // bar and reloads.
        if (resultCode == getActivity().RESULT_OK) {
            StatusBarUtil.setStatusBarColor(getActivity(), R.color.mainColor);
            StatusBarUtil.setMIUIStatusBarTextMode(getActivity(), false);
            refreshDevice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DefaultEvent defaultEvent) throws JSONException {
        // The payload is JSON shaped like DeviceOnlineInfo. Every home device whose uuid matches
        // takes the reported online flag, and an empty message is ignored.
        if (defaultEvent.getTopic().equals("device/online")) {
            System.out.println("OFFLINE>>" + defaultEvent.getMessage());
            if (!TextUtils.isEmpty(defaultEvent.getMessage())) {
                Gson gson = new Gson();
                DeviceOnlineInfo deviceOnlineInfo = gson.fromJson(defaultEvent.getMessage(), DeviceOnlineInfo.class);
                for (HomeDevice device : WokeApplication.getHomeDevices()) {
                    if (device.getDevice_uuid().equals(deviceOnlineInfo.getDevice_uuid())) {
                        device.setOnline(deviceOnlineInfo.isOnline());
                    }
                }
                deviceRecyclerAdapter.notifyDataSetChanged();
            }
        } else if (defaultEvent.getTopic().equals("device/controllocalscene")) {
            // A reply to the command sent from the scene grid. A code of 200 shows success; any
            // other code shows the reply's msg. A JSONException is not caught here and propagates
            // out of the subscriber.
            JSONObject jsonObject = new JSONObject(defaultEvent.getMessage());
            int code = jsonObject.getInt("code");
            if (code == 200) {
                ToastUtils.show("执行成功");
            } else {
                String msg = jsonObject.getString("msg");
                ToastUtils.show(msg);
            }
        }
    }

    /**
     * Created on the first mesh scene load and reused afterwards, because it holds sceneList
     * itself.
     */
    SenceGridAdapter sceneAdapter;

    /**
     * Shows the spinner before the scene and device loads start. Because scenes load first, the
     * device request's reply is what clears the spinner.
     */
    public void refreshDevice() {
        mainRefresh.setRefreshing(true);
        getScenes();
        getDeviceListRequest();
    }

    private void getScenes() {
        if (bleModel) {
            bleSceneList = TelinkMeshApplication.getInstance().getMeshInfo().scenes;
            sceneList.clear();
            for (SceneBle sceneBle : bleSceneList) {
                Scene scene = new Scene();
                scene.setScenes_name(sceneBle.name);
                scene.setScenes_id(String.valueOf(sceneBle.id));
                sceneList.add(scene);
            }
            // Blank add-scene cell, kept last as in getSenceRequest.
            sceneList.add(new Scene());
            if (sceneAdapter == null) {
                sceneAdapter = new SenceGridAdapter(sceneList, getActivity());
            }
            // Set again on every load so the grid is attached even after getSenceRequest installed
            // its own adapter; the column count is recalculated to match.
            secGridView.setAdapter(sceneAdapter);
            ViewUtil.setHorizontalGridView(sceneList.size(), secGridView, getActivity());
            sceneAdapter.notifyDataSetChanged();
        } else {
            getSenceRequest();
        }
    }

    private void addDevice() {
        Intent intent = new Intent(getActivity(), ChooseDeviceTypeActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment becomes visible again, for example on a tab switch, where
        // onResume is not called.
        if (!hidden) {
            StatusBarUtil.setStatusBarColor(getActivity(), R.color.mainColor);
            StatusBarUtil.setMIUIStatusBarTextMode(getActivity(), false);
            if (deviceRecyclerAdapter != null) {
                deviceRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                int result = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
                break;
            default:
                // Any request code other than REQUEST_PERMISSION goes to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void addPopwindow(View v) {
        View rootView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_home_choose, null, false);
        // The popup is half the screen width minus 50 px. Being focusable lets a back press or an
        // outside touch close it.
        final PopupWindow pw = new PopupWindow(rootView, DensityUtils.getScreenW(getActivity()) / 2 - 50,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setFocusable(true); // 设置PopupWindow可获得焦点
        pw.setAnimationStyle(R.style.rightInPop);

        // A background drawable is set so that touches outside the popup can dismiss it.
        pw.setBackgroundDrawable(new BitmapDrawable());

        // Drops below the anchor, aligned to its end edge and shifted 10 px left and 15 px down.
        pw.showAsDropDown(v, -10, 15, Gravity.END);
        // Each menu item starts its screen and then closes the popup; both screens return through
        // onActivityResult.
        rootView.findViewById(R.id.addDevBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDevice();
                pw.dismiss();
            }
        });
        rootView.findViewById(R.id.addBleGroupBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBleGroup();
                pw.dismiss();
            }
        });
    }

    private void addBleGroup() {
        Intent intent = new Intent(getActivity(), BleGroupActivity.class);
        startActivityForResult(intent, 0);
    }


}
