package com.beltetra.smarthome.ui.home.control.fragment.dd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.ui.BaseFragment;
import com.beltetra.smarthome.ui.view.ArcSeekBar;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link WarmLightFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WarmLightFragment extends BaseFragment {

    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.warnImg)
    ArcSeekBar warnImg;

    /**
     * Stays null when the fragment is created without arguments.
     */
    private HomeDevice homeDevice;

    public WarmLightFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment WarmLightFragment.
     */
    public static WarmLightFragment newInstance(HomeDevice homeDevice) {
        WarmLightFragment fragment = new WarmLightFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_warm_light, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * The arc control only logs its progress. Nothing is sent to the device, and the bound title
     * is never set.
     */
    private void init() {
        warnImg.setOnChangeListener(new ArcSeekBar.OnChangeListener() {
            @Override
            public void onProgressChanged(float progress, float max, boolean fromUser) {
                   // Prints every progress change, including ones not made by the user.
                   System.out.println("ll:"+progress);
            }

            @Override
            public void onSingleTapUp() {

            }

            @Override
            public void onStartTrackingTouch(boolean fromUser) {

            }

            @Override
            public void onStopTrackingTouch(boolean fromUser) {

            }
        });

    }
}
