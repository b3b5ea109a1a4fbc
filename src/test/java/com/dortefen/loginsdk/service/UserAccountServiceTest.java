package com.dortefen.loginsdk.service;

import static com.dortefen.loginsdk.activity.account.PhoneCodeLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.dortefen.loginsdk.activity.account.AccountLoginTest;
import com.dortefen.loginsdk.external.LoginClient;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import login2.LoginPrefs;
import login2.UserInfoManager;
import passport.PassportStandIn;

/**
 * The account service's commands for a logged-in user: auto-login checks the kept session with
 * the passport (a session it knows stays, one it doesn't know is logged out); logout clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAccountServiceTest {

    private static final String PHONE = "13900006666";
    private PassportStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AccountLoginTest.startSdk();
        AccountLoginTest.register(server, PHONE, "abc12345");
    }

    @After
    public void tearDown() {
        System.clearProperty("loginsdk.passport.url");
        server.stop();
    }

    private static void command(int cmd) {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(UserAccountService.class,
                new Intent(app, UserAccountService.class).putExtra("useraccount.cmd", cmd)).create().startCommand(0, cmd);
    }

    @Test
    public void autoLoginChecksTheSessionAndLogoutClearsIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String uid = LoginClient.getUserID(app);
        String ppu = LoginPrefs.getPpu();
        LoginPrefs.putString("user_info", "");
        command(UserAccountService.CMD_AUTO_LOGIN);
        // The passport knows the session: the user stays, with the basic info it answered.
        waitFor(() -> PHONE.equals(UserInfoManager.getInstance().getUserPhone()) && !UserInfoManager.getInstance().getNickname().isEmpty());
        assertTrue(LoginClient.isLogin(app));
        assertEquals(uid, LoginClient.getUserID(app));

        command(UserAccountService.CMD_LOGOUT);
        assertFalse(LoginClient.isLogin(app));
        assertEquals("", LoginClient.getUserID(app));

        // A session that the passport has ended is logged out, its tickets dropped.
        LoginPrefs.setUserName(PHONE);
        LoginPrefs.setPpu(ppu);
        ((HttpURLConnection) new URL(server.baseUrl() + "58/logout?ppu=" + ppu).openConnection()).getResponseCode();
        command(UserAccountService.CMD_AUTO_LOGIN);
        waitFor(() -> !LoginClient.isLogin(app) && LoginClient.getTicket(app, "decorate.example", "jzAuthTicket").isEmpty());
        assertFalse(LoginClient.isLogin(app));
        assertEquals("", LoginClient.getTicket(app, "decorate.example", "jzAuthTicket"));
    }
}
