package com.dortefen.loginsdk.activity.account.gatewaylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dortefen.loginsdk.activity.account.PhoneDynamicLoginActivity;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.utils.ProtocolDialogTipMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import gateway.GatewayLoginSwitch;

/**
 * The carrier one-tap page, opened as the app's login does once the switch is on: it asks the
 * carrier chain (IanusV2, IanusImplement, OperatorManager), which finds no carrier on this device,
 * and the page falls back to the phone + code login.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayLoginActivityTest {

    @After
    public void tearDown() {
        GatewayLoginSwitch.reset();
    }

    @Test
    public void withNoCarrierTheOneTapPageFallsBackToThePhoneLogin() {
        Application app = launchWithOneTapLogin();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(GatewayLoginActivity.class.getName(), page.getComponent().getClassName());

        Robolectric.buildActivity(GatewayLoginActivity.class, page).setup();
        // The page asks for the protocols first; the carrier is asked once they are agreed to.
        button(ProtocolDialogTipMgr.getInstance().protocolDialog.getWindow().getDecorView(), "同意").performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(-1, GatewayLoginSwitch.getInstance().getGatewayInfo().getCode());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneDynamicLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void afterBackOnTheProtocolDialogThePageAsksAgainOnReturn() {
        Application app = launchWithOneTapLogin();
        ActivityController<GatewayLoginActivity> page = Robolectric.buildActivity(GatewayLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        ProtocolDialogTipMgr.getInstance().protocolDialog.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The user leaves the app and comes back: the protocols are asked for again.
        page.pause().stop().restart().start().resume();

        assertTrue(ProtocolDialogTipMgr.getInstance().protocolDialog.isShowing());
    }

    /** Launches the login with the one-tap switch on, as the app does; its page is the next start. */
    private static Application launchWithOneTapLogin() {
        Application app = RuntimeEnvironment.getApplication();
        LoginSdk.register(app, new LoginSdk.LoginConfig().setBizPath("jz").setBizDomain("decorate.example")
                .setLoginEnvirment(LoginSdk.Environment.ENVIRONMENT_OFFLINE), null);
        GatewayLoginSwitch.setEnabled(true);
        ProtocolDialogTipMgr.instance = null; // an earlier test's dialog state

        LoginClient.launch(app, new Request.Builder().setOperate(1).create());
        return app;
    }

    private static View button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
