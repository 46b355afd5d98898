/*
 * Drives the main screen and its "My" tab against the test cloud and its MQTT broker: tab
 * switching, also after recreation, forced logout when the same account logs in from another MQTT
 * client, nickname and password changes, logout, and the agreement and help lists. Each case
 * creates a user, logs in and starts screens through start, which records every controller in
 * screens. destroyFinished destroys the finished ones mid-case, as Android would, and
 * destroyScreens destroys all that remain after each case. Asynchronous results are awaited with
 * waitUntil on cloud state, toasts or finishing flags rather than checked at once.
 */
package com.beltetra.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.MainActivity;
import com.beltetra.smarthome.ui.account.LoginActivity;
import com.beltetra.smarthome.ui.account.WebViewActivity;
import com.beltetra.smarthome.ui.my.CommonListActivity;
import com.beltetra.smarthome.ui.my.ContentActivity;
import com.beltetra.smarthome.ui.my.ModifyPwdActivity;
import com.beltetra.smarthome.ui.my.UserCenterActivity;
import com.beltetra.smarthome.util.MD5Util;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Issue 4: the main screen's tabs, forced logout, and the "My" tab with its pages. */
public class MainScreenTest extends AppTest {
    /**
     * Controllers of the screens started in the current case, in start order; the recreation step
     * takes the last one as the main screen it just started.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Test
    public void tabsSwitchTheirFragments() {
        String phone = newUser("secret1");
        // Binding one device gives the home tab a count of one, which both the wait below and the
        // "1个设备" (one device) check on the My tab rely on.
        cloud.bind(phone, "wifi-kg1-0001");
        login(phone, "secret1");
        FragmentActivity main = (FragmentActivity) start(MainActivity.class, new Intent());
        // Waits for the home tab to show the bound device as "我的设备(1)" before any tab is tapped.
        waitUntil(() -> findText(main.getWindow().getDecorView(), "我的设备(1)") != null);
        assertShown(main, "homeFragment");

        tap(main, "智能");
        assertShown(main, "smartFragment");
        tap(main, "我的");
        assertShown(main, "myFragment");
        View my = main.getSupportFragmentManager().findFragmentByTag("myFragment").getView();
        // The user name shown is "用户" followed by the phone from index 7 on, so for an
        // eleven-digit number its last four digits, e.g. 13912345678 gives 用户5678.
        assertEquals("用户" + phone.substring(7), ((TextView) my.findViewById(R.id.userNameTv)).getText().toString());
        assertEquals("1个设备", ((TextView) my.findViewById(R.id.devCountTv)).getText().toString());
        tap(main, "首页");
        assertShown(main, "homeFragment");

        // recreated (e.g. rotated): the restored tabs switch as before, none added twice
        FragmentActivity again = (FragmentActivity) screens.get(screens.size() - 1).recreate().get();
        idle();
        tap(again, "智能");
        assertShown(again, "smartFragment");
        // Counts every fragment of the recreated screen, so a fourth one from a duplicated tab
        // fails here.
        assertEquals(3, again.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void secondLoginElsewhereForcesLogout() throws Exception {
        String phone = newUser("secret1");
        login(phone, "secret1");
        Activity main = start(MainActivity.class, new Intent());

        // another system/info code, or an empty message, only shows the bad-network toast
        for (String message : new String[]{"", "{\"code\":500,\"msg\":\"\",\"data\":null}"}) {
            // Clears recorded toasts so latestToast shows the one this message produced, not one
            // from the previous round.
            ShadowToast.reset();
            DefaultEvent other = new DefaultEvent();
            other.setTopic("system/info");
            other.setMessage(message);
            EventBus.getDefault().post(other);
            idle();
            assertEquals("网络连接失败，请检查网络", latestToast());
        }
        // Neither message ended the session: the main screen is still open.
        assertFalse(main.isFinishing());

        // A second client with its own unique id, so the broker keeps the app's connection under
        // its id; it logs in as the same user to cause the forced logout.
        MqttClient elsewhere = new MqttClient("tcp://127.0.0.1:" + cloud.mqttPort(), "elsewhere" + System.nanoTime(), new MemoryPersistence());
        elsewhere.connect();
        try {
            // The payload carries the user name and the MD5 of the password; it is sent at QoS 0
            // and not retained.
            elsewhere.publish("user/login", ("{\"username\":\"" + phone + "\",\"password\":\"" + MD5Util.md5("secret1")
                    + "\",\"reconnection\":0}").getBytes(), 0, false);
            waitUntil(main::isFinishing);
        } finally {
            // Disconnects and closes even when the wait fails, so no extra client stays on the
            // broker for later cases.
            elsewhere.disconnect();
            elsewhere.close();
        }
        // The screen main started next is the login screen, and the alert shown tells that the
        // account logged in on another device.
        Activity login = next(main);
        assertTrue(login instanceof LoginActivity);
        assertEquals("您的账号在另一台设备登录!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Destroying the finished main screen must also unregister it from EventBus, checked right
        // after.
        destroyFinished();
        assertFalse(EventBus.getDefault().isRegistered(main));
    }

    @Test
    public void nicknameChangeIsSeenAfterReopeningUserCentre() {
        String phone = newUser("secret1");
        login(phone, "secret1");
        Activity main = start(MainActivity.class, new Intent());
        Activity centre = openUserCentre(main);
        // The user centre shows the phone number the user registered with.
        assertEquals(phone, text(centre, R.id.phoneTv));

        changeNickname(centre, "小明");
        // First the cloud must hold the new nickname, then the centre's label must show it.
        waitUntil(() -> "小明".equals(cloud.user(phone).get("nick")));
        waitUntil(() -> "小明".equals(text(centre, R.id.nickNameTv)));

        // Going back finishes the centre; destroying it makes the reopened centre a new instance,
        // so the check below does not read the old label.
        centre.findViewById(R.id.backImgView).performClick();
        destroyFinished();
        Activity again = openUserCentre(main);
        assertEquals("小明", text(again, R.id.nickNameTv));

        // the cloud answering with an HTTP error: the toast tells and the nickname stays
        cloud.failHttp(500);
        changeNickname(again, "小红");
        waitUntil(() -> "网络连接失败，请检查网络".equals(latestToast()));
        assertEquals("小明", text(again, R.id.nickNameTv));
    }

    /**
     * Opens the nickname row's dialog, types the name into its field (id deviceName) and confirms
     * with the positive button; the change completes later, so callers wait for it.
     */
    private static void changeNickname(Activity centre, String name) {
        tap(centre, "昵称");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.deviceName)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void logoutReturnsToLoginScreen() {
        String phone = newUser("secret1");
        login(phone, "secret1");
        Activity main = start(MainActivity.class, new Intent());
        Activity centre = openUserCentre(main);
        tap(centre, "退出登录");
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The logout confirmation asks "确定注销?" (confirm logout?) in its msgTv.
        assertEquals("确定注销?", ((TextView) confirm.findViewById(R.id.msgTv)).getText().toString());
        confirm.findViewById(R.id.okBtn).performClick();
        idle();
        // Confirming finishes both the main screen and the centre.
        assertTrue(main.isFinishing());
        assertTrue(centre.isFinishing());
        // peekNextStartedActivity reads the started intent without removing it; the OFFLINE extra
        // must be 0, with -1 only as the default when the extra is absent.
        Intent intent = shadowOf(centre).peekNextStartedActivity();
        assertEquals(0, intent.getIntExtra("OFFLINE", -1));
        assertTrue(next(centre) instanceof LoginActivity);
    }

    @Test
    public void passwordChangeThenOnlyTheNewPasswordLogsIn() {
        String phone = newUser("secret1");
        login(phone, "secret1");
        Activity main = start(MainActivity.class, new Intent());
        Activity centre = openUserCentre(main);
        tap(centre, "修改密码");
        Activity modify = next(centre);
        assertTrue(modify instanceof ModifyPwdActivity);

        // A wrong old password is rejected with "原密码错误" (original password wrong) and the screen
        // stays open.
        type(modify, R.id.oldPwdEdt, "nope");
        type(modify, R.id.newPwdEdt, "secret2");
        tap(modify, "确定");
        waitUntil(() -> "原密码错误".equals(latestToast()));

        // The new password field still holds secret2 from before; only the old one is corrected.
        type(modify, R.id.oldPwdEdt, "secret1");
        tap(modify, "确定");
        waitUntil(modify::isFinishing);
        assertEquals("修改成功", latestToast());
        // A successful change also finishes the main screen and leads to the login screen.
        assertTrue(main.isFinishing());
        Activity login = next(modify);
        assertTrue(login instanceof LoginActivity);
        destroyFinished();

        type(login, R.id.accountEdt, phone);
        type(login, R.id.passwordEdt, "secret1");
        ((CheckBox) login.findViewById(R.id.agreeCheckBox)).setChecked(true);
        clickText(login, "登录");
        // With the agreement box ticked, the old password now gets "密码错误" (wrong password).
        waitUntil(() -> "密码错误".equals(latestToast()));
        type(login, R.id.passwordEdt, "secret2");
        clickText(login, "登录");
        // Only the new password finishes the login screen and opens the main screen.
        waitUntil(login::isFinishing);
        assertTrue(next(login) instanceof MainActivity);
    }

    @Test
    public void listsOpenTheirPages() {
        String phone = newUser("secret1");
        login(phone, "secret1");
        Activity main = start(MainActivity.class, new Intent());
        tap(main, "我的");

        tap(main, "用户协议与隐私政策");
        Activity agreements = next(main);
        assertTrue(agreements instanceof CommonListActivity);
        assertEquals("用户协议与隐私政策", text(agreements, R.id.titleTextView));
        // Titles expected for rows 0 and 1, in list order.
        String[] pages = {"用户协议", "隐私政策"};
        for (int i = 0; i < pages.length; i++) {
            // The list screen stays open, so each row's page is read as the next screen it
            // started.
            clickRow(agreements, i);
            Activity page = next(agreements);
            assertTrue(page instanceof WebViewActivity);
            assertEquals(pages[i], text(page, R.id.titleTextView));
        }

        // The main screen still shows the My tab, so its help row is tapped without switching
        // again.
        tap(main, "常见问题");
        Activity help = next(main);
        assertEquals("常见问题", text(help, R.id.titleTextView));
        String[] questions = {"设备联网失败怎么排查?", "产品可以分享给家人朋友吗?"};
        for (int i = 0; i < questions.length; i++) {
            clickRow(help, i);
            Activity page = next(help);
            assertTrue(page instanceof ContentActivity);
            assertEquals(questions[i], text(page, R.id.titleTv));
        }
    }

    /**
     * Goes to the My tab and taps 个人中心 (user centre); the screen main starts next must be
     * UserCenterActivity.
     */
    private Activity openUserCentre(Activity main) {
        tap(main, "我的");
        tap(main, "个人中心");
        Activity centre = next(main);
        assertTrue(centre instanceof UserCenterActivity);
        return centre;
    }

    private static void clickRow(Activity list, int row) {
        // populateItems lays out the list's rows so that performItemClick can click the row at
        // that position; idle then lets the click's work run.
        ListView listView = list.findViewById(R.id.listView);
        shadowOf(listView).populateItems();
        shadowOf(listView).performItemClick(row);
        idle();
    }

    private static void assertShown(FragmentActivity main, String tag) {
        // Each of the three tags must be visible exactly when it is the wanted one; a fragment not
        // added counts as hidden, and the tag is the assertion message so a failure names the
        // fragment.
        for (String each : new String[]{"homeFragment", "smartFragment", "myFragment"}) {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(each);
            assertEquals(each, each.equals(tag), fragment != null && fragment.isVisible());
        }
    }

    /** Like AppTest.start, keeping the controller so that finished screens can be destroyed. */
    @Override
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the screen through to resumed and visible; the controller is kept for
        // destroyFinished and destroyScreens.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        idle();
        return controller.get();
    }

    /** Destroys the screens the app finished, as Android does once the next screen shows. */
    private void destroyFinished() {
        for (ActivityController<?> controller : screens) {
            // Only screens that finished and are not yet destroyed; pause, stop and destroy run in
            // lifecycle order.
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        idle();
    }

    @After
    public void destroyScreens() {
        // After each case every screen still alive is destroyed; those destroyFinished already
        // destroyed are skipped.
        for (ActivityController<?> controller : screens) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }
}
