package com.rentafen.android.decorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.media.DeviceUtil;

import com.dortefen.house.unify.App;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.account.AccountLoginTest;
import com.dortefen.loginsdk.activity.account.PhoneDynamicLoginActivity;
import com.dortefen.loginsdk.activity.account.UserAccountFragmentActivity;
import com.dortefen.loginsdk.activity.account.VerifyCodeActivity;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.LoginSdk;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.tencent.mmkv.MMKV;
import com.rentafen.android.decorate.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import passport.PassportStandIn;

/**
 * The app's side of the login SDK: the login page that Passport opens logs in at the passport,
 * Passport keeps the account's ticket and opens the home screen; logout clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportTest {

    private static final String PHONE = "13700003333";
    private PassportStandIn server;
    private Passport passport;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = PassportStandIn.start(0);
        System.setProperty("loginsdk.passport.url", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // What the app's start sets up before the login: the app holder and the IM layer's context.
        App.onAttachBaseContext(new App.DefaultProperties(app));
        DeviceUtil.init(app);
        MMKV.initialize(app);
        // The SDK registers once per process; other test classes in this JVM may have done so.
        Field initialized = LoginSdk.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        passport = new Passport(app);
        passport.initLoginSdk();
    }

    @After
    public void tearDown() {
        // What the test posted to the main thread (a logout's cleared account and login state) is
        // delivered, as on a device: a post dropped with the test leaves AccountManager's and
        // LoginStatus's postValue waiting for it, so later classes' logins never arrive.
        ShadowLooper.idleMainLooper();
        LoginClient.unregister(passport);
        System.clearProperty("loginsdk.passport.url");
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** Passport's login page: the phone page sends the code, the code page logs in. */
    private void logInByPhone() throws InterruptedException {
        passport.showLoginPage(app);
        Intent login = shadowOf(app).getNextStartedActivity();
        PhoneDynamicLoginActivity phonePage = Robolectric.buildActivity(PhoneDynamicLoginActivity.class, login).setup().get();
        ((CheckBox) phonePage.findViewById(R.id.protocol_check)).setChecked(true);
        ((EditText) phonePage.findViewById(R.id.phoneEdt)).setText(PHONE);
        phonePage.findViewById(R.id.getVerifyCodeBtn).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(phonePage).getNextStartedActivity()) != null);
        VerifyCodeActivity codePage = Robolectric.buildActivity(VerifyCodeActivity.class, next[0]).setup().get();
        ((EditText) codePage.findViewById(R.id.verifyInput)).setText(server.lastCode(PHONE));
        waitFor(() -> !AccountManager.getJzAuthTicket().isEmpty());
    }

    @Test
    public void aLoginKeepsTheTicketAndOpensTheHomeScreen() throws Exception {
        logInByPhone();

        assertTrue(AccountManager.getJzAuthTicket().startsWith("ticket-"));
        assertEquals(LoginClient.getTicket("decorate.example", "jzAuthTicket"), AccountManager.getJzAuthTicket());
        Intent[] home = new Intent[1];
        waitFor(() -> (home[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(home[0]);
        assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
    }

    @Test
    public void aPasswordLoginOverTheLoginPagesAccountLinkOpensTheHomeScreen() throws Exception {
        AccountLoginTest.register(server, "13700004444", "abc12345");
        passport.logout(app);
        waitFor(() -> AccountManager.getJzAuthTicket().isEmpty());
        Intent login = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            login = next;
        }

        PhoneDynamicLoginActivity phonePage = Robolectric.buildActivity(PhoneDynamicLoginActivity.class, login).setup().get();
        phonePage.findViewById(R.id.accountLogin).performClick();
        Intent accountLogin = shadowOf(phonePage).getNextStartedActivity();
        assertEquals(UserAccountFragmentActivity.class.getName(), accountLogin.getComponent().getClassName());
        UserAccountFragmentActivity accountPage = Robolectric.buildActivity(UserAccountFragmentActivity.class, accountLogin).setup().get();
        ((CheckBox) accountPage.findViewById(R.id.protocol_check)).setChecked(true);
        ((EditText) accountPage.findViewById(R.id.login_username)).setText("13700004444");
        ((EditText) accountPage.findViewById(R.id.login_password)).setText("abc12345");
        accountPage.findViewById(R.id.login_login_button).performClick();
        waitFor(() -> !AccountManager.getJzAuthTicket().isEmpty());

        assertTrue(passport.isLoggedIn());
        Intent[] home = new Intent[1];
        waitFor(() -> (home[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
    }

    @Test
    public void theLoginPagesOfferRegisterForgottenPasswordAndThePhoneLogin() {
        passport.showLoginPage(app);
        PhoneDynamicLoginActivity phonePage = Robolectric.buildActivity(PhoneDynamicLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, phonePage.findViewById(R.id.title_right_btn).getVisibility());
        // the protocol line ends above the agree row pinned to the window's bottom
        ShadowLooper.idleMainLooper();
        View line = phonePage.findViewById(R.id.loginsdk_protocol);
        int[] lineAt = new int[2], agreeAt = new int[2];
        line.getLocationInWindow(lineAt);
        phonePage.findViewById(R.id.protocol_container).getLocationInWindow(agreeAt);
        assertTrue(lineAt[1] + line.getHeight() <= agreeAt[1]);

        phonePage.findViewById(R.id.accountLogin).performClick();
        UserAccountFragmentActivity accountPage = Robolectric.buildActivity(UserAccountFragmentActivity.class,
                shadowOf(phonePage).getNextStartedActivity()).setup().get();
        for (int link : new int[]{R.id.title_right_btn, R.id.forget_password, R.id.phone_number_login}) {
            TextView shown = accountPage.findViewById(link);
            assertEquals(View.VISIBLE, shown.getVisibility());
            assertTrue(shown.getText().length() > 0);
        }
        // back and the top-right entry share one title row
        ShadowLooper.idleMainLooper();
        int[] backAt = new int[2], rightAt = new int[2];
        accountPage.findViewById(R.id.title_left_btn).getLocationInWindow(backAt);
        accountPage.findViewById(R.id.title_right_btn).getLocationInWindow(rightAt);
        assertEquals(backAt[1], rightAt[1]);
        assertTrue(rightAt[0] > backAt[0]);
    }

    @Test
    public void logoutClearsTheAccountAndOpensTheLoginPage() throws Exception {
        logInByPhone();
        shadowOf(app).clearNextStartedActivities();

        passport.logout(app);
        waitFor(() -> AccountManager.getJzAuthTicket().isEmpty());

        assertEquals("", AccountManager.getJzAuthTicket());
        assertFalse(passport.isLoggedIn());
        assertEquals(PhoneDynamicLoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
