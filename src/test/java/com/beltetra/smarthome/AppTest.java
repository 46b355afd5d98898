package com.beltetra.smarthome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltetra.smarthome.ble.TelinkMeshApplication;
import com.beltetra.smarthome.ble.model.MeshInfo;
import com.beltetra.smarthome.ble.model.NodeInfo;
import com.beltetra.smarthome.ble.ui.DeviceProvisionActivity;
import com.beltetra.smarthome.http.RetrofitHelper;
import com.beltetra.smarthome.http.utils.SharedPUtil;
import com.beltetra.smarthome.mqtt.MQTTManager;
import com.beltetra.smarthome.mqtt.MqttSendTopicUtil;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.response.UserInfo;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.requestmodel.HomeDeiceRequest;
import com.beltetra.smarthome.util.MD5Util;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telink.ble.mesh.foundation.MeshService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stub.cloud.Cloud;

/**
 * Base of the app's tests: one cloud stand-in per test JVM on free ports, the app pointed at it
 * by the "smarthome.http" and "smarthome.mqtt" settings, and helpers to wait for EventBus
 * deliveries on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static {
        // Robolectric runs on the JVM: let Retrofit see Android and call back on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected static final Cloud cloud = startCloud();
    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 100000));
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    private static Cloud startCloud() {
        Cloud c = Cloud.start(0, 0);
        System.setProperty("smarthome.http", "http://127.0.0.1:" + c.httpPort());
        System.setProperty("smarthome.mqtt", "tcp://127.0.0.1:" + c.mqttPort());
        return c;
    }

    /** A phone number no other test uses. */
    protected static String newPhone() {
        return String.format("139%08d", phones.incrementAndGet());
    }

    /** A user in the cloud; returns the phone. */
    protected static String newUser(String password) {
        String phone = newPhone();
        cloud.addUser(phone, MD5Util.md5(password), "用户" + phone.substring(7));
        return phone;
    }

    /** Logs the app in as the given user, the way the splash screen does with a saved account. */
    protected UserInfo login(String phone, String password) {
        SharedPUtil.put("ACCOUNT", phone);
        SharedPUtil.put("PASSWORD", password);
        LoginReply catcher = new LoginReply();
        EventBus.getDefault().register(catcher);
        MqttSendTopicUtil.loginEvent();
        waitUntil(() -> catcher.message != null);
        EventBus.getDefault().unregister(catcher);
        JsonObject data = new Gson().fromJson(catcher.message, JsonObject.class).getAsJsonObject("data");
        UserInfo user = new Gson().fromJson(data, UserInfo.class);
        SharedPUtil.saveObject(user);
        return user;
    }

    /** EventBus calls only public subscribers of public classes. */
    public static class LoginReply {
        volatile String message;

        @Subscribe
        public void on(DefaultEvent event) {
            if ("user/login".equals(event.getTopic())) {
                message = event.getMessage();
            }
        }
    }

    /** Builds, starts and tracks an activity so that it is destroyed after the test. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** Starts the activity that the given one started last, as Android would. */
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            return start(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the shown view whose text is the given one, as a user taps a labelled control. */
    protected static void clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
        idle();
    }

    protected static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text that the view with that id shows. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the text into the field with that id. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap, then what it posted runs (ButterKnife ignores a second tap before that). */
    protected static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Taps the shown text as a finger would: the touch goes to the first clickable view holding it. */
    protected static void tap(Activity activity, String text) {
        View view = clickableWith(activity.getWindow().getDecorView(), text, false);
        if (view == null) {
            throw new AssertionError("nothing clickable shows " + text);
        }
        tap(view);
    }

    /** The innermost clickable view on the way to the first shown text view of that text inside one. */
    private static View clickableWith(View root, String text, boolean inClickable) {
        boolean clickable = inClickable || root.isClickable();
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown() && clickable) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickableWith(((ViewGroup) root).getChildAt(i), text, clickable);
                if (found != null) {
                    return root.isClickable() && !found.isClickable() ? root : found;
                }
            }
        }
        return null;
    }

    /** Pull to refresh: the spinner shows and its listener runs, as when a pull is let go (no animations here). */
    protected static void pullToRefresh(SwipeRefreshLayout refresh) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            refresh.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** A new user who owns the given catalog devices, logged in; returns the phone. */
    protected String loginNewUser(String password, String... deviceUuids) {
        String phone = newUser(password);
        for (String uuid : deviceUuids) {
            cloud.bind(phone, uuid);
        }
        login(phone, password);
        return phone;
    }

    /** The catalog device as /device/list gives it to its owner, read from the cloud's state. */
    protected static HomeDevice homeDevice(String uuid) {
        return new Gson().fromJson(new Gson().toJson(cloud.device(uuid)), HomeDevice.class);
    }

    /** The user's devices, asked of the cloud's /device/list. */
    protected static List<HomeDevice> deviceList(UserInfo user) {
        HomeDeiceRequest request = new HomeDeiceRequest();
        request.setUser_uuid(user.getUuid());
        request.setUser_session(user.getSession());
        try {
            return RetrofitHelper.getmIdeaApiService().deviceList(request).execute().body().getData();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The device ("0": not a sub-device) as the cloud's /device/list gives it to the user, or null. */
    protected static HomeDevice listed(UserInfo user, String deviceUuid, String subDeviceId) {
        for (HomeDevice device : deviceList(user)) {
            if (device.getDevice_uuid().equals(deviceUuid) && device.getSub_device_id().equals(subDeviceId)) {
                return device;
            }
        }
        return null;
    }

    /** The intent that opens the screen of that type for the device, as the app starts it. */
    protected static Intent withDevice(Class<? extends Activity> type, HomeDevice device) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("HomeDevice", device);
    }

    /** The payload of the last request that reached the cloud on that topic. */
    protected static String lastReceived(String topic) {
        List<String> received = cloud.received(topic);
        return received.get(received.size() - 1);
    }

    /** Adds BLE lamps as the app does (mesh set up as MainActivity does, then the BLE add screen); returns the first. */
    protected NodeInfo provisionNode(String... macs) {
        System.setProperty(MeshService.NODES_PROPERTY, String.join(",", macs));
        TelinkMeshApplication app = TelinkMeshApplication.getInstance();
        MeshService.getInstance().init(app, app);
        MeshService.getInstance().setupMeshNetwork(app.getMeshInfo().convertToConfiguration());
        start(DeviceProvisionActivity.class, new Intent());
        MeshInfo mesh = app.getMeshInfo();
        waitUntil(() -> mesh.nodes.size() == macs.length && mesh.nodes.stream().allMatch(n -> n.compositionData != null));
        return mesh.nodes.get(0);
    }

    @Before
    public void restartEventBusPoster() throws Exception {
        // A main-thread event still queued when the last test ended went with that test's looper
        // queue; EventBus would wait for it forever and deliver nothing on the main thread again.
        Field field = EventBus.class.getDeclaredField("mainThreadPoster");
        field.setAccessible(true);
        Object poster = field.get(EventBus.getDefault());
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        active.setBoolean(poster, false);
    }

    @After
    public void tearDownApp() throws Exception {
        idle(); // lets ButterKnife's static click debounce re-enable for the next test
        cloud.failHttp(200);
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app itself
            }
        }
        // EventBus and MQTT are process singletons: leave nothing behind for the next test.
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
        if (MQTTManager.isConnected()) {
            MQTTManager.getInstance().disConnect();
        }
    }
}
