/*
 * Main screen holding HomeFragment, SmartFragment and MyFragment behind a bottom navigation bar.
 * Each tab fragment is added once on first selection and afterwards only hidden or shown, so it
 * keeps its state. On create the activity registers with EventBus, builds the bar and starts the
 * mesh service. Every resume asks the mesh service to auto-connect. Destroy undoes this by
 * unregistering, disconnecting MQTT, removing the mesh listener and clearing the mesh service.
 * Events on the system/info topic either exit the app or show a network toast.
 */
package com.beltetra.smarthome.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telink.ble.mesh.foundation.MeshConfiguration;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.foundation.parameter.AutoConnectParameters;
import com.telink.ble.mesh.util.MeshLogger;
import com.winton.bottomnavigationview.NavigationView;
import com.beltetra.smarthome.R;
import com.beltetra.smarthome.base.AppManager;
import com.beltetra.smarthome.ble.SharedPreferenceHelper;
import com.beltetra.smarthome.ble.TelinkMeshApplication;
import com.beltetra.smarthome.http.utils.ToastUtils;
import com.beltetra.smarthome.mqtt.MQTTManager;
import com.beltetra.smarthome.response.Result;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.home.HomeFragment;
import com.beltetra.smarthome.ui.my.MyFragment;
import com.beltetra.smarthome.ui.smart.SmartFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    private HomeFragment homeFragment;
    private SmartFragment smartFragment;
    private MyFragment myFragment;
    /**
     * Index of the tab now shown, 0 to 2; it lets a repeated tap on the current tab skip a new
     * transaction.
     */
    private int currentIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppManager.getAppManager().addActivity(this);
        EventBus.getDefault().register(this);
        // A fresh start shows the first tab at once, which also sets currentIndex to 0.
        if (savedInstanceState == null) {
            setFragment(0);
        } else {
            // The fragment manager restored the tabs: keep them, so no tab is added twice.
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("homeFragment");
            smartFragment = (SmartFragment) getSupportFragmentManager().findFragmentByTag("smartFragment");
            myFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag("myFragment");
        }

        NavigationView nv3 = findViewById(R.id.nv3);
        List<NavigationView.Model> items = new ArrayList<>();
        // Items get indices 0, 1 and 2 in the order they are added, matching the cases in
        // setFragment; reordering them here means reordering those cases too.
        items.add(new NavigationView.Model.Builder(R.mipmap.n_home, R.mipmap.n_home_grey)
                .title("首页")
                .build());
        items.add(new NavigationView.Model.Builder(R.mipmap.n_task, R.mipmap.n_task_grey)
                .title("智能")
                .build());
        items.add(new NavigationView.Model.Builder(R.mipmap.n_my, R.mipmap.n_my_grey)
                .title("我的")
                .build());

        nv3.setItems(items);
        nv3.setOnTabSelectedListener(new NavigationView.OnTabSelectedListener() {
            @Override
            public void selected(int index, NavigationView.Model model) {
                if (currentIndex != index) {
                    setFragment(index);
                }

            }

            @Override
            public void unselected(int index, NavigationView.Model model) {
            }
        });
        nv3.build();
        nv3.reminder(0, false, "");
        nv3.reminder(1, false, "");
        nv3.reminder(2, false, "");
        startMeshService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        autoConnect();
    }

    public void setFragment(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //隐藏fragment
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    // This tag must match the one looked up in onCreate. Otherwise a restored
                    // fragment would not be found and a second copy would be added.
                    transaction.add(R.id.main_layout, homeFragment, "homeFragment");
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                if (smartFragment == null) {
                    smartFragment = new SmartFragment();
                    transaction.add(R.id.main_layout, smartFragment, "smartFragment");
                } else {
                    transaction.show(smartFragment);
                }
                break;
            case 2:
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.main_layout, myFragment, "myFragment");
                } else {
                    transaction.show(myFragment);
                }
                break;
            // An index outside 0 to 2 leaves all tabs hidden but is still stored in currentIndex.
            default:
                break;
        }

        // Unlike commit, this does not throw when called after the activity state was saved. The
        // cost is that the change may be lost if the activity is then restored.
        transaction.commitAllowingStateLoss();
        currentIndex = index;
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (smartFragment != null) {
            transaction.hide(smartFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }


    /**
     * MAIN thread mode delivers on the UI thread, so the toast and the exit call can run directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在主消息线程处理
    public void eventBus(DefaultEvent event) {
        if (event.getTopic().equals("system/info")) {
            System.out.println("OFFLINE>>" + event.getMessage());
            // The anonymous TypeToken subclass keeps the generic Result<String> type at run time,
            // which Gson needs to build the right object.
            Type type = new TypeToken<Result<String>>() {
            }.getType();
            Gson gson = new Gson();
            // Gson returns null for an empty message, which gets the bad-network toast.
            Result result = gson.fromJson(event.getMessage(), type);
            // Only a parsed result with code 601 exits the app, through AppManager with argument
            // 1. Any other code, or a null result, shows the bad-network toast.
            if (result != null && result.getCode() == 601) {
                AppManager.getAppManager().AppExit(MainActivity.this, 1);
            } else {
                ToastUtils.show(R.string.bad_network);
            }

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A failed MQTT disconnect is caught and printed, so the mesh listener and service are
        // still torn down after it.
        try {
            MQTTManager.getInstance().disConnect();
        } catch (MqttException e) {
            e.printStackTrace();
        }

        TelinkMeshApplication.getInstance().removeEventListener(this);
        // Clears the service set up in startMeshService; it runs after this activity's listener
        // has been removed.
        MeshService.getInstance().clear();
    }

    private void startMeshService() {
        // init mesh
        MeshService.getInstance().init(this, TelinkMeshApplication.getInstance());
        MeshConfiguration configuration = TelinkMeshApplication.getInstance().getMeshInfo().convertToConfiguration();
        MeshService.getInstance().setupMeshNetwork(configuration);
        // check bluetooth state
        MeshService.getInstance().checkBluetoothState();

        // dle enable state
        MeshService.getInstance().resetDELState(SharedPreferenceHelper.isDleEnable(this));
    }

    private void autoConnect() {
        MeshLogger.log("main auto connect");
        AutoConnectParameters autoConnectParameters = new AutoConnectParameters();
        // Default AutoConnectParameters are used. Because this runs on every resume, the request
        // is repeated each time the screen returns.
        MeshService.getInstance().autoConnect(autoConnectParameters);
    }
}
