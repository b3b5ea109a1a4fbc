package com.dortefen.loginsdk.qr.ui;

import static com.dortefen.loginsdk.activity.account.PhoneCodeLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.account.AccountLoginTest;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.qr.IQRCallback;
import com.dortefen.loginsdk.qr.QRAuthBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import passport.PassportStandIn;

/** A QR code that a web login shows, scanned and authorized by the app's logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class QRAuthActivityTest {

    private PassportStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AccountLoginTest.startSdk();
        AccountLoginTest.register(server, "13900006666", "abc12345");
    }

    @After
    public void tearDown() {
        System.clearProperty("loginsdk.passport.url");
        server.stop();
    }

    @Test
    public void theScannedCodeIsAuthorizedForTheLoggedInUser() throws Exception {
        String qr = server.qrCode();
        int[] finished = {Integer.MIN_VALUE};
        LoginClient.handleProtocol("passportsdk://qrauth?token=" + qr, new IQRCallback() {
            @Override
            public void onQRProcessUpdate(int step, QRAuthBean bean) {
            }

            @Override
            public void onQRProcessFinished(int code, String msg) {
                finished[0] = code;
            }
        });
        QRAuthActivity page = Robolectric.buildActivity(QRAuthActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitFor(() -> page.findViewById(R.id.account_info_container).isShown());

        page.findViewById(R.id.commit_btn).performClick();
        waitFor(() -> finished[0] != Integer.MIN_VALUE);

        assertEquals(0, finished[0]);
        assertEquals(LoginClient.getUserID(), server.qrAuthorizedUser(qr));
    }
}
