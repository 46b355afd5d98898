/*
 * Robolectric tests of the add-device wizard in ChooseDeviceTypeActivity, driven through its
 * tiles, buttons and dialogs against the AppTest cloud. Two JVM system properties set the device
 * address EspTouch reports and the image the QR scanner sees. clearSettings removes both after
 * every test so they cannot reach the next one. connectWifi fakes the phone's Wi-Fi and location,
 * and scan builds a QR image and hands the scanner's result back to the wizard. tapText and
 * tapView deliver a tap where a finger would. Outcomes are checked through toasts, the activity
 * result, the messages the cloud received per topic, and the user's device list.
 */
package com.beltetra.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetra.smarthome.ble.ui.DeviceProvisionActivity;
import com.beltetra.smarthome.http.RetrofitHelper;
import com.beltetra.smarthome.mqtt.MqttSendTopicUtil;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.response.UserInfo;
import com.beltetra.smarthome.ui.home.ChooseDeviceTypeActivity;
import com.beltetra.smarthome.ui.requestmodel.DeviceQRCodeRequest;
import com.beltetra.smarthome.ui.scan.ScanActivity;
import com.espressif.iot.esptouch.EsptouchTask;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWifiInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

/** The add-device wizard: Wi-Fi by EspTouch, Zigbee through a gateway, QR codes, the BLE tile. */
public class AddDeviceTest extends AppTest {

    /**
     * One password for every user these tests create.
     */
    private static final String PASSWORD = "pass1234";

    @After
    public void clearSettings() {
        // System properties live for the whole JVM, so without this they would carry into later
        // tests.
        System.clearProperty(EsptouchTask.DEVICE_PROPERTY);
        System.clearProperty(ZXingView.IMAGE_PROPERTY);
    }

    @Test
    public void addWifiDevice() throws Exception {
        String phone = newUser(PASSWORD);
        UserInfo user = login(phone, PASSWORD);
        System.setProperty(EsptouchTask.DEVICE_PROPERTY, "192.168.4.105"); // the catalog's wifi-cz1-0001
        // 2437 MHz lies in the 2.4 GHz band; wifiStepRefusesWhatEspTouchCannotUse shows the wizard
        // refusing a 5745 MHz network.
        connectWifi(true, 2437);
        Activity wizard = start(ChooseDeviceTypeActivity.class, new Intent());

        tapText(wizard, "插座(Wi-Fi)");
        assertEquals("插座(Wi-Fi)", text(wizard, R.id.deviceName));
        tapText(wizard, "已完成上述操作，指示灯正在快闪");
        tapText(wizard, "下一步");
        // The SSID that connectWifi gave the fake network fills the network field.
        assertEquals("HomeNet", text(wizard, R.id.accountEdt));
        ((EditText) wizard.findViewById(R.id.passwordEdt)).setText("wifi-pass");
        tapText(wizard, "下一步");

        waitUntil(() -> isShown(wizard, R.id.step2)); // EspTouch reached the device
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the first device/bound
        // The same id now holds an editable field, which happens once the naming page shows.
        waitUntil(() -> wizard.findViewById(R.id.deviceName) instanceof EditText);
        assertEquals("配置成功", latestToast());
        assertTrue(lastReceived("device/bound").contains("\"deviceip\":\"192.168.4.105\""));

        ((EditText) wizard.findViewById(R.id.deviceName)).setText("客厅插座");
        // the cloud answers the rename with an error status and no body: the failure shows
        cloud.failHttp(500);
        tapText(wizard, "完成");
        waitUntil(() -> wizard.getString(R.string.bad_network).equals(latestToast()));
        // A 200 status lets the second rename through.
        cloud.failHttp(200);
        tapText(wizard, "完成");
        waitUntil(() -> findText(wizard.getWindow().getDecorView(), "设备添加成功") != null);
        // This third tap closes the success view, after which the wizard must have finished with
        // RESULT_OK.
        tapText(wizard, "完成");

        assertTrue(wizard.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        assertEquals("客厅插座", listed(user, "wifi-cz1-0001", "0").getName());
    }

    @Test
    public void leavingWhileEspTouchRunsSendsNoBindRequests() throws Exception {
        login(newUser(PASSWORD), PASSWORD);
        connectWifi(true, 2437);
        List<Runnable> espTouch = new ArrayList<>();
        // AsyncTask work is collected instead of run, so the test decides when EspTouch finishes.
        ShadowPausedAsyncTask.overrideExecutor(espTouch::add); // runs when the test says
        ActivityController<ChooseDeviceTypeActivity> controller = Robolectric.buildActivity(ChooseDeviceTypeActivity.class).setup();
        Activity wizard = controller.get();
        tapText(wizard, "插座(Wi-Fi)");
        tapText(wizard, "已完成上述操作，指示灯正在快闪");
        tapText(wizard, "下一步");
        tapText(wizard, "下一步");
        // The config fragment is kept so the test can check, after the activity is destroyed, that
        // it left EventBus.
        Fragment config = controller.get().getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // Bind requests already sent; leaving the screen must add none.
        int sent = cloud.received("device/bound").size();

        controller.pause().stop().destroy();
        espTouch.forEach(Runnable::run); // EspTouch ends after the screen is gone
        // Eleven seconds of looper time plus a real half-second sleep give any delayed or
        // background bind request the chance to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Thread.sleep(500);
        assertEquals(sent, cloud.received("device/bound").size());
        assertFalse(EventBus.getDefault().isRegistered(config));
    }

    @Test
    public void wifiStepRefusesWhatEspTouchCannotUse() {
        // Location off and a 5 GHz network: the two conditions this step must refuse, checked one
        // after the other.
        connectWifi(false, 5745);
        Activity wizard = start(ChooseDeviceTypeActivity.class, new Intent());
        tapText(wizard, "一键开关(Wi-Fi)");
        tapText(wizard, "已完成上述操作，指示灯正在快闪");
        tapText(wizard, "下一步");

        String locationOff = wizard.getString(R.string.esptouch_message_location);
        // With location off, the network field shows the location message as its hint instead of a
        // network name.
        assertEquals(locationOff, ((TextView) wizard.findViewById(R.id.accountEdt)).getHint().toString());
        tapText(wizard, "下一步");
        assertEquals(locationOff, latestToast());

        shadowOf((LocationManager) wizard.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        tapText(wizard, "下一步");
        assertEquals(wizard.getString(R.string.esptouch_message_wifi_frequency), latestToast());
        // The password field still present and step1 absent show the wizard did not move past the
        // Wi-Fi page.
        assertNotNull(wizard.findViewById(R.id.passwordEdt)); // still choosing the Wi-Fi
        assertNull(wizard.findViewById(R.id.step1));
    }

    @Test
    public void zigbeeWithoutGatewayOffersToScanOne() {
        // An empty home device list means no gateway is known.
        WokeApplication.setHomeDevices(new ArrayList<>());
        Activity wizard = start(ChooseDeviceTypeActivity.class, new Intent());
        tapText(wizard, "插座(Zigbee)");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(dialog, "还没有网关，请先添加网关"));
        tapView(findText(dialog, "添加网关"));
        // The dialog's button must start ScanActivity for a result.
        ShadowActivity.IntentForResult request = shadowOf(wizard).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), request.intent.getComponent().getClassName());
    }

    @Test
    public void addZigbeeDevicesThroughGateway() throws Exception {
        String phone = newUser(PASSWORD);
        UserInfo user = login(phone, PASSWORD);
        cloud.bind(phone, "gw-0001");
        cloud.setOnline("gw-0001", true); // other tests may have left it offline
        WokeApplication.setHomeDevices(deviceList(user)); // as the home screen loaded them
        Activity wizard = start(ChooseDeviceTypeActivity.class, new Intent());

        tapText(wizard, "传感器");
        tapText(wizard, "门窗磁传感器(Zigbee)");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView gateways = dialog.findViewById(R.id.listView);
        // The gateway chooser must list the bound gateway.
        assertEquals("gw-0001", ((HomeDevice) gateways.getItemAtPosition(0)).getDevice_uuid());
        tapView(findText(dialog.getWindow().getDecorView(), "确定"));
        assertEquals("门窗磁传感器(Zigbee)", text(wizard, R.id.deviceName));
        tapText(wizard, "已完成上述操作，指示灯正在快闪");
        tapText(wizard, "下一步");

        // The search ends with this count text; the request it sent on device/subbound names the
        // chosen gateway.
        waitUntil(() -> "已搜索到5个设备".equals(text(wizard, R.id.devCountTv)));
        assertTrue(lastReceived("device/subbound").contains("\"device_uuid\":\"gw-0001\""));
        ListView list = wizard.findViewById(R.id.listView);
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            found.add(((HomeDevice) list.getItemAtPosition(i)).getName());
        }
        // Found devices in the order the list shows them.
        assertEquals(List.of("窗帘电机", "门磁传感器", "人体传感器", "温湿度传感器", "烟雾报警器"), found);
        tapText(wizard, "完成");

        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        assertNotNull(listed(user, "gw-0001", "1004"));
    }

    @Test
    public void addGatewayByScanningItsCode() throws Exception {
        String phone = newUser(PASSWORD);
        UserInfo user = login(phone, PASSWORD);
        // the gateway is reset: given to this user, who then unbinds it, so no one has it
        cloud.bind(phone, "gw-0001");
        // The app's own unbind message makes the cloud clear the owner, which the wait below
        // confirms.
        MqttSendTopicUtil.sendCommonEvent("{\"device_uuid\":\"gw-0001\",\"sub_device_id\":\"0\"}", "device/unbound");
        waitUntil(() -> cloud.device("gw-0001").get("owner") == null);

        // A code holding a MAC and a product id; scanning it must bind the gateway to this user.
        Activity wizard = scan("{\"mac\":\"A4C138F00001\",\"product_id\":\"BT-WG-Z\"}");

        waitUntil(wizard::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        assertEquals(phone, cloud.device("gw-0001").get("owner"));
        // Permit 1 for a device the user owns, against 0 for a shared one in
        // takeSharedDeviceByScanningShareCode.
        assertEquals(1, listed(user, "gw-0001", "0").getPermit());
        assertTrue(lastReceived("device/gatewaybound").contains("\"latitude\":23.033583"));
    }

    @Test
    public void takeSharedDeviceByScanningShareCode() throws Exception {
        String owner = newUser(PASSWORD);
        cloud.bind(owner, "wifi-kg2-0001");
        DeviceQRCodeRequest request = new DeviceQRCodeRequest();
        request.setUser_uuid((String) cloud.user(owner).get("uuid"));
        request.setUser_session((String) cloud.user(owner).get("session"));
        request.setDevice_uuid("wifi-kg2-0001");
        // The owner's share code is fetched straight from the API before the second user logs in.
        String shareCode = RetrofitHelper.getmIdeaApiService().generateshareqrcode(request).execute()
                .body().getData().getQrcode();
        String phone = newUser(PASSWORD);
        UserInfo user = login(phone, PASSWORD);

        Activity wizard = scan(shareCode);

        waitUntil(wizard::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        assertEquals(0, listed(user, "wifi-kg2-0001", "0").getPermit()); // shared, not owned
        // Taking the share leaves ownership with the first user.
        assertEquals(owner, cloud.device("wifi-kg2-0001").get("owner"));
    }

    @Test
    public void unknownCodeShowsTheFailureAndStays() throws Exception {
        String phone = newUser(PASSWORD);
        login(phone, PASSWORD);

        // Plain text is refused as an invalid QR code, and the wizard stays open.
        Activity wizard = scan("not-a-device-code");
        waitUntil(() -> "无效的二维码".equals(latestToast()));
        assertFalse(wizard.isFinishing());

        // A well-formed code with a MAC the cloud does not know is refused as an invalid gateway.
        Activity again = scan("{\"mac\":\"00000000FFFF\"}");
        waitUntil(() -> "无效的网关".equals(latestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void bleTileOpensProvisioning() {
        Activity wizard = start(ChooseDeviceTypeActivity.class, new Intent());
        tapText(wizard, "照明");
        tapText(wizard, "四路灯带(ble)");
        assertTrue(next(wizard) instanceof DeviceProvisionActivity);
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the wizard, taps the gateway tile, and lets the scanner see a QR code of the text. */
    private Activity scan(String text) throws Exception {
        // Points the scanner at the generated image, so it decodes that file instead of a camera
        // frame.
        System.setProperty(ZXingView.IMAGE_PROPERTY, qrImage(text).getPath());
        Activity wizard = start(ChooseDeviceTypeActivity.class, new Intent());
        tapText(wizard, "网关"); // the filter entry, then the one tile it leaves
        tapView(findText(wizard.findViewById(R.id.recyclerView), "网关"));
        // Peek leaves the started intent queued, so next(wizard) below can still open the scanner.
        ShadowActivity.IntentForResult request = shadowOf(wizard).peekNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity scanner = next(wizard);
        // The scanner finishes on its own once it has decoded the image.
        assertTrue(scanner.isFinishing());
        // The scanner's result code and intent are handed back to the wizard here, as a real
        // return from the scanner would deliver them.
        shadowOf(wizard).receiveResult(request.intent, shadowOf(scanner).getResultCode(),
                shadowOf(scanner).getResultIntent());
        // Lets the wizard's result handling and its requests run before the caller checks
        // anything.
        idle();
        return wizard;
    }

    private static File qrImage(String text) throws Exception {
        // A 300×300 matrix; each set module becomes a black pixel and every other one white.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        // The file is removed when the JVM exits.
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The phone is on a Wi-Fi network of that frequency (MHz), with the location permission given. */
    private static void connectWifi(boolean locationOn, int frequency) {
        Context app = RuntimeEnvironment.getApplication();
        // The permission is granted in every case; only the location switch follows locationOn.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(locationOn);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("a4:c1:38:00:aa:01");
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setFrequency(frequency);
        shadowOf(wifi).setConnectionInfo(info);
    }

    private static boolean isShown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown is also false when any ancestor is hidden, not just the view itself.
        return view != null && view.isShown();
    }

    /** Taps the first shown view of that text: the touch goes where tapView sends it. */
    private static void tapText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        tapView(view);
    }

    /** A touch goes to the clickable view under the finger, or to the list row it is in. */
    private static void tapView(View view) {
        // Walks up from the view. The first one whose parent is an AdapterView gets
        // performItemClick at its row position; otherwise the first clickable one gets
        // performClick. If neither is found, nothing is clicked, but idle still runs.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                // The row's item id is passed so listeners that read it see the same value as on a
                // real tap.
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            if (v.isClickable()) {
                v.performClick();
                break;
            }
        }
        // Runs the main looper until idle, so the tap's effects have finished before the next
        // step.
        idle();
    }
}
