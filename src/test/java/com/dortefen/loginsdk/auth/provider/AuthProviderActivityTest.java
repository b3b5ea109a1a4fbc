package com.dortefen.loginsdk.auth.provider;

import static com.dortefen.loginsdk.activity.account.PhoneCodeLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.account.AccountLoginTest;
import com.dortefen.loginsdk.external.LoginClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import authconfig.AuthConfigManager;
import passport.PassportStandIn;

/** SSO, the provider side: another app asks this one to authorize it for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class AuthProviderActivityTest {

    private PassportStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AccountLoginTest.startSdk();
    }

    @After
    public void tearDown() {
        System.clearProperty("loginsdk.passport.url");
        server.stop();
    }

    @Test
    public void theUserAuthorizesTheAskingAppAndItsAuthCodeGoesBack() throws Exception {
        AccountLoginTest.register(server, "13600005555", "abc12345");
        LoginClient.handleRequestAuthData("authsource=otherapp&authdata=request-1");

        AuthProviderActivity page = Robolectric.buildActivity(AuthProviderActivity.class).setup().get();
        waitFor(() -> page.mCommitAuthButton.getVisibility() == View.VISIBLE);
        assertEquals("otherapp", ((TextView) page.findViewById(R.id.receiver_name)).getText().toString());
        assertEquals("136****5555", ((TextView) page.findViewById(R.id.user_phone)).getText().toString());

        page.findViewById(R.id.commit_auth).performClick();
        waitFor(page::isFinishing);

        assertTrue(page.isFinishing());
        assertTrue(AuthConfigManager.getInstance().getLastResponse().getAuthCode().startsWith("auth-"));
    }
}
