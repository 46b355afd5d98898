/*
 * Provisions a device onto Wi-Fi in two steps: an ESPTouch run that sends the saved ssid, bssid
 * and password, then repeated MQTT bind requests until the server answers. Provisioning starts in
 * onCreate and again on each retry tap. A failed ESPTouch result shows the retry button; a
 * successful one reveals step two and starts a 5-second handler loop that publishes to
 * device/bound. Replies arrive through EventBus: a 200 code saves the device info and posts topic
 * "4", while six failed replies stop the loop. onDestroy cancels the loop, the task and the
 * subscription.
 */
package com.beltetra.smarthome.ui.home;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.espressif.iot.esptouch.util.ByteUtil;
import com.espressif.iot.esptouch.util.TouchNetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltetra.smarthome.R;
import com.beltetra.smarthome.http.utils.SharedPUtil;
import com.beltetra.smarthome.http.utils.ToastUtils;
import com.beltetra.smarthome.mqtt.MQTTManager;
import com.beltetra.smarthome.response.BindDeviceInfo;
import com.beltetra.smarthome.response.LocationInfo;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.BaseFragment;
import com.beltetra.smarthome.util.WiFiUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ConfigWifiFragment extends BaseFragment {

    @BindView(R.id.nextBtn)
    TextView nextBtn;
    private View view;
    @BindView(R.id.step1ok)
    ImageView step1ok;
    @BindView(R.id.step2ok)
    ImageView step2ok;
    @BindView(R.id.step2)
    View step2;
    @BindView(R.id.step1)
    View step1;
    @BindView(R.id.step1Progress)
    ProgressBar step1Progress;
    @BindView(R.id.step2Progress)
    ProgressBar step2Progress;

    /**
     * Current provisioning task; each run replaces it and cancels the previous one first.
     */
    private EsptouchAsyncTask4 mTask;

    /**
     * Host address of the first ESPTouch result, sent in every bind message.
     */
    private String deviceIp;

    private final String BIND_DEVICE = "device/bound";
    /**
     * Counts non-200 bind replies in the current run; executeEsptouch resets it to zero.
     */
    private int requestCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before provisioning starts so that bind replies on device/bound reach
        // eventBus.
        EventBus.getDefault().register(this);
        executeEsptouch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached and built only once, so a re-created view reuses the same bound
        // widgets and click listener.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_config_wifi, container, false);
            ButterKnife.bind(this, view);
            nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry hides the button, shows the step-one spinner again and restarts
                    // provisioning, which also resets the failure counter.
                    nextBtn.setVisibility(View.GONE);
                    step1.setVisibility(View.VISIBLE);
                    step1ok.setVisibility(View.GONE);
                    step1Progress.setVisibility(View.VISIBLE);
                    executeEsptouch();
                }
            });
        }
        return view;
    }

    private void executeEsptouch() {
        requestCount = 0;
        // Values come from shared preferences with empty defaults; TouchNetUtil parses the bssid
        // text into bytes.
        byte[] apSsid = ByteUtil.getBytesByString(SharedPUtil.get("ssid", "").toString());
        CharSequence password = (CharSequence) SharedPUtil.get("password", "");
        byte[] apPassword = password == null ? null
                : ByteUtil.getBytesByString(password.toString());
        byte[] apBssid = TouchNetUtil.parseBssid2bytes(SharedPUtil.get("bssid", "").toString());
        // The count "1" is parsed back in doInBackground, so the task waits for one device;
        // broadcastData {1} turns package broadcast on.
        byte[] deviceCountData = "1".getBytes();
        byte[] broadcastData = {1};
        // Stops any task still running so two provisioning runs don't overlap.
        if (mTask != null) {
            mTask.cancelEsptouch();
        }
        mTask = new EsptouchAsyncTask4();
        mTask.execute(apSsid, apBssid, apPassword, deviceCountData, broadcastData);
    }

    /**
     * Runs EsptouchTask off the main thread; params are positional: ssid, bssid, password, device
     * count, broadcast flag.
     */
    private class EsptouchAsyncTask4 extends AsyncTask<byte[], IEsptouchResult, List<IEsptouchResult>> {

        private final Object mLock = new Object();
        private IEsptouchTask mEsptouchTask;

        void cancelEsptouch() {
            // cancel(true) alone doesn't end a task blocked in executeForResults, so the ESPTouch
            // task is interrupted as well.
            cancel(true);
            if (mEsptouchTask != null) {
                mEsptouchTask.interrupt();
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<IEsptouchResult> doInBackground(byte[]... params) {
            int taskResultCount;
            synchronized (mLock) {
                byte[] apSsid = params[0];
                byte[] apBssid = params[1];
                byte[] apPassword = params[2];
                byte[] deviceCountData = params[3];
                byte[] broadcastData = params[4];
                // An empty count gives -1; otherwise the text "1" becomes 1, the number of results
                // to wait for.
                taskResultCount = deviceCountData.length == 0 ? -1 : Integer.parseInt(new String(deviceCountData));
                Context context = getActivity();

                mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, context);
                mEsptouchTask.setPackageBroadcast(broadcastData[0] == 1);
                mEsptouchTask.setEsptouchListener(
                        result -> EsptouchAsyncTask4.this.publishProgress(result));
            }
            // Blocks this worker thread until results are collected or the task is interrupted;
            // the listener publishes each result, but onProgressUpdate ignores them.
            return mEsptouchTask.executeForResults(taskResultCount);
        }

        @Override
        protected void onProgressUpdate(IEsptouchResult... values) {

        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            // A null result, a cancelled result and a failed result all end the same way: both
            // steps hidden and the button shown again as retry.
            if (result == null) {
                {
                    step1.setVisibility(View.GONE);
                    step2.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.VISIBLE);
                    nextBtn.setText("重试");
                    return;
                }
            }

            // Only the first result is checked, matching the single device requested.
            IEsptouchResult firstResult = result.get(0);
            // check whether the task is cancelled
            if (firstResult.isCancelled()) {
                {
                    step1.setVisibility(View.GONE);
                    step2.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.VISIBLE);
                    nextBtn.setText("重试");
                    return;
                }
            }
            if (firstResult.isSuc()) {

                {
                    step1Progress.setVisibility(View.GONE);
                    step1ok.setVisibility(View.VISIBLE);
                    step2.setVisibility(View.VISIBLE);
                    nextBtn.setText("下一步");
                    // Stored before the loop starts, so the first bindDevice call already has the
                    // device address.
                    deviceIp = result.get(0).getInetAddress().getHostAddress();

                    // The first bind attempt runs after 5 seconds; the runnable then reposts
                    // itself every 5 seconds until it is removed.
                    handler.postDelayed(runnable, 5000);

                    return;
                }
            } else {
                {
                    step1.setVisibility(View.GONE);
                    step2.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.VISIBLE);
                    nextBtn.setText("重试");
                    return;
                }
            }
        }

    }

    /**
     * Uses the looper of the thread that constructs the fragment, so bind requests run on that
     * thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Sends one bind request and schedules the next; only a success reply, the sixth
            // failure or onDestroy removes it.
            bindDevice();
            handler.postDelayed(this, 5000);//设置循环时间，此处是5秒
        }
    };

    private void bindDevice() {
        JSONObject message = new JSONObject();
        try {
            // If location info is absent, the exception is caught here and the partly filled
            // message is still published below.
            LocationInfo locationInfo = SharedPUtil.getObject(LocationInfo.class);
            message.put("ssid", SharedPUtil.get("ssid", ""));
            message.put("password", SharedPUtil.get("password", ""));
            message.put("deviceip", deviceIp);
            message.put("phoneip", WiFiUtil.getlocalip(getActivity()));
            message.put("longitude", locationInfo.getLongtitude());
            message.put("latitude", locationInfo.getLatitude());
            message.put("province", locationInfo.getProvince());
            message.put("city", locationInfo.getCity());
            message.put("district", locationInfo.getDistrict());
            message.put("sdkmap","baidu_map");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("sendMqtt:", BIND_DEVICE);
        // When not connected, a bad-network toast is shown instead, and the loop still tries again
        // 5 seconds later.
        if (MQTTManager.isConnected()) {
            MQTTManager.getInstance().publish(BIND_DEVICE, 0, message.toString());
        } else {
            ToastUtils.show(R.string.bad_network);
        }
    }

    /**
     * 处理设备绑定的返回结果，失败6次后停止重试
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DefaultEvent event) {
        // Replies use the same topic string as the publish; any other topic is ignored.
        if (event.getTopic().equals("device/bound")) {

            com.beltetra.smarthome.response.Result result = new Gson().fromJson(event.getMessage(), new TypeToken<com.beltetra.smarthome.response.Result<BindDeviceInfo>>() {
            }.getType());

            // Success stops the loop, saves the returned BindDeviceInfo that
            // CompleteConfigFragment reads, and posts topic "4".
            if (result.getCode() == 200) {
                ToastUtils.show("配置成功");
                handler.removeCallbacks(runnable);

                SharedPUtil.saveObject(result.getData());

                DefaultEvent defaultEvent = new DefaultEvent();
                defaultEvent.setTopic("4");
                EventBus.getDefault().post(defaultEvent);
            } else {
                // Example: after 5 failed replies the loop keeps going; the sixth stops it and
                // shows retry. Because the check is equality, later replies change nothing
                // visible.
                requestCount++;
                if (requestCount == 6) {
                    handler.removeCallbacks(runnable);
                    ToastUtils.show("配置失败");
                    step1.setVisibility(View.GONE);
                    step2.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.VISIBLE);
                    nextBtn.setText("重试");
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the runnable stops bind publishes once the fragment is gone; unregistering ends
        // delivery of replies.
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
        if (mTask != null) {
            mTask.cancelEsptouch();
        }
    }
}
