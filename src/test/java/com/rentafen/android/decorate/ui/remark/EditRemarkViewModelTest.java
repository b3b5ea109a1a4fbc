package com.rentafen.android.decorate.ui.remark;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.dortefen.house.unify.App;
import com.google.gson.JsonObject;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.android.decorate.common.source.local.entity.Remarks;
import com.rentafen.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import api.AccountApi;
import app.http3.BackendHost;
import app.http3.HttpManager;

/** A remark edited on the remark page is saved to the backend with the extras that name its customer. */
@RunWith(RobolectricTestRunner.class)
public class EditRemarkViewModelTest {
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
    public void saveStoresTheRemarkOnTheBackend() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("bizId", "7001");
        extras.putString("userId", "90001");
        Bundle arguments = new Bundle();
        arguments.putParcelable("remark", new Remarks("400", "", "", 2));
        arguments.putBundle("extras", extras);
        EditRemarkViewModel model = new EditRemarkViewModel(arguments);
        model.getRemarkText().set("周末上门量房");
        model.getRemarkName().set("张先生");

        LifecycleRegistry[] lifecycle = new LifecycleRegistry[1];
        LifecycleOwner owner = () -> lifecycle[0];
        lifecycle[0] = LifecycleRegistry.createUnsafe(owner);
        lifecycle[0].setCurrentState(Lifecycle.State.RESUMED);
        List<Boolean> results = new ArrayList<>();
        model.getSaveResult().observe(owner, results::add);
        model.save();
        for (int i = 0; i < 250 && results.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Boolean.TRUE, results.get(0));

        JsonObject query = new JsonObject();
        query.addProperty("biz", "400");
        query.addProperty("bizId", "7001");
        query.addProperty("userId", "90001");
        assertEquals("周末上门量房",
                HttpManager.getService(AccountApi.class).getRemark(query).blockingFirst().getData().getRemarkInfo());
    }
}
