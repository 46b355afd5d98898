/*
 * Lets a user reset a password in two steps: the account text requests a verification code from
 * the sendcode endpoint, then account, code and the MD5 of the new password go to the
 * forgetpassword endpoint. ButterKnife.bind fills the view fields in onCreate, and initView must
 * run after it because the listeners it attaches use those fields. Both requests go through
 * Retrofit's enqueue, and each outcome is shown as a toast. Only a successful reset closes the
 * screen.
 */
package com.beltetra.smarthome.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.http.RetrofitHelper;
import com.beltetra.smarthome.http.utils.ToastUtils;
import com.beltetra.smarthome.response.Result;
import com.beltetra.smarthome.ui.BaseActivity;
import com.beltetra.smarthome.ui.requestmodel.RegisterRequest;
import com.beltetra.smarthome.ui.requestmodel.SendCodeRequest;
import com.beltetra.smarthome.util.CountDownTimerUtil;
import com.beltetra.smarthome.util.MD5Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswordActivity extends BaseActivity {
    @BindView(R.id.passwordEdt)
    EditText passwordEdt;
    @BindView(R.id.accountEdt)
    EditText accountEdt;
    @BindView(R.id.codeEdt)
    EditText codeEdt;
    @BindView(R.id.sendCodeTextView)
    TextView sendCodeTextView;
    @BindView(R.id.showPasswordCheckbox)
    CheckBox showPasswordCheckbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        // Switches the password field between plain and masked input on each toggle; the masked
        // case combines the text class with the password variation.
        showPasswordCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passwordEdt.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordEdt.setInputType(EditorInfo.TYPE_CLASS_TEXT |EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        sendCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCodeRequest();
            }
        });
    }

    public void okOnClick(View view) {
        setPasswordRequest();
    }

    private void sendCodeRequest(){
        // The account is used exactly as typed, without trimming, and is sent as the phone number.
        String account = accountEdt.getText().toString();
        if(TextUtils.isEmpty(account)){
            ToastUtils.show(R.string.input_username);
            return;
        }
        SendCodeRequest codeRequest = new SendCodeRequest();
        codeRequest.setPhone(account);
        // Type value 2 separates this code request from RegisterActivity's, which sends 0 to the
        // same endpoint.
        codeRequest.setTypes(2);
        RetrofitHelper.getmIdeaApiService().sendcode(codeRequest)
                .enqueue(new Callback<Result<String>>() {
                    @Override
                    public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                        Log.d("response:",""+response);
                        Result<String> result = response.body();
                        // Retrofit leaves body() null for non-2xx HTTP replies and for empty
                        // bodies, so these end in the same network toast as a transport failure.
                        if(result==null){
                            ToastUtils.show(R.string.bad_network);
                            return;
                        }
                        if(response.body().getCode()==200){
                            ToastUtils.show("验证码已发送");
                            // The countdown on the send button starts only when the server answers
                            // 200. A rejected request shows the server's message and leaves the
                            // button as it was, and each success builds a new timer.
                            CountDownTimerUtil countDownTimerUtils = new CountDownTimerUtil(sendCodeTextView, 60000, 1000);
                            countDownTimerUtils.start();
                        }else{
                            ToastUtils.show(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<String>> call, Throwable t) {
                        // Reached when no HTTP response arrives at all, for example with no
                        // connection or on a timeout.
                        ToastUtils.show(R.string.bad_network);
                    }
                });
    }
    /**
     * Checks account, then code, then password, and stops at the first empty one with that field's
     * prompt, so with all three empty only the account prompt appears.
     */
    private void setPasswordRequest(){
        String account = accountEdt.getText().toString();
        if(TextUtils.isEmpty(account)){
            ToastUtils.show(R.string.input_username);
            return;
        }
        String code = codeEdt.getText().toString();
        if(TextUtils.isEmpty(code)){
            ToastUtils.show(R.string.input_code);
            return;
        }
        // Only the password is trimmed: "  abc " is hashed as "abc", while account and code are
        // sent as typed.
        String password = passwordEdt.getText().toString().trim();
        if(TextUtils.isEmpty(password)){
            ToastUtils.show(R.string.input_password);
            return;
        }
        RegisterRequest request = new RegisterRequest();
        request.setPhone(account);
        request.setCode(code);
        // The server receives the MD5 of the trimmed password, not the typed text.
        request.setPassword(MD5Util.md5(password));
        RetrofitHelper.getmIdeaApiService().forgetpassword(request)
                .enqueue(new Callback<Result<String>>() {
                    @Override
                    public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                        Log.d("response:",""+response);
                        Result<String> result = response.body();
                        if(result==null){
                            ToastUtils.show(R.string.bad_network);
                            return;
                        }
                        if(response.body().getCode()==200){
                            ToastUtils.show("重置成功");
                            // Retrofit delivers this callback on the main thread, so closing the
                            // activity here is allowed. When the screen was opened from
                            // LoginActivity's resetPasswordOnClick, this returns to the login
                            // screen.
                            finish();
                        }else{
                            ToastUtils.show(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<String>> call, Throwable t) {
                        ToastUtils.show(R.string.bad_network);
                    }
                });
    }

}
