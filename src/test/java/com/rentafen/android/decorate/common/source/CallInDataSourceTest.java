package com.rentafen.android.decorate.common.source;

import static org.junit.Assert.assertEquals;

import com.dortefen.house.unify.App;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.android.decorate.common.paging.PagedDataSource;
import com.rentafen.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.http3.BackendHost;

/** The 400 call-in list loads its page from the backend set by the host setting. */
@RunWith(RobolectricTestRunner.class)
public class CallInDataSourceTest {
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
    public void refreshLoadsTheOnlyPage() throws Exception {
        CallInDataSource source = new CallInDataSource("", "");
        source.refresh();
        for (int i = 0; i < 250 && source.getData().isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(2, source.getData().size());
        assertEquals("王先生", source.getData().get(0).getUserName());
        assertEquals(PagedDataSource.LoadState.STATE_NO_MORE, source.getState().getState());
    }
}
