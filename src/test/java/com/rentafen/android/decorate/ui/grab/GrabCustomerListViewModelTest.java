package com.rentafen.android.decorate.ui.grab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortefen.house.unify.App;
import com.rentafen.android.decorate.common.source.remote.CustomerPoolItem;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.backend.BackendServer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.http3.BackendHost;

/** The customer pool lists the backend's customers, and a grab takes one out of the pool. */
@RunWith(RobolectricTestRunner.class)
public class GrabCustomerListViewModelTest {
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

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void grabTakesTheCustomerOutOfThePool() throws Exception {
        GrabCustomerListViewModel model = new GrabCustomerListViewModel();
        model.getSource().setCityId(1);
        model.getSource().refresh();
        await(() -> !model.getSource().getData().isEmpty());
        CustomerPoolItem first = model.getSource().getData().get(0);
        int before = model.getSource().getData().size();

        LifecycleRegistry[] lifecycle = new LifecycleRegistry[1];
        LifecycleOwner owner = () -> lifecycle[0];
        lifecycle[0] = LifecycleRegistry.createUnsafe(owner);
        lifecycle[0].setCurrentState(Lifecycle.State.RESUMED);
        List<Boolean> results = new ArrayList<>();
        model.getGrabCustomerEvent().observe(owner, results::add);
        model.grabCustomer(first.getId());
        await(() -> !results.isEmpty());
        assertEquals(Boolean.TRUE, results.get(0));
        assertEquals("the row shows the grab", 1, first.getAcked());

        model.getSource().refresh();
        await(() -> model.getSource().getData().size() != before);
        assertEquals(before - 1, model.getSource().getData().size());
        for (CustomerPoolItem item : model.getSource().getData()) {
            assertTrue(item.getId() != first.getId());
        }
    }
}
