/*
 * Exercises the smart tab's scene features against the test cloud and simulated mesh lamps:
 * listing gateway and mesh scenes together, running them, deleting them by long press or from the
 * editor, creating and editing them, and the editor's input rules. Gateway scenes live in the
 * cloud and are sent over MQTT topics such as device/addlocalscenes, so their checks read
 * cloud.scenes and the last messages received. Mesh scenes live in MeshInfo and on each
 * SimulatedNode, so their checks read scene numbers, on/off state and panel button bindings. The
 * main screen is built per case by openSmartTab or meshHome into main and destroyed afterwards;
 * the editor is started from the intent the main screen queued, and its result is handed back with
 * returnTo before the list is checked again.
 */
package com.beltetra.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltetra.smarthome.ble.TelinkMeshApplication;
import com.beltetra.smarthome.ble.model.MeshInfo;
import com.beltetra.smarthome.ble.model.SceneBle;
import com.beltetra.smarthome.mqtt.MqttSendTopicUtil;
import com.beltetra.smarthome.ui.MainActivity;
import com.beltetra.smarthome.ui.smart.AddSenceActivity;
import com.telink.ble.mesh.core.message.generic.OnOffSetMessage;
import com.telink.ble.mesh.core.message.scene.SceneStoreMessage;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.foundation.SimulatedNode;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** The smart tab: scene list, running and deleting scenes, and the scene editor (gateway and mesh). */
public class ScenesTest extends AppTest {
    /**
     * One password for every user these cases create and log in with.
     */
    private static final String PASSWORD = "scene123";
    /**
     * Controller of the main screen built in the current case, or null if none was; tearDownMain
     * destroys it.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDownMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        // Clears the property listing simulated lamp addresses, so lamps of one case do not carry
        // into the next.
        System.clearProperty(MeshService.NODES_PROPERTY);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void listShowsGatewayAndMeshScenesOrTheEmptyState() {
        String phone = newUser(PASSWORD);
        login(phone, PASSWORD);
        // The gateway with its two devices, then one gateway scene 回家 with show_home 1.
        bindGateway(phone);
        addGatewayScene(phone, "回家", 1);
        // A mesh scene added only to the in-memory MeshInfo, stored on no lamp, is enough for the
        // list to show it.
        MeshInfo mesh = TelinkMeshApplication.getInstance().getMeshInfo();
        SceneBle sceneBle = new SceneBle();
        sceneBle.id = 7;
        sceneBle.name = "灯光秀";
        mesh.scenes.add(sceneBle);

        MainActivity home = openSmartTab();
        RecyclerView list = sceneList(home);
        // Two rows: the gateway scene from the cloud and the mesh scene from MeshInfo.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, smartTab(home).findViewById(R.id.nodataTv).getVisibility());
        assertNotNull(findText(list, "回家"));
        assertNotNull(findText(list, "灯光秀"));

        // with neither kind, the empty text shows
        mesh.scenes.clear();
        deleteAllGatewayScenes(phone);
        pullToRefresh(smartTab(home).findViewById(R.id.mainRefresh));
        waitUntil(() -> smartTab(home).findViewById(R.id.nodataTv).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());

        // the cloud answers with an error status and no body: the spinner stops
        cloud.failHttp(500);
        // The refresh layout is kept so its spinner state can be polled.
        SwipeRefreshLayout refresh = smartTab(home).findViewById(R.id.mainRefresh);
        pullToRefresh(refresh);
        waitUntil(() -> !refresh.isRefreshing());
        // The failed reload toasts the bad_network string.
        assertEquals(home.getString(R.string.bad_network), latestToast());
    }

    @Test
    public void runningAMeshSceneRecallsItOnTheLamps() {
        String phone = newUser(PASSWORD);
        login(phone, PASSWORD);
        MainActivity home = meshHome("A4:C1:38:00:10:01", "A4:C1:38:00:10:02");
        MeshInfo mesh = TelinkMeshApplication.getInstance().getMeshInfo();
        // Mesh addresses the provisioning gave the two lamps, in node order.
        int a = mesh.nodes.get(0).meshAddress;
        int b = mesh.nodes.get(1).meshAddress;
        // Scene 3 is stored on both lamps while they are on.
        storeMeshScene(3, "全开", a, b);
        // the lamps are switched off after the scene was stored with them on
        MeshService.getInstance().sendMeshMessage(OnOffSetMessage.getSimple(0xFFFF, 0, 0, false, 0));
        idle();
        // 0xFFFF is the Bluetooth mesh all-nodes address, so the off message goes to every lamp;
        // lamp a is checked as off.
        assertEquals(0, MeshService.getInstance().getSimulatedNode(a).getOnOff());

        openSmartTabOf(home);
        RecyclerView list = sceneList(home);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Tapping the row recalls scene 3, after which each lamp is on again and reports 3 as its
        // current scene.
        row(list, "全开").performClick();
        idle();
        for (int address : new int[]{a, b}) {
            SimulatedNode node = MeshService.getInstance().getSimulatedNode(address);
            assertEquals(1, node.getOnOff());
            assertEquals(3, node.getCurrentScene());
        }
    }

    @Test
    public void runningAGatewaySceneSendsItAndToastsTheReply() {
        String phone = newUser(PASSWORD);
        RecyclerView list = sceneList(smartTabWithGatewayScene(phone, "离家", 0));

        row(list, "离家").performClick();
        waitUntil(() -> "执行成功".equals(latestToast()));
        // The scene id is assigned by the cloud, so it is read back and looked for in the last
        // device/controllocalscene message.
        String id = (String) cloud.scenes(phone).get(0).get("scenes_id");
        assertTrue(lastReceived("device/controllocalscene").contains("\"scenes_id\":\"" + id + "\""));

        // the gateway offline: the reply's message is shown
        cloud.setOnline("gw-0002", false);
        row(list, "离家").performClick();
        waitUntil(() -> "设备离线".equals(latestToast()));
    }

    @Test
    public void deletingAGatewaySceneAfterTheDialogReloadsTheList() {
        String phone = newUser(PASSWORD);
        MainActivity home = smartTabWithGatewayScene(phone, "离家", 0);
        RecyclerView list = sceneList(home);

        // A long press asks "是否删除场景?" (delete the scene?) and OK confirms.
        row(list, "离家").performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "是否删除场景?"));
        tap(dialog.findViewById(R.id.okBtn));
        // The empty-state text shows once the cloud holds no scene and the list has no row.
        waitUntil(() -> smartTab(home).findViewById(R.id.nodataTv).getVisibility() == View.VISIBLE);
        assertTrue(cloud.scenes(phone).isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void creatingAGatewaySceneSendsItAndListsIt() {
        String phone = newUser(PASSWORD);
        AddSenceActivity editor = newGatewaySceneEditor(phone);
        // newGatewaySceneEditor filled main, so its activity is the home to return to.
        MainActivity home = main.get();

        ((EditText) editor.findViewById(R.id.ed_name)).setText("回家模式");
        // The first add-device tap opens the gateway picker dialog and OK takes its single
        // gateway; the second opens the popup in which the curtain motor is ticked.
        tap(editor.findViewById(R.id.addDevBtn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn)); // the only gateway
        tap(editor.findViewById(R.id.addDevBtn));
        check(popup(), R.id.listView, "窗帘电机");
        tap(popup().getContentView().findViewById(R.id.okBtn));
        // The scene button opens a popup to tick the panel; its OK moves on to a second list where
        // a key is ticked, key 2 here.
        tap(editor.findViewById(R.id.addSenceBtn));
        check(popup(), R.id.listView, "六键场景面板");
        tap(popup().getContentView().findViewById(R.id.okBtn));
        check(popup(), R.id.secondListView, "按键 2:回家模式");
        tap(popup().getContentView().findViewById(R.id.okBtn));
        clickText(editor, "确定");

        waitUntil(editor::isFinishing);
        assertEquals("添加成功", latestToast());
        Map<String, Object> scene = cloud.scenes(phone).get(0);
        // The scene goes to gateway gw-0002 with panel 2002 and the curtain motor 2001 as its only
        // device.
        assertEquals("gw-0002", scene.get("device_uuid"));
        assertEquals("2002", scene.get("scenes_panel"));
        // The key label counts from 1 and key_value from 0: key 2 is saved as 1.
        assertEquals(1, ((Number) scene.get("key_value")).intValue());
        assertEquals(List.of("2001"), scene.get("sub_devices"));
        // The editor's result must reach the main screen before the new scene is listed.
        returnTo(home, editor);
        waitUntil(() -> sceneList(home).getAdapter().getItemCount() == 1);
        assertNotNull(findText(sceneList(home), "回家模式"));
    }

    @Test
    public void editingAGatewaySceneSendsTheChangeOfThatScene() {
        String phone = newUser(PASSWORD);
        MainActivity home = smartTabWithGatewayScene(phone, "回家", 1);
        // The gateway and its two devices must be loaded before the editor opens, since its lists
        // are checked by device name right after.
        waitUntil(() -> WokeApplication.getHomeDevices().size() == 3);
        tap(row(sceneList(home), "回家").findViewById(R.id.detailImg));
        AddSenceActivity editor = openEditor(home);

        // Opened from a card's detail icon, the editor is titled 修改场景 (edit scene) and starts with
        // the scene's devices, panel and home switch.
        assertEquals("修改场景", ((TextView) editor.findViewById(R.id.titleTextView)).getText().toString());
        assertNotNull(findText(editor.findViewById(R.id.devListView), "窗帘电机"));
        assertNotNull(findText(editor.findViewById(R.id.senceListView), "六键场景面板"));
        assertTrue(((Switch) editor.findViewById(R.id.homeSwitch)).isChecked());
        ((EditText) editor.findViewById(R.id.ed_name)).setText("晚归");
        // The home switch was on for show_home 1; tapping turns it off, sent as show_home 0.
        tap(editor.findViewById(R.id.homeSwitch));
        clickText(editor, "确定");

        waitUntil(editor::isFinishing);
        assertEquals("修改成功", latestToast());
        // Still one scene: the change is sent on device/modifylocalscenes for the existing id, not
        // added as a new scene.
        assertEquals(1, cloud.scenes(phone).size());
        Map<String, Object> scene = cloud.scenes(phone).get(0);
        assertTrue(lastReceived("device/modifylocalscenes").contains("\"scenes_id\":\"" + scene.get("scenes_id") + "\""));
        assertEquals("晚归", scene.get("scenes_name"));
        assertEquals(0, ((Number) scene.get("show_home")).intValue());
        // the devices and the panel key it was made with go out again
        assertEquals(List.of("2001"), scene.get("sub_devices"));
        assertEquals("2002", scene.get("scenes_panel"));
        assertEquals(1, ((Number) scene.get("key_value")).intValue());
        returnTo(home, editor);
        waitUntil(() -> findText(sceneList(home), "晚归") != null);
    }

    @Test
    public void creatingAMeshSceneStoresItOnTheLampsAndBindsThePanelKey() {
        String phone = newUser(PASSWORD);
        login(phone, PASSWORD);
        MainActivity home = meshHome("A4:C1:38:00:20:01", "A4:C1:38:00:20:02", "A4:C1:38:00:20:03");
        MeshInfo mesh = TelinkMeshApplication.getInstance().getMeshInfo();
        int a = mesh.nodes.get(0).meshAddress;
        int b = mesh.nodes.get(1).meshAddress;
        int panel = mesh.nodes.get(2).meshAddress;
        openSmartTabOf(home);
        // The plus icon's popup offers addBleBtn, which starts the editor for a mesh scene.
        tap(smartTab(home).findViewById(R.id.rightImgView));
        tap(popup().getContentView().findViewById(R.id.addBleBtn));
        AddSenceActivity editor = openEditor(home);

        ((EditText) editor.findViewById(R.id.ed_name)).setText("观影");
        // nothing linked yet: saving asks for a device and leaves the screen usable
        clickText(editor, "确定");
        assertEquals("请选择关联设备", latestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(editor.findViewById(R.id.addDevBtn));
        // Mesh devices are listed as "蓝牙设备：" followed by their mesh address; both lamps are
        // ticked, the panel is not.
        check(popup(), R.id.listView, "蓝牙设备：" + a);
        check(popup(), R.id.listView, "蓝牙设备：" + b);
        tap(popup().getContentView().findViewById(R.id.okBtn));
        tap(editor.findViewById(R.id.addSenceBtn));
        // The third node is ticked as the panel, then its key 5.
        check(popup(), R.id.listView, "蓝牙设备：" + panel);
        tap(popup().getContentView().findViewById(R.id.okBtn));
        check(popup(), R.id.secondListView, "按键 5:影院模式");
        tap(popup().getContentView().findViewById(R.id.okBtn));
        clickText(editor, "确定");

        waitUntil(editor::isFinishing);
        SceneBle scene = mesh.scenes.get(0);
        assertEquals("观影", scene.name);
        // Two states, one for each linked lamp; the panel is not one of them.
        assertEquals(2, scene.states.size());
        // Each lamp holds exactly this scene, and the panel's button index 4 (key 5 counted from
        // 0) recalls it.
        assertEquals(List.of(scene.id), MeshService.getInstance().getSimulatedNode(a).getSceneNumbers());
        assertEquals(List.of(scene.id), MeshService.getInstance().getSimulatedNode(b).getSceneNumbers());
        assertEquals(scene.id, MeshService.getInstance().getSimulatedNode(panel).getButtonScene(4));
        returnTo(home, editor);
        waitUntil(() -> findText(sceneList(home), "观影") != null);
    }

    @Test
    public void deletingAMeshSceneClearsItFromTheLampsAndTheMesh() {
        String phone = newUser(PASSWORD);
        login(phone, PASSWORD);
        MainActivity home = meshHome("A4:C1:38:00:30:01", "A4:C1:38:00:30:02");
        MeshInfo mesh = TelinkMeshApplication.getInstance().getMeshInfo();
        int a = mesh.nodes.get(0).meshAddress;
        int b = mesh.nodes.get(1).meshAddress;
        // Scene 5 stored on both lamps, with its editor opened.
        AddSenceActivity editor = editStoredScene(home, a, b);
        // the linked-device list inside the scroll view lays out a row for each lamp of the scene
        ListView devices = editor.findViewById(R.id.devListView);
        // Lets the list lay out before its child rows are counted.
        idle();
        assertEquals(2, devices.getChildCount());

        // The editor's delete button asks for confirmation; OK removes the scene from each lamp
        // and from MeshInfo.
        clickText(editor, "删除场景");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn));
        waitUntil(editor::isFinishing);
        assertTrue(MeshService.getInstance().getSimulatedNode(a).getSceneNumbers().isEmpty());
        assertTrue(MeshService.getInstance().getSimulatedNode(b).getSceneNumbers().isEmpty());
        assertTrue(mesh.scenes.isEmpty());
        returnTo(home, editor);
        waitUntil(() -> smartTab(home).findViewById(R.id.nodataTv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void editingAMeshSceneClearsItFromAnUnlinkedLamp() {
        login(newUser(PASSWORD), PASSWORD);
        MainActivity home = meshHome("A4:C1:38:00:30:04", "A4:C1:38:00:30:05");
        MeshInfo mesh = TelinkMeshApplication.getInstance().getMeshInfo();
        int a = mesh.nodes.get(0).meshAddress;
        int b = mesh.nodes.get(1).meshAddress;
        AddSenceActivity editor = editStoredScene(home, a, b);

        // Lamp b is already linked to scene 5, so ticking its checkbox again unlinks it.
        tap(editor.findViewById(R.id.addDevBtn));
        check(popup(), R.id.listView, "蓝牙设备：" + b);
        tap(popup().getContentView().findViewById(R.id.okBtn));
        clickText(editor, "确定");
        waitUntil(editor::isFinishing);
        // Lamp a keeps scene 5 alone, lamp b holds no scene, and the saved scene has a single
        // state left.
        assertEquals(List.of(5), MeshService.getInstance().getSimulatedNode(a).getSceneNumbers());
        assertTrue(MeshService.getInstance().getSimulatedNode(b).getSceneNumbers().isEmpty());
        assertEquals(1, mesh.getSceneById(5).states.size());
    }

    @Test
    public void longPressDeletesAMeshSceneFromTheLampsAndTheMesh() {
        login(newUser(PASSWORD), PASSWORD);
        MainActivity home = meshHome("A4:C1:38:00:30:03");
        MeshInfo mesh = TelinkMeshApplication.getInstance().getMeshInfo();
        int a = mesh.nodes.get(0).meshAddress;
        // Scene 6 on one lamp only; the long press on its row deletes it without opening the
        // editor.
        storeMeshScene(6, "夜灯", a);
        openSmartTabOf(home);
        RecyclerView list = sceneList(home);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);

        row(list, "夜灯").performLongClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn));
        waitUntil(() -> smartTab(home).findViewById(R.id.nodataTv).getVisibility() == View.VISIBLE);
        assertTrue(MeshService.getInstance().getSimulatedNode(a).getSceneNumbers().isEmpty());
        assertTrue(mesh.scenes.isEmpty());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void aGatewaySceneNeedsANameADeviceAndAPanelKey() {
        AddSenceActivity editor = newGatewaySceneEditor(newUser(PASSWORD));
        // Count of add messages before any attempt, so the check at the end shows none was sent.
        int sent = cloud.received("device/addlocalscenes").size();

        // The checks come in order: name, then a linked device, then a panel key; each failing one
        // toasts and stops the save.
        clickText(editor, "确定");
        assertEquals("请输入场景名称", latestToast());
        ((EditText) editor.findViewById(R.id.ed_name)).setText("回家模式");
        clickText(editor, "确定");
        assertEquals("请选择关联设备", latestToast());
        tap(editor.findViewById(R.id.addDevBtn));
        // Only the gateway chosen and the curtain motor ticked, with no panel key yet.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn));
        tap(editor.findViewById(R.id.addDevBtn));
        check(popup(), R.id.listView, "窗帘电机");
        tap(popup().getContentView().findViewById(R.id.okBtn));
        clickText(editor, "确定");
        assertEquals("请选择关联的场景", latestToast());
        // None of the three refused saves sent an add message or finished the editor.
        assertEquals(sent, cloud.received("device/addlocalscenes").size());
        assertFalse(editor.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private Intent editorIntent;

    /** Stores mesh scene 5 "起床" on the two lamps, then opens its editor from its card on the smart tab. */
    private AddSenceActivity editStoredScene(MainActivity home, int a, int b) {
        storeMeshScene(5, "起床", a, b);
        openSmartTabOf(home);
        RecyclerView list = sceneList(home);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // The detail icon on the row starts the editor for that scene, while a tap on the row
        // itself runs it.
        tap(row(list, "起床").findViewById(R.id.detailImg));
        return openEditor(home);
    }

    /** The scene editor that the main screen started last (for result). */
    private AddSenceActivity openEditor(MainActivity home) {
        // getNextStartedActivity takes the intent off the queue; it is kept in editorIntent so
        // returnTo can answer that same request.
        editorIntent = shadowOf(home).getNextStartedActivity();
        return start(AddSenceActivity.class, editorIntent);
    }

    /** Hands the finished editor's result back to the main screen, as Android does. */
    private void returnTo(MainActivity home, Activity editor) {
        // receiveResult matches editorIntent to the request the main screen made and delivers the
        // editor's result code and data to it.
        shadowOf(home).receiveResult(editorIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
    }

    private static PopupWindow popup() {
        // The popup shown last in the application, so each tap that opens a new popup changes what
        // this returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Ticks the checkbox of the row that shows that name in a list of the popup. */
    private static void check(PopupWindow popup, int listId, String name) {
        ListView list = popup.getContentView().findViewById(listId);
        // Lets the popup list lay out its rows before they are searched.
        idle();
        View row = findText(list, name);
        // Fails with the missing name rather than with a null pointer further on.
        if (row == null) {
            throw new AssertionError("no row " + name);
        }
        // Climbs from the text view to the list's direct child, the whole row, whose checkbox is
        // tapped.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.checkBox));
    }

    /** The main screen (of the user logged in) with its smart tab open. */
    private MainActivity openSmartTab() {
        // Permission is granted before the screen is built; see grantCamera.
        grantCamera();
        // The controller is kept in main so tearDownMain can destroy it.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return openSmartTabOf(main.get());
    }

    private MainActivity openSmartTabOf(MainActivity home) {
        ((View) findText(home.getWindow().getDecorView(), "智能").getParent().getParent()).performClick();
        idle();
        return home;
    }

    /**
     * Home asks for the camera at every start; given already, the request is answered at once (an
     * unanswered one would take the next activity result of the main screen's fragments).
     */
    private static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The scene list of the smart tab. */
    private static RecyclerView sceneList(MainActivity home) {
        return smartTab(home).findViewById(R.id.recyclerView);
    }

    /** The row of the scene list that shows that name. */
    private static View row(RecyclerView list, String name) {
        View view = findText(list, name);
        // Climbs up to the RecyclerView's direct child, so clicks and child lookups act on the
        // whole row.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View smartTab(MainActivity home) {
        // The smart tab fragment found by its tag; its view is null until the fragment has created
        // it.
        return home.getSupportFragmentManager().findFragmentByTag("smartFragment").getView();
    }

    /** The given lamps added through the provisioning screen, then the main screen with them. */
    private MainActivity meshHome(String... macs) {
        // Provisions a node for each address first, then builds the main screen once permission is
        // granted.
        provisionNode(macs);
        grantCamera();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the home list has as many devices of type 4 as addresses were given, e.g.
        // three for three addresses.
        waitUntil(() -> WokeApplication.getHomeDevices().stream().filter(d -> d.getDevice_type() == 4).count() == macs.length);
        return main.get();
    }

    /** A mesh scene stored on the lamps (with their current state) and saved in MeshInfo. */
    private void storeMeshScene(int id, String name, int... addresses) {
        MeshInfo mesh = TelinkMeshApplication.getInstance().getMeshInfo();
        SceneBle scene = new SceneBle();
        scene.id = id;
        scene.name = name;
        for (int address : addresses) {
            // Each lamp gets a store message for this id, and its current state is added to the
            // scene.
            MeshService.getInstance().sendMeshMessage(SceneStoreMessage.getSimple(address, 0, id, false, 0));
            scene.saveFromDeviceInfo(mesh.getDeviceByMeshAddress(address));
        }
        // One idle after all the messages, then the scene is saved to MeshInfo.
        idle();
        mesh.saveScene(scene);
    }

    /** The catalog's gateway gw-0002 with its curtain motor (2001) and six-key scene panel (2002). */
    private static void bindGateway(String phone) {
        // Binding these two catalog ids gives the user the gateway and its two devices, three home
        // devices in all, which other helpers wait for.
        cloud.bind(phone, "zb-cl-0002");
        cloud.bind(phone, "zb-cj6-0002");
    }

    /** The user, logged in with the gateway, opens a new gateway scene from the smart tab's plus menu; returns the editor. */
    private AddSenceActivity newGatewaySceneEditor(String phone) {
        // Login and binding come before the smart tab opens, so the main screen loads with the
        // gateway.
        login(phone, PASSWORD);
        bindGateway(phone);
        MainActivity home = openSmartTab();
        // All three home devices must be loaded before the plus menu is used.
        waitUntil(() -> WokeApplication.getHomeDevices().size() == 3);
        tap(smartTab(home).findViewById(R.id.rightImgView));
        // addGateWayBtn starts the editor for a gateway scene.
        tap(popup().getContentView().findViewById(R.id.addGateWayBtn));
        return openEditor(home);
    }

    /** The smart tab of the user, logged in with the gateway and one gateway scene, once that scene is listed. */
    private MainActivity smartTabWithGatewayScene(String phone, String name, int showHome) {
        login(phone, PASSWORD);
        bindGateway(phone);
        addGatewayScene(phone, name, showHome);
        MainActivity home = openSmartTab();
        // Waits for the single scene row so callers can tap it at once.
        waitUntil(() -> sceneList(home).getAdapter().getItemCount() == 1);
        return home;
    }

    /** A gateway scene of the logged-in user (curtain motor, panel key 2), as the editor sends it. */
    private void addGatewayScene(String phone, String name, int showHome) {
        // Count taken before sending, so the wait also works when scenes already exist.
        int before = cloud.scenes(phone).size();
        // Gateway gw-0002, key_value 1 (key 2), panel 2002 and the curtain motor 2001 as the only
        // sub-device.
        MqttSendTopicUtil.sendCommonEvent("{\"device_uuid\":\"gw-0002\",\"key_value\":1,\"scenes_name\":\"" + name
                + "\",\"scenes_panel\":\"2002\",\"show_home\":" + showHome + ",\"sub_devices\":[\"2001\"]}",
                "device/addlocalscenes");
        waitUntil(() -> cloud.scenes(phone).size() > before);
    }

    private void deleteAllGatewayScenes(String phone) {
        // One delete message per scene of the user; with none, nothing is sent and the wait ends
        // at once.
        for (Map<String, Object> scene : cloud.scenes(phone)) {
            MqttSendTopicUtil.sendCommonEvent("{\"device_uuid\":\"gw-0002\",\"scenes_id\":\"" + scene.get("scenes_id") + "\"}",
                    "device/deletelocalscenes");
        }
        waitUntil(() -> cloud.scenes(phone).isEmpty());
    }
}
