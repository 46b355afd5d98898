/*
 * Exercises each device control screen against the cloud started by AppTest. A test logs in a
 * fresh user, binds catalog devices to that user, pushes state reports from the cloud side and
 * opens ControlDeviceActivity with the device, as the home tab would. It then waits until the
 * screen shows the reported state, or until the cloud records the command the screen sent. BLE
 * lamps talk to a provisioned simulated mesh node instead of the cloud. Screens opened through
 * open are tracked in screens, so a test can close one midway and the rest are destroyed after
 * each test.
 */
package com.beltetra.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetra.smarthome.ble.model.NodeInfo;
import com.beltetra.smarthome.ble.model.UnitConvert;
import com.beltetra.smarthome.common.DeviceCategoryCode;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.MainActivity;
import com.beltetra.smarthome.ui.home.control.ControlDeviceActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.foundation.SimulatedNode;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Device screens: switches, socket, lamp, curtain, sensors, gateway (issue 7). */
public class DeviceScreensTest extends AppTest {

    private static final String PASSWORD = "123456";
    /**
     * All four arrays are indexed by gang minus one: gang n's state image, its button, its
     * countdown marker and its radio button on the countdown screen.
     */
    private static final int[] KG_IMG = {R.id.kg1Img, R.id.kg2Img, R.id.kg3Img, R.id.kg4Img};
    private static final int[] KG_BTN = {R.id.kg1Btn, R.id.kg2Btn, R.id.kg3Btn, R.id.kg4Btn};
    private static final int[] CD_IMG = {R.id.cd1Img, R.id.cd2Img, R.id.cd3Img, R.id.cd4Img};
    private static final int[] GANG_RB = {R.id.gang1Rb, R.id.gang2Rb, R.id.gang3Rb, R.id.gang4Rb};

    /**
     * Screens opened by open, in opening order. close removes one, and closeScreens destroys
     * whatever is left.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Phone of the user the current test logged in. bind needs it, so each test sets it first.
     */
    private String phone;

    @Test
    public void switchesShowTheirStateSwitchEachGangAndMarkCountdowns() {
        phone = loginNewUser(PASSWORD);
        // Repeats for switches of one to four gangs; each is a separate catalog device whose uuid
        // carries its gang count.
        for (int gangs = 1; gangs <= 4; gangs++) {
            String uuid = "wifi-kg" + gangs + "-0001";
            HomeDevice device = bind(uuid);
            // The report sets only gang 1 on, and the screen must show every other gang as off.
            cloud.report(uuid, Map.of("1", 1));
            ActivityController<ControlDeviceActivity> c = open(device);
            Activity screen = c.get();
            waitUntil(() -> shows(screen, R.id.kg1Img, R.mipmap.ic_kgon));
            for (int n = 2; n <= gangs; n++) {
                assertTrue(shows(screen, KG_IMG[n - 1], R.mipmap.ic_kgoff));
            }
            for (int n = 1; n <= gangs; n++) {
                int img = KG_IMG[n - 1];
                // Each tap flips one gang. Gang 1 was on and goes to 0, the others were off and go
                // to 1, and the cloud's state under key n must match.
                int now = n == 1 ? 0 : 1;
                screen.findViewById(KG_BTN[n - 1]).performClick();
                waitUntil(() -> shows(screen, img, now == 1 ? R.mipmap.ic_kgon : R.mipmap.ic_kgoff));
                assertEquals(uuid + " gang " + n, now, cloud.state(uuid).get("" + n));
            }
            // The countdown goes on the last gang, so that gang's marker must appear; for a
            // two-gang switch that is CD_IMG[1].
            int marker = CD_IMG[gangs - 1];
            assertFalse(screen.findViewById(marker).isShown());
            countDown(screen, gangs);
            waitUntil(() -> screen.findViewById(marker).isShown());
            // The tip is closed only on the one-gang switch, so the end of the test can check that
            // closing it sticks for that kind only.
            if (gangs == 1) {
                screen.findViewById(R.id.close).performClick();
                assertFalse(screen.findViewById(R.id.tipView).isShown());
            }
            close(c);
        }
        // the tip once closed stays closed for that kind of switch
        Activity again = open(bind("wifi-kg1-0001")).get();
        assertFalse(again.findViewById(R.id.tipView).isShown());
        // The two-gang switch never had its tip closed, so it still shows it.
        assertTrue(open(bind("wifi-kg2-0001")).get().findViewById(R.id.tipView).isShown());
    }

    @Test
    public void socketSwitchesCountsDownAndCancels() {
        phone = loginNewUser(PASSWORD);
        HomeDevice device = bind("wifi-cz1-0001");
        cloud.report("wifi-cz1-0001", Map.of("1", 1));
        Activity screen = open(device).get();
        waitUntil(() -> shows(screen, R.id.deviceIconImg, R.mipmap.ic_cz_on));
        screen.findViewById(R.id.deviceIconImg).performClick();
        waitUntil(() -> shows(screen, R.id.deviceIconImg, R.mipmap.ic_cz_off));
        // Tapping the icon turns the socket off, and the cloud records gang 1 as 0.
        assertEquals(0, cloud.state("wifi-cz1-0001").get("1"));

        countDown(screen, 1);
        waitUntil(() -> screen.findViewById(R.id.cdView).isShown());
        String shown = text(screen, R.id.cdTimeTv);
        // A one-minute countdown reads 00:01:00 at first and 00:00:ss once a second has passed,
        // followed by the action text, so both minute digits are accepted.
        assertTrue(shown, shown.matches("00:0[01]:\\d\\d打开"));
        screen.findViewById(R.id.cancelBtn).performClick();
        waitUntil(() -> !screen.findViewById(R.id.cdView).isShown());
    }

    @Test
    public void socketCountdownRunsOneSecondPerSecondAfterASecondReport() throws Exception {
        phone = loginNewUser(PASSWORD);
        Activity screen = open(bind("wifi-cz1-0001")).get();
        countDown(screen, 1);
        waitUntil(() -> screen.findViewById(R.id.cdView).isShown());
        // A second countdown for the same gang is set while the first is showing. The display must
        // still lose only about one second per second.
        countDown(screen, 1);
        Thread.sleep(3500);
        idle();
        int left = seconds(text(screen, R.id.cdTimeTv));
        // Sixty seconds minus the 3.5 that elapsed leaves about 56. The bound of 55 allows one
        // more second of slack, while a countdown running faster would fall below it.
        assertTrue("shows " + left + " s left 3.5 s after a 60 s countdown", left >= 55);
    }

    @Test
    public void wifiLampTakesColourOnOffBrightnessAndTemperature() throws Exception {
        phone = loginNewUser(PASSWORD);
        String uuid = "wifi-dd-0001";
        Activity screen = open(bind(uuid)).get();
        assertEquals("彩光灯泡", text(screen, R.id.titleTextView));
        View picker = screen.findViewById(R.id.pickerView);
        // The touch lands two thirds across and halfway down the picker. The asserts below show
        // that this point is pure blue: R 0, G 0, B 255.
        touch(picker, picker.getWidth() * 2 / 3f, picker.getHeight() / 2f);
        waitUntil(() -> Integer.valueOf(255).equals(cloud.state(uuid).get("B")));
        assertEquals(0, cloud.state(uuid).get("R"));
        assertEquals(0, cloud.state(uuid).get("G"));
        // The preview view takes the picked colour as a plain colour background.
        assertEquals(Color.BLUE, ((ColorDrawable) screen.findViewById(R.id.view).getBackground()).getColor());

        screen.findViewById(R.id.onoffBtn).performClick();
        // After the on/off tap the cloud must hold State 1.
        waitUntil(() -> Integer.valueOf(1).equals(cloud.state(uuid).get("State")));

        Thread.sleep(250);
        screen.findViewById(R.id.ddldBtn).performClick();
        assertTrue(screen.findViewById(R.id.ldVerticalSeekBar).isShown());
        // Sliding to 40 must reach the cloud as Level 40.
        slide(screen.findViewById(R.id.ldVerticalSeekBar), 40);
        waitUntil(() -> Integer.valueOf(40).equals(cloud.state(uuid).get("Level")));

        Thread.sleep(250);
        screen.findViewById(R.id.ddSwBtn).performClick();
        slide(screen.findViewById(R.id.wdVerticalSeekBar), 50);
        waitUntil(() -> Integer.valueOf(5000).equals(cloud.state(uuid).get("Temperature")));
    }

    @Test
    public void zigbeeLampSendsTheLightnessAsLevel() {
        phone = loginNewUser(PASSWORD);
        // a Zigbee lamp behind the gateway, as /device/list gives one (its commands go to the gateway)
        HomeDevice lamp = bind("zb-wsd-0001");
        // The same catalog device opens the temperature and humidity screen in another test. Here
        // its name and category are set to those of a colour lamp, so the screen opens as a lamp.
        lamp.setName("彩光灯泡");
        lamp.setCategory(DeviceCategoryCode.DD5_RGBCW);
        Activity screen = open(lamp).get();
        View picker = screen.findViewById(R.id.pickerView);
        touch(picker, picker.getWidth() * 2 / 3f, picker.getHeight() / 2f);
        // lastCommand gives the newest device/events request that carries a command. Waiting for
        // Hue skips any command that carries no colour.
        waitUntil(() -> lastCommand() != null && lastCommand().has("Hue"));
        JsonObject command = lastCommand();
        // This is the same pure-blue point as in the Wi-Fi test: hue 240 degrees, full saturation
        // 255, and level 127, which is half of 255 rounded down, for the half-height touch.
        assertEquals(240, command.get("Hue").getAsInt());
        assertEquals(255, command.get("Saturation").getAsInt());
        assertEquals(127, command.get("Level").getAsInt());
    }

    @Test
    public void bleLampFromTheHomeTabSwitchesColoursAndDimsTheNode() throws Exception {
        phone = loginNewUser(PASSWORD);
        // provisionNode sets up the simulated mesh with one lamp of this MAC. It returns the
        // lamp's node once the node's composition data is in.
        NodeInfo node = provisionNode("A4:C1:38:00:07:01");
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.deviceRecyclerView);
        // Waits for the single home card and for the node to report on, so the on/off tap below
        // turns it off.
        waitUntil(() -> list.getChildCount() == 1 && node.getOnOff() == 1);
        list.getChildAt(0).performClick();
        // next starts the screen that the card's tap asked for, since the test's activities are
        // only started by hand.
        Activity screen = next(main);
        // The simulated node at the lamp's mesh address holds the values that the screen's mesh
        // messages set.
        SimulatedNode lamp = MeshService.getInstance().getSimulatedNode(node.meshAddress);

        screen.findViewById(R.id.onoffBtn).performClick();
        waitUntil(() -> lamp.getOnOff() == 0);

        View picker = screen.findViewById(R.id.pickerView);
        touch(picker, picker.getWidth() * 2 / 3f, picker.getHeight() / 2f);
        // The same touch point gives mesh values on a 0 to 65535 scale. Hue 43690 is two thirds of
        // 65535, saturation 65535 is full, and lightness 32768 is half.
        waitUntil(() -> lamp.getHue() == 43690);
        assertEquals(65535, lamp.getSaturation());
        assertEquals(32768, lamp.getLightness());

        Thread.sleep(250);
        screen.findViewById(R.id.ddldBtn).performClick();
        slide(screen.findViewById(R.id.ldVerticalSeekBar), 40);
        // The expected lightness 13107 equals 65535 / 5 for the slider at 40.
        waitUntil(() -> lamp.getLightness() == 13107);
        // Dimming must keep the hue that the colour touch set.
        assertEquals(43690, lamp.getHue());

        Thread.sleep(250);
        screen.findViewById(R.id.ddSwBtn).performClick();
        slide(screen.findViewById(R.id.wdVerticalSeekBar), 50);
        // The expected value comes from the app's own conversion of slider value 50, so the screen
        // must send exactly what UnitConvert gives.
        waitUntil(() -> lamp.getTemperature() == UnitConvert.temp100ToTemp(50));
    }

    @Test
    public void switchesAndSocketTakeTheStateReportedWithNoCountdownLeft() {
        phone = loginNewUser(PASSWORD);
        for (int gangs = 1; gangs <= 4; gangs++) {
            String uuid = "wifi-kg" + gangs + "-0001";
            Activity screen = open(bind(uuid)).get();
            Map<String, Integer> report = new HashMap<>();
            // Each gang n is reported on under key n, with key n + 6 reported as 0 beside it; for
            // gang 1 that is keys 1 and 7. The screen must still take the on state from such a
            // report.
            for (int n = 1; n <= gangs; n++) {
                report.put("" + n, 1);
                report.put("" + (n + 6), 0);
            }
            cloud.report(uuid, report);
            for (int n = 1; n <= gangs; n++) {
                int img = KG_IMG[n - 1];
                waitUntil(() -> shows(screen, img, R.mipmap.ic_kgon));
            }
        }
        Activity socket = open(bind("wifi-cz1-0001")).get();
        // The socket's report pairs gang 1 with key 7 in the same way.
        cloud.report("wifi-cz1-0001", Map.of("1", 1, "7", 0));
        waitUntil(() -> shows(socket, R.id.deviceIconImg, R.mipmap.ic_cz_on));
    }

    @Test
    public void curtainShowsItsPositionMovesAndStops() throws Exception {
        phone = loginNewUser(PASSWORD);
        String uuid = "zb-cl-0001";
        HomeDevice device = bind(uuid);
        // The curtain reports Level as a string. Level 45 must set the seek bar to 45 and show the
        // image ic_clj6.
        cloud.report(uuid, Map.of("Level", "45"));
        Activity screen = open(device).get();
        SeekBar seekBar = screen.findViewById(R.id.seekBar);
        waitUntil(() -> seekBar.getProgress() == 45);
        assertTrue(shows(screen, R.id.cljImg, R.mipmap.ic_clj6));

        // Setting the progress from code must send Level 95 to the cloud, and the image must
        // change to ic_clj1.
        seekBar.setProgress(95);
        waitUntil(() -> shows(screen, R.id.cljImg, R.mipmap.ic_clj1));
        assertEquals("95", cloud.state(uuid).get("Level"));

        screen.findViewById(R.id.colseBtn).performClick();
        // Closing lowers the cloud's Level over time; dropping below 90 proves that it moved.
        waitUntil(() -> level(uuid) < 90);
        screen.findViewById(R.id.stopBtn).performClick();
        // After stop, 400 ms lets any move already under way land. The Level must then hold over
        // the next 600 ms.
        Thread.sleep(400);
        idle();
        int stopped = level(uuid);
        Thread.sleep(600);
        idle();
        assertEquals(stopped, level(uuid));
        screen.findViewById(R.id.openBtn).performClick();
        // Opening runs until Level is 100, which shows the same image as 95.
        waitUntil(() -> level(uuid) == 100);
        waitUntil(() -> shows(screen, R.id.cljImg, R.mipmap.ic_clj1));
    }

    private static int level(String uuid) {
        // The cloud keeps Level as a string, so it is parsed here; a missing Level makes parseInt
        // throw.
        return Integer.parseInt((String) cloud.state(uuid).get("Level"));
    }

    @Test
    public void sensorsShowTheirReadings() {
        phone = loginNewUser(PASSWORD);
        HomeDevice body = bind("zb-rt-0001");
        HomeDevice door = bind("zb-mcc-0001");
        HomeDevice smoke = bind("zb-yw-0001");
        // One map sets every flag and the other clears every flag; both are reused for all three
        // sensors.
        Map<String, String> alarm = Map.of("Alarm", "1", "Tamper", "1", "BatteryLevel", "1");
        Map<String, String> quiet = Map.of("Alarm", "0", "Tamper", "0", "BatteryLevel", "0");
        cloud.report("zb-rt-0001", alarm);
        cloud.report("zb-mcc-0001", alarm);
        cloud.report("zb-yw-0001", alarm);

        Activity bodyScreen = open(body).get();
        waitUntil(() -> "有人移动".equals(text(bodyScreen, R.id.stautsTv)));
        assertEquals("防拆状态异常", text(bodyScreen, R.id.batteryTv));
        // BatteryLevel 1 shows the low-battery image, and 0 shows the full one.
        assertTrue(shows(bodyScreen, R.id.powerImg, R.mipmap.ic_power_low));
        cloud.report("zb-rt-0001", quiet);
        waitUntil(() -> "无人移动".equals(text(bodyScreen, R.id.stautsTv)));
        // With Tamper back at 0 the battery line is empty.
        assertEquals("", text(bodyScreen, R.id.batteryTv));
        assertTrue(shows(bodyScreen, R.id.powerImg, R.mipmap.ic_power_full));
        cloud.report("zb-rt-0001", Map.of("BatteryLevel", "1")); // a battery report without Tamper
        waitUntil(() -> shows(bodyScreen, R.id.powerImg, R.mipmap.ic_power_low));

        Activity doorScreen = open(door).get();
        waitUntil(() -> "打开".equals(text(doorScreen, R.id.stautsTv)));
        // An open door moves the left panel left and the other panel right; closing puts the left
        // panel back at 0.
        assertTrue(doorScreen.findViewById(R.id.doorLImg).getTranslationX() < 0);
        assertTrue(doorScreen.findViewById(R.id.doorSImg).getTranslationX() > 0);
        cloud.report("zb-mcc-0001", quiet);
        waitUntil(() -> "关闭".equals(text(doorScreen, R.id.stautsTv)));
        assertEquals(0f, doorScreen.findViewById(R.id.doorLImg).getTranslationX(), 0f);

        Activity smokeScreen = open(smoke).get();
        TextView smokeStatus = smokeScreen.findViewById(R.id.stautsTv);
        waitUntil(() -> "烟雾报警".equals(smokeStatus.getText().toString()));
        // The alarm text is red, and it turns white again when the alarm clears.
        assertEquals(smokeScreen.getColor(R.color.red), smokeStatus.getCurrentTextColor());
        cloud.report("zb-yw-0001", quiet);
        waitUntil(() -> "正常".equals(smokeStatus.getText().toString()));
        assertEquals(smokeScreen.getColor(R.color.white), smokeStatus.getCurrentTextColor());
        cloud.report("zb-yw-0001", Map.of("BatteryLevel", "1"));
        waitUntil(() -> shows(smokeScreen, R.id.powerImg, R.mipmap.ic_power_low));
    }

    @Test
    public void temperatureAndHumidityBothShowFromOneReport() {
        phone = loginNewUser(PASSWORD);
        Activity screen = open(bind("zb-wsd-0001")).get();
        // Before this test reports anything, the screen shows the cloud's current reading for the
        // device.
        waitUntil(() -> "湿度 50%".equals(text(screen, R.id.humidityTv)));
        assertEquals("温度 25℃", text(screen, R.id.temperatureTv));
        cloud.report("zb-wsd-0001", Map.of("Temperature", "23.5", "Humidity", "61"));
        waitUntil(() -> "湿度 61%".equals(text(screen, R.id.humidityTv)));
        // One report carrying both values must update both pairs of views, including the
        // R-suffixed ones.
        assertEquals("湿度 61%", text(screen, R.id.humidityRTv));
        assertEquals("温度 23.5℃", text(screen, R.id.temperatureTv));
        assertEquals("温度 23.5℃", text(screen, R.id.temperatureRTv));
    }

    @Test
    public void gatewayFromTheHomeTabListsItsSubDevices() {
        phone = loginNewUser(PASSWORD);
        // Two Zigbee sub-devices are bound. The home list then has three cards, the first of which
        // is the gateway.
        bind("zb-mcc-0001");
        bind("zb-wsd-0001");
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.deviceRecyclerView);
        waitUntil(() -> list.getChildCount() == 3);
        View card = list.getChildAt(0);
        assertNotNull(findText(card, "智能网关"));
        card.performClick();
        Activity screen = next(main);
        assertEquals("智能网关", text(screen, R.id.titleTextView));
        ListView subs = screen.findViewById(R.id.listView);
        // The gateway screen must list both sub-devices by name.
        assertEquals(2, subs.getCount());
        assertNotNull(findText(subs, "门磁传感器"));
        assertNotNull(findText(subs, "温湿度传感器"));
    }

    @Test
    public void offlineDevicesShowThePopup() {
        phone = loginNewUser(PASSWORD);
        String[] uuids = {"wifi-kg1-0001", "wifi-kg2-0001", "wifi-kg3-0001", "wifi-kg4-0001", "wifi-cz1-0001",
                "wifi-dd-0001", "zb-rt-0001", "zb-mcc-0001", "zb-yw-0001", "zb-wsd-0001"};
        // a device going off- and online while its screen is open (first: the screens don't tell
        // devices apart, so the loop's late pushes would reach it)
        ActivityController<ControlDeviceActivity> live = open(bind("wifi-kg1-0001"));
        // Waits for the unreported switch to show off, so the screen has loaded before the device
        // goes offline.
        waitUntil(() -> shows(live.get(), R.id.kg1Img, R.mipmap.ic_kgoff));
        assertFalse(offlinePopupShown(live.get()));
        cloud.setOnline("wifi-kg1-0001", false);
        waitUntil(() -> offlinePopupShown(live.get()));
        cloud.setOnline("wifi-kg1-0001", true);
        waitUntil(() -> !offlinePopupShown(live.get()));
        close(live);
        // Each device is set offline before its screen opens, so the popup must show on opening.
        // The device comes back online only after its screen is closed.
        for (String uuid : uuids) {
            HomeDevice device = bind(uuid);
            cloud.setOnline(uuid, false);
            ActivityController<ControlDeviceActivity> c = open(device);
            waitUntil(() -> offlinePopupShown(c.get()));
            close(c);
            cloud.setOnline(uuid, true);
        }
    }

    @Test
    public void sensorScreensKeepTheOfflinePopupWhenAnotherDeviceAnswers() {
        phone = loginNewUser(PASSWORD);
        DefaultEvent other = new DefaultEvent();
        other.setTopic("device/events");
        // A reply for a different device, posted straight onto EventBus.
        other.setMessage("{\"code\":200,\"msg\":\"\",\"data\":{\"device_uuid\":\"wifi-kg1-0001\",\"sub_device_id\":\"0\",\"command\":{\"1\":0}}}");
        for (String uuid : new String[]{"zb-rt-0001", "zb-mcc-0001", "zb-yw-0001", "zb-wsd-0001"}) {
            HomeDevice device = bind(uuid);
            cloud.setOnline(uuid, false);
            ActivityController<ControlDeviceActivity> c = open(device);
            waitUntil(() -> offlinePopupShown(c.get()));
            EventBus.getDefault().post(other);
            // offlinePopupShown idles 700 ms itself first, so the popup would already be gone if
            // the screen had reacted to the other device's reply.
            assertTrue(uuid, offlinePopupShown(c.get()));
            close(c);
            cloud.setOnline(uuid, true);
        }
    }

    @Test
    public void sensorAndCurtainScreensGetReportsAfterTheirViewIsRecreated() {
        phone = loginNewUser(PASSWORD);
        // Maps each sensor to the status text that an alarm report must make it show.
        Map<String, String> alarmText = Map.of("zb-rt-0001", "有人移动", "zb-mcc-0001", "打开", "zb-yw-0001", "烟雾报警");
        for (Map.Entry<String, String> sensor : alarmText.entrySet()) {
            // The reports arrive only after the fragment's view was destroyed and rebuilt, so they
            // must reach the new views.
            Activity screen = openWithRecreatedView(bind(sensor.getKey()));
            cloud.report(sensor.getKey(), Map.of("Alarm", "1"));
            waitUntil(() -> sensor.getValue().equals(text(screen, R.id.stautsTv)));
        }
        Activity thermometer = openWithRecreatedView(bind("zb-wsd-0001"));
        cloud.report("zb-wsd-0001", Map.of("Humidity", "61"));
        waitUntil(() -> "湿度 61%".equals(text(thermometer, R.id.humidityTv)));
        Activity curtain = openWithRecreatedView(bind("zb-cl-0001"));
        cloud.report("zb-cl-0001", Map.of("Level", "45"));
        waitUntil(() -> shows(curtain, R.id.cljImg, R.mipmap.ic_clj6));
    }

    // ------------------------------------------------------------------ helpers

    /** Binds the catalog device to the user; the device as /device/list gives it. */
    private HomeDevice bind(String uuid) {
        cloud.bind(phone, uuid);
        // The device is read from the cloud's state after binding, in the shape that /device/list
        // gives.
        return homeDevice(uuid);
    }

    /** The device screen as the home tab opens it. */
    private ActivityController<ControlDeviceActivity> open(HomeDevice device) {
        // Built here rather than with start, so a test can close the screen itself in the middle
        // and then open another one of the same class.
        ActivityController<ControlDeviceActivity> c = Robolectric.buildActivity(ControlDeviceActivity.class,
                withDevice(ControlDeviceActivity.class, device)).setup();
        screens.add(c);
        idle();
        return c;
    }

    /** The device screen, whose fragment then loses its view and gets a new one (as on a back stack). */
    private FragmentActivity openWithRecreatedView(HomeDevice device) {
        FragmentActivity screen = open(device).get();
        FragmentManager fragments = screen.getSupportFragmentManager();
        // Detaching destroys the fragment's view and attaching builds a new one. Each step is
        // committed at once, so both happen in this order before idle.
        Fragment fragment = fragments.findFragmentById(R.id.frame_layout);
        fragments.beginTransaction().detach(fragment).commitNow();
        fragments.beginTransaction().attach(fragment).commitNow();
        idle();
        return screen;
    }

    private void close(ActivityController<?> c) {
        // Removed first, so closeScreens never destroys the same screen twice.
        screens.remove(c);
        c.pause().stop().destroy();
        idle();
    }

    @After
    public void closeScreens() {
        // Iterates over a copy because close removes from screens.
        for (ActivityController<?> c : new ArrayList<>(screens)) {
            close(c);
        }
    }

    /** Sets a one-minute countdown on the gang through the countdown screen and comes back. */
    private void countDown(Activity screen, int gang) {
        screen.findViewById(R.id.cdImageButton).performClick();
        // The countdown screen is started from the intent that the device screen's tap produced.
        Activity set = next(screen);
        ((RadioButton) set.findViewById(GANG_RB[gang - 1])).setChecked(true);
        ((NumberPicker) set.findViewById(R.id.minutePicker)).setValue(1);
        set.findViewById(R.id.okBtn).performClick();
        waitUntil(set::isFinishing);
        // Once the set screen is finishing, its result is handed back to the device screen by
        // hand, with the request intent, result code and result intent.
        shadowOf(screen).receiveResult(set.getIntent(), shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        idle();
    }

    private static int seconds(String shown) {
        // Reads HH:MM:SS from the first eight characters, ignoring the action text that follows.
        // For example, "00:00:56" gives 56.
        String[] hms = shown.substring(0, 8).split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    /** The command of the last device/events request that carried one. */
    private static JsonObject lastCommand() {
        List<String> sent = cloud.received("device/events");
        // Scans newest first, so the most recent command wins; requests without a command are
        // skipped.
        for (int i = sent.size() - 1; i >= 0; i--) {
            JsonObject request = new Gson().fromJson(sent.get(i), JsonObject.class);
            if (request.has("command")) {
                return request.getAsJsonObject("command");
            }
        }
        return null;
    }

    private static boolean shows(Activity activity, int id, int resId) {
        Drawable background = activity.findViewById(id).getBackground();
        // Matches on the resource that the background drawable was created from; no background
        // counts as not showing.
        return background != null && shadowOf(background).getCreatedFromResId() == resId;
    }

    /** A finger taps the view at (x, y). */
    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point and time make a tap; x and y are relative to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A finger sets the vertical slider (0 at the bottom, 100 at the top) to the value. */
    private static void slide(View seekBar, int value) {
        // Value 0 maps to the bottom edge and 100 to the top. On a 200 px bar, 40 touches y = 120,
        // and the progress must then equal the value.
        touch(seekBar, seekBar.getWidth() / 2f, seekBar.getHeight() * (100 - value) / 100f);
        assertEquals(value, ((SeekBar) seekBar).getProgress());
    }

    /** Whether the offline popup shows over the screen (it opens 600 ms after the report). */
    private static boolean offlinePopupShown(Activity screen) {
        // Advances the main looper 700 ms, so a popup due 600 ms after the report has opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getWindowManager());
        for (View view : windows.getViews()) {
            // Only windows of this screen count, so a popup left by another screen is ignored.
            if (view.getContext() == screen && findText(view, "设备已离线") != null) {
                return true;
            }
        }
        return false;
    }
}
