/*
 * Asks for a group name and passes it on to the device step. Save reads the text field, and if it
 * is not empty calls the host's setFragment(1, name). Back finishes the host activity.
 */
package com.beltetra.smarthome.ui.home.control.blegroup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.http.utils.ToastUtils;
import com.beltetra.smarthome.ui.BaseFragment;

public class GroupNameFragment extends BaseFragment {

    @BindView(R.id.backImgView)
    View backImgView;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.rightBtn)
    TextView rightBtn;
    @BindView(R.id.groupNameEdt)
    EditText groupNameEdt;

    public GroupNameFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_name, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        titleTextView.setText("创建群组");
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("保存");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is read as typed. TextUtils.isEmpty rejects only null or zero length,
                // so a name made only of spaces passes the check.
                String gropuName = groupNameEdt.getText().toString();
                if (TextUtils.isEmpty(gropuName)) {
                    ToastUtils.show("请输入群组名称");
                    return;
                }
                ((BleGroupActivity) getActivity()).setFragment(1, gropuName);
            }
        });
        backImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the whole host activity, which ends the group flow rather than going
                // back a step.
                getActivity().finish();
            }
        });
    }
}
