package com.rentafen.android.decorate.ui;

import com.dortefen.house.unify.App;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.backend.BackendServer;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.http3.BackendHost;

/**
 * For the screen tests: what the app's Application sets up before a business screen opens (app
 * properties, MMKV, the lists' refresh header, the account), with the backend stand-in.
 */
public final class ScreenHost {

    private ScreenHost() {
    }

    public static BackendServer start() throws Exception {
        App.onAttachBaseContext(new App.DefaultProperties(RuntimeEnvironment.getApplication()));
        MMKV.initialize(RuntimeEnvironment.getApplication());
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        AccountManager.getUserInfo();
        return BackendHost.start();
    }

    /** Runs the main looper, moving its clock on (the lists load after the refresh animation), until done. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
