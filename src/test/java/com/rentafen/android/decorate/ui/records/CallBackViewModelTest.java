package com.rentafen.android.decorate.ui.records;

import static org.junit.Assert.assertEquals;

import com.dortefen.house.unify.App;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.http3.BackendHost;

/** The call-back list shows the backend's call-backs of the chosen connect state. */
@RunWith(RobolectricTestRunner.class)
public class CallBackViewModelTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        App.onAttachBaseContext(new App.DefaultProperties(RuntimeEnvironment.getApplication()));
        AccountManager.getUserInfo();
        backend = BackendHost.start();
    }

    @After
    public void tearDown() {
        BackendHost.stop(backend);
    }

    @Test
    public void connectedCallBacksAreListed() throws Exception {
        CallBackViewModel model = new CallBackViewModel();
        model.setConnect("1");
        model.getSource().refresh();
        for (int i = 0; i < 250 && model.getSource().getData().isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(1, model.getSource().getData().size());
        assertEquals("王先生", model.getSource().getData().get(0).getPhoneUserName());
    }
}
