/*
 * Builds the default list of six scene-mode keys, all checked, with scene model ids 0 to 5 in key
 * order.
 */
package com.beltetra.smarthome.util;

import com.beltetra.smarthome.response.HomeDevice;

import java.util.ArrayList;
import java.util.List;

public class DataUtil {

    /**
     * 返回六个场景模式按键的默认列表
     */
    public static List<HomeDevice> getModelData(){
        // A new list is made on every call, so a caller may edit it without affecting later calls.
        List<HomeDevice> devices = new ArrayList<>();
        HomeDevice d1 = new HomeDevice();
        // The id is the key number minus one, so key 1 has id 0 and key 6 has id 5.
        d1.setScenModelId(0);
        d1.setName("按键 1:离家模式");
        d1.setCheck(true);
        devices.add(d1);

        HomeDevice d2 = new HomeDevice();
        d2.setScenModelId(1);
        d2.setName("按键 2:回家模式");
        d2.setCheck(true);
        devices.add(d2);

        HomeDevice d3 = new HomeDevice();
        d3.setScenModelId(2);
        d3.setName("按键 3:会客模式");
        d3.setCheck(true);
        devices.add(d3);

        HomeDevice d4 = new HomeDevice();
        d4.setScenModelId(3);
        d4.setName("按键 4:就餐模式");
        d4.setCheck(true);
        devices.add(d4);

        HomeDevice d5 = new HomeDevice();
        d5.setScenModelId(4);
        d5.setName("按键 5:影院模式");
        d5.setCheck(true);
        devices.add(d5);

        HomeDevice d6 = new HomeDevice();
        d6.setScenModelId(5);
        d6.setName("按键 6:就寝模式");
        d6.setCheck(true);
        devices.add(d6);

        return devices;
    }
}
