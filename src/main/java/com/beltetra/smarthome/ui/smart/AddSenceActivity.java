/*
 * Lets the user add, edit or delete a scene in one of two modes, picked by the "isBle" extra. In
 * mesh mode a work list of store and delete messages goes out one node at a time. Each step moves
 * on when performed gets a matching SceneRegisterStatusMessage or when a two-second timeout fires,
 * and isDel tells both paths whether a save run or a delete run is active. In gateway mode the
 * scene goes out as JSON over MQTT, and the page closes when EventBus brings back a reply with
 * code 200. A bottom popup picks the linked devices and, in two steps, the panel and its mode.
 */
package com.beltetra.smarthome.ui.smart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telink.ble.mesh.core.message.MeshSigModel;
import com.telink.ble.mesh.core.message.NotificationMessage;
import com.telink.ble.mesh.core.message.config.ConfigStatus;
import com.telink.ble.mesh.core.message.generic.GenericMessage;
import com.telink.ble.mesh.core.message.scene.SceneButtonMessage;
import com.telink.ble.mesh.core.message.scene.SceneDeleteMessage;
import com.telink.ble.mesh.core.message.scene.SceneRegisterStatusMessage;
import com.telink.ble.mesh.core.message.scene.SceneStoreMessage;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.foundation.event.StatusNotificationEvent;
import com.telink.ble.mesh.util.MeshLogger;
import com.beltetra.smarthome.R;
import com.beltetra.smarthome.WokeApplication;
import com.beltetra.smarthome.base.DeviceType;
import com.beltetra.smarthome.ble.TelinkMeshApplication;
import com.beltetra.smarthome.ble.model.MeshInfo;
import com.beltetra.smarthome.ble.model.NodeInfo;
import com.beltetra.smarthome.ble.model.SceneBle;
import com.beltetra.smarthome.common.DeviceCategoryCode;
import com.beltetra.smarthome.http.utils.DensityUtils;
import com.beltetra.smarthome.http.utils.ToastUtils;
import com.beltetra.smarthome.mqtt.MqttSendTopicUtil;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.response.Scene;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.BaseActivity;
import com.beltetra.smarthome.ui.adapter.DevContextAdapter;
import com.beltetra.smarthome.ui.adapter.GateWayAdapter;
import com.beltetra.smarthome.ui.adapter.ScensContextAdapter;
import com.beltetra.smarthome.ui.scan.ScanActivity;
import com.beltetra.smarthome.util.DataUtil;
import com.beltetra.smarthome.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSenceActivity extends BaseActivity {
    @BindView(R.id.rightBtn)
    TextView rightBtn;                   // 保存
    @BindView(R.id.titleTextView)
    TextView titleTextView;              // 标题
    @BindView(R.id.tv_del)
    TextView tv_del;                     // 删除
    @BindView(R.id.ed_name)
    EditText ed_name;                    // 场景名称
    @BindView(R.id.devListView)
    ListView devListView;                // 关联设备列表
    @BindView(R.id.senceListView)
    ListView senceListView;              // 选中的场景列表
    @BindView(R.id.homeSwitch)
    Switch  homeSwitch;                  // 是否在主页上显示
    @BindView(R.id.mbView)
    View mbView;                         // 显示网关

    /**
     * Only one popup is shown at a time; showAddSencePopwindow returns early while this one is
     * still showing.
     */
    private PopupWindow pw;
    private List<HomeDevice> devContextList = new ArrayList<>();          // 关联的设备列表
    /**
     * Holds at most one entry, the chosen panel. Its getScenModelId becomes key_value for the
     * gateway or buttonCode in mesh mode.
     */
    private List<HomeDevice> scensContextList = new ArrayList<>();        // 选中的场景列表
    DevContextAdapter devContextAdapter;
    /**
     * Set by the first step of the panel popup; if several devices are checked, the last one in
     * list order wins.
     */
    private HomeDevice chooseHomeDevice;                              // 选中的当前设备

    /**
     * Filled once by getBleDevices, and used both to rebuild the linked list of an edited scene
     * and as the source for both popups in mesh mode.
     */
    private List<HomeDevice> bleList = new ArrayList<>();       //存储所有蓝牙类型的设备列表

    /**
     * In mesh mode, either a new SceneBle with a freshly allocated id or the one stored in the
     * mesh. Its states list drives both the delete entries of a save run and the whole delete run.
     */
    private SceneBle scene;

    private MeshInfo mesh;

    private boolean isBle;

    /**
     * Rebuilt by every save run; settingIndex points at the entry whose reply is awaited.
     */
    private List<SettingModel> selectedAdrList;

    /**
     * Carries the save-step timeout, while handler carries the delete-step timeout; onDestroy
     * clears both so no step fires after the page is gone.
     */
    private Handler delayHandler = new Handler();

    private int settingIndex;

    /**
     * Index into scene.states during a delete run.
     */
    private int deleteIndex;

    private Handler handler = new Handler();

    /**
     * buttonCode and panelDevice are set only when a panel and its mode are chosen in mesh mode.
     * When they are unset, the save run ends without any button binding.
     */
    int buttonCode;

    NodeInfo panelDevice;

    private int blemode = 1;

    boolean edit_mode = false;//false,添加模式 true,编辑模式

    private Scene modifyScene;                                            // 修改的原始场景实例

    /**
     * Stays null until a gateway is picked or an edited scene supplies one. While it is null,
     * equals never matches, so getGateWayDevice and getSenceDevice return empty lists.
     */
    private String gateWayDeviceUUID;

    /**
     * True only during a delete run. saveStart sets it back to false, and cmdTimeoutCheckTask and
     * performed use it to choose their branch.
     */
    boolean isDel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sence);
        ButterKnife.bind(this);
        // Registered in both modes, because gateway replies arrive as DefaultEvent; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        isBle = getIntent().getBooleanExtra("isBle", false);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("确定");
        if (isBle) {
            initBle();
        } else {
            initGateWayDevice();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only mesh mode posts timeouts and adds the mesh listener, so only then is there anything
        // to remove.
        if (isBle) {
            delayHandler.removeCallbacksAndMessages(null);
            handler.removeCallbacksAndMessages(null);
            TelinkMeshApplication.getInstance().removeEventListener(this);
        }
    }

    private void initBle() {
        // Sends SceneRegisterStatusMessage notifications to performed, which drives both the save
        // run and the delete run.
        TelinkMeshApplication.getInstance().addEventListener(SceneRegisterStatusMessage.class.getName(), this);

        mesh = TelinkMeshApplication.getInstance().getMeshInfo();

        getBleDevices();

        // -1 means no id was passed, so a new scene is built. allocSceneId also returns -1 when no
        // id is free, and the page then closes.
        int sceneId = getIntent().getIntExtra("sceneId", -1);
        if (sceneId == -1) {
            int freeSceneId = mesh.allocSceneId();
            if (freeSceneId == -1) {
                finish();
                Toast.makeText(getApplicationContext(), "no available scene id", Toast.LENGTH_SHORT).show();
                return;
            }
            scene = new SceneBle();
            scene.id = freeSceneId;
            titleTextView.setText("添加场景");
        } else {
            titleTextView.setText("修改场景");
            tv_del.setVisibility(View.VISIBLE);
            edit_mode = true;
            scene = mesh.getSceneById(sceneId);
            ed_name.setText(scene.name);
            devContextList.clear();
            // A state is shown only if some device in bleList has its mesh address. A state with
            // no match stays in scene.states, so the next save sends it a delete.
            for (SceneBle.SceneState state : scene.states) {
                for (HomeDevice homeDevice : bleList) {
                    if (homeDevice.getMeshAddress() == state.address) {
                        devContextList.add(homeDevice);
                        break;
                    }
                }
            }
        }
        devContextAdapter = new DevContextAdapter(devContextList, this);
        devContextAdapter.setShowCheck(false);
        devListView.setAdapter(devContextAdapter);
        updateAddDevList();


    }

    private void initGateWayDevice() {
        // A "Scene" extra (from SmartFragment) opens that gateway scene for editing; without it a
        // new scene is added.
        modifyScene = (Scene) getIntent().getSerializableExtra("Scene");
        if (modifyScene == null) {
            titleTextView.setText("添加场景");
        } else {
            titleTextView.setText("修改场景");
            tv_del.setVisibility(View.VISIBLE);
            edit_mode = true;
            // The scene's device_uuid is its gateway's uuid.
            gateWayDeviceUUID = modifyScene.getDevice_uuid();
            ed_name.setText(modifyScene.getScenes_name());
            homeSwitch.setChecked(modifyScene.getShow_home() == 1);
            // The linked sub-devices and the panel are found again among the gateway's devices by
            // sub-device id, and the panel gets the scene's key back.
            for (HomeDevice homeDevice : getGateWayDevice()) {
                if (modifyScene.getSub_devices() != null && modifyScene.getSub_devices().contains(homeDevice.getSub_device_id())) {
                    devContextList.add(homeDevice);
                }
            }
            for (HomeDevice homeDevice : getSenceDevice()) {
                if (homeDevice.getSub_device_id().equals(modifyScene.getScenes_panel())) {
                    homeDevice.setScenModelId(modifyScene.getKey_value());
                    scensContextList.add(homeDevice);
                    break;
                }
            }
            updateAddScensList();
        }
        // As in initBle, the adapter keeps devContextList, which later updates clear and refill.
        devContextAdapter = new DevContextAdapter(devContextList, this);
        devContextAdapter.setShowCheck(false);
        devListView.setAdapter(devContextAdapter);
        updateAddDevList();
    }

    @OnClick({R.id.backImgView, R.id.addDevBtn, R.id.addSenceBtn, R.id.rightBtn, R.id.tv_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImgView:
                this.finish();
                break;
            case R.id.addDevBtn:
                if (isBle) {
                    showAddSencePopwindow(view, 0, bleList);
                } else {
                    // Without a gateway the first tap only opens the gateway picker; the device
                    // popup needs a second tap after one is chosen.
                    if (TextUtils.isEmpty(gateWayDeviceUUID)) {
                        showAddGateWayDev(this);
                    } else showAddSencePopwindow(view, 0, getGateWayDevice());
                }
                break;
            // In gateway mode before a gateway is chosen, getSenceDevice returns an empty list, so
            // the popup has nothing to pick.
            case R.id.addSenceBtn:
                if (isBle) {
                    // 添加场景
                    showAddSencePopwindow(view, 1, bleList);
                } else showAddSencePopwindow(view, 1, getSenceDevice());

                break;
            case R.id.rightBtn:  // 保存场景
                if (isBle) {
                    saveStart();
                } else {
                    saveSence();
                }
                break;
            case R.id.tv_del:
                delSenceDialog();
                break;

        }
    }

    /**
     * 显示添加功能窗口
     *
     * @param view
     * @param currentPage 页面类型
     */
    private void showAddSencePopwindow(View view, int currentPage, List<HomeDevice> homeDeviceList) {

        if (pw != null && pw.isShowing()) {
            return;
        }
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = mLayoutInflater.inflate(R.layout.pop_add_sence, null, false);
        // Full screen width, and half the screen height plus 150 px.
        pw = new PopupWindow(layout, DensityUtils.getScreenW(AddSenceActivity.this), DensityUtils.getScreenH(this) / 2 + 150, true);
        pw.setFocusable(true);
        pw.setAnimationStyle(R.style.Popupwindow);
        pw.setBackgroundDrawable(new BitmapDrawable());
        View backImgView = layout.findViewById(R.id.backImgView);

        ListView listView = layout.findViewById(R.id.listView);
        TextView popTv = layout.findViewById(R.id.popTv);
        ListView secondListView = layout.findViewById(R.id.secondListView);
        List<HomeDevice> scenesModel = DataUtil.getModelData();

        // Page 1 has two steps in one popup. listView picks the panel device, then secondListView
        // picks its mode from DataUtil.getModelData; the visibility of listView tells the OK
        // button which step is active.
        if (currentPage == 1) {
            chooseHomeDevice = null;
            ScensContextAdapter scensContextAdapter = new ScensContextAdapter(homeDeviceList, AddSenceActivity.this);
            listView.setAdapter(scensContextAdapter);

            ScensContextAdapter modelAdapter = new ScensContextAdapter(scenesModel, AddSenceActivity.this);
            secondListView.setAdapter(modelAdapter);

            // Goes back from the mode step to the device step; chooseHomeDevice keeps its value
            // until OK picks again.
            backImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popTv.setText("添加设备");
                    listView.setVisibility(View.VISIBLE);
                    secondListView.setVisibility(View.GONE);
                    backImgView.setVisibility(View.GONE);
                }
            });
        } else if (currentPage == 0) {
            DevContextAdapter devContextAdapter = new DevContextAdapter(homeDeviceList, AddSenceActivity.this);
            listView.setAdapter(devContextAdapter);
            // Pre-ticks the devices that are already linked, matched by mesh address in mesh mode
            // and by sub-device id otherwise. Flags are only set to true here, never cleared.
            if (devContextList.size() > 0) {
                for (HomeDevice linkedDevice : devContextList) {
                    for (HomeDevice homeDevice : homeDeviceList) {
                        if (isBle) {
                            if (linkedDevice.getMeshAddress() == homeDevice.getMeshAddress()) {
                                homeDevice.setCheck(true);
                            }
                        } else {
                            if (linkedDevice.getSub_device_id().equals(homeDevice.getSub_device_id())) {
                                homeDevice.setCheck(true);
                            }
                        }
                    }
                }
            }
        }

        layout.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage == 1) {  //如果触发需要添加场景
                    //如果是从选择设备到选择模式
                    if (listView.getVisibility() == View.VISIBLE) {
                        boolean isHas = false;
                        // Every checked device is visited, so with several checked the last one
                        // becomes chooseHomeDevice.
                        for (HomeDevice device : homeDeviceList) {
                            if (device.isCheck()) {
                                isHas = true;
                                chooseHomeDevice = device;
                            }
                        }

                        if (!isHas) {
                            ToastUtils.show("请选中一个设备!");
                            return;
                        }
                        popTv.setText("选中面板");
                        backImgView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        secondListView.setVisibility(View.VISIBLE);
                    } else {//选择模式后
                        boolean isCheckd = false;
                        // Each checked mode replaces the single panel entry, so scensContextList
                        // ends with one panel that carries the last checked mode id.
                        for (HomeDevice selectedData : scenesModel) {
                            if (selectedData.isCheck()) {
                                chooseHomeDevice.setName(chooseHomeDevice.getName());
                                chooseHomeDevice.setScenModelId(selectedData.getScenModelId());
                                scensContextList.clear();
                                scensContextList.add(chooseHomeDevice);
                                isCheckd = true;
                            }
                        }


                        // With no mode checked, the popup stays open and nothing changes.
                        if (!isCheckd) {
                            ToastUtils.show("请选中一个场景模式。");
                            return;
                        }
                        if (isBle) {
                            // setNextAddress binds this panel key to the scene after the save.
                            panelDevice = mesh.getDeviceByMeshAddress(chooseHomeDevice.getMeshAddress());
                            buttonCode = chooseHomeDevice.getScenModelId();
                        }

                        updateAddScensList();
                        pw.dismiss();
                    }

                } else {
                    //选择面板 设备
                    devContextList.clear();
                    // The linked list is rebuilt from scratch out of the ticked entries, so
                    // unticking a device unlinks it.
                    for (HomeDevice homeDevice : homeDeviceList) {
                        if (homeDevice.isCheck()) {
                            devContextList.add(homeDevice);
                        }
                    }
                    updateAddDevList();
                    pw.dismiss();
                }

            }
        });

        pw.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        // The dismiss listener restores the alpha that the next line dims to 0.5, however the
        // popup is closed.
        pw.setOnDismissListener(new poponDismissListener());
        // 设置背景颜色变暗
        ViewUtil.backgroundAlpha(0.5f, AddSenceActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The only activity started for a result here is the scan from showAddGateWayDev, with
        // request code 0. Its "code" extra is only shown as a toast, and no gateway is chosen from
        // it.
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("code");
            ToastUtils.show(result);
        }
    }

    /**
     * 弹窗关闭时恢复背景透明度
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            ViewUtil.backgroundAlpha(1f, AddSenceActivity.this);
        }

    }

    /**
     * 刷新关联设备列表
     */
    private void updateAddDevList() {
        // An empty list hides the view and skips the refresh.
        devListView.setVisibility(devContextList.size() > 0 ? View.VISIBLE : View.GONE);
        if (devContextList.size() > 0) {
            ViewUtil.setListViewHeight(devListView);
            devContextAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新场景列表
     */
    private void updateAddScensList() {
        senceListView.setVisibility(scensContextList.size() > 0 ? View.VISIBLE : View.GONE);
        if (scensContextList.size() > 0) {
            // A new adapter is built on each call, whereas the device list keeps devContextAdapter
            // and only notifies it.
            DevContextAdapter devContextAdapter = new DevContextAdapter(scensContextList, AddSenceActivity.this);
            devContextAdapter.setShowCheck(false);
            senceListView.setAdapter(devContextAdapter);
            ViewUtil.setListViewHeight(senceListView);
            devContextAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取蓝牙设备
     */
    private List<HomeDevice> getBleDevices() {
        // Appends without clearing, so it must run only once, from initBle. Check flags are reset
        // so that only the ticks the device popup sets from devContextList are shown.
        for (HomeDevice device : WokeApplication.getHomeDevices()) {
            if (device.getDevice_type() == DeviceType.DEVICE_BLE) {
                device.setCheck(false);
                bleList.add(device);
            }
        }
        return bleList;
    }

    /**
     * 点击保存并触发的方法
     */
    private void saveStart() {
        // Rebuilt on every save. Linked devices get a store message, and devices of the scene that
        // are no longer linked get a delete.
        selectedAdrList = new ArrayList<>();
        isDel = false;
        showProgress();
        // For example, linked devices at addresses 2 and 3 with stored states 3 and 5 give [(2,
        // store), (3, store), (5, delete)].
        if (devContextList != null) {
            for (HomeDevice item : devContextList) {
                selectedAdrList.add(new AddSenceActivity.SettingModel(item.getMeshAddress(), true));
            }
        }
        for (SceneBle.SceneState state : scene.states) {
            boolean linked = false;
            for (SettingModel settingModel : selectedAdrList) {
                // Once linked becomes true it stays true; the loop just checks whether any store
                // entry has this state's address.
                linked = linked || settingModel.address == state.address;
            }
            if (!linked) {
                selectedAdrList.add(new AddSenceActivity.SettingModel(state.address, false));
            }
        }
        // Empty only when no device is linked and the scene has no stored states, so there is
        // nothing to send.
        if (selectedAdrList.size() != 0) {
            settingIndex = 0;
            setNextAddress();
        } else {
            dismissProgress();
            ToastUtils.show("请选择关联设备");
        }
    }

    /**
     * 向下一个设备发送场景设置，全部完成后结束页面
     */
    private void setNextAddress() {
        int appKeyIndex = TelinkMeshApplication.getInstance().getMeshInfo().getDefaultAppKeyIndex();
        // Past the last entry: in the example of three entries, settingIndex 3 > 2 ends the run.
        if (settingIndex > selectedAdrList.size() - 1) {
            // The button binding is sent once, after all store and delete steps. This message is
            // not tracked by the timeout.
            if (panelDevice != null) {
                SceneButtonMessage sceneButtonMessage = SceneButtonMessage.getSimple(
                        panelDevice.meshAddress, appKeyIndex, scene.id, buttonCode, false, 1);
                MeshService.getInstance().sendMeshMessage(sceneButtonMessage);
            }
            dismissProgress();
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }

        SettingModel curSettingModel = selectedAdrList.get(settingIndex);
        // Removing before posting keeps only one timeout pending, whether the step was reached
        // through a reply or through an earlier timeout.
        delayHandler.removeCallbacks(cmdTimeoutCheckTask);
        delayHandler.postDelayed(cmdTimeoutCheckTask, 2 * 1000);

        GenericMessage message;
        // Store entries record the node's current state under scene.id, and delete entries remove
        // scene.id from that node.
        if (curSettingModel.add) {
            message = SceneStoreMessage.getSimple(curSettingModel.address, appKeyIndex,
                    scene.id, true, 1);
        } else {
            message = SceneDeleteMessage.getSimple(curSettingModel.address, appKeyIndex,
                    scene.id, true, 1);
        }
        MeshService.getInstance().sendMeshMessage(message);
    }

    /**
     * 命令超时后继续处理下一个设备
     */
    private Runnable cmdTimeoutCheckTask = new Runnable() {
        @Override
        public void run() {
            // A missing or failed reply does not stop the run. After two seconds the step is
            // skipped, and for a save step the stored scene is left unchanged for that node.
            if (!isDel) {
                settingIndex++;
                setNextAddress();
            } else {
                deleteIndex++;
                deleteNextDevice();
            }
        }
    };

    /**
     * 处理场景注册状态回复
     */
    @Override
    public void performed(Event<String> event) {
        Log.e(TAG, "performed: type" + event.getType());
        if (event.getType().equals(SceneRegisterStatusMessage.class.getName())) {
            NotificationMessage notificationMessage = ((StatusNotificationEvent) event).getNotificationMessage();

            SceneRegisterStatusMessage sceneRegisterStatusMessage = (SceneRegisterStatusMessage) notificationMessage.getStatusMessage();

            // In a save run, a reply counts only if it reports success and comes from the address
            // of the current entry. Any other reply is ignored, and the pending timeout then moves
            // the run on.
            if (!isDel) {
                //对应设置的adr返回成功 设置下一个
                if (sceneRegisterStatusMessage.getStatusCode() == ConfigStatus.SUCCESS.code &&
                        settingIndex < selectedAdrList.size() &&
                        notificationMessage.getSrc() == selectedAdrList.get(settingIndex).address) {
                    delayHandler.removeCallbacks(cmdTimeoutCheckTask);

                    NodeInfo settingDevice = mesh.getDeviceByMeshAddress(notificationMessage.getSrc());
                    // The local scene copy follows each confirmed step: a store adds the node's
                    // state and a delete removes it.
                    if (selectedAdrList.get(settingIndex).add) {
                        scene.saveFromDeviceInfo(settingDevice);
                    } else {
                        scene.removeByAddress(settingDevice.meshAddress);
                    }

                    // The name and the scene are written to the mesh data after each confirmed
                    // step. A run in which every step times out therefore saves neither a new
                    // scene nor a new name.
                    scene.name = ed_name.getText().toString();
                    mesh.saveScene(scene);
                    mesh.saveOrUpdate(this);

                    settingIndex++;
                    setNextAddress();
                }
            } else {
                // In a delete run, a reply must report success and come from the address in
                // scene.states at deleteIndex. Any other reply is only logged, and the timeout
                // advances.
                if (sceneRegisterStatusMessage.getStatusCode() == ConfigStatus.SUCCESS.code &&
                        deleteIndex < scene.states.size() &&
                        notificationMessage.getSrc() == scene.states.get(deleteIndex).address) {
                    handler.removeCallbacks(cmdTimeoutCheckTask);

                    deleteIndex++;
                    deleteNextDevice();
                } else {
                    MeshLogger.e("scene setting err!");
                }
            }

        }

    }

    /**
     * One step of a save run: the target mesh address, and whether to store (true) or delete
     * (false) the scene there.
     */
    class SettingModel {
        int address;
        boolean add;

        SettingModel(int address, boolean add) {
            this.address = address;
            this.add = add;
        }
    }

    //region 删除蓝牙场景
    private void deleteScene() {
        isDel = true;
        showProgress();
        // A scene with no stored states is removed from the mesh data at once, with no messages
        // sent.
        if (scene.states.size() == 0) {
            TelinkMeshApplication.getInstance().getMeshInfo().scenes.remove(scene);
            TelinkMeshApplication.getInstance().getMeshInfo().saveOrUpdate(getApplicationContext());
            dismissProgress();
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            deleteIndex = 0;
            deleteNextDevice();
        }

    }


    private void deleteNextDevice() {
        // After the last state, the scene is removed from the mesh data and saved. Removal happens
        // even if some nodes timed out.
        if (deleteIndex > scene.states.size() - 1) {
            TelinkMeshApplication.getInstance().getMeshInfo().scenes.remove(scene);
            TelinkMeshApplication.getInstance().getMeshInfo().saveOrUpdate(getApplicationContext());

            scene = null;
            dismissProgress();
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            int address = scene.states.get(deleteIndex).address;
            NodeInfo nodeInfo = TelinkMeshApplication.getInstance().getMeshInfo().getDeviceByMeshAddress(address);
            // A state whose node is no longer in the mesh is skipped at once, without a message or
            // a timeout.
            if (nodeInfo == null) {
                deleteIndex++;
                deleteNextDevice();
            } else {
                handler.removeCallbacks(cmdTimeoutCheckTask);
                handler.postDelayed(cmdTimeoutCheckTask, 2 * 1000);

                int appKeyIndex = TelinkMeshApplication.getInstance().getMeshInfo().getDefaultAppKeyIndex();
                // The delete goes to the node's element for the scene server model rather than to
                // its base address.
                SceneDeleteMessage sceneDeleteMessage = SceneDeleteMessage.getSimple(
                        nodeInfo.getTargetEleAdr(MeshSigModel.SIG_MD_SCENE_S.modelId),
                        appKeyIndex, scene.id, true, 1);
                MeshService.getInstance().sendMeshMessage(sceneDeleteMessage);
            }

        }

    }

    //endregion


    /**
     * 弹出选择网关的弹窗
     *
     * @param context
     */
    private void showAddGateWayDev(Activity context) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_add_gateway);
        ListView listView = window.findViewById(R.id.listView);
        TextView nodataTv = window.findViewById(R.id.nodataTv);
        List<HomeDevice> homeDeviceList = new ArrayList<>();
        // Only gateway-type devices are offered.
        for (HomeDevice device : WokeApplication.getHomeDevices()) {
            if (device.getDevice_type() == DeviceType.DEVICE_GATEWAY) {
                homeDeviceList.add(device);
            }
        }
        View cancelBtn = window.findViewById(R.id.cancelBtn);
        TextView okBtn = window.findViewById(R.id.okBtn);
        boolean isNoData = false;
        // With no gateway, the OK button turns into an add-gateway action that opens ScanActivity.
        if (homeDeviceList.size() == 0) {
            listView.setVisibility(View.GONE);
            nodataTv.setVisibility(View.VISIBLE);
            okBtn.setText("添加网关");
            isNoData = true;
        } else {
            isNoData = false;
            listView.setVisibility(View.VISIBLE);
            nodataTv.setVisibility(View.GONE);
            // The first gateway starts ticked, so OK always has a choice unless the user changes
            // the ticks.
            homeDeviceList.get(0).setCheck(true);
            GateWayAdapter gateWayAdapter = new GateWayAdapter(homeDeviceList, context);
            listView.setAdapter(gateWayAdapter);
        }

        boolean finalIsNoData = isNoData;
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (finalIsNoData) {
                    Intent intent = new Intent(context, ScanActivity.class);
                    context.startActivityForResult(intent, 0);
                } else {
                    // With several ticked, the last one wins; choosing a gateway does not clear
                    // devices already linked from another gateway.
                    for (HomeDevice device : homeDeviceList) {
                        if (device.isCheck()) {
                            gateWayDeviceUUID = device.getDevice_uuid();
                        }
                    }
                    dialog.dismiss();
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
     * 获取网关下的子设备（不含场景面板）
     *
     * @return
     */
    private List<HomeDevice> getGateWayDevice() {
        List<HomeDevice> list = new ArrayList<>();
        for (HomeDevice device : WokeApplication.getHomeDevices()) {
            if (device.getDevice_uuid().equals(gateWayDeviceUUID)) {
                // Only sub-devices of the chosen gateway are kept: entries with sub_device_id "0"
                // and panels of categories CJ1 to CJ6 are left out, since getSenceDevice offers
                // those panels.
                if (!device.getSub_device_id().equals("0")) {
                    if (device.getCategory() == DeviceCategoryCode.CJ1 ||
                            device.getCategory() == DeviceCategoryCode.CJ2 ||
                            device.getCategory() == DeviceCategoryCode.CJ3 ||
                            device.getCategory() == DeviceCategoryCode.CJ4 ||
                            device.getCategory() == DeviceCategoryCode.CJ5 ||
                            device.getCategory() == DeviceCategoryCode.CJ6) {
                    } else {
                        list.add(device);
                    }
                }
            }

        }
        return list;
    }

    /**
     * 获取场景面板设备
     *
     * @return
     */
    private List<HomeDevice> getSenceDevice() {
        List<HomeDevice> list = new ArrayList<>();
        for (HomeDevice device : WokeApplication.getHomeDevices()) {
            if (device.getDevice_uuid().equals(gateWayDeviceUUID)) {
                // The complement of getGateWayDevice within the gateway, limited to categories CJ1
                // to CJ6. There is no sub-device id filter here.
                if (device.getCategory() == DeviceCategoryCode.CJ1 ||
                        device.getCategory() == DeviceCategoryCode.CJ2 ||
                        device.getCategory() == DeviceCategoryCode.CJ3 ||
                        device.getCategory() == DeviceCategoryCode.CJ4 ||
                        device.getCategory() == DeviceCategoryCode.CJ5 ||
                        device.getCategory() == DeviceCategoryCode.CJ6) {
                    list.add(device);
                }
            }

        }
        return list;
    }

    /**
     * 保存场景
     */
    private void saveSence() {
        String sceneName = ed_name.getText().toString();
        // A name, at least one linked device and a panel are required before anything is sent;
        // each missing item only shows a toast.
        if (TextUtils.isEmpty(sceneName)) {
            ToastUtils.show("请输入场景名称");
            return;
        }
        if (devContextList.size() == 0) {
            ToastUtils.show("请选择关联设备");
            return;
        }
        if (scensContextList.size() == 0) {
            ToastUtils.show("请选择关联的场景");
            return;
        }
        // The gateway identifies the scene by device_uuid and scenes_panel plus key_value, and
        // sub_devices lists the linked sub-device ids in list order.
        JSONObject object = new JSONObject();
        try {
            object.put("device_uuid", gateWayDeviceUUID);
            object.put("key_value", scensContextList.get(0).getScenModelId());
            object.put("scenes_name", sceneName);
            object.put("scenes_panel", scensContextList.get(0).getSub_device_id());
            object.put("show_home", homeSwitch.isChecked() ? 1 : 0);
            // scenes_id is sent only when editing, and the same condition picks the modify topic
            // over the add topic below.
            if (modifyScene != null)
                object.put("scenes_id", modifyScene.getScenes_id());
            JSONArray subDevices = new JSONArray();
            for (HomeDevice homeDevice : devContextList) {
                subDevices.put(homeDevice.getSub_device_id());
            }
            object.put("sub_devices", subDevices);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The page stays open until eventBus receives the reply on the same topic.
        if (modifyScene != null) {
            MqttSendTopicUtil.sendCommonEvent(object.toString(), "device/modifylocalscenes");
        } else {
            MqttSendTopicUtil.sendCommonEvent(object.toString(), "device/addlocalscenes");
        }
    }

    /**
     * 删除场景
     */
    private void deSence(Scene scene) {
        // Removes the scene by gateway uuid and scenes_id; the page closes when eventBus gets code
        // 200 on the delete topic.
        JSONObject object = new JSONObject();
        try {
            object.put("device_uuid", scene.getDevice_uuid());
            object.put("scenes_id", scene.getScenes_id());
            MqttSendTopicUtil.sendCommonEvent(object.toString(), "device/deletelocalscenes");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示删除场景对话框
     */
    private void delSenceDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(AddSenceActivity.this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_common_ok);
        TextView msgTv = window.findViewById(R.id.msgTv);
        msgTv.setText("是否删除场景?");
        window.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        window.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mesh mode runs the node-by-node delete; gateway mode sends one MQTT request for
                // the edited scene.
                if (isBle) {
                    deleteScene();
                } else {
                    deSence(modifyScene);
                }
                alertDialog.dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DefaultEvent event) throws JSONException {
        // Runs on the main thread. A message that is not JSON, or that lacks "code" or "msg",
        // throws JSONException out of this method.
        JSONObject object = new JSONObject(event.getMessage());
        // Only the three local-scene topics are handled, and any other topic is ignored. In each
        // case code 200 closes the page with RESULT_OK, and any other code shows the reply's msg.
        if (event.getTopic().equals("device/addlocalscenes")) {
            if (object.getInt("code") == 200) {
                ToastUtils.show("添加成功");
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtils.show(object.getString("msg"));
            }
        } else if (event.getTopic().equals("device/deletelocalscenes")) {
            if (object.getInt("code") == 200) {
                ToastUtils.show("删除成功");
                setResult(RESULT_OK);
                finish();

            } else {
                ToastUtils.show(object.getString("msg"));
            }
        } else if (event.getTopic().equals("device/modifylocalscenes")) {
            if (object.getInt("code") == 200) {
                ToastUtils.show("修改成功");
                setResult(RESULT_OK);
                finish();

            } else {
                ToastUtils.show(object.getString("msg"));
            }
        }
    }
}
