package com.rentafen.android.decorate.ui.cases;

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

/** The case list searches the backend's cases by title. */
@RunWith(RobolectricTestRunner.class)
public class CaseListViewModelTest {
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
    public void searchByTitleListsTheMatchingCase() throws Exception {
        CaseListViewModel model = new CaseListViewModel();
        model.setSearchKeyword("北欧");
        model.getSource().refresh();
        for (int i = 0; i < 250 && model.getSource().getData().isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(1, model.getSource().getData().size());
        assertEquals("两居室北欧风", model.getSource().getData().get(0).getTitle());
        assertEquals("北欧", model.getSearchKeyword());
    }
}
