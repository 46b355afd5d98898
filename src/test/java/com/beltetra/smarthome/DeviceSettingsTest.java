/*
 * Exercises the device settings screen and the two sharing screens end to end against the fake
 * cloud. Most tests log in a fresh user who owns the catalog switch, open a screen with that
 * device, and drive its buttons and dialogs. They then wait on the UI and check the cloud's record
 * of the device. Failure cases set the cloud to HTTP 500 after the screen is open and expect the
 * bad-network toast with the earlier state kept. The BLE delete test instead provisions a
 * simulated mesh node with the main screen running, then removes it through the settings screen.
 */
package com.beltetra.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltetra.smarthome.ble.TelinkMeshApplication;
import com.beltetra.smarthome.ble.model.NodeInfo;
import com.beltetra.smarthome.ble.ui.DeviceProvisionActivity;
import com.beltetra.smarthome.http.utils.SharedPUtil;
import com.beltetra.smarthome.mqtt.MqttSendTopicUtil;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.response.UserInfo;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.MainActivity;
import com.beltetra.smarthome.ui.home.ShareDeviceListActivity;
import com.beltetra.smarthome.ui.home.control.AddShareActivity;
import com.beltetra.smarthome.ui.home.control.EditDeviceActivity;
import com.beltetra.smarthome.ui.my.CommonListActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telink.ble.mesh.foundation.MeshService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Issue 9: the settings screen of a device and its sharing. */
public class DeviceSettingsTest extends AppTest {
    /**
     * Every user created in this class shares this password, so the helpers can log any of them in
     * again.
     */
    private static final String PASSWORD = "123456";
    /**
     * Catalog uuid of the switch bound to the user in most tests; the cloud's device record is
     * looked up by it.
     */
    private static final String SWITCH = "wifi-kg1-0001";

    @Test
    public void renameReachesTheCloudAndTheHomeList() {
        UserInfo user = loginWith(SWITCH);
        // The screen receives the switch as the user's device list holds it, put into the intent
        // by withDevice.
        Activity edit = start(EditDeviceActivity.class, withDevice(EditDeviceActivity.class, listed(user, SWITCH, "0")));
        edit.findViewById(R.id.editDevNameBtn).performClick();
        // The rename prompt is the latest AlertDialog; its EditText has the same id as the
        // screen's title, which is why it is searched in the dialog and not in the activity.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.deviceName)).setText("客厅开关");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The rename goes through the network, so the title changes only later; contentEquals
        // compares the CharSequence that getText returns.
        waitUntil(() -> "客厅开关".contentEquals(((TextView) edit.findViewById(R.id.deviceName)).getText()));
        assertEquals("客厅开关", cloud.device(SWITCH).get("name"));
        // Reading the user's list again checks that the new name reaches the home list, not just
        // this screen.
        assertEquals("客厅开关", listed(user, SWITCH, "0").getName());
    }

    @Test
    public void renameOnAFailingServerShowsTheNetworkError() {
        UserInfo user = loginWith(SWITCH);
        Activity edit = start(EditDeviceActivity.class, withDevice(EditDeviceActivity.class, listed(user, SWITCH, "0")));
        // Failure is switched on only after the screen is open, so it is the rename request that
        // meets the 500 status.
        cloud.failHttp(500);
        edit.findViewById(R.id.editDevNameBtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.deviceName)).setText("客厅开关");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> edit.getString(R.string.bad_network).equals(latestToast()));
        // After the failed rename the title still shows the switch's catalog name.
        assertEquals("一路开关", text(edit, R.id.deviceName));
    }

    @Test
    public void deleteCloudDeviceUnbindsItAndReturnsOk() {
        UserInfo user = loginWith(SWITCH);
        Activity edit = start(EditDeviceActivity.class, withDevice(EditDeviceActivity.class, listed(user, SWITCH, "0")));
        // confirmDelete presses delete, accepts the confirm dialog and idles the main looper.
        confirmDelete(edit);
        waitUntil(edit::isFinishing);
        // RESULT_OK is what the screen that opened the settings gets back when a device is
        // deleted.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Unbinding clears the owner in the cloud record instead of deleting the record.
        assertNull(cloud.device(SWITCH).get("owner"));
    }

    @Test
    public void deleteBleNodeResetsTheLampAndReturnsOk() {
        // The simulated mesh offers one node with this address; the property is cleared in finally
        // so later tests do not see it.
        System.setProperty(MeshService.NODES_PROPERTY, "A4:C1:38:00:09:01");
        ActivityController<MainActivity> main = null;
        try {
            loginWith();
            main = Robolectric.buildActivity(MainActivity.class).setup();
            // The user adds the lamp and comes back to the main screen, which connects the mesh.
            main.pause();
            // The provisioning screen is opened with an empty intent, as from the add-device flow.
            Activity provision = start(DeviceProvisionActivity.class, new Intent());
            List<NodeInfo> nodes = TelinkMeshApplication.getInstance().getMeshInfo().nodes;
            // Waiting for compositionData as well as the count means provisioning has finished
            // reading the node, not just added it.
            waitUntil(() -> nodes.size() == 1 && nodes.get(0).compositionData != null);
            provision.finish();
            main.resume();
            // Lets the mesh connection work posted on the main looper run before the simulated
            // node is checked.
            idle();
            int address = nodes.get(0).meshAddress;
            // The node must exist in the simulation before the delete, or the assertions after it
            // would prove nothing.
            assertNotNull(MeshService.getInstance().getSimulatedNode(address));

            HomeDevice lamp = new HomeDevice(); // as HomeFragment lists a mesh node
            // Type 4 with only a mesh address set and no uuid: the delete can only find the lamp
            // by its address.
            lamp.setDevice_type(4);
            lamp.setMeshAddress(address);
            Activity edit = start(EditDeviceActivity.class, withDevice(EditDeviceActivity.class, lamp));
            confirmDelete(edit);
            // Advances the main looper clock ten seconds so delayed steps posted by the delete
            // (the reset exchange and the finish) have run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertNull(MeshService.getInstance().getSimulatedNode(address));
            // The node must be gone both from the simulated mesh and from the app's saved mesh
            // info.
            assertNull(TelinkMeshApplication.getInstance().getMeshInfo().getDeviceByMeshAddress(address));
            assertTrue(edit.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        } finally {
            System.clearProperty(MeshService.NODES_PROPERTY);
            // main is still null if setup threw, so teardown is skipped then.
            if (main != null) {
                main.pause().stop().destroy();
            }
        }
    }

    @Test
    public void firmwareUpdateAfterTheVersionReply() {
        UserInfo user = loginWith(SWITCH);
        Reply version = new Reply("device/version");
        // Registered before the screen opens so the version reply sent while it loads cannot be
        // missed.
        EventBus.getDefault().register(version);
        Activity edit = start(EditDeviceActivity.class, withDevice(EditDeviceActivity.class, listed(user, SWITCH, "0")));
        // The update click waits for the version reply, and idle() lets the screen handle that
        // reply first.
        waitUntil(() -> version.message != null);
        idle();
        edit.findViewById(R.id.updateFirmwareBtn).performClick();
        waitUntil(() -> "更新成功".equals(latestToast()));
        // A successful update leaves firmware 2 in the cloud record.
        assertEquals(2, cloud.device(SWITCH).get("firmware"));
    }

    @Test
    public void helpOpensTheCommonProblems() {
        UserInfo user = loginWith(SWITCH);
        Activity edit = start(EditDeviceActivity.class, withDevice(EditDeviceActivity.class, listed(user, SWITCH, "0")));
        edit.findViewById(R.id.problemBtn).performClick();
        // next returns the activity that the click started.
        Activity help = next(edit);
        assertTrue(help instanceof CommonListActivity);
        assertEquals("常见问题", ((TextView) help.findViewById(R.id.titleTextView)).getText().toString());
    }

    @Test
    public void shareListFromSettingsReloadsOnPull() throws Exception {
        UserInfo user = loginWith(SWITCH);
        // The guest account exists but nothing is shared with it yet.
        String guest = newUser(PASSWORD);
        Activity edit = start(EditDeviceActivity.class, withDevice(EditDeviceActivity.class, listed(user, SWITCH, "0")));
        edit.findViewById(R.id.shareBtn).performClick();
        Activity list = next(edit);
        assertTrue(list instanceof ShareDeviceListActivity);
        // With no shares, the screen shows the empty label once the first load ends.
        waitUntil(() -> list.findViewById(R.id.nodataTv).getVisibility() == View.VISIBLE);

        // Meanwhile the device is shared from elsewhere; the user pulls the list down.
        MqttSendTopicUtil.sendCommonEvent("{\"device_uuid\":\"" + SWITCH + "\",\"user_uuid\":\"" + user.getUuid()
                + "\",\"user_session\":\"" + user.getSession() + "\",\"phone\":\"" + guest + "\"}",
                "device/adminadduserbound");
        // The share message carries the owner's uuid and session plus the guest's phone; waiting
        // until the cloud lists the guest keeps the pull from racing the share.
        waitUntil(() -> ((List<?>) cloud.device(SWITCH).get("shared")).contains(guest));
        // The list picks up the new share only on the pull, and the row shows the nickname the
        // cloud holds for the guest.
        pullToRefresh(list.findViewById(R.id.swipeRefreshLayout));
        waitUntil(() -> findText(list.findViewById(R.id.listView), nick(guest)) != null);
        assertEquals(View.GONE, list.findViewById(R.id.nodataTv).getVisibility());

        // the cloud answers with an error status and no body: the spinner stops, the list stays
        cloud.failHttp(500);
        // Held in a local so the wait below can poll isRefreshing on the same view.
        SwipeRefreshLayout refresh = list.findViewById(R.id.swipeRefreshLayout);
        pullToRefresh(refresh);
        waitUntil(() -> !refresh.isRefreshing());
        assertEquals(list.getString(R.string.bad_network), latestToast());
        // A failed reload keeps the rows already shown.
        assertNotNull(findText(list.findViewById(R.id.listView), nick(guest)));
    }

    @Test
    public void shareQrCodeShowsTheCloudsCode() throws Exception {
        UserInfo user = loginWith(SWITCH);
        Activity list = start(ShareDeviceListActivity.class, withDevice(ShareDeviceListActivity.class, listed(user, SWITCH, "0")));
        // The right icon of the share list opens the QR popup.
        list.findViewById(R.id.rightImgView).performClick();
        // popup() returns null until a popup is actually showing.
        waitUntil(() -> popup() != null);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) popup().getContentView().findViewById(R.id.qrcodeImg))
                .getDrawable()).getBitmap();
        // The bitmap's ARGB pixels feed zxing's luminance source, so the decoded text is exactly
        // what the QR image encodes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();

        // Another user scans it and has the device.
        String other = newUser(PASSWORD);
        // Logging in as the other user makes the bind below run in that user's name.
        login(other, PASSWORD);
        // Binding with the decoded code must share the device, which proves the image holds the
        // cloud's share code.
        MqttSendTopicUtil.deviceBound(code);
        waitUntil(() -> ((List<?>) cloud.device(SWITCH).get("shared")).contains(other));

        // the cloud answers with an error status and no body: the progress closes, the failure shows
        popup().dismiss();
        // The first popup is dismissed before failure is switched on, so the second click is the
        // one that meets the 500.
        cloud.failHttp(500);
        list.findViewById(R.id.rightImgView).performClick();
        waitUntil(() -> list.getString(R.string.bad_network).equals(latestToast()));
        // The latest dialog is the progress shown while the code loads; it must be closed after
        // the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addShareByPhoneReloadsTheList() {
        UserInfo user = loginWith(SWITCH);
        String guest = newUser(PASSWORD);
        Activity list = start(ShareDeviceListActivity.class, withDevice(ShareDeviceListActivity.class, listed(user, SWITCH, "0")));
        list.findViewById(R.id.addShareBtn).performClick();
        // The intent is peeked before next() takes it, because receiveResult below needs that same
        // intent to route the result.
        Intent started = shadowOf(list).peekNextStartedActivityForResult().intent;
        Activity add = next(list);
        assertTrue(add instanceof AddShareActivity);
        ((EditText) add.findViewById(R.id.phoneEdt)).setText(guest);
        // Clicks the view showing the confirm label on the add screen.
        clickText(add, "确定");
        waitUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(((List<?>) cloud.device(SWITCH).get("shared")).contains(guest));

        // Robolectric does not pass results between activities on its own, so the list is handed
        // the add screen's OK by hand.
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, null);
        waitUntil(() -> findText(list.findViewById(R.id.listView), nick(guest)) != null);
    }

    @Test
    public void addShareToUnknownPhoneShowsTheError() {
        UserInfo user = loginWith(SWITCH);
        Activity add = start(AddShareActivity.class, withDevice(AddShareActivity.class, listed(user, SWITCH, "0")));
        ((EditText) add.findViewById(R.id.phoneEdt)).setText(newPhone());
        clickText(add, "确定");
        waitUntil(() -> "用户不存在".equals(latestToast()));
        // On the error the add screen stays open so the number can be corrected.
        assertFalse(add.isFinishing());
        // The cloud's share list for the switch stays empty.
        assertEquals(0, ((List<?>) cloud.device(SWITCH).get("shared")).size());
    }

    // ---------------------------------------------------------------- helpers

    /** Catches the reply on one topic (public: EventBus can't call into an anonymous class). */
    public static class Reply {
        /**
         * Only events on this topic are kept.
         */
        private final String topic;
        /**
         * Written on the thread that posts the event and read by waitUntil's polling; volatile
         * makes the write visible there.
         */
        volatile String message;

        Reply(String topic) {
            this.topic = topic;
        }

        /**
         * With the default thread mode the handler runs on the posting thread.
         */
        @Subscribe
        public void on(DefaultEvent event) {
            // Each event of any topic reaches this handler, so it filters by topic; a later reply
            // on the same topic overwrites the earlier one.
            if (topic.equals(event.getTopic())) {
                message = event.getMessage();
            }
        }
    }

    /** A new user, logged in, owning the catalog devices given; the user as the login saved it. */
    private UserInfo loginWith(String... deviceUuids) {
        // Creates the user, binds the given catalog devices and logs in; with no uuids the user
        // owns nothing.
        loginNewUser(PASSWORD, deviceUuids);
        // Returns the UserInfo the login stored, whose uuid and session the share messages need.
        return SharedPUtil.getObject(UserInfo.class);
    }

    private static String nick(String phone) {
        // The share list shows this nickname from the cloud's user record, not the phone number.
        return (String) cloud.user(phone).get("nick");
    }

    private static void confirmDelete(Activity edit) {
        edit.findViewById(R.id.delDevBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm dialog is a custom Dialog, not an AlertDialog, so its OK button is found
        // through the dialog's window.
        dialog.getWindow().findViewById(R.id.okBtn).performClick();
        // Runs what the confirm click posted to the main looper before the caller checks.
        idle();
    }

    private static PopupWindow popup() {
        // Robolectric's latest popup stays set after it is dismissed, which is why isShowing is
        // checked as well.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window != null && window.isShowing() ? window : null;
    }
}
