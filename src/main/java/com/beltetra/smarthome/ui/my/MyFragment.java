/*
 * Profile tab that shows the stored user's nickname and the number of home devices, and routes
 * three buttons to the user centre or to the shared list screen. The view is inflated and bound in
 * onCreateView. init reruns on every onResume, so the name and count refresh whenever the fragment
 * comes back to the foreground. The status bar colour and text mode are set both in init and in
 * onHiddenChanged, because showing a hidden fragment does not call onResume.
 */
package com.beltetra.smarthome.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.WokeApplication;
import com.beltetra.smarthome.http.utils.SharedPUtil;
import com.beltetra.smarthome.response.UserInfo;
import com.beltetra.smarthome.ui.BaseFragment;
import com.beltetra.smarthome.util.ActivityUtil;
import com.beltetra.smarthome.util.StatusBarUtil;

public class MyFragment extends BaseFragment {

    @BindView(R.id.userNameTv)
    TextView userNameTv;
    @BindView(R.id.devCountTv)
    TextView devCountTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
    }

    private void init() {
        UserInfo userInfo = SharedPUtil.getObject(UserInfo.class);
        userNameTv.setText(userInfo.getNick());
        // The label is the list size followed by the unit; for example, three home devices give
        // "3个设备".
        devCountTv.setText(WokeApplication.getHomeDevices().size() + "个设备");
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.mainColor);
        StatusBarUtil.setMIUIStatusBarTextMode(getActivity(), false);
    }

    @OnClick({R.id.userCenterBtn, R.id.privacyAgreementBtn, R.id.helpBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userCenterBtn://个人中心
                startActivity(new Intent(getActivity(), UserCenterActivity.class));
                break;
            case R.id.privacyAgreementBtn://用户协议与隐私政策
                // 0 and 1 match the two cases in CommonListActivity.init, which are the agreement
                // list and the help list.
                ActivityUtil.commonPage(getActivity(), CommonListActivity.class, 0);
                break;
            case R.id.helpBtn://帮助
                ActivityUtil.commonPage(getActivity(), CommonListActivity.class, 1);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusBarUtil.setStatusBarColor(getActivity(), R.color.mainColor);
            StatusBarUtil.setMIUIStatusBarTextMode(getActivity(), false);
        }
    }
}
