/*
 * Drives the switch and socket timer and countdown screens under Robolectric against the in-memory
 * cloud, and checks both what the screens show and what the cloud stored or received. Each test
 * logs in a new user owning one catalog device. It then either starts on the switch screen and
 * follows each activity it opens with next, or seeds a timer over MQTT with addTimer and opens the
 * timer list directly. Robolectric does not hand a finished child's result to its parent, so every
 * flow that expects the parent to refresh calls giveResult after the child is finishing.
 * Cloud-side checks read cloud.timers for stored timers, and cloud.received, through received and
 * last, for payloads on device/events.
 */
package com.beltetra.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TimePicker;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltetra.smarthome.mqtt.MQTTManager;
import com.beltetra.smarthome.mqtt.MqttSendTopicUtil;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.home.control.ControlDeviceActivity;
import com.beltetra.smarthome.ui.home.control.CountDwonActivity;
import com.beltetra.smarthome.ui.home.control.SetTimerActivity;
import com.beltetra.smarthome.ui.home.control.TimeListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Timers and countdowns of switches and sockets, from the switch and socket screens. A phone-sized
 * screen: on the default one the timer screen's time picker leaves its panel list no height.
 */
@Config(qualifiers = "w360dp-h760dp")
public class TimersTest extends AppTest {

    private static final String PASSWORD = "123456";

    @Test
    public void addTimerAndSeeItListed() {
        HomeDevice kg2 = loginWith("wifi-kg2-0001");
        Activity screen = start(ControlDeviceActivity.class, withDevice(ControlDeviceActivity.class, kg2));
        screen.findViewById(R.id.clockImageButton).performClick();
        Activity list = next(screen);
        // A new user's device has no timers, so the list's empty text must appear; waiting for it
        // also lets the first load finish before the add button is used.
        waitUntil(() -> list.findViewById(R.id.nodataTv).isShown());
        clickText(list, "添加定时");
        Activity set = next(list);
        TimePicker picker = set.findViewById(R.id.startTP);
        picker.setHour(7);
        picker.setMinute(30);
        // The list later shows only Monday to Saturday ("一 二 三 四 五 六 "), so this click takes
        // Sunday out of the chosen days.
        clickText(set, "日");
        clickText(set, "请选择面板");
        Activity choose = next(set);
        ListView panels = choose.findViewById(R.id.listView);
        // The second child row is panel 2; this needs the ListView to have laid out at least two
        // rows.
        ViewGroup panel2 = (ViewGroup) panels.getChildAt(1);
        panel2.findViewById(R.id.checkBox).performClick();
        // Sets panel 2's action to off, which the list later shows as "(面板2 关闭) ".
        panel2.findViewById(R.id.onoffSw).performClick();
        // the rows built again (as when one scrolls back into view) still show panel 2 chosen
        ((BaseAdapter) panels.getAdapter()).notifyDataSetChanged();
        // Lets the list rebuild its rows, so getChildAt(1) below reads a freshly bound row and not
        // the one clicked above.
        idle();
        assertTrue(((CheckBox) panels.getChildAt(1).findViewById(R.id.checkBox)).isChecked());
        clickText(choose, "确定");
        // Only after the chooser has finished does the editor learn which panel was chosen.
        giveResult(set, choose);
        clickText(set, "保存");
        // The editor does not finish at once on the click, so the test polls until it does.
        waitUntil(set::isFinishing);
        giveResult(list, set);
        waitUntil(() -> shows(list, "07:30"));
        assertTrue(shows(list, "一 二 三 四 五 六 "));
        assertTrue(shows(list, "(面板2 关闭) "));
        // Exactly one timer: the save added it once.
        assertEquals(1, cloud.timers("wifi-kg2-0001").size());
    }

    @Test
    public void saveWithoutPanelAsksForOne() {
        HomeDevice kg1 = loginWith("wifi-kg1-0001");
        Activity set = start(SetTimerActivity.class, withDevice(SetTimerActivity.class, kg1));
        clickText(set, "请选择面板");
        Activity choose = next(set);
        clickText(choose, "确定");
        // With no panel checked, confirming only toasts and keeps the chooser open.
        assertEquals("请选择面板", latestToast());
        assertFalse(choose.isFinishing());
        // The chooser never finished, so the editor still has no panel and refuses to save as
        // well.
        clickText(set, "保存");
        assertEquals("请选择面板", latestToast());
        assertFalse(set.isFinishing());
        assertTrue(cloud.timers("wifi-kg1-0001").isEmpty());
    }

    @Test
    public void editTimer() {
        HomeDevice kg2 = loginWith("wifi-kg2-0001");
        // Week "1111111" marks all seven days, which the list shows as "每天"; command {"1":1} turns
        // panel 1 on.
        addTimer(kg2, 7, 30, "1111111", "{\"1\":1}");
        Activity list = start(TimeListActivity.class, withDevice(TimeListActivity.class, kg2));
        waitUntil(() -> shows(list, "07:30"));
        // A click on an existing row opens the editor in edit mode, titled "修改定时" and showing the
        // timer's panel.
        row(list, "07:30").performClick();
        Activity set = next(list);
        assertTrue(shows(set, "修改定时"));
        assertTrue(shows(set, "面板1"));
        ((TimePicker) set.findViewById(R.id.startTP)).setHour(22);
        clickText(set, "保存");
        waitUntil(set::isFinishing);
        giveResult(list, set);
        waitUntil(() -> shows(list, "22:30"));
        assertTrue(shows(list, "每天"));
        assertTrue(shows(list, "(面板1 打开) "));
        // Still one timer: the edit changed the stored timer in place rather than adding another,
        // and its hour is now 22.
        assertEquals(1, cloud.timers("wifi-kg2-0001").size());
        assertEquals(22, ((Number) cloud.timers("wifi-kg2-0001").get(0).get("hour")).intValue());
    }

    @Test
    public void switchTimerOff() {
        HomeDevice cz = loginWith("wifi-cz1-0001");
        // Week "0000000" repeats on no day, shown as "不重复"; addTimer sends status true, so the
        // row's switch starts checked.
        addTimer(cz, 8, 5, "0000000", "{\"1\":0}");
        Activity list = start(TimeListActivity.class, withDevice(TimeListActivity.class, cz));
        waitUntil(() -> shows(list, "08:05"));
        assertTrue(shows(list, "不重复"));
        Switch onoff = row(list, "08:05").findViewById(R.id.onoffSw);
        assertTrue(onoff.isChecked());
        onoff.performClick();
        // The cloud gives integral numbers back as Integer, so equals(0) matches a stored status
        // of 0. timer() also fails unless exactly one timer exists.
        waitUntil(() -> timer("wifi-cz1-0001").get("status").equals(0));
        // The row is looked up again on each poll, since the list may rebuild its views after the
        // change.
        waitUntil(() -> !((Switch) row(list, "08:05").findViewById(R.id.onoffSw)).isChecked());
    }

    @Test
    public void deleteTimerFromSwipeMenu() {
        HomeDevice kg1 = loginWith("wifi-kg1-0001");
        addTimer(kg1, 6, 0, "1111111", "{\"1\":1}");
        Activity list = start(TimeListActivity.class, withDevice(TimeListActivity.class, kg1));
        waitUntil(() -> shows(list, "06:00"));
        View row = row(list, "06:00");
        // The swipe opens the row's menu, which the swipe library adds as swipe_right inside the
        // row.
        swipeLeft(list.findViewById(R.id.listView), row);
        ViewGroup menu = row.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right);
        // The first menu item asks to delete, as the dialog's text then confirms.
        menu.getChildAt(0).performClick();
        // Lets the confirmation dialog be shown before it is looked up.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "是否删除定时?"));
        dialog.findViewById(R.id.okBtn).performClick();
        waitUntil(() -> cloud.timers("wifi-kg1-0001").isEmpty());
        waitUntil(() -> list.findViewById(R.id.nodataTv).isShown());
    }

    @Test
    public void timerWithPanelFourShows() {
        HomeDevice kg4 = loginWith("wifi-kg4-0001");
        // Week "1000001" has its first and last days set; the list shows them as "日 六 " (Sunday,
        // Saturday). The command covers panels 1 and 4, and both must be listed.
        addTimer(kg4, 12, 0, "1000001", "{\"1\":0,\"4\":1}");
        Activity list = start(TimeListActivity.class, withDevice(TimeListActivity.class, kg4));
        waitUntil(() -> shows(list, "12:00"));
        assertTrue(shows(list, "日 六 "));
        assertTrue(shows(list, "(面板1 关闭) (面板4 打开) "));
    }

    @Test
    public void timerListOnAFailingServerShowsTheNetworkError() {
        HomeDevice kg1 = loginWith("wifi-kg1-0001");
        // From here every HTTP request gets status 500 with no body, so the list's load fails.
        cloud.failHttp(500);
        Activity list = start(TimeListActivity.class, withDevice(TimeListActivity.class, kg1));
        waitUntil(() -> list.getString(R.string.bad_network).equals(latestToast()));
        // After the failure the pull-to-refresh spinner must be stopped, not left running.
        assertFalse(((SwipeRefreshLayout) list.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void countdownOnSwitchShowsItsMarker() {
        HomeDevice kg2 = loginWith("wifi-kg2-0001");
        Activity screen = start(ControlDeviceActivity.class, withDevice(ControlDeviceActivity.class, kg2));
        // A fresh device has no countdown, so gang 2's marker starts hidden.
        assertFalse(screen.findViewById(R.id.cd2Img).isShown());
        screen.findViewById(R.id.cdImageButton).performClick();
        Activity countdown = next(screen);
        assertTrue(countdown instanceof CountDwonActivity);
        clickText(countdown, "开关2");
        clickText(countdown, "关闭");
        ((NumberPicker) countdown.findViewById(R.id.minutePicker)).setValue(10);
        clickText(countdown, "确定");
        waitUntil(countdown::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(countdown).getResultCode());
        giveResult(screen, countdown);
        waitUntil(() -> screen.findViewById(R.id.cd2Img).isShown());
        assertFalse(screen.findViewById(R.id.cd1Img).isShown());
        // A countdown goes out as command_type 48. Key "2" carries the action (0 = off) and key
        // "8" (gang 2 + 6) the seconds: 10 minutes → 600.
        String sent = last("device/events", "\"command_type\":48");
        assertTrue(sent, sent.contains("\"2\":0") && sent.contains("\"8\":600"));
    }

    @Test
    public void cancelCountdownOfSwitch() {
        HomeDevice kg2 = loginWith("wifi-kg2-0001");
        // Gang 1 turns on in 60 s (key "7") and gang 2 in 300 s (key "8").
        Map<String, Integer> set = new HashMap<>();
        set.put("1", 1);
        set.put("7", 60);
        set.put("2", 1);
        set.put("8", 300);
        // Counted before sending, so the wait below sees exactly this one payload arrive and the
        // countdowns exist before the screen opens.
        int before = received("device/events", "\"command_type\":48");
        MqttSendTopicUtil.sendCDownEvent(kg2, set, 48);
        waitUntil(() -> received("device/events", "\"command_type\":48") == before + 1);
        Activity screen = start(ControlDeviceActivity.class, withDevice(ControlDeviceActivity.class, kg2));
        waitUntil(() -> screen.findViewById(R.id.cd2Img).isShown());
        screen.findViewById(R.id.cdImageButton).performClick();
        Activity countdown = next(screen);
        // while it is open, the switch screen asks again as the countdown of gang 1 ends
        Replies replies = new Replies();
        EventBus.getDefault().register(replies);
        // Moves the main looper's clock past gang 1's 60 s, so the app's own scheduled work for
        // that countdown runs; the cloud's clock runs on real time and is not moved by this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitUntil(() -> replies.count > 0);
        // The reply to that query must not close the countdown screen.
        assertFalse(countdown.isFinishing());
        clickText(countdown, "开关2");
        clickText(countdown, "取消倒计时");
        waitUntil(countdown::isFinishing);
        giveResult(screen, countdown);
        waitUntil(() -> !screen.findViewById(R.id.cd2Img).isShown());
        // Zero seconds for gang 2 (key "8") is the cancel; the cloud removes a countdown whose
        // seconds are 0 or less.
        assertTrue(last("device/events", "\"command_type\":48").contains("\"8\":0"));
    }

    // ------------------------------------------------------------------ helpers

    /** A new user, logged in, owning the catalog device; the device as /device/list gives it. */
    private HomeDevice loginWith(String uuid) {
        loginNewUser(PASSWORD, uuid);
        return homeDevice(uuid);
    }

    /** A timer made by another phone of the user, as the cloud keeps it. */
    private static void addTimer(HomeDevice device, int hour, int minute, String week, String command) {
        int before = cloud.timers(device.getDevice_uuid()).size();
        // Sent on the app's own MQTT connection with command_type 49, so the cloud adds a timer
        // under its next timingid; the timingid 0 sent here is not used for adds, and status true
        // is stored as 1.
        MQTTManager.getInstance().publish("device/timingtask", 0, "{\"product_id\":\"" + device.getProduct_id()
                + "\",\"device_uuid\":\"" + device.getDevice_uuid() + "\",\"sub_device_id\":\"0\",\"ver\":0,"
                + "\"name\":\"\",\"date\":\"\",\"hour\":" + hour + ",\"minute\":" + minute + ",\"week\":\"" + week
                + "\",\"remark\":\"\",\"command_type\":49,\"status\":true,\"timingid\":0,\"command\":" + command + "}");
        // Returns only once the cloud holds one more timer than before.
        waitUntil(() -> cloud.timers(device.getDevice_uuid()).size() == before + 1);
    }

    private static Map<String, Object> timer(String uuid) {
        List<Map<String, Object>> timers = cloud.timers(uuid);
        assertEquals(1, timers.size());
        return timers.get(0);
    }

    /** Hands the finished child's result back to the activity that started it. */
    private static void giveResult(Activity from, Activity child) {
        // The result code and intent are only set once the child has finished, so a child still
        // running would hand back nothing.
        assertTrue(child.isFinishing());
        // Robolectric finds the request code by matching the child's starting intent, then calls
        // the parent's onActivityResult.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        // Runs the work the parent posts in response, such as reloading its list.
        idle();
    }

    private static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View root, String text) {
        return findText(root, text) != null;
    }

    /** The list's row (the swipe library's layout around DeviceTimingAdapter's item) that shows the time. */
    private static View row(Activity list, String time) {
        View view = findText(list.getWindow().getDecorView(), time);
        // Fails with the missing time as its message.
        assertNotNull(time, view);
        // Climbs from the text to the list's direct child, which is the whole row.
        while (view.getParent() != list.findViewById(R.id.listView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A finger dragging the row from its right edge to the left, as a user opens its menu. */
    private static void swipeLeft(View recycler, View row) {
        // The drag runs along the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f;
        // It starts 10 px inside the list's right edge and ends 300 px further left: ten moves of
        // 30 px, 10 ms apart, then the finger lifts at 200 ms.
        float x = recycler.getWidth() - 10;
        long down = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            x -= 30;
            recycler.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        recycler.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the menu finish opening before its views are used.
        idle();
    }

    /** Counts the replies on device/events; registered after the screens, so it hears them last. */
    public static class Replies {
        /**
         * Volatile, because the test's polling may read the count off the main thread where the
         * subscriber runs.
         */
        volatile int count;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(DefaultEvent event) {
            // Every reply posted as a DefaultEvent arrives here, so only device/events replies are
            // counted.
            if ("device/events".equals(event.getTopic())) {
                count++;
            }
        }
    }

    /**
     * Counts payloads on the topic that contain the substring.
     */
    private static int received(String topic, String part) {
        int n = 0;
        for (String payload : cloud.received(topic)) {
            if (payload.contains(part)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Returns the latest matching payload, or null if none matched.
     */
    private static String last(String topic, String part) {
        String found = null;
        for (String payload : cloud.received(topic)) {
            if (payload.contains(part)) {
                found = payload;
            }
        }
        return found;
    }
}
