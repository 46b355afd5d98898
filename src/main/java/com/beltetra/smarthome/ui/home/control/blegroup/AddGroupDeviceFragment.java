/*
 * Shows the "edit group" screen for a group name it receives as an argument. Two tabs each show a
 * list of BLE devices. init sets up both RecyclerViews with empty adapters, spacing and the
 * refresh listener. Tab clicks call setTab, which shows one list and hides the other, and the back
 * click ends the host activity. The name is stored in the fragment's arguments, so it is read back
 * in onCreate from the Bundle rather than held only in a field.
 */
package com.beltetra.smarthome.ui.home.control.blegroup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.ui.BaseFragment;
import com.beltetra.smarthome.ui.adapter.BleDeviceAdapter;
import com.beltetra.smarthome.ui.adapter.SpacesItemDecoration;

public class AddGroupDeviceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.rightImgView)
    ImageView rightImgView;
    @BindView(R.id.tab1Tv)
    TextView tab1Tv;
    @BindView(R.id.tab2Tv)
    TextView tab2Tv;
    @BindView(R.id.nodataTv)
    TextView nodataTv;
    @BindView(R.id.tab1Line)
    View tab1Line;
    @BindView(R.id.tab2Line)
    View tab2Line;
    @BindView(R.id.hadAddRecyclerView)
    RecyclerView hadAddRecyclerView;
    @BindView(R.id.noAddRecyclerView)
    RecyclerView noAddRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private String groupName;
    private BleDeviceAdapter noAddbleDeviceAdapter;
    private BleDeviceAdapter hadAddbleDeviceAdapter;

    public AddGroupDeviceFragment() {
        // Required empty public constructor
    }

    /**
     * The name goes in through arguments under "GROUP_NAME", the same key onCreate reads, so it is
     * restored along with the fragment.
     */
    public static AddGroupDeviceFragment newInstance(String groupName) {
        AddGroupDeviceFragment fragment = new AddGroupDeviceFragment();
        Bundle args = new Bundle();
        args.putString("GROUP_NAME", groupName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, such as when the fragment is built through its empty constructor,
        // groupName stays null.
        if (getArguments() != null) {
            groupName = getArguments().getString("GROUP_NAME");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_group_device, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        titleTextView.setText("编辑群组");
        rightImgView.setVisibility(View.VISIBLE);
        rightImgView.setImageResource(R.mipmap.ic_setting);
        swipeRefreshLayout.setOnRefreshListener(this);
        noAddRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        noAddRecyclerView.addItemDecoration(new SpacesItemDecoration(30));
        // Both adapters start with null data. The third argument is true for the not-added list
        // and false for the added one.
        noAddbleDeviceAdapter = new BleDeviceAdapter(null, getActivity(), true);
        noAddRecyclerView.setAdapter(noAddbleDeviceAdapter);
        // At start the not-added list is visible and the no-data text is hidden, while neither tab
        // is highlighted until setTab runs.
        noAddRecyclerView.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        hadAddRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        hadAddRecyclerView.addItemDecoration(new SpacesItemDecoration(30));
        hadAddbleDeviceAdapter = new BleDeviceAdapter(null, getActivity(), false);
        hadAddRecyclerView.setAdapter(hadAddbleDeviceAdapter);
    }

    @OnClick({R.id.backImgView, R.id.tab1Btn, R.id.tab2Btn, R.id.rightImgView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tab1Btn:
                setTab(true);
                break;
            case R.id.tab2Btn:
                setTab(false);
                break;
            case R.id.backImgView:
                // Back finishes the whole host activity, not just this fragment, so the earlier
                // name step is closed along with it.
                getActivity().finish();
                break;
            case R.id.rightImgView:

                break;
        }
    }

    /**
     * true highlights tab 1 and shows the added-devices list; false highlights tab 2 and shows the
     * not-added list. Each call sets all six views, so the two tabs are never highlighted at once.
     */
    private void setTab(boolean flag) {
        tab1Tv.setTextColor(flag ? getActivity().getColor(R.color.mainColor) : getActivity().getColor(R.color.colorTextM));
        tab1Line.setVisibility(flag ? View.VISIBLE : View.GONE);
        tab2Tv.setTextColor(flag ? getActivity().getColor(R.color.colorTextM) : getActivity().getColor(R.color.mainColor));
        tab2Line.setVisibility(flag ? View.GONE : View.VISIBLE);
        hadAddRecyclerView.setVisibility(flag ? View.VISIBLE : View.GONE);
        noAddRecyclerView.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        tab1Line.getVisibility();
    }
}
