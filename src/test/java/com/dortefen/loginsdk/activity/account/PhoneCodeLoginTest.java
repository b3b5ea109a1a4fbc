package com.dortefen.loginsdk.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.ProtocolBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import passport.PassportStandIn;

/**
 * Phone and SMS code login (operate 21) as the app opens it: the phone page sends the code, the
 * code page logs in at the passport, and the host gets the business ticket.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCodeLoginTest {

    private static final String PHONE = "13800001111";
    private PassportStandIn server;
    private final LoginResult result = new LoginResult();

    static final class LoginResult extends SimpleLoginCallback {
        Boolean success;
        String msg;

        @Override
        public void onLoginFinished(boolean isSuccess, String msg, LoginSDKBean bean) {
            success = isSuccess;
            this.msg = msg;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = PassportStandIn.start(0);
        System.setProperty("loginsdk.passport.url", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        LoginSdk.register(app, new LoginSdk.LoginConfig().setBizPath("jz").setBizDomain("decorate.example")
                .setLoginEnvirment(LoginSdk.Environment.ENVIRONMENT_OFFLINE), null);
        LoginClient.register(result);
    }

    @After
    public void tearDown() {
        LoginClient.unregister(result);
        System.clearProperty("loginsdk.passport.url");
        server.stop();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    private static PhoneDynamicLoginActivity openPhonePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneDynamicLoginActivity.class)
                .putExtra("request", new Request.Builder().setOperate(21).create());
        PhoneDynamicLoginActivity phonePage = Robolectric.buildActivity(PhoneDynamicLoginActivity.class, intent).setup().get();
        ((EditText) phonePage.findViewById(R.id.phoneEdt)).setText(PHONE);
        return phonePage;
    }

    /** The phone page sends the code and opens the code page for it. */
    private VerifyCodeActivity openCodePage() throws InterruptedException {
        PhoneDynamicLoginActivity phonePage = openPhonePage();
        // The SDK keeps the protocols that an app registered (another test's) for the process.
        CheckBox protocol = phonePage.findViewById(R.id.protocol_check);
        if (protocol != null) {
            protocol.setChecked(true);
        }
        phonePage.findViewById(R.id.getVerifyCodeBtn).performClick();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(phonePage).getNextStartedActivity()) != null);
        assertNotNull("the code page opens once the code is sent", next[0]);
        return Robolectric.buildActivity(VerifyCodeActivity.class, next[0]).setup().get();
    }

    private void enterCode(VerifyCodeActivity codePage, String code) throws InterruptedException {
        ((EditText) codePage.findViewById(R.id.verifyInput)).setText(code);
        waitFor(() -> result.success != null);
    }

    @Test
    public void smsCodeLoginEndsWithTheTicketTheAppReads() throws Exception {
        VerifyCodeActivity codePage = openCodePage();
        enterCode(codePage, server.lastCode(PHONE));

        assertEquals(Boolean.TRUE, result.success);
        assertTrue(LoginClient.isLogin(codePage));
        String ticket = LoginClient.getTicket("decorate.example", "jzAuthTicket");
        assertTrue("ticket: " + ticket, ticket.startsWith("ticket-"));
    }

    @Test
    public void withTheAppsProtocolsNoCodeIsSentUntilTheyAreAgreedTo() throws Exception {
        ProtocolBean terms = new ProtocolBean();
        terms.protocolName = "《会员服务协议》";
        terms.protocolLink = server.baseUrl() + "terms";
        LoginSdk.register(RuntimeEnvironment.getApplication(), new LoginSdk.LoginConfig().setBizPath("jz")
                .setBizDomain("decorate.example").setProtocols(new ArrayList<>(Collections.singletonList(terms)))
                .setLoginEnvirment(LoginSdk.Environment.ENVIRONMENT_OFFLINE), null);
        PhoneDynamicLoginActivity phonePage = openPhonePage();
        CheckBox agreed = phonePage.findViewById(R.id.protocol_check);
        agreed.setChecked(false);

        phonePage.findViewById(R.id.getVerifyCodeBtn).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull("no code before the protocols are agreed to", server.lastCode(PHONE));
        assertTrue("the protocols are shown to agree to", ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().dismiss();
        agreed.setChecked(true);
        phonePage.findViewById(R.id.getVerifyCodeBtn).performClick();
        waitFor(() -> server.lastCode(PHONE) != null);
        assertNotNull(server.lastCode(PHONE));
    }

    @Test
    public void aHostsOwnPhoneLoginWithAWrongCodeReachesItsCallback() throws Exception {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        assertTrue(LoginClient.requestLoginWithPhone(host, PHONE, "000000", "no-such-token"));
        waitFor(() -> result.success != null);

        assertEquals(Boolean.FALSE, result.success);
        assertEquals("验证码错误", result.msg);
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        VerifyCodeActivity codePage = openCodePage();
        String wrong = server.lastCode(PHONE).equals("000000") ? "111111" : "000000";
        enterCode(codePage, wrong);

        assertFalse(LoginClient.isLogin(codePage));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }
}
