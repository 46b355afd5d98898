/*
 * Robolectric tests of the account screens, run against the test cloud held in the AppTest base.
 * Each test makes a fresh user or phone number and drives the real activities by typing and
 * tapping. It waits on asynchronous replies with waitUntil, then checks the toasts, the activity
 * started next, the values saved in SharedPUtil and the cloud's own records. logIn gathers the
 * typing, agreement and button steps that several tests share.
 */
package com.beltetra.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.beltetra.smarthome.http.utils.SharedPUtil;
import com.beltetra.smarthome.response.UserInfo;
import com.beltetra.smarthome.ui.MainActivity;
import com.beltetra.smarthome.ui.SplashActivity;
import com.beltetra.smarthome.ui.account.ForgetPasswordActivity;
import com.beltetra.smarthome.ui.account.LoginActivity;
import com.beltetra.smarthome.ui.account.RegisterActivity;
import com.beltetra.smarthome.ui.account.WebViewActivity;
import com.beltetra.smarthome.util.MD5Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.List;

/** Issue 3: log in, register, reset a password, the agreement pages, the start with a saved account. */
public class AccountTest extends AppTest {

    @Test
    public void loginWithRightPasswordOpensMainScreen() {
        // newUser returns the phone number of an account the cloud knows with this password.
        String phone = newUser("secret1");
        Activity login = start(LoginActivity.class, new Intent());
        Activity main = logIn(login, phone, "secret1");
        assertTrue(main instanceof MainActivity);
        // A successful login saves the account and the plain password under these keys, and the
        // saved UserInfo carries the cloud's uuid for that phone.
        assertEquals(phone, SharedPUtil.get("ACCOUNT", ""));
        assertEquals("secret1", SharedPUtil.get("PASSWORD", ""));
        assertEquals(cloud.user(phone).get("uuid"), SharedPUtil.getObject(UserInfo.class).getUuid());
    }

    @Test
    public void loginRefusalsShowTheirToasts() {
        String phone = newUser("secret1");
        Activity login = start(LoginActivity.class, new Intent());
        type(login, R.id.accountEdt, phone);
        type(login, R.id.passwordEdt, "secret1");
        clickText(login, "登录");
        // Checked without waiting: with the agreement box still unchecked, this toast is already
        // the latest one right after the click.
        assertEquals("请先阅读并同意《用户协议》和《隐私政策》", latestToast());

        ((CheckBox) login.findViewById(R.id.agreeCheckBox)).setChecked(true);
        type(login, R.id.passwordEdt, "wrong");
        clickText(login, "登录");
        // Wrong-password and unknown-account refusals come from the cloud's answer, hence the
        // waits.
        waitUntil(() -> "密码错误".equals(latestToast()));

        type(login, R.id.accountEdt, newPhone());
        clickText(login, "登录");
        waitUntil(() -> "该账号不存在".equals(latestToast()));
        // After both refusals the login screen must still be open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerWithTheCodeTheCloudMade() {
        String phone = newPhone();
        Activity register = start(RegisterActivity.class, new Intent());
        type(register, R.id.accountEdt, phone);
        tap(register, "获取验证码");
        // The cloud records the code it made for this phone, so the test reads it there instead of
        // from an SMS.
        waitUntil(() -> cloud.smsCode(phone) != null);
        waitUntil(() -> ((TextView) register.findViewById(R.id.sendCodeTextView)).getText().toString().endsWith("s后可重新发送"));
        // While the countdown runs, the send-code view must not take another tap.
        assertFalse(register.findViewById(R.id.sendCodeTextView).isClickable());

        // Appending a digit gives a code the cloud must reject.
        type(register, R.id.codeEdt, cloud.smsCode(phone) + "9");
        type(register, R.id.passwordEdt, "newpass");
        tap(register, "注册");
        waitUntil(() -> "验证码错误".equals(latestToast()));

        type(register, R.id.codeEdt, cloud.smsCode(phone));
        tap(register, "注册");
        waitUntil(register::isFinishing);
        assertEquals("注册成功", latestToast());
        // The cloud stores the MD5 of the password, not the text typed.
        assertEquals(MD5Util.md5("newpass"), cloud.user(phone).get("password"));
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() {
        String phone = newUser("oldpass");
        Activity login = start(LoginActivity.class, new Intent());
        tap(login, "忘记密码");
        // next returns the activity that the given one started.
        Activity reset = next(login);
        assertTrue(reset instanceof ForgetPasswordActivity);
        type(reset, R.id.accountEdt, phone);
        tap(reset, "获取验证码");
        waitUntil(() -> cloud.smsCode(phone) != null);
        type(reset, R.id.codeEdt, cloud.smsCode(phone));
        type(reset, R.id.passwordEdt, "newpass");
        tap(reset, "重置密码");
        waitUntil(reset::isFinishing);
        assertEquals("重置成功", latestToast());

        // The login screen stays alive under the reset screen, so it is reused for the new
        // password.
        assertTrue(logIn(login, phone, "newpass") instanceof MainActivity);
    }

    @Test
    public void serverErrorsOnCodeRegisterAndResetShowTheNetworkToast() {
        // From here every HTTP call answers with status 500.
        cloud.failHttp(500);
        for (Class<? extends Activity> type : List.of(RegisterActivity.class, ForgetPasswordActivity.class)) {
            // Resetting the toast count per screen lets the two waits below tell the code
            // request's toast from the submit's toast.
            ShadowToast.reset();
            Activity screen = start(type, new Intent());
            type(screen, R.id.accountEdt, newPhone());
            tap(screen, "获取验证码");
            waitUntil(() -> ShadowToast.shownToastCount() == 1);
            type(screen, R.id.codeEdt, "123456");
            type(screen, R.id.passwordEdt, "newpass");
            tap(screen, type == RegisterActivity.class ? "注册" : "重置密码");
            waitUntil(() -> ShadowToast.shownToastCount() == 2);
            assertEquals("网络连接失败，请检查网络", latestToast());
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void agreementPagesShowTheirLocalPages() throws Exception {
        Activity login = start(LoginActivity.class, new Intent());
        // Each row holds the link text tapped, the page title expected, and the asset file that
        // must be loaded.
        String[][] pages = {{"《用户协议》", "用户协议", "user_agreement.html"}, {"《隐私政策》", "隐私政策", "privacy_policy.html"}};
        for (String[] page : pages) {
            tap(login, page[0]);
            Activity web = next(login);
            assertTrue(web instanceof WebViewActivity);
            assertEquals(page[1], ((TextView) web.findViewById(R.id.titleTextView)).getText().toString());
            assertEquals("file:///android_asset/" + page[2], shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
            try (InputStream in = web.getAssets().open(page[2])) {
                // The asset file itself must contain the title, showing the right page is bundled.
                assertTrue(new String(in.readAllBytes(), "UTF-8").contains(page[1]));
            }
        }
    }

    @Test
    public void startWithSavedAccountReachesMainScreen() {
        String phone = newUser("secret1");
        // The splash screen finds this saved account and password and logs in with them.
        SharedPUtil.put("ACCOUNT", phone);
        SharedPUtil.put("PASSWORD", "secret1");
        Activity splash = start(SplashActivity.class, new Intent());
        waitUntil(splash::isFinishing);
        assertTrue(next(splash) instanceof MainActivity);

        // a saved password that the cloud refuses leads to the login screen
        SharedPUtil.put("PASSWORD", "changed");
        Activity again = start(SplashActivity.class, new Intent());
        waitUntil(again::isFinishing);
        assertTrue(next(again) instanceof LoginActivity);
    }

    /** Types the account and password on the login screen, agrees and logs in; returns the opened screen. */
    private Activity logIn(Activity login, String phone, String password) {
        type(login, R.id.accountEdt, phone);
        type(login, R.id.passwordEdt, password);
        ((CheckBox) login.findViewById(R.id.agreeCheckBox)).setChecked(true);
        clickText(login, "登录");
        // The login screen finishes only once it has opened the next screen.
        waitUntil(login::isFinishing);
        return next(login);
    }
}
