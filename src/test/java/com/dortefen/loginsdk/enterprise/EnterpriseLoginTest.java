package com.dortefen.loginsdk.enterprise;

import static com.dortefen.loginsdk.activity.account.PhoneCodeLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.account.AccountLoginTest;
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
 * A user with a company's business account: the login answer sends them to the enterprise list,
 * whose pick (ChoiceAccountActivity's agree) logs in as the business account.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseLoginTest {

    private static final String PHONE = "13900005555";
    private PassportStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AccountLoginTest.startSdk();
        AccountLoginTest.register(server, PHONE, "abc12345");
        LoginClient.logoutAccount();
    }

    @After
    public void tearDown() {
        System.clearProperty("loginsdk.passport.url");
        server.stop();
    }

    private static Intent next(Class<?> page) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(page.getName()));
        assertNotNull(page.getSimpleName(), next[0]);
        return next[0];
    }

    @Test
    public void theLoginOfABusinessAccountIsPickedFromTheList() throws Exception {
        server.addEnterprise(PHONE, "装修公司");
        AccountLoginTest.loginWithPassword(PHONE, "abc12345");

        EnterpriseListActivity list = Robolectric.buildActivity(EnterpriseListActivity.class,
                next(EnterpriseListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.account_list);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        ChoiceAccountActivity choice = Robolectric.buildActivity(ChoiceAccountActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        choice.findViewById(R.id.agree).performClick();
        waitFor(() -> LoginClient.isLogin(RuntimeEnvironment.getApplication()));

        assertTrue(LoginClient.isLogin(RuntimeEnvironment.getApplication()));
        assertEquals("装修公司", LoginPrefs.getUserName());
    }
}
