/*
 * Shows the user's scenes in a pull-to-refresh list and lets the user run, edit, add and delete
 * them. The list merges scenes fetched from the server with mesh scenes taken from the local mesh
 * info. A row with an empty device uuid is treated as a mesh scene and handled with Bluetooth mesh
 * messages; any other row is a gateway scene handled by MQTT topics, whose replies return as
 * DefaultEvent through EventBus. getSenceRequest is the single reload path, triggered when the
 * view is created, on a pull, on an OK result from AddSenceActivity and after a delete.
 */
package com.beltetra.smarthome.ui.smart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telink.ble.mesh.core.message.scene.SceneDeleteMessage;
import com.telink.ble.mesh.core.message.scene.SceneRecallMessage;
import com.telink.ble.mesh.foundation.MeshService;
import com.beltetra.smarthome.R;
import com.beltetra.smarthome.ble.TelinkMeshApplication;
import com.beltetra.smarthome.ble.model.MeshInfo;
import com.beltetra.smarthome.ble.model.SceneBle;
import com.beltetra.smarthome.http.RetrofitHelper;
import com.beltetra.smarthome.http.utils.DensityUtils;
import com.beltetra.smarthome.http.utils.SharedPUtil;
import com.beltetra.smarthome.http.utils.ToastUtils;
import com.beltetra.smarthome.mqtt.MqttSendTopicUtil;
import com.beltetra.smarthome.response.Result;
import com.beltetra.smarthome.response.Scene;
import com.beltetra.smarthome.response.UserInfo;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.BaseFragment;
import com.beltetra.smarthome.ui.adapter.OnRecyclerViewItemClickListener;
import com.beltetra.smarthome.ui.adapter.SenceAdapter;
import com.beltetra.smarthome.ui.adapter.SpacesItemDecoration;
import com.beltetra.smarthome.ui.requestmodel.DeviceScenesRequest;
import com.beltetra.smarthome.util.StatusBarUtil;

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

public class SmartFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.mainRefresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.nodataTv)
    TextView nodataTv;
    @BindView(R.id.rightImgView)
    ImageView rightImgView;
    private SenceAdapter senceAdapter;
    /**
     * Backing list of the adapter, shared by reference; it is cleared and refilled in place so the
     * adapter sees each change after notifyDataSetChanged.
     */
    List<Scene> sceneList = new ArrayList<>();
    /**
     * Points at the mesh info's own scene list rather than a copy.
     */
    List<SceneBle> bleSceneList;
    boolean bleModel = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, from here to onDestroy, not only while its
        // view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Binding must come before init, which uses all four bound views.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Appends one row per mesh scene after the server rows and never clears the list, so it relies
     * on its caller clearing first. For example, 2 server scenes and 1 mesh scene give 3 rows. The
     * mesh id is stored as a string, and onItemClick parses it back. These rows get no device
     * uuid.
     */
    private void getBleScenes() {
        bleSceneList = TelinkMeshApplication.getInstance().getMeshInfo().scenes;
        for (SceneBle sceneBle : bleSceneList) {
            Scene scene = new Scene();
            scene.setScenes_name(sceneBle.name);
            scene.setScenes_id(String.valueOf(sceneBle.id));
            sceneList.add(scene);
        }
        // An empty list hides the RecyclerView and shows the no-data text instead.
        recyclerView.setVisibility(sceneList.size() > 0 ? View.VISIBLE : View.GONE);
        nodataTv.setVisibility(sceneList.size() > 0 ? View.GONE : View.VISIBLE);
        senceAdapter.notifyDataSetChanged();
        mainRefresh.setRefreshing(false);
    }

    private void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpacesItemDecoration(60));
        mainRefresh.setOnRefreshListener(this);
        rightImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddSenceTypePopwindow(view);
            }
        });
        senceAdapter = new SenceAdapter(sceneList, getContext());
        recyclerView.setAdapter(senceAdapter);
        // The first load starts before the item listener is set; the response arrives
        // asynchronously.
        getSenceRequest();
        senceAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                Scene scene = (Scene) data;
                // Mesh scenes are recalled on address 0xFFFF, the Bluetooth mesh all-nodes
                // address. Integer.valueOf throws if the scene id is not numeric.
                if (TextUtils.isEmpty(scene.getDevice_uuid())) {
                    SceneRecallMessage sceneRecallMessage = SceneRecallMessage.getSimple(0xFFFF, TelinkMeshApplication.getInstance().getMeshInfo().getDefaultAppKeyIndex(), Integer.valueOf(scene.getScenes_id()), false, 0);
                    MeshService.getInstance().sendMeshMessage(sceneRecallMessage);
                } else {
                    // Gateway scenes are run by publishing the device uuid and scene id as JSON on
                    // device/controllocalscene; the outcome is shown later by eventBus.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("device_uuid", scene.getDevice_uuid());
                        object.put("scenes_id", scene.getScenes_id());
                        MqttSendTopicUtil.sendCommonEvent(object.toString(), "device/controllocalscene");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onEditClick(View view, int position, Object data) {
                Scene scene = (Scene) data;
                Intent intent = new Intent(getContext(), AddSenceActivity.class);
                // A mesh scene is passed to the editor by its numeric id; a gateway scene is
                // passed as the whole Scene object. Either way the result returns to
                // onActivityResult.
                if (TextUtils.isEmpty(scene.getDevice_uuid())) {
                    intent.putExtra("sceneId", Integer.valueOf(scene.getScenes_id()));
                    intent.putExtra("isBle", true);
                } else {
                    intent.putExtra("isBle", false);
                    intent.putExtra("Scene", scene);
                }
                startActivityForResult(intent, REQUEST_ADD_SCENE);
            }

            @Override
            public void onLongClick(View view, int position, Object data) {
                Scene scene = (Scene) data;
                // A long press asks for confirmation before anything is deleted.
                delSenceDialog(scene);
            }
        });
    }

    /**
     * Passes only the scene type flag and no scene, unlike the edit path.
     */
    public void addSence(boolean isBle) {
        Intent intent = new Intent(getActivity(), AddSenceActivity.class);
        intent.putExtra("isBle", isBle);
        startActivityForResult(intent, REQUEST_ADD_SCENE);
    }

    /**
     * Fetches the scene list with the stored user session and uuid. Only a 200 reply rebuilds the
     * list. A null body, a failure or code 30009 keeps the previous rows. Any other code hides the
     * list and shows the server message.
     */
    private void getSenceRequest() {
        UserInfo userInfo = SharedPUtil.getObject(UserInfo.class);
        DeviceScenesRequest scenesRequest = new DeviceScenesRequest();
        scenesRequest.setShow_home(0);
        scenesRequest.setUser_session(userInfo.getSession());
        scenesRequest.setUser_uuid(userInfo.getUuid());
        Call<Result<List<Scene>>> deviceCall = RetrofitHelper.getmIdeaApiService().deviceScenes(scenesRequest);
        deviceCall.enqueue(new Callback<Result<List<Scene>>>() {
            @Override
            public void onResponse(Call<Result<List<Scene>>> call, Response<Result<List<Scene>>> response) {
                Log.d("response:", "" + response.body());
                // The spinner is stopped before the body is checked, so it stops on every reply.
                mainRefresh.setRefreshing(false);
                Result<List<Scene>> result = response.body();
                if (result == null) {
                    ToastUtils.show(R.string.bad_network);
                } else if (result.getCode() == 200) {
                    // Cleared before refilling so repeated refreshes don't duplicate rows;
                    // getBleScenes then appends the mesh rows to the same list.
                    sceneList.clear();
                    if (result.getData() != null && result.getData().size() > 0) {
                        sceneList.addAll(result.getData());
                    }
                    getBleScenes();
                } else if (result.getCode() == 30009) {
                    // Code 30009 starts a login event over MQTT and leaves the list unchanged.
                    MqttSendTopicUtil.loginEvent();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    nodataTv.setVisibility(View.VISIBLE);
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<Result<List<Scene>>> call, Throwable t) {
                // A failed call keeps the current rows and only reports the network error.
                mainRefresh.setRefreshing(false);
                ToastUtils.show(R.string.bad_network);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied both here and in onHiddenChanged, because a fragment switched by hide and show
        // gets onHiddenChanged rather than onResume.
        StatusBarUtil.setStatusBarMode(getActivity(), true, R.color.white);
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
    }

    @Override
    public void onRefresh() {
        getSenceRequest();
    }

    //隐藏fragment回调方法
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusBarUtil.setStatusBarMode(getActivity(), true, R.color.white);
            StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
        }
    }

    /**
     * Shared by the add and edit paths, so any OK result from the editor reloads the list.
     */
    public final int REQUEST_ADD_SCENE = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or any other request code, leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_SCENE:
                    getSenceRequest();
                    break;
            }
        }
    }

    /**
     * Handles the MQTT replies for running and deleting gateway scenes and ignores other topics.
     * The message is parsed before the topic is checked, so an event whose message is not JSON
     * throws JSONException whatever its topic.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DefaultEvent event) throws JSONException {
        JSONObject jsonObject = new JSONObject(event.getMessage());
        if (event.getTopic().equals("device/controllocalscene")) {
            if (jsonObject.getInt("code") == 200) {
                ToastUtils.show("执行成功");
            } else {
                ToastUtils.show(jsonObject.getString("msg"));
            }
        } else if (event.getTopic().equals("device/deletelocalscenes")) {
            if (jsonObject.getInt("code") == 200) {
                // A successful delete reloads from the server, and the deleted scene drops out of
                // the returned list.
                getSenceRequest();
            } else {
                ToastUtils.show(jsonObject.getString("msg"));
            }
        }
    }

    /**
     * The dialog is shown first and its window content then replaced with the custom layout; the
     * window lookups below depend on that layout.
     */
    private void delSenceDialog(Scene scene) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_common_ok);
        TextView msgTv = window.findViewById(R.id.msgTv);
        msgTv.setText("是否删除场景?");
        window.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        window.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes as soon as the request is sent. A gateway scene's outcome
                // arrives later through eventBus.
                deSence(scene);
                alertDialog.dismiss();
            }
        });
    }

    private void deSence(Scene scene) {
        if (TextUtils.isEmpty(scene.getDevice_uuid())) {
            // A mesh scene is deleted on all nodes (0xFFFF), as it is recalled, then dropped from
            // the mesh info as the scene editor does, and the list reloads.
            MeshInfo meshInfo = TelinkMeshApplication.getInstance().getMeshInfo();
            MeshService.getInstance().sendMeshMessage(SceneDeleteMessage.getSimple(0xFFFF, meshInfo.getDefaultAppKeyIndex(), Integer.valueOf(scene.getScenes_id()), false, 0));
            // Deleting from the mesh info means the reload rebuilds the mesh rows without this
            // scene.
            meshInfo.scenes.remove(meshInfo.getSceneById(Integer.valueOf(scene.getScenes_id())));
            meshInfo.saveOrUpdate(getContext());
            getSenceRequest();
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("device_uuid", scene.getDevice_uuid());
            object.put("scenes_id", scene.getScenes_id());
            // A gateway scene is deleted over MQTT.
            MqttSendTopicUtil.sendCommonEvent(object.toString(), "device/deletelocalscenes");
        } catch (JSONException e) {
            // On a JSON error nothing is published and the list stays unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows a popup to choose the scene type. Its width is half the screen; for example, a 1080 px
     * wide screen gives 540 px.
     */
    private void showAddSenceTypePopwindow(View view) {
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = mLayoutInflater.inflate(
                R.layout.pop_choose_add_sence, null, false);
        // 创建PopupWindow对象，指定宽度和高度
        int width = DensityUtils.getScreenW(getActivity()) / 2;
        final PopupWindow pw = new PopupWindow(popView, width, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // 设置点击窗口外边窗口消失
        pw.setFocusable(true);
        // 设置进出的动画
        pw.setAnimationStyle(R.style.Popupwindow);
        // With this background set, a touch outside the popup dismisses it.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.showAsDropDown(view, 80, 20, 0);
        popView.findViewById(R.id.addBleBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each choice opens the editor with its type flag, then closes the popup.
                addSence(true);
                pw.dismiss();
            }
        });
        popView.findViewById(R.id.addGateWayBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addSence(false);
                pw.dismiss();
            }
        });
    }
}
