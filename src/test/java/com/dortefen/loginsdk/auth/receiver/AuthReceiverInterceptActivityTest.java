package com.dortefen.loginsdk.auth.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import authconfig.AuthConfigManager;
import com.dortefen.loginsdk.auth.bean.ResponseAuthBean;

/** The answer of an authorization that another app gave, arriving by its deep link. */
@RunWith(RobolectricTestRunner.class)
public class AuthReceiverInterceptActivityTest {

    @Test
    public void theProvidersAnswerReachesTheSdkAndThePageCloses() {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("passportsdk://com.rentafen.android.decorate:9090/authcallback?params=code=0&msg=ok&authcode=A1"));
        AuthReceiverInterceptActivity page = Robolectric.buildActivity(AuthReceiverInterceptActivity.class, link).setup().get();

        ResponseAuthBean answer = AuthConfigManager.getInstance().getLastResponse();
        assertEquals(0, answer.getCode());
        assertEquals("A1", answer.getAuthCode());
        assertTrue(page.isFinishing());
    }
}
