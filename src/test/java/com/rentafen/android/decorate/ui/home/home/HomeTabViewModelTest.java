package com.rentafen.android.decorate.ui.home.home;

import static org.junit.Assert.assertEquals;

import com.dortefen.house.unify.App;
import com.rentafen.android.decorate.common.http.response.WorkDesk;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.android.decorate.ui.customers.CustomerManagementActivityTest;
import com.rentafen.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.http3.BackendHost;

/** The workbench shows the backend's work desk: notice, counts (which a grab changes) and entrances. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabViewModelTest {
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
    public void refreshShowsTheWorkDeskAndTheCountsFollowAGrab() throws Exception {
        HomeTabViewModel model = refreshed(new HomeTabViewModel());
        assertEquals("欢迎使用工作台", model.getNotice().get());
        assertEquals("2", model.getCustomerPool().get().getTotal());
        assertEquals(6, model.getEntrance().size());

        // a customer grabbed from the pool: one fewer to grab, one grabbed today
        CustomerManagementActivityTest.grabCustomer(backend, 6001);
        refreshed(model);
        assertEquals("1", model.getCustomerPool().get().getTotal());
        WorkDesk.Module grabbed = model.getCustomerPool().get().getModule().get(1);
        assertEquals("1", grabbed.getValue());
        assertEquals("1", grabbed.getIncrementValue());
    }

    private static HomeTabViewModel refreshed(HomeTabViewModel model) throws Exception {
        model.getRefreshEvent().setValue(-1);
        model.refresh();
        for (int i = 0; i < 250 && model.getRefreshEvent().getValue() == -1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Integer.valueOf(1), model.getRefreshEvent().getValue());
        return model;
    }
}
