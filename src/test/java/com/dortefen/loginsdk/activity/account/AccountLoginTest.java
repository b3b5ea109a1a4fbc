package com.dortefen.loginsdk.activity.account;

import java.io.IOException;
import static com.dortefen.loginsdk.activity.account.PhoneCodeLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.loginsdk.external.Request;
import com.rentafen.android.decorate.ui.ScreenHost;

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
 * Account and password: register with phone, code and password (the register side of the card),
 * log in with the password (the login side), and the device's account list.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    private static final String PHONE = "13900002222";
    private static final String PASSWORD = "abc12345";
    private PassportStandIn server;
    private final PhoneCodeLoginTest.LoginResult result = new PhoneCodeLoginTest.LoginResult();

    @Before
    public void setUp() throws Exception {
        server = startSdk();
        LoginClient.register(result);
    }

    @After
    public void tearDown() {
        LoginClient.unregister(result);
        System.clearProperty("loginsdk.passport.url");
        server.stop();
    }

    /** Lets the page take the code's answer (its token) once the server has sent the code. */
    private static void settle() throws InterruptedException {
        int[] rounds = {0};
        waitFor(() -> ++rounds[0] > 25);
    }

    private static Activity open(Intent intent) {
        return Robolectric.buildActivity(UserAccountFragmentActivity.class, intent).setup().get();
    }

    /** Starts the passport stand-in and registers the SDK on it, with the app's business path. */
    public static PassportStandIn startSdk() throws IOException {
        PassportStandIn server = PassportStandIn.start(0);
        System.setProperty("loginsdk.passport.url", server.baseUrl());
        LoginSdk.register(RuntimeEnvironment.getApplication(), new LoginSdk.LoginConfig().setBizPath("jz")
                .setBizDomain("decorate.example").setLoginEnvirment(LoginSdk.Environment.ENVIRONMENT_OFFLINE), null);
        return server;
    }

    /** Registers on the register side of the card, as a new user with a password does. */
    public static void register(PassportStandIn server, String phone, String password) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAccountFragmentActivity.class)
                .putExtra("request", new Request.Builder().setOperate(2).create())
                .putExtra("tag", "register");
        Activity page = open(intent);
        assertTrue(ScreenHost.onScreen(page.findViewById(R.id.btn_register)));
        ((CheckBox) page.findViewById(R.id.login_dialog_protocol_check)).setChecked(true);
        ((EditText) page.findViewById(R.id.edt_phone)).setText(phone);
        page.findViewById(R.id.btn_sms_code).performClick();
        waitFor(() -> server.lastCode(phone) != null);
        settle();
        ((EditText) page.findViewById(R.id.edt_sms_code)).setText(server.lastCode(phone));
        ((EditText) page.findViewById(R.id.edt_password)).setText(password);
        page.findViewById(R.id.btn_register).performClick();
        waitFor(() -> LoginClient.isLogin(RuntimeEnvironment.getApplication()));
    }

    private void register() throws InterruptedException {
        register(server, PHONE, PASSWORD);
        waitFor(() -> result.success != null);
    }

    @Test
    public void registerWithPhoneCodeAndPasswordLogsTheNewAccountIn() throws Exception {
        register();

        assertEquals(Boolean.TRUE, result.success);
        assertTrue(LoginClient.isLogin(RuntimeEnvironment.getApplication()));
        assertTrue(LoginClient.getTicket("decorate.example", "jzAuthTicket").startsWith("ticket-"));
    }

    private void loginWithPassword(String password) throws InterruptedException {
        result.success = null;
        loginWithPassword(PHONE, password);
        waitFor(() -> result.success != null);
    }

    /** Logs in on the account side of the card, as a user with a password does. */
    public static Activity loginWithPassword(String phone, String password) throws InterruptedException {
        Activity page = open(new Intent(RuntimeEnvironment.getApplication(), UserAccountFragmentActivity.class)
                .putExtra("request", new Request.Builder().setOperate(35).create()));
        ((EditText) page.findViewById(R.id.login_username)).setText(phone);
        ((EditText) page.findViewById(R.id.login_password)).setText(password);
        CheckBox protocol = page.findViewById(R.id.protocol_check);
        if (protocol != null) {
            protocol.setChecked(true);
        }
        page.findViewById(R.id.login_login_button).performClick();
        int[] rounds = {0};
        waitFor(() -> LoginClient.isLogin(RuntimeEnvironment.getApplication()) || ++rounds[0] > 50);
        return page;
    }

    @Test
    public void passwordLoginOfARegisteredAccount() throws Exception {
        register();
        LoginClient.logoutAccount();
        assertFalse(LoginClient.isLogin(RuntimeEnvironment.getApplication()));

        loginWithPassword(PASSWORD);

        assertEquals(Boolean.TRUE, result.success);
        assertEquals(PHONE, LoginPrefs.getUserPhone());

        // The next time, the page offers the saved account.
        LoginClient.logoutAccount();
        EditText name = open(new Intent(RuntimeEnvironment.getApplication(), UserAccountFragmentActivity.class)
                .putExtra("request", new Request.Builder().setOperate(35).create())).findViewById(R.id.login_username);
        waitFor(() -> name.length() > 0);
        assertEquals(PHONE, name.getText().toString());
    }

    @Test
    public void aRetrievedPasswordIsTheOneThatLogsIn() throws Exception {
        register();
        LoginClient.logoutAccount();
        String codeBefore = server.lastCode(PHONE);

        Activity page = Robolectric.buildActivity(PhoneRetrievePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneRetrievePasswordActivity.class)
                        .putExtra("request", new Request.Builder().setOperate(4).create())).setup().get();
        ((CheckBox) page.findViewById(R.id.login_dialog_protocol_check)).setChecked(true);
        ((EditText) page.findViewById(R.id.retrieve_phone)).setText(PHONE);
        page.findViewById(R.id.get_affirm_button).performClick();
        waitFor(() -> !codeBefore.equals(server.lastCode(PHONE)));
        settle();
        ((EditText) page.findViewById(R.id.affirm_retrieve_phone)).setText(server.lastCode(PHONE));
        ((EditText) page.findViewById(R.id.set_new_password)).setText("xyz98765");
        assertTrue(ScreenHost.onScreen(page.findViewById(R.id.phone_retrieve_password_button)));
        page.findViewById(R.id.phone_retrieve_password_button).performClick();
        waitFor(page::isFinishing);
        assertTrue("the page closes once the password is reset", page.isFinishing());

        loginWithPassword("xyz98765");
        assertEquals(Boolean.TRUE, result.success);
    }

    @Test
    public void theAccountListShowsTheAccountThatLoggedIn() throws Exception {
        register();

        Activity list = Robolectric.buildActivity(UserAccountListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserAccountListActivity.class)
                        .putExtra("request", new Request.Builder().setOperate(0).create())).setup().get();
        ListView rows = list.findViewById(R.id.useraccount_listview);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);

        assertEquals(1, rows.getAdapter().getCount());
        TextView mobile = rows.getAdapter().getView(0, null, rows).findViewById(R.id.loginsdk_user_mobile);
        assertEquals("139****2222", mobile.getText().toString());
    }

    @Test
    public void theUserInfoThatTheProfileAsksForComesFromThePassport() throws Exception {
        register();

        LoginClient.requestUserInfo();
        waitFor(() -> !LoginClient.getNickname().isEmpty());

        assertEquals("用户2222", LoginClient.getNickname());
    }
}
