/*
 * Runs a timed search for sub-devices through the gateway stored in SharedPUtil and lists each one
 * that reports joining. Creating the view starts the search at once: it publishes a request with
 * duration 120 over MQTT and schedules a Handler callback two minutes later that stops the search
 * by publishing duration 0. Tapping the search area toggles between starting and stopping. Join
 * reports arrive as EventBus events on the main thread and are appended to an in-memory list. The
 * OK button posts a DefaultEvent. EventBus registration runs from onCreate to onDestroy.
 */
package com.beltetra.smarthome.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.http.utils.SharedPUtil;
import com.beltetra.smarthome.http.utils.ToastUtils;
import com.beltetra.smarthome.mqtt.MQTTManager;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.response.UserInfo;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.BaseFragment;
import com.beltetra.smarthome.ui.adapter.GateWayAdapter;
import com.beltetra.smarthome.ui.view.SearchingAnimView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchGateWayDeviceFragment extends BaseFragment {
    @BindView(R.id.searchingAnimView)
    SearchingAnimView searchingAnimView;
    @BindView(R.id.searchView)
    View searchView;
    @BindView(R.id.searchTV)
    TextView searchTV;
    @BindView(R.id.devCountTv)
    TextView devCountTv;
    @BindView(R.id.okBtn)
    TextView okBtn;
    @BindView(R.id.listView)
    ListView listView;
    /**
     * True from startSearch until stopSearch; decides whether a tap on searchView stops or
     * restarts the search.
     */
    private boolean isSearch;
    /**
     * Collects every joined device for the life of this fragment instance. It is never cleared, so
     * restarting the search keeps earlier entries, and a repeated report is appended again.
     */
    private List<HomeDevice> homeDevices = new ArrayList<HomeDevice>();
    /**
     * Gateway whose device_uuid goes into every search request; loaded in onCreate, which runs
     * before onCreateView starts the first search.
     */
    private HomeDevice homeDevice;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeDevice = SharedPUtil.getObject(HomeDevice.class);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_gate_device, container, false);
        ButterKnife.bind(this, view);
        init();
        // The search starts again on every view creation, so a fragment whose view is rebuilt
        // sends a new 120 request.
        startSearch();
        return view;
    }

    private void init(){
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSearch)stopSearch();
                else startSearch();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultEvent defaultEvent = new DefaultEvent();
                // Only the topic is set; a subscriber elsewhere reacts to topic "6".
                defaultEvent.setTopic("6");
                EventBus.getDefault().post(defaultEvent);
            }
        });


    }

    /**
     * Publishes {duration, user_uuid, device_uuid} to "device/subbound" at QoS 0. A duration of
     * 120 starts a search and 0 stops it. If building the JSON throws, the error is only printed
     * and the fields put so far are still published. When MQTT is disconnected nothing is sent and
     * only a toast appears, while the UI state still switches.
     */
    private void searchEvent(int duration){
        UserInfo userInfo = SharedPUtil.getObject(UserInfo.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("duration",duration);
            jsonObject.put("user_uuid",userInfo.getUuid());
            jsonObject.put("device_uuid",homeDevice.getDevice_uuid());
        }catch (Exception e){
            e.printStackTrace();
        }
        if(MQTTManager.isConnected()){
            MQTTManager.getInstance().publish("device/subbound", 0, jsonObject.toString());
        }else{
            ToastUtils.show(R.string.bad_network);
        }
    }



    private void stopSearch(){
        isSearch = false;
        searchingAnimView.stopAnimations();
        searchTV.setText("已停止搜索设备\n点击重新搜索");
        searchEvent(0);
        // Cancels the pending auto-stop so that a manual stop followed by a restart is not cut
        // short by the old timer. When the runnable itself calls this, the removal has nothing
        // left to do.
        handler.removeCallbacks(runnable);
    }

    private void startSearch(){
        isSearch = true;
        searchingAnimView.startAnimations();
        searchTV.setText("正在搜索设备\n点击停止");
        searchEvent(120);
        // Time is uptime plus 2*60000 = 120000 ms, so stopSearch runs two minutes after the start
        // unless stopSearch or onDestroyView removes it first.
        handler.postAtTime(runnable, SystemClock.uptimeMillis() + 2*60000);
    }

    /**
     * Created during fragment construction on the main thread, so the runnable runs there and may
     * touch views.
     */
    private Handler handler  = new Handler();
    private Runnable runnable = new Runnable() {

        public void run() {
            stopSearch();
        }
    };

    /**
     * Only events whose topic is "device/gatewaysubdevicejoin" and whose code is 200 add a device.
     * A missing key throws JSONException out of the handler. Each accepted event rebuilds the
     * adapter over the whole list; for example, the third report sets the count text to 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DefaultEvent event) throws JSONException {
        if(event.getTopic().equals("device/gatewaysubdevicejoin")){
            JSONObject jsonObject = new JSONObject(event.getMessage());
            if(jsonObject.getInt("code") == 200){
                HomeDevice homeDevice = new HomeDevice();
                homeDevice.setCheck(true);

                JSONObject data = jsonObject.getJSONObject("data");
                homeDevice.setName(data.getString("name"));
                homeDevice.setCategory(data.getInt("category"));
                homeDevice.setDevice_type(data.getInt("device_type"));

                homeDevices.add(homeDevice);
                GateWayAdapter gateWayAdapter = new GateWayAdapter(homeDevices,getActivity());
                listView.setAdapter(gateWayAdapter);
                devCountTv.setText("已搜索到"+homeDevices.size()+"个设备");
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending auto-stop so it cannot call stopSearch against views that are gone.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate; registering again without this would make EventBus
        // throw.
        EventBus.getDefault().unregister(this);
    }
}
