package com.rentafen.android.decorate.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortefen.house.unify.App;
import com.rentafen.android.decorate.common.LoginStatus;
import com.rentafen.android.decorate.common.http.response.UserInfo;
import com.rentafen.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.http3.BackendHost;

/** The broker's login is fetched from the backend, kept across a restart, and cleared by logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        App.onAttachBaseContext(new App.DefaultProperties(RuntimeEnvironment.getApplication()));
        backend = BackendHost.start();
    }

    @After
    public void tearDown() {
        BackendHost.stop(backend);
    }

    /** The account file as written (App keeps the context of the first test that set it up). */
    private static String stored() throws Exception {
        File file = new File(App.getContext().getApplicationInfo().dataDir, "shared_prefs/account-manager.xml");
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void loginIsStoredAndLogoutClearsIt() throws Exception {
        AccountManager.onPassportLogin("ticket-1");
        UserInfo user = AccountManager.fetchUserInfoAndImToken().timeout(30, TimeUnit.SECONDS).blockingFirst();
        ShadowLooper.idleMainLooper();

        assertEquals("10001", AccountManager.INSTANCE.getBizUserId());
        assertEquals("ticket-1", AccountManager.getJzAuthTicket());
        assertEquals(user.getImToken(), AccountManager.INSTANCE.getImToken());
        assertTrue(LoginStatus.INSTANCE.getValue());
        assertTrue(stored().contains("&quot;bizUserId&quot;:&quot;10001&quot;"));

        AccountManager.logout();
        ShadowLooper.idleMainLooper();

        assertNull(AccountManager.getUserInfo());
        assertEquals("", AccountManager.INSTANCE.getBizUserId());
        assertEquals("", AccountManager.getJzAuthTicket());
        assertFalse(LoginStatus.INSTANCE.getValue());
        assertTrue(stored().contains("<string name=\"account\">null</string>"));
    }
}
