package com.dortefen.loginsdk.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dortefen.loginsdk.external.LoginSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import gateway.GatewayLoginSwitch;

/**
 * A network change, as the manifest's receiver hears it: the carrier's last one-tap answer is
 * forgotten, and asked again only while a network is up.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangedReceiverTest {

    @Test
    public void aNetworkChangeForgetsTheCarrierAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        LoginSdk.register(app, new LoginSdk.LoginConfig(), null);
        GatewayLoginSwitch.getInstance().prefetchPhoneInfo(null);
        assertNotNull(GatewayLoginSwitch.getInstance().getGatewayInfo());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertNull(GatewayLoginSwitch.getInstance().getGatewayInfo());
    }
}
