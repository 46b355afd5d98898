/*
 * Lets a signed-in user change their password. okOnClick reads both fields and rejects empty input
 * locally. It then builds a ChangePwdRequest from the stored UserInfo's uuid and session plus MD5
 * digests of the two passwords, and sends it asynchronously through Retrofit. The reply is
 * reported with a toast, and on code 200 control passes to AppManager.AppExit with this activity.
 * The activity registers itself with AppManager in onCreate.
 */
package com.beltetra.smarthome.ui.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.base.AppManager;
import com.beltetra.smarthome.http.RetrofitHelper;
import com.beltetra.smarthome.http.utils.SharedPUtil;
import com.beltetra.smarthome.http.utils.ToastUtils;
import com.beltetra.smarthome.response.Result;
import com.beltetra.smarthome.response.UserInfo;
import com.beltetra.smarthome.ui.BaseActivity;
import com.beltetra.smarthome.ui.requestmodel.ChangePwdRequest;
import com.beltetra.smarthome.util.MD5Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModifyPwdActivity extends BaseActivity {

    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.oldPwdEdt)
    EditText oldPwdEdt;
    @BindView(R.id.newPwdEdt)
    EditText newPwdEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        titleTextView.setText("修改密码");
    }

    public void backOnClick(View view) {
        finish();
    }

    public void okOnClick(View view) {//修改密码
        modifyPwdRequest();
    }

    private void modifyPwdRequest() {
        // Values are trimmed, so a field holding only spaces counts as empty and leading or
        // trailing spaces never reach the digest.
        String oldPwd = oldPwdEdt.getText().toString().trim();
        String newPwd = newPwdEdt.getText().toString().trim();
        // The old password is checked first, so with both fields blank only the old-password
        // prompt is shown.
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.show("请输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.show("请输入新密码");
            return;
        }
        UserInfo userInfo = SharedPUtil.getObject(UserInfo.class);
        ChangePwdRequest changePwdRequest = new ChangePwdRequest();
        changePwdRequest.setUser_uuid(userInfo.getUuid());
        changePwdRequest.setUser_session(userInfo.getSession());
        // Both passwords go into the request only as MD5Util.md5 digests, never as the typed text.
        changePwdRequest.setOld_password(MD5Util.md5(oldPwd));
        changePwdRequest.setNew_password(MD5Util.md5(newPwd));
        // enqueue returns at once, and the outcome arrives later in onResponse or onFailure.
        RetrofitHelper.getmIdeaApiService().changepassword(changePwdRequest).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                Result<String> result = response.body();
                if (result == null) {//HTTP 错误时没有响应体
                    ToastUtils.show(R.string.bad_network);
                    return;
                }
                // Any other code leaves the screen open and shows the server's msg text so the
                // user can try again.
                if (result.getCode() == 200) {//该结果对应的状态码为200
                    ToastUtils.show("修改成功");
                    AppManager.getAppManager().AppExit(ModifyPwdActivity.this, 0);
                } else {//修改失败
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable throwable) {
                // Transport errors such as no connection land here rather than in onResponse.
                ToastUtils.show(R.string.bad_network);
            }
        });
    }
}
