package app.passport;

import static com.dortefen.loginsdk.activity.account.PhoneCodeLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.account.AccountLoginTest;
import com.dortefen.loginsdk.activity.account.PassportSafeGuardFragment;
import com.dortefen.loginsdk.activity.account.PhoneBindFragment;
import com.dortefen.loginsdk.activity.account.RessurePasswordFragment;
import com.dortefen.loginsdk.activity.account.RouterPageActivity;
import com.dortefen.loginsdk.activity.account.TelVerifyFragment;
import com.dortefen.loginsdk.external.LoginClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import login2.LoginPrefs;
import passport.PassportStandIn;

/**
 * A login of an account that the passport has put under a check: the answer's code opens the
 * check's page (GlobalResponseHandler), whose pass logs the account in.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalResponseHandlerTest {

    private static final String PHONE = "13900003333";
    private static final String PASSWORD = "abc12345";
    private PassportStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AccountLoginTest.startSdk();
        AccountLoginTest.register(server, PHONE, PASSWORD);
        LoginClient.logoutAccount();
    }

    @After
    public void tearDown() {
        System.clearProperty("loginsdk.passport.url");
        server.stop();
    }

    /** Logs in with the password and opens the page that the answer asked for. */
    private Activity checkPage(String check) throws InterruptedException {
        server.challenge(PHONE, check);
        AccountLoginTest.loginWithPassword(PHONE, PASSWORD);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(RouterPageActivity.class.getName()));
        assertNotNull(next[0]);
        return Robolectric.buildActivity(RouterPageActivity.class, next[0]).setup().get();
    }

    private static Fragment shown(Activity page) {
        return ((RouterPageActivity) page).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Sends the code with the page's button, enters it, confirms. */
    private void passWithCode(Activity page, String phone, int send, int input, int confirm) throws InterruptedException {
        String before = server.lastCode(phone);
        page.findViewById(send).performClick();
        waitFor(() -> !String.valueOf(before).equals(server.lastCode(phone)));
        int[] rounds = {0};
        waitFor(() -> ++rounds[0] > 25);
        ((EditText) page.findViewById(input)).setText(server.lastCode(phone));
        page.findViewById(confirm).performClick();
        waitFor(() -> LoginClient.isLogin(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void reVerifyByPhoneCode() throws Exception {
        Activity page = checkPage(PassportStandIn.VERIFY);
        assertTrue(shown(page) instanceof TelVerifyFragment);

        passWithCode(page, PHONE, R.id.telverify_get_affirm_button, R.id.resure_telverify_vericode, R.id.telverify_login_button);

        assertTrue(LoginClient.isLogin(RuntimeEnvironment.getApplication()));
        assertEquals(true, page.isFinishing());
    }

    @Test
    public void accountProtectionSetsANewPassword() throws Exception {
        Activity page = checkPage(PassportStandIn.PROTECT);
        assertTrue(shown(page) instanceof PassportSafeGuardFragment);

        ((EditText) page.findViewById(R.id.reset_passport_password)).setText("new12345");
        passWithCode(page, PHONE, R.id.passport_get_affirm_button, R.id.resure_passport_vericode, R.id.passport_login_button);

        assertTrue(LoginClient.isLogin(RuntimeEnvironment.getApplication()));
        LoginClient.logoutAccount();
        AccountLoginTest.loginWithPassword(PHONE, "new12345");
        assertTrue(LoginClient.isLogin(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void bindPhoneBindsTheNewPhone() throws Exception {
        Activity page = checkPage(PassportStandIn.BIND_PHONE);
        assertTrue(shown(page) instanceof PhoneBindFragment);

        ((EditText) page.findViewById(R.id.dynamic_layout)).setText("13900004444");
        passWithCode(page, "13900004444", R.id.btn_sms_code, R.id.edt_sms_code, R.id.btn_bind);

        assertEquals("13900004444", LoginPrefs.getUserPhone());
    }

    @Test
    public void aRequiredNewPasswordIsTheOneThatLogsIn() throws Exception {
        Activity page = checkPage(PassportStandIn.NEW_PASSWORD);
        assertTrue(shown(page) instanceof RessurePasswordFragment);

        ((EditText) page.findViewById(R.id.login_input_pwd)).setText("xyz98765");
        page.findViewById(R.id.ressure_password_button).performClick();
        waitFor(() -> LoginClient.isLogin(RuntimeEnvironment.getApplication()));
        LoginClient.logoutAccount();

        AccountLoginTest.loginWithPassword(PHONE, "xyz98765");
        assertTrue(LoginClient.isLogin(RuntimeEnvironment.getApplication()));
    }
}
