/*
 * Shows a two-pane picker for adding a device: a list of fixed categories beside a three-column
 * grid of fixed device entries, both built once in initData. Picking a category filters the grid
 * by classification. Picking a device chooses a setup path from its device type and
 * classification: saving it and posting an event, opening a gateway dialog, scanning a code, or
 * starting provisioning. A successful scan result is sent on as a bind request, and bind replies
 * arriving as DefaultEvent either close the host activity or show the reply message. The fragment
 * is registered on the default EventBus from onCreate until onDestroy.
 */
package com.beltetra.smarthome.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.ble.ui.DeviceProvisionActivity;
import com.beltetra.smarthome.common.DeviceCategoryCode;
import com.beltetra.smarthome.http.utils.DialogUtil;
import com.beltetra.smarthome.http.utils.SharedPUtil;
import com.beltetra.smarthome.http.utils.ToastUtils;
import com.beltetra.smarthome.mqtt.MqttSendTopicUtil;
import com.beltetra.smarthome.response.DeviceType;
import com.beltetra.smarthome.response.DeviceTypeItem;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.BaseFragment;
import com.beltetra.smarthome.ui.adapter.CategoryAdapter;
import com.beltetra.smarthome.ui.adapter.CategoryItemAdapter;
import com.beltetra.smarthome.ui.adapter.OnRecyclerViewItemClickListener;
import com.beltetra.smarthome.ui.scan.ScanActivity;
import com.beltetra.smarthome.util.ActivityUtil;
import com.beltetra.smarthome.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择设备
 */
public class ChooseDeviceFragment extends BaseFragment {

    /**
     * Inflated root kept across onCreateView calls, so the layout, bindings, adapters and
     * listeners are set up only once per fragment instance.
     */
    private View view;
    /**
     * Filled by ChooseDeviceFragment_ViewBinding when ButterKnife.bind runs; shows the name of the
     * selected category.
     */
    @BindView(R.id.title)
    TextView titleCategory;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.categoryRecyclerView)
    ListView categoryListView;

    /**
     * Backs the category ListView; its DeviceType entries carry the choose flag that marks the
     * selected row.
     */
    private CategoryAdapter categoryAdapter;
    private CategoryItemAdapter categoryItemAdapter;
    /**
     * Items currently shown in the grid; this same list is given to CategoryItemAdapter and is
     * cleared and refilled in place when the category changes, while the full set is kept in a
     * separate copy inside initData.
     */
    private List<DeviceTypeItem> deviceTypeItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so replies posted while the fragment
        // exists reach eventBus even when its view is rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a later call the cached view is returned as is, keeping the current filter and
        // selection instead of rebuilding them.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_choose_device, container, false);
            ButterKnife.bind(this, view);
            initData();
        }
        return view;
    }

    private void initData() {

        // Three columns, with a spacing decoration sized from the dp_5 dimension resource.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new ViewUtil.ItemOffsetDecoration(getActivity(), R.dimen.dp_5));

        // Fixed categories with classification 0 to 6. Classification 0 starts selected and makes
        // the click listener show every item; the others match the classification set on each
        // DeviceTypeItem below.
        List<DeviceType> deviceTypes = new ArrayList<>();
        DeviceType deviceType = new DeviceType();
        deviceType.setClassification(0);
        deviceType.setChoose(true);
        deviceType.setName("全部");
        deviceTypes.add(deviceType);

        DeviceType deviceType1 = new DeviceType();
        deviceType1.setClassification(1);
        deviceType1.setName("插座");
        deviceTypes.add(deviceType1);

        DeviceType deviceType2 = new DeviceType();
        deviceType2.setClassification(2);
        deviceType2.setName("开关");
        deviceTypes.add(deviceType2);

        DeviceType deviceType3 = new DeviceType();
        deviceType3.setClassification(3);
        deviceType3.setName("网关");
        deviceTypes.add(deviceType3);

        DeviceType deviceType4 = new DeviceType();
        deviceType4.setClassification(4);
        deviceType4.setName("传感器");
        deviceTypes.add(deviceType4);

        DeviceType deviceType5 = new DeviceType();
        deviceType5.setClassification(5);
        deviceType5.setName("家居安防");
        deviceTypes.add(deviceType5);
        DeviceType deviceType6 = new DeviceType();
        deviceType6.setClassification(6);
        deviceType6.setName("照明");
        deviceTypes.add(deviceType6);

        // The adapter gets the same DeviceType objects that the row click listener later walks to
        // reset the choose flags.
        categoryAdapter = new CategoryAdapter(deviceTypes, getActivity());
        categoryListView.setAdapter(categoryAdapter);

        // Each entry sets a category code, the classification used by the filter, an icon, and a
        // device type that picks the click path: types 0, 1, 2 and 3 appear below, and type 2 is
        // used only by the gateway.
        deviceTypeItems = new ArrayList<>();

        // Snapshot of all entries, filled once the list is complete; filtering always starts from
        // it because deviceTypeItems itself gets shrunk.
        List<DeviceTypeItem> deviceTypeItemArrayList = new ArrayList<>();

        DeviceTypeItem item = new DeviceTypeItem();
        item.setCategory(DeviceCategoryCode.CZALL);
        item.setClassification(1);
        item.setDeviceIcon(R.mipmap.ic_chazuousb_small);
        item.setDeviceType(0);
        item.setName("插座(Wi-Fi)");
        deviceTypeItems.add(item);
        DeviceTypeItem item1 = new DeviceTypeItem();
        item1.setCategory(DeviceCategoryCode.CZALL);
        item1.setClassification(1);
        item1.setDeviceIcon(R.mipmap.ic_chazuousb_small);
        item1.setDeviceType(1);
        item1.setName("插座(Zigbee)");
        deviceTypeItems.add(item1);

        DeviceTypeItem item2 = new DeviceTypeItem();
        item2.setCategory(DeviceCategoryCode.KG1);
        item2.setClassification(2);
        item2.setDeviceIcon(R.mipmap.ic_kaiguan_small);
        item2.setDeviceType(0);
        item2.setName("一键开关(Wi-Fi)");
        deviceTypeItems.add(item2);
        DeviceTypeItem item3 = new DeviceTypeItem();
        item3.setCategory(DeviceCategoryCode.KG2);
        item3.setClassification(2);
        item3.setDeviceIcon(R.mipmap.ic_kaiguan2_small);
        item3.setDeviceType(0);
        item3.setName("两键开关(Wi-Fi)");
        deviceTypeItems.add(item3);
        DeviceTypeItem item4 = new DeviceTypeItem();
        item4.setCategory(DeviceCategoryCode.KG3);
        item4.setClassification(2);
        item4.setDeviceIcon(R.mipmap.ic_kaiguan3_small);
        item4.setDeviceType(0);
        item4.setName("三键开关(Wi-Fi)");
        deviceTypeItems.add(item4);
        DeviceTypeItem item5 = new DeviceTypeItem();
        item5.setCategory(DeviceCategoryCode.KG4);
        item5.setClassification(2);
        item5.setDeviceIcon(R.mipmap.ic_kaiguan4_small);
        item5.setDeviceType(0);
        item5.setName("四键开关(Wi-Fi)");
        deviceTypeItems.add(item5);

        DeviceTypeItem item6 = new DeviceTypeItem();
        item6.setCategory(DeviceCategoryCode.KG1);
        item6.setClassification(2);
        item6.setDeviceIcon(R.mipmap.ic_kaiguan_small);
        item6.setDeviceType(1);
        item6.setName("一键开关(Zigbee)");
        deviceTypeItems.add(item6);
        DeviceTypeItem item7 = new DeviceTypeItem();
        item7.setCategory(DeviceCategoryCode.KG2);
        item7.setClassification(2);
        item7.setDeviceIcon(R.mipmap.ic_kaiguan2_small);
        item7.setDeviceType(1);
        item7.setName("两键开关(Zigbee)");
        deviceTypeItems.add(item7);
        DeviceTypeItem item8 = new DeviceTypeItem();
        item8.setCategory(DeviceCategoryCode.KG3);
        item8.setClassification(2);
        item8.setDeviceIcon(R.mipmap.ic_kaiguan3_small);
        item8.setDeviceType(1);
        item8.setName("三键开关(Zigbee)");
        deviceTypeItems.add(item8);
        DeviceTypeItem item9 = new DeviceTypeItem();
        item9.setCategory(DeviceCategoryCode.KG4);
        item9.setClassification(2);
        item9.setDeviceIcon(R.mipmap.ic_kaiguan4_small);
        item9.setDeviceType(1);
        item9.setName("四键开关(Zigbee)");
        deviceTypeItems.add(item9);

        DeviceTypeItem item10 = new DeviceTypeItem();
        item10.setCategory(DeviceCategoryCode.WG);
        item10.setClassification(3);
        item10.setDeviceIcon(R.mipmap.ic_k1mb);
        item10.setDeviceType(2);
        item10.setName("网关");
        deviceTypeItems.add(item10);

        DeviceTypeItem item11 = new DeviceTypeItem();
        item11.setCategory(DeviceCategoryCode.MCC);
        item11.setClassification(4);
        item11.setDeviceIcon(R.mipmap.ic_mcczgq);
        item11.setDeviceType(1);
        item11.setName("门窗磁传感器(Zigbee)");
        deviceTypeItems.add(item11);
        DeviceTypeItem item12 = new DeviceTypeItem();
        item12.setCategory(DeviceCategoryCode.RTCZGYQ);
        item12.setClassification(4);
        item12.setDeviceIcon(R.mipmap.ic_rtgyq);
        item12.setDeviceType(1);
        item12.setName("人体传感器(Zigbee)");
        deviceTypeItems.add(item12);
        DeviceTypeItem item13 = new DeviceTypeItem();
        item13.setCategory(DeviceCategoryCode.WCDZGQ);
        item13.setClassification(4);
        item13.setDeviceIcon(R.mipmap.ic_wsdzgq);
        item13.setDeviceType(1);
        item13.setName("温湿度传感器(Zigbee)");
        deviceTypeItems.add(item13);
        DeviceTypeItem item14 = new DeviceTypeItem();
        item14.setCategory(DeviceCategoryCode.YWBJQ);
        item14.setClassification(4);
        item14.setDeviceIcon(R.mipmap.ic_ywbjq);
        item14.setDeviceType(1);
        item14.setName("烟雾报警器(Zigbee)");
        deviceTypeItems.add(item14);
        DeviceTypeItem item15 = new DeviceTypeItem();
        item15.setCategory(DeviceCategoryCode.CLDJ);
        item15.setClassification(5);
        item15.setDeviceIcon(R.mipmap.ic_cl);
        item15.setDeviceType(1);
        item15.setName("窗帘电机(Zigbee)");
        deviceTypeItems.add(item15);


        DeviceTypeItem item16 = new DeviceTypeItem();
        item16.setCategory(DeviceCategoryCode.DD4_RGBC);
        item16.setClassification(6);
        item16.setDeviceIcon(R.mipmap.ic_dengdai_small);
        item16.setDeviceType(1);
        item16.setName("四路灯带(Zigbee)");
        deviceTypeItems.add(item16);

        DeviceTypeItem item17 = new DeviceTypeItem();
        item17.setCategory(DeviceCategoryCode.DD4_RGBC);
        item17.setClassification(6);
        item17.setDeviceIcon(R.mipmap.ic_dengdai_small);
        item17.setDeviceType(3);
        item17.setName("四路灯带(ble)");
        deviceTypeItems.add(item17);

        DeviceTypeItem item18 = new DeviceTypeItem();
        item18.setCategory(DeviceCategoryCode.DD4_RGBC);
        item18.setClassification(6);
        item18.setDeviceIcon(R.mipmap.ic_dengdai_small);
        item18.setDeviceType(0);
        item18.setName("四路灯带(Wi-Fi)");
        deviceTypeItems.add(item18);

        // Copies the references of all 19 entries, so a setter called on an entry later is seen
        // through both lists.
        deviceTypeItemArrayList.addAll(deviceTypeItems);
        categoryItemAdapter = new CategoryItemAdapter(deviceTypeItems);
        recyclerView.setAdapter(categoryItemAdapter);

        // Runs on category row taps: clears every choose flag, marks the tapped row, updates the
        // title and refreshes the list, so only one row looks selected.
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                for (DeviceType deviceType : deviceTypes) {
                    deviceType.setChoose(false);
                }
                DeviceType deviceType = (DeviceType) adapterView.getAdapter().getItem(position);
                titleCategory.setText(deviceType.getName());
                deviceType.setChoose(true);
                categoryAdapter.notifyDataSetChanged();
                // Classification 0 restores the full snapshot.
                if (deviceType.getClassification() == 0) {
                    deviceTypeItems.clear();
                    deviceTypeItems.addAll(deviceTypeItemArrayList);
                    categoryItemAdapter.notifyDataSetChanged();
                } else {
                    // Other categories keep the entries with an equal classification. For example,
                    // 2 leaves the eight switch entries (four Wi-Fi, four Zigbee), 4 leaves four
                    // sensors and 6 leaves the three light strip entries. typeItems is built first
                    // because the snapshot, not the shown list, is scanned.
                    List<DeviceTypeItem> typeItems = new ArrayList<>();
                    for (DeviceTypeItem deviceTypeItem : deviceTypeItemArrayList) {
                        if (deviceTypeItem.getClassification() == deviceType.getClassification()) {
                            typeItems.add(deviceTypeItem);
                        }
                    }
                    deviceTypeItems.clear();
                    deviceTypeItems.addAll(typeItems);
                    categoryItemAdapter.notifyDataSetChanged();
                }
            }
        });
        // Branches are tested in order, so device type wins over classification. Type 0 and 1
        // entries never reach the classification 3 test, the gateway (type 2, classification 3)
        // opens the scanner, and the type 3 light strip starts provisioning; any other combination
        // does nothing.
        categoryItemAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object data) {

                DeviceTypeItem deviceTypeItem = (DeviceTypeItem) data;
                if (deviceTypeItem.getDeviceType() == 0) {
                    // Saves the chosen entry before posting the event; this fragment's own
                    // subscriber ignores topic "1".
                    SharedPUtil.saveObject(deviceTypeItem);
                    DefaultEvent defaultEvent = new DefaultEvent();
                    defaultEvent.setTopic("1");
                    EventBus.getDefault().post(defaultEvent);
                } else if (deviceTypeItem.getDeviceType() == 1) {
                    // Stores the chosen entry the same way as the type 0 path, then shows the
                    // gateway device dialog instead of posting an event.
                    SharedPUtil.saveObject(deviceTypeItem);
                    DialogUtil.showAddGateWayDev(getActivity());
                } else if (deviceTypeItem.getClassification() == 3) {
                    // Opens ScanActivity through ActivityUtil with the value 0; onActivityResult
                    // below reads a "code" extra from a successful result.
                    ActivityUtil.commonPageReslut(getActivity(), ScanActivity.class, 0);
                } else if (deviceTypeItem.getDeviceType() == 3) {
                    startActivity(new Intent(getActivity(), DeviceProvisionActivity.class));
                }
            }

            @Override
            public void onEditClick(View v, int position, Object data) {

            }

            @Override
            public void onLongClick(View v, int position, Object data) {

            }
        });
    }

    /**
     * Delivered on the main thread, so the activity can be finished and toasts shown directly. The
     * message must be JSON with an int code field; bad JSON or a missing field throws
     * JSONException out of the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DefaultEvent event) throws JSONException {
        // Only these two topics are handled, both alike: code 200 sets RESULT_OK and finishes the
        // host activity, and any other code shows the msg field as a toast. Every other topic,
        // including "1" posted by this fragment, is ignored.
        if (event.getTopic().equals("device/qrcodebound")) {
            JSONObject object = new JSONObject(event.getMessage());
            if (object.getInt("code") == 200) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                ToastUtils.show(object.getString("msg"));
            }
        } else if (event.getTopic().equals("device/gatewaybound")) {
            JSONObject object = new JSONObject(event.getMessage());
            if (object.getInt("code") == 200) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                ToastUtils.show(object.getString("msg"));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate; without it the default EventBus would keep
        // delivering events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are used, and the returned Intent must carry a "code" extra. A
        // code containing the text "mac" is sent through gatewayBound, and any other code through
        // deviceBound.
        if (resultCode == Activity.RESULT_OK) {
            String code = data.getStringExtra("code");
            if (code.contains("mac")) {
                MqttSendTopicUtil.gatewayBound(code);
            } else {
                MqttSendTopicUtil.deviceBound(code);
            }
        }
    }
}
