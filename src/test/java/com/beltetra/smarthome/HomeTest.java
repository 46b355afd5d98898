/*
 * Drives the home tab of MainActivity against the fake cloud and the simulated BLE mesh. Each test
 * first binds catalog devices to a new user or provisions mesh nodes, then logs in. It starts home
 * through startHome, which returns once the first list load has stopped refreshing. The tests then
 * read cards, counts and the scene strip, and check the intents home starts. Mesh tests check the
 * state of the SimulatedNode. The device-screen test checks which fragment ControlDeviceActivity
 * hosts for each category and type.
 */
package com.beltetra.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltetra.smarthome.ble.TelinkMeshApplication;
import com.beltetra.smarthome.ble.model.MeshInfo;
import com.beltetra.smarthome.ble.model.NodeInfo;
import com.beltetra.smarthome.ble.model.SceneBle;
import com.beltetra.smarthome.common.DeviceCategoryCode;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.ui.MainActivity;
import com.beltetra.smarthome.ui.home.ChooseDeviceTypeActivity;
import com.beltetra.smarthome.ui.home.control.ControlDeviceActivity;
import com.beltetra.smarthome.ui.home.control.blegroup.BleGroupActivity;
import com.beltetra.smarthome.ui.home.control.fragment.cz.OneWaySocketFragment;
import com.beltetra.smarthome.ui.home.control.fragment.dd.OneWayLampFragment;
import com.beltetra.smarthome.ui.home.control.fragment.jtaf.CurtainMachineFragment;
import com.beltetra.smarthome.ui.home.control.fragment.kg.FourSwitchFragment;
import com.beltetra.smarthome.ui.home.control.fragment.kg.OneSwitchFragment;
import com.beltetra.smarthome.ui.home.control.fragment.kg.ThreeSwitchFragment;
import com.beltetra.smarthome.ui.home.control.fragment.kg.TwoSwitchFragment;
import com.beltetra.smarthome.ui.home.control.fragment.wg.GatewayDeviceFragment;
import com.beltetra.smarthome.ui.home.control.fragment.zgq.BodySensorFragment;
import com.beltetra.smarthome.ui.home.control.fragment.zgq.MagneticDoorFragment;
import com.beltetra.smarthome.ui.home.control.fragment.zgq.SmokeAlarmFragment;
import com.beltetra.smarthome.ui.home.control.fragment.zgq.TempHumidityFragment;
import com.beltetra.smarthome.ui.smart.AddSenceActivity;
import com.telink.ble.mesh.core.message.scene.SceneStoreMessage;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.foundation.SimulatedNode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The home tab: device list, cards, scene strip, "+" menu and the device screen host. */
public class HomeTest extends AppTest {
    /**
     * Every user created in this class shares this password.
     */
    private static final String PASSWORD = "123456";

    @Test
    public void homeListsCloudDevicesAndMeshNodes() {
        String phone = newUser(PASSWORD);
        // Two cloud devices and one mesh node are set up before login, so the first load shows all
        // of them.
        cloud.bind(phone, "wifi-kg1-0001");
        cloud.bind(phone, "wifi-cz1-0001");
        provisionNode("A4:C1:38:00:00:01");
        login(phone, PASSWORD);
        MainActivity main = startHome();

        // The header shows 2 while the list below holds three cards.
        assertEquals("我的设备(2)", text(main, R.id.deviceCount));
        RecyclerView list = main.findViewById(R.id.deviceRecyclerView);
        // getChildCount counts only laid-out cards; all three fit here.
        assertEquals(3, list.getChildCount());
        // The empty-state add button is hidden once any device is listed.
        assertEquals(View.GONE, main.findViewById(R.id.addDeviceImgBtn).getVisibility());
        assertNotNull(findText(list, "一路开关"));
        assertNotNull(findText(list, "智能插座"));
        assertNotNull(findText(list, "蓝牙设备：2"));

        // a card opens the device screen with its device
        card(list, "智能插座").performClick();
        // getNextStartedActivity takes the intent off the queue, so it can be read only once.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ControlDeviceActivity.class.getName(), opened.getComponent().getClassName());
        // The card passes its HomeDevice as a serializable extra under the key "HomeDevice".
        assertEquals("wifi-cz1-0001", ((HomeDevice) opened.getSerializableExtra("HomeDevice")).getDevice_uuid());
    }

    @Test
    public void emptyHomeAndThePlusMenuOpenTheAddScreens() {
        // An empty node list leaves the simulated mesh with nothing to add, so home starts empty.
        System.setProperty(MeshService.NODES_PROPERTY, "");
        String phone = newUser(PASSWORD);
        login(phone, PASSWORD);
        MainActivity main = startHome();

        assertEquals("我的设备(0)", text(main, R.id.deviceCount));
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.deviceRecyclerView)).getChildCount());
        View empty = main.findViewById(R.id.addDeviceImgBtn);
        // isShown is stricter than a visibility check: each ancestor must be visible too.
        assertTrue(empty.isShown());
        empty.performClick();
        assertStarted(main, ChooseDeviceTypeActivity.class);

        main.findViewById(R.id.addDevBtn).performClick();
        // The "+" button opens a popup menu; its own add entry reuses the addDevBtn id, so it is
        // found in the popup's content view.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.addDevBtn).performClick();
        assertStarted(main, ChooseDeviceTypeActivity.class);
        // Choosing an entry closes the menu.
        assertFalse(menu.isShowing());

        main.findViewById(R.id.addDevBtn).performClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.addBleGroupBtn).performClick();
        assertStarted(main, BleGroupActivity.class);
    }

    @Test
    public void listReloadsOnPullAndWhenADeviceScreenReturnsOk() {
        System.setProperty(MeshService.NODES_PROPERTY, "");
        String phone = newUser(PASSWORD);
        cloud.bind(phone, "zb-mcc-0001");
        login(phone, PASSWORD);
        MainActivity main = startHome();
        // One bound catalog device gives a header of 2 here.
        assertEquals("我的设备(2)", text(main, R.id.deviceCount));

        // Bound after the first load, so only a reload can show it.
        cloud.bind(phone, "wifi-kg1-0001");
        pullToRefresh(main.findViewById(R.id.mainRefresh));
        waitForList(main);
        assertEquals("我的设备(3)", text(main, R.id.deviceCount));
        RecyclerView list = main.findViewById(R.id.deviceRecyclerView);
        assertNotNull(findText(list, "一路开关"));

        // the door sensor's screen: its settings screen returns OK (e.g. the device was
        // removed), so the screen closes with OK and home reloads
        cloud.bind(phone, "wifi-cz1-0001");
        // The door sensor's card opens its device screen.
        card(list, "门磁传感器").performClick();
        // Peeked, not taken, so next(main) still finds it and receiveResult below can reuse it.
        Intent controlIntent = shadowOf(main).peekNextStartedActivity();
        Activity control = next(main);
        // The right icon of the device screen opens its settings screen.
        control.findViewById(R.id.rightImgView).performClick();
        Intent edit = shadowOf(control).getNextStartedActivity();
        // An OK from the settings screen makes the device screen finish with OK itself.
        shadowOf(control).receiveResult(edit, Activity.RESULT_OK, null);
        assertTrue(control.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(control).getResultCode());
        // Handing that OK to home triggers the reload that picks up the socket bound above.
        shadowOf(main).receiveResult(controlIntent, Activity.RESULT_OK, null);
        waitForList(main);
        assertEquals("我的设备(4)", text(main, R.id.deviceCount));
        assertNotNull(findText(list, "智能插座"));

        // the cloud answers with an error status and no body: the spinner stops, the cards stay
        cloud.failHttp(500);
        // After failure is switched on, the pull must stop spinning with the count and cards kept.
        pullToRefresh(main.findViewById(R.id.mainRefresh));
        waitForList(main);
        assertEquals("我的设备(4)", text(main, R.id.deviceCount));
        assertEquals(main.getString(R.string.bad_network), latestToast());
    }

    @Test
    public void onlinePushChangesTheCard() {
        System.setProperty(MeshService.NODES_PROPERTY, "");
        String phone = newUser(PASSWORD);
        // The two-gang switch's card shows the online label from the start.
        cloud.bind(phone, "wifi-kg2-0001");
        login(phone, PASSWORD);
        MainActivity main = startHome();
        RecyclerView list = main.findViewById(R.id.deviceRecyclerView);
        assertNotNull(findText(list, "在线"));
        try {
            // Marking the switch offline in the cloud must change the card without any reload by
            // the test.
            cloud.setOnline("wifi-kg2-0001", false);
            waitUntil(() -> findText(list, "离线") != null);
            assertEquals(null, findText(list, "在线"));
        } finally {
            // Restored in finally so the cloud's state does not leak into later tests.
            cloud.setOnline("wifi-kg2-0001", true);
        }
    }

    @Test
    public void anInterruptedCameraRequestLeavesHomeRunning() {
        login(newUser(PASSWORD), PASSWORD);
        MainActivity main = startHome();
        // the platform answers an interrupted request with empty arrays
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        idle();
        // Home stays open after the empty result.
        assertFalse(main.isFinishing());
    }

    @Test
    public void lampCardSwitchesAndDimsItsNode() {
        // provisionNode returns the app's record of the node, which gives the mesh address used
        // below.
        NodeInfo nodeInfo = provisionNode("A4:C1:38:00:00:02");
        login(newUser(PASSWORD), PASSWORD);
        MainActivity main = startHome();
        // The simulation's node at that address, whose on/off and lightness the card commands
        // change.
        SimulatedNode node = MeshService.getInstance().getSimulatedNode(nodeInfo.meshAddress);

        // each reaches the node before the click returns (the mesh answers on the main looper)
        clickText(main, "关");
        // Tapping off again keeps the node off, so the off command does not toggle.
        assertEquals(0, node.getOnOff());
        clickText(main, "关");
        assertEquals(0, node.getOnOff());
        clickText(main, "开");
        assertEquals(1, node.getOnOff());
        // The power icon toggles: the node was on after the tap above, so it ends off.
        main.findViewById(R.id.lampPowerOnoffImg).performClick();
        idle();
        assertEquals(0, node.getOnOff());

        View bar = main.findViewById(R.id.lampSeekBar);
        // A press and release at half the bar's width, so the progress lands near its middle.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f);
        idle();
        String shown = text(main, R.id.seekBarCountTv);
        // Drops the trailing character of the label before parsing the number.
        int progress = Integer.parseInt(shown.substring(0, shown.length() - 1));
        // The range allows for bar padding, so a midpoint tap need not give exactly 50.
        assertTrue(shown, progress > 40 && progress < 60);
        // The node's lightness is progress/200 of 65535, rounded; for example 50 gives 0.25 ×
        // 65535 = 16383.75, so 16384.
        waitUntil(() -> node.getLightness() == Math.round(progress / 200f * 65535));
    }

    @Test
    public void stripTapRecallsAMeshScene() {
        NodeInfo nodeInfo = provisionNode("A4:C1:38:00:00:03");
        MeshInfo mesh = TelinkMeshApplication.getInstance().getMeshInfo();
        // Two scenes, ids 1 and 2, each holding the node.
        addScene(mesh, nodeInfo, 1, "回家");
        addScene(mesh, nodeInfo, 2, "离家");
        login(newUser(PASSWORD), PASSWORD);
        MainActivity main = startHome();
        SimulatedNode node = MeshService.getInstance().getSimulatedNode(nodeInfo.meshAddress);
        // the scene editor stores each scene on the node
        for (SceneBle scene : mesh.scenes) {
            // Stores each scene on the node in list order; after the last store the node's current
            // scene is 2.
            MeshService.getInstance().sendMeshMessage(SceneStoreMessage.getSimple(nodeInfo.meshAddress,
                    mesh.getDefaultAppKeyIndex(), scene.id, true, 1));
        }
        waitUntil(() -> node.getCurrentScene() == 2);
        // Counts the cloud's local-scene messages now, so the tap can be shown to send none.
        int sent = cloud.received("device/controllocalscene").size();

        GridView strip = main.findViewById(R.id.secGridView);
        // Three items: the two scenes plus a trailing add item.
        assertEquals(3, strip.getAdapter().getCount());
        // Tapping scene 1 recalls it on the node over the mesh, with no cloud message.
        strip.performItemClick(strip.getChildAt(0), 0, 0);
        waitUntil(() -> node.getCurrentScene() == 1);
        assertEquals(sent, cloud.received("device/controllocalscene").size());

        // The last item opens the scene editor instead of recalling a scene.
        strip.performItemClick(strip.getChildAt(2), 2, 0);
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddSenceActivity.class.getName(), add.getComponent().getClassName());
    }

    @Test
    public void deviceScreenFollowsTheCategory() {
        NodeInfo nodeInfo = provisionNode("A4:C1:38:00:00:04");
        login(newUser(PASSWORD), PASSWORD);
        // Each row pairs a device of a given type, category and mesh address with the fragment the
        // device screen must host; only the type-4 row uses the provisioned node's address.
        Object[][] cases = {
                {device(4, 80100104, nodeInfo.meshAddress), OneWayLampFragment.class},
                {device(1, DeviceCategoryCode.DD5_RGBCW, 0), OneWayLampFragment.class},
                {device(3, DeviceCategoryCode.TD2_CW, 0), OneWayLampFragment.class},
                {device(1, DeviceCategoryCode.KG1, 0), OneSwitchFragment.class},
                {device(1, DeviceCategoryCode.KG2, 0), TwoSwitchFragment.class},
                {device(1, DeviceCategoryCode.KG3, 0), ThreeSwitchFragment.class},
                {device(1, DeviceCategoryCode.KG4, 0), FourSwitchFragment.class},
                {device(1, DeviceCategoryCode.CZ1, 0), OneWaySocketFragment.class},
                {device(3, DeviceCategoryCode.CLDJ, 0), CurtainMachineFragment.class},
                {device(3, DeviceCategoryCode.MCC, 0), MagneticDoorFragment.class},
                {device(3, DeviceCategoryCode.RTGYQ, 0), BodySensorFragment.class},
                {device(3, DeviceCategoryCode.RTCZGYQ, 0), BodySensorFragment.class},
                {device(3, DeviceCategoryCode.WCDZGQ, 0), TempHumidityFragment.class},
                {device(3, DeviceCategoryCode.SQZGQ, 0), TempHumidityFragment.class},
                {device(3, DeviceCategoryCode.YWBJQ, 0), SmokeAlarmFragment.class},
                {device(3, DeviceCategoryCode.RQBJQ, 0), SmokeAlarmFragment.class},
                {device(2, DeviceCategoryCode.WG, 0), GatewayDeviceFragment.class},
        };
        for (Object[] c : cases) {
            HomeDevice d = (HomeDevice) c[0];
            // A fresh screen is started for each row, so one row's fragment cannot carry over to
            // the next.
            FragmentActivity screen = start(ControlDeviceActivity.class, new Intent().putExtra("HomeDevice", d));
            Object shown = screen.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            // The message names the category and type of a failing row; a null class means no
            // fragment was shown.
            assertEquals(d.getCategory() + "/" + d.getDevice_type(), c[1], shown == null ? null : shown.getClass());
            assertFalse(screen.isFinishing());
        }
        // An unsupported category makes the screen show the toast and finish.
        Activity none = start(ControlDeviceActivity.class,
                new Intent().putExtra("HomeDevice", device(1, DeviceCategoryCode.CJ1, 0)));
        assertEquals("暂不支持该设备", latestToast());
        assertTrue(none.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** Home of the logged-in user, once its first device list has come in. */
    private MainActivity startHome() {
        // The logged-in user's home, opened with an empty intent.
        MainActivity main = start(MainActivity.class, new Intent());
        waitForList(main);
        return main;
    }

    private static void waitForList(Activity main) {
        SwipeRefreshLayout refresh = main.findViewById(R.id.mainRefresh);
        // The first load is over once the pull spinner stops.
        waitUntil(() -> !refresh.isRefreshing());
        // Lets the adapter bind the cards that the load posted.
        idle();
    }

    /** A mesh scene holding the node, as the BLE scene editor saves it. */
    private static void addScene(MeshInfo mesh, NodeInfo node, int id, String name) {
        SceneBle scene = new SceneBle();
        scene.id = id;
        scene.name = name;
        // Fills the scene from the node, as the BLE scene editor saves it.
        scene.saveFromDeviceInfo(node);
        mesh.scenes.add(scene);
        // Persists the mesh so home reads the scenes when it starts.
        mesh.saveOrUpdate(TelinkMeshApplication.getInstance());
    }

    private static HomeDevice device(int type, int category, int meshAddress) {
        HomeDevice d = new HomeDevice();
        // Type 4 is a mesh node and gets an empty uuid; any other type gets "test-" followed by
        // its category.
        d.setDevice_uuid(type == 4 ? "" : "test-" + category);
        d.setName("设备" + category);
        d.setDevice_type(type);
        d.setCategory(category);
        d.setMeshAddress(meshAddress);
        return d;
    }

    private static View card(RecyclerView list, String text) {
        // Only the RecyclerView's laid-out children are searched, so a card scrolled out of view
        // is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                // Returns the card itself, not the matching text view, so a click lands on the
                // whole card.
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no card shows " + text);
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the event sits at the view's vertical middle with
        // no meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to MotionEvent's pool once dispatched.
        event.recycle();
    }

    private static void assertStarted(Activity from, Class<?> type) {
        // Takes the next started intent off the queue, so calls in a row check starts in order; a
        // null here means nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }
}
