/*
 * Checks the app's start: with nothing saved, the launcher screen runs under WokeApplication,
 * hands over to the login screen and finishes itself; on the login screen, pressing the log-in
 * button with an account but no password shows the password prompt toast.
 */
package com.beltetra.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.beltetra.smarthome.ui.SplashActivity;
import com.beltetra.smarthome.ui.account.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher with the application class that the manifest names. */
public class LaunchTest extends AppTest {

    @Test
    public void launchWithNothingSavedOpensLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WokeApplication);
        Activity splash = start(SplashActivity.class, new Intent());
        Activity opened = next(splash);
        System.out.println("The start opened: " + opened.getClass().getName());
        assertTrue(opened instanceof LoginActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginWithoutPasswordShowsItsToast() {
        Activity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.accountEdt)).setText("13900000000");
        // Only the account is filled, so the password check is the one that answers with the
        // toast.
        clickText(login, "登录");
        assertEquals("请输入密码", latestToast());
    }
}
