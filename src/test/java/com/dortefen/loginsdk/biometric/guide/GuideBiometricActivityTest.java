package com.dortefen.loginsdk.biometric.guide;

import static com.dortefen.loginsdk.activity.account.PhoneCodeLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.account.AccountLoginTest;
import com.dortefen.loginsdk.activity.account.PhoneDynamicLoginActivity;
import com.dortefen.loginsdk.activity.account.VerifyCodeActivity;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.model.LoginSDKBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;

import passport.PassportStandIn;

/**
 * A phone and code login on a device that can do fingerprints, of an account that the passport
 * offers fingerprint login: its guide's yes keeps the account for the fingerprint page, and the
 * login ends there.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideBiometricActivityTest {

    private static final String PHONE = "13900007777";
    private PassportStandIn server;
    private final Boolean[] result = {null};
    private final SimpleLoginCallback callback = new SimpleLoginCallback() {
        @Override
        public void onLoginFinished(boolean isSuccess, String msg, LoginSDKBean bean) {
            result[0] = isSuccess;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = AccountLoginTest.startSdk();
        LoginClient.register(callback);
    }

    @After
    public void tearDown() {
        LoginClient.unregister(callback);
        // The device's fingerprint state outlives the test.
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        System.clearProperty("loginsdk.passport.url");
        server.stop();
    }

    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theGuideTurnsFingerprintLoginOnAndEndsTheLogin() throws Exception {
        ShadowBiometricManager device = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        device.setCanAuthenticate(true);
        AccountLoginTest.register(server, PHONE, "abc12345");
        LoginClient.logoutAccount();
        server.offerFingerprint(PHONE);
        result[0] = null;
        // The phone and code login, as the app's login page does it.
        PhoneDynamicLoginActivity phonePage = Robolectric.buildActivity(PhoneDynamicLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneDynamicLoginActivity.class)
                        .putExtra("request", new Request.Builder().setOperate(21).create())).setup().get();
        ((EditText) phonePage.findViewById(R.id.phoneEdt)).setText(PHONE);
        CheckBox protocol = phonePage.findViewById(R.id.protocol_check);
        if (protocol != null) {
            protocol.setChecked(true);
        }
        String before = server.lastCode(PHONE);
        phonePage.findViewById(R.id.getVerifyCodeBtn).performClick();
        Intent[] code = new Intent[1];
        waitFor(() -> (code[0] = shadowOf(phonePage).getNextStartedActivity()) != null);
        VerifyCodeActivity codePage = Robolectric.buildActivity(VerifyCodeActivity.class, code[0]).setup().get();
        waitFor(() -> !before.equals(server.lastCode(PHONE)));
        ((EditText) codePage.findViewById(R.id.verifyInput)).setText(server.lastCode(PHONE));

        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(GuideBiometricActivity.class.getName()));
        assertEquals(null, result[0]);
        Robolectric.buildActivity(GuideBiometricActivity.class, next[0]).setup();
        Dialog guide = ShadowDialog.getLatestDialog();
        button(guide.getWindow().getDecorView(), "开启").performClick();
        waitFor(() -> result[0] != null);

        assertEquals(Boolean.TRUE, result[0]);
        assertTrue(server.fingerprintOn(PHONE));
    }
}
