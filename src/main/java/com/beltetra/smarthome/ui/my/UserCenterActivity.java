/*
 * Shows the signed-in user's nickname and account from stored preferences, and lets the user
 * change the nickname, open the password screen or log out. onCreate sets the layout, binds the
 * views and calls init, which wires the click listener and fills the two labels. onClick then
 * routes each tapped view id to a dialog or a screen. A nickname change goes from the dialog to a
 * Retrofit request, and the label and the stored UserInfo change only when the server answers with
 * code 200. Logout asks for confirmation first and then hands off to AppManager.
 */
package com.beltetra.smarthome.ui.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.beltetra.smarthome.ui.requestmodel.ModifyuserinfoRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户中心
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.titleTextView)
    TextView titleTextView;

    @BindView(R.id.phoneTv)
    TextView phoneTv;

    @BindView(R.id.nickNameTv)
    TextView nickNameTv;

    @BindView(R.id.headImg)
    ImageView headImg;

    @BindView(R.id.backImgView)
    ImageView backImgView;

    @BindView(R.id.modifyHeadBtn)
    View modifyHeadBtn;

    @BindView(R.id.modifyNickBtn)
    View modifyNickBtn;

    @BindView(R.id.modifyPwdBtn)
    View modifyPwdBtn;

    @BindView(R.id.exitBtn)
    View exitBtn;

    /**
     * Copy of the stored UserInfo read in init; modifyNickNameRequest reads its own fresh copy
     * rather than using this one.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        // Registers this screen with AppManager, which receives this activity again in AppExit
        // when the user logs out.
        AppManager.getAppManager().addActivity(this);
        // Binding must come after setContentView, because views are looked up in the inflated
        // layout, and before init, which uses them.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        titleTextView.setText("个人中心");
        exitBtn.setOnClickListener(this);
        backImgView.setOnClickListener(this);
        modifyHeadBtn.setOnClickListener(this);
        modifyNickBtn.setOnClickListener(this);
        modifyPwdBtn.setOnClickListener(this);
        modifyPwdBtn.setOnClickListener(this);

        // Expects a UserInfo saved earlier; getNick is called on the result directly.
        userInfo = SharedPUtil.getObject(UserInfo.class);
        nickNameTv.setText(userInfo.getNick());
        // The phone label comes from the "ACCOUNT" preference, not from UserInfo, and shows an
        // empty string when that key is absent.
        phoneTv.setText(SharedPUtil.get("ACCOUNT", "").toString());
    }

    @Override
    public void onClick(View view) {
        // Routes by view id; only the four ids listed act, and any other view falls to default and
        // does nothing.
        switch (view.getId()) {
            case R.id.backImgView:
                finish();
                break;
            case R.id.exitBtn:
                exit();
                break;
            case R.id.modifyNickBtn:
                modifyNickNameDialog();
                break;
            case R.id.modifyPwdBtn:
                startActivity(new Intent(this, ModifyPwdActivity.class));
                break;
            default:
                break;
        }
    }

    //修改昵称弹框
    private void modifyNickNameDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("修改昵称");
        View view = LayoutInflater.from(this).inflate(R.layout.edit_layout, null);

        //    设置我们自己定义的布局文件作为弹出框的Content
        final EditText editText = view.findViewById(R.id.deviceName);
        editText.setHint("请输入昵称");
        builder.setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = editText.getText().toString();
                        // An empty entry just closes the dialog without a request; whitespace-only
                        // text is not empty and is sent.
                        if (!TextUtils.isEmpty(name)) {
                            modifyNickNameRequest(name);
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    private void modifyNickNameRequest(String name) {
        // Reads UserInfo again, so the uuid and session sent are whatever is stored at the moment
        // of sending.
        UserInfo userInfo = SharedPUtil.getObject(UserInfo.class);
        ModifyuserinfoRequest request = new ModifyuserinfoRequest();
        request.setUser_uuid(userInfo.getUuid());
        request.setUser_session(userInfo.getSession());
        request.setNickname(name);
        RetrofitHelper.getmIdeaApiService()
                .modifyuserinfo(request)
                .enqueue(new Callback<Result<String>>() {
                    @Override
                    public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                        // Retrofit's body() is null for a non-2xx HTTP status, so that case shows
                        // the same bad-network message as a transport failure.
                        Result<String> result = response.body();
                        if (result == null) {
                            ToastUtils.show(R.string.bad_network);
                            return;
                        }
                        // On 200 the new nick is set on this local copy, shown, then saved so init
                        // shows it next time; any other code shows the server message and leaves
                        // the stored nick unchanged.
                        if (result.getCode() == 200) {
                            userInfo.setNick(name);
                            nickNameTv.setText(name);
                            SharedPUtil.saveObject(userInfo);
                        } else {
                            ToastUtils.show(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<String>> call, Throwable t) {
                        ToastUtils.show(R.string.bad_network);
                    }
                });
    }

    //退出弹框
    private void exit() {

        // show() runs first so the dialog's own content is installed before the window content is
        // replaced with dialog_common_ok; the message and both buttons are then found in that
        // layout.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_common_ok);
        TextView msgTv = window.findViewById(R.id.msgTv);
        msgTv.setText("确定注销?");
        window.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this activity and 0 to AppManager.AppExit, then closes the dialog.
                AppManager.getAppManager().AppExit(UserCenterActivity.this, 0);
                dialog.dismiss();
            }
        });
    }
}
