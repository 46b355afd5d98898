/*
 * Shows one gateway device: its name as the title, an edit button, and a list of the home devices
 * that share its device_uuid, with their count. The gateway arrives as a serialized HomeDevice in
 * the fragment arguments and is read back in onCreate. init uses it once the layout is inflated
 * and the views are bound. The edit button opens EditDeviceActivity with the same HomeDevice, and
 * back finishes the host activity. The view bindings are kept in unbinder and released in
 * onDestroyView.
 */
package com.beltetra.smarthome.ui.home.control.fragment.wg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.WokeApplication;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.ui.BaseFragment;
import com.beltetra.smarthome.ui.adapter.GateWayDevAdapter;
import com.beltetra.smarthome.ui.home.control.EditDeviceActivity;
import com.beltetra.smarthome.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class GatewayDeviceFragment extends BaseFragment {


    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.rightImgView)
    ImageView rightImgView;
    @BindView(R.id.numDevTv)
    TextView numDevTv;
    @BindView(R.id.listView)
    ListView listView;


    /**
     * Set only from the arguments in onCreate. It stays null if the fragment was created without
     * them, and init would then throw on getName.
     */
    private HomeDevice homeDevice;
    /**
     * Unbinder returned by ButterKnife.bind in onCreateView. onDestroyView calls unbind on it to
     * clear the bound view fields.
     */
    private Unbinder unbinder;


    public GatewayDeviceFragment() {
    }

    /**
     * Stores the device under the "HomeDevice" key, which onCreate reads back, so the two strings
     * must match.
     */
    public static GatewayDeviceFragment newInstance(HomeDevice homeDevice) {
        GatewayDeviceFragment fragment = new GatewayDeviceFragment();
        Bundle args = new Bundle();
        args.putSerializable("HomeDevice", homeDevice);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            homeDevice = (HomeDevice) getArguments().getSerializable("HomeDevice");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setStatusBarMode(getActivity(), true, R.color.white);
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_gateway_device, container, false);
        // Binding has to happen before init, which writes to the bound views.
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        titleTextView.setText(homeDevice.getName());
        rightImgView.setImageResource(R.mipmap.ic_edit_gray);
        rightImgView.setVisibility(View.VISIBLE);
        // Sub-devices of this gateway (sub_device_id "0" is the gateway itself)
        List<HomeDevice> subList = new ArrayList<>();
        // Scans the application-wide device list each time the view is created. A gateway with no
        // sub-devices yields an empty list and a count of 0.
        for (HomeDevice dev : WokeApplication.getHomeDevices()) {
            // Example: given devices (uuid A, sub 0), (A, 1), (A, 2) and (B, 1), a gateway on uuid
            // A lists (A, 1) and (A, 2), and the label starts with 2. A listed device with a null
            // uuid, or a matching one with a null sub_device_id, makes equals throw.
            if (dev.getDevice_uuid().equals(homeDevice.getDevice_uuid()) && !dev.getSub_device_id().equals("0")) {
                subList.add(dev);
            }
        }
        // The count is concatenated in front of a fixed label.
        numDevTv.setText(subList.size() + "个子设备");
        listView.setAdapter(new GateWayDevAdapter(subList, getActivity()));
    }


    @OnClick({R.id.backImgView, R.id.rightImgView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rightImgView:
                Intent intent = new Intent(getActivity(), EditDeviceActivity.class);
                intent.putExtra("HomeDevice", homeDevice);
                // Request code 0. The result returns to onActivityResult, which only passes it to
                // the base class.
                startActivityForResult(intent, 0);
                break;
            case R.id.backImgView:
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners so the old view can be released. The
        // binding throws if unbind is called a second time.
        unbinder.unbind();
    }
}
