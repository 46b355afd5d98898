package com.beltetra.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.beltetra.smarthome.ble.TelinkMeshApplication;
import com.beltetra.smarthome.ble.model.MeshInfo;
import com.beltetra.smarthome.ble.model.NodeInfo;
import com.beltetra.smarthome.ble.ui.DeviceProvisionActivity;
import com.beltetra.smarthome.ui.MainActivity;
import com.telink.ble.mesh.core.message.MeshMessage;
import com.telink.ble.mesh.core.message.MeshSigModel;
import com.telink.ble.mesh.core.message.Opcode;
import com.telink.ble.mesh.core.message.scene.SceneButtonMessage;
import com.telink.ble.mesh.core.message.scene.SceneDeleteMessage;
import com.telink.ble.mesh.foundation.MeshService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Issue 5: the mesh start, adding a BLE light, and the encoding of the app's own scene messages. */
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

    /** The bytes a lamp reads for the scene messages of the app's own (not the mesh library's) classes. */
    @Test
    public void sceneMessagesCarryTheMeshOpcodesAndParameters() {
        SceneDeleteMessage delete = SceneDeleteMessage.getSimple(2, 0, 0x0105, true, 1);
        assertEquals("82 9E 05 01", pdu(delete));
        assertEquals(Opcode.SCENE_REG_STATUS.value, delete.getResponseOpcode());
        assertEquals("E0 FF FF 05 01 03", pdu(SceneButtonMessage.getSimple(2, 0, 0x0105, 3, false, 1)));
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
}
