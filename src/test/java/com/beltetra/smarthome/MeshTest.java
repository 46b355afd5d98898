package com.beltetra.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.beltetra.smarthome.ble.TelinkMeshApplication;
import com.beltetra.smarthome.ble.model.MeshInfo;
import com.beltetra.smarthome.ble.model.NodeInfo;
import com.beltetra.smarthome.ble.model.UnitConvert;
import com.beltetra.smarthome.ble.ui.DeviceProvisionActivity;
import com.beltetra.smarthome.ui.MainActivity;
import com.telink.ble.mesh.core.message.MeshMessage;
import com.telink.ble.mesh.core.message.MeshSigModel;
import com.telink.ble.mesh.core.message.Opcode;
import com.telink.ble.mesh.core.message.config.NodeResetMessage;
import com.telink.ble.mesh.core.message.generic.OnOffSetMessage;
import com.telink.ble.mesh.core.message.lighting.CtlTemperatureSetMessage;
import com.telink.ble.mesh.core.message.lighting.HslSetMessage;
import com.telink.ble.mesh.core.message.scene.SceneButtonMessage;
import com.telink.ble.mesh.core.message.scene.SceneDeleteMessage;
import com.telink.ble.mesh.core.message.scene.SceneRecallMessage;
import com.telink.ble.mesh.core.message.scene.SceneStoreMessage;
import com.telink.ble.mesh.foundation.MeshService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Issue 5: the mesh start, adding a BLE light, and the encoding of the mesh messages the app sends. */
public class MeshTest extends AppTest {

    private static final String LAMP = "A4:C1:38:00:00:01";

    @Before
    public void lamps() {
        System.setProperty(MeshService.NODES_PROPERTY, LAMP);
    }

    @After
    public void noLamps() {
        System.clearProperty(MeshService.NODES_PROPERTY);
    }

    /** Opens the BLE provisioning screen after the mesh start and waits until the lamp is added. */
    private NodeInfo addLight() {
        Activity provision = start(DeviceProvisionActivity.class, new Intent());
        waitUntil(() -> findText(provision.getWindow().getDecorView(), "添加成功") != null);
        return TelinkMeshApplication.getInstance().getMeshInfo().nodes.get(0);
    }

    @Test
    public void addingBleLightKeepsItAfterRestart() {
        login(newUser("abc123"), "abc123");
        start(MainActivity.class, new Intent());
        NodeInfo added = addLight();

        MeshInfo reloaded = MeshInfo.load(RuntimeEnvironment.getApplication());
        assertEquals(1, reloaded.nodes.size());
        NodeInfo node = reloaded.nodes.get(0);
        assertEquals(LAMP, node.macAddress);
        assertEquals(added.meshAddress, node.meshAddress);
        // bound: the element that holds the HSL server is known for the lamp screen
        assertEquals(node.meshAddress, node.getTargetEleAdr(MeshSigModel.SIG_MD_LIGHT_HSL_S.modelId));
        assertTrue(MeshService.getInstance().getSimulatedNode(node.meshAddress).isProvisioned());
    }

    @Test
    public void meshStartReachesTheLampsAndTheyReportOnOff() {
        login(newUser("abc123"), "abc123");
        start(MainActivity.class, new Intent());
        NodeInfo node = addLight();
        assertEquals(-1, node.getOnOff());

        // the next start of the main screen sets the saved network up and connects on resume
        start(MainActivity.class, new Intent());
        waitUntil(() -> node.getOnOff() != -1);
        assertEquals(MeshService.getInstance().getSimulatedNode(node.meshAddress).getOnOff(), node.getOnOff());
        assertEquals(node.meshAddress, MeshService.getInstance().getDirectConnectedNodeAddress());
    }

    /** The bytes a lamp reads, for one message of each kind the app sends, as its screens build them. */
    @Test
    public void messagesCarryTheMeshOpcodesAndParameters() {
        OnOffSetMessage onOff = OnOffSetMessage.getSimple(2, 0, 0, true, 0);
        assertEquals("82 02 00 " + tid(onOff), pdu(onOff));
        assertEquals(Opcode.G_ONOFF_STATUS.value, onOff.getResponseOpcode());
        // a new transaction id for every set
        assertNotEquals(tid(onOff), tid(OnOffSetMessage.getSimple(2, 0, 0, true, 0)));

        HslSetMessage hsl = HslSetMessage.getSimple(2, 0, 0x8000, 0x1234, 0xFFFF, false, 0);
        assertEquals("82 77 00 80 34 12 FF FF " + tid(hsl), pdu(hsl));
        CtlTemperatureSetMessage ctl = CtlTemperatureSetMessage.getSimple(3, 0, UnitConvert.temp100ToTemp(50), 0, false, 0);
        // 10400 K = 0x28A0, delta UV 0
        assertEquals("82 65 A0 28 00 00 " + tid(ctl), pdu(ctl));

        assertEquals("82 46 05 01", pdu(SceneStoreMessage.getSimple(2, 0, 0x0105, true, 1)));
        SceneRecallMessage recall = SceneRecallMessage.getSimple(0xFFFF, 0, 0x0105, false, 0);
        assertEquals("82 43 05 01 " + tid(recall), pdu(recall));
        SceneDeleteMessage delete = SceneDeleteMessage.getSimple(2, 0, 0x0105, true, 1);
        assertEquals("82 9E 05 01", pdu(delete));
        assertEquals(Opcode.SCENE_REG_STATUS.value, delete.getResponseOpcode());
        assertEquals("E0 FF FF 05 01 03", pdu(SceneButtonMessage.getSimple(2, 0, 0x0105, 3, false, 1)));

        assertEquals("80 49", pdu(new NodeResetMessage(2)));
    }

    /** Opcode bytes in the order they go over the air (their count told by the first byte), then the parameters. */
    private static String pdu(MeshMessage message) {
        int opcode = message.getOpcode();
        int size = (opcode & 0x80) == 0 ? 1 : (opcode & 0x40) == 0 ? 2 : 3;
        StringBuilder bytes = new StringBuilder();
        for (int i = 0; i < size; i++) {
            bytes.append(String.format(" %02X", (opcode >> (8 * i)) & 0xFF));
        }
        if (message.getParams() != null) {
            for (byte b : message.getParams()) {
                bytes.append(String.format(" %02X", b & 0xFF));
            }
        }
        return bytes.toString().trim();
    }

    /** The transaction id, the last parameter of a set message. */
    private static String tid(MeshMessage message) {
        byte[] params = message.getParams();
        return String.format("%02X", params[params.length - 1] & 0xFF);
    }
}
