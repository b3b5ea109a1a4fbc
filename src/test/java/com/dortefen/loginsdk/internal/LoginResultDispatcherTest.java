package com.dortefen.loginsdk.internal;

import static com.dortefen.loginsdk.activity.account.PhoneCodeLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Bundle;

import com.dortefen.loginsdk.activity.account.DialogLoginActivity;
import com.dortefen.loginsdk.biometric.login.BiometricLoginActivity;
import com.dortefen.loginsdk.database.dao.biometric.UserBiometricBean;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.loginsdk.external.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

import app.database.DataCoreCenter;
import login2.LoginPrefs;

/** The page that an operate opens, as LoginClient.launch hands a request on. */
@RunWith(RobolectricTestRunner.class)
public class LoginResultDispatcherTest {

    @Before
    public void setUp() {
        LoginSdk.register(RuntimeEnvironment.getApplication(), new LoginSdk.LoginConfig().setBizPath("jz")
                .setBizDomain("decorate.example").setLoginEnvirment(LoginSdk.Environment.ENVIRONMENT_OFFLINE), null);
    }

    @After
    public void tearDown() {
        // The device's fingerprint state outlives the test.
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(BiometricManager.class))).setCanAuthenticate(false);
    }

    private static Intent launched(Request request) {
        LoginClient.launch(RuntimeEnvironment.getApplication(), request);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aLoginAskedForOverTheCallersPageIsTheDialogLogin() {
        Bundle params = new Bundle();
        params.putBoolean("com.dortefen:loginsdk:is_dialog_login", true);

        Intent page = launched(new Request.Builder().setOperate(21).setExtra(params).create());

        assertEquals(DialogLoginActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void theLoginOfAUserWhoLastUsedTheFingerprintIsTheFingerprintPage() throws Exception {
        ShadowBiometricManager device = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        device.setCanAuthenticate(true);
        long now = System.currentTimeMillis();
        UserBiometricBean user = new UserBiometricBean("10000001", "finger-token", "用户1111", "13900001111", now, now);
        user.setBiometricType(1);
        DataCoreCenter.getInstance().addUserBiometric(user, null);
        waitFor(() -> LoginPrefs.getOpenBiometricCount() > 0);
        LoginPrefs.setPreLoginType(44);

        Intent next = launched(new Request.Builder().setOperate(1).create());
        assertEquals(BiometricLoginActivity.class.getName(), next.getComponent().getClassName());

        BiometricLoginActivity page = Robolectric.buildActivity(BiometricLoginActivity.class, next).setup().get();
        waitFor(() -> page.currentUser != null);
        assertEquals("10000001", page.currentUser.getUid());
    }
}
