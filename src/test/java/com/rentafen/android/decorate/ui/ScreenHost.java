package com.rentafen.android.decorate.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.common.gmacs.core.SDKOptions;
import com.common.gmacs.core.WChatClient;
import com.dortefen.house.unify.App;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.backend.BackendServer;
import com.rentafen.broker.widget.filterbar.FilterBar;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.mmkv.MMKV;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.http3.BackendHost;
import startup.AppInitializer;

/**
 * For the screen tests: what the app's Application sets up before a business screen opens (app
 * properties, MMKV, the lists' refresh header, the account, the IM clients), with the backend
 * stand-in; as a rule, for each test. And the views the tests read: a screen's binding, a list's
 * row, a dialog's view.
 */
public final class ScreenHost extends ExternalResource {
    public BackendServer backend;

    @Override
    protected void before() throws Throwable {
        backend = start();
    }

    @Override
    protected void after() {
        BackendHost.stop(backend);
    }

    public static BackendServer start() throws Exception {
        App.onAttachBaseContext(new App.DefaultProperties(RuntimeEnvironment.getApplication()));
        MMKV.initialize(RuntimeEnvironment.getApplication());
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        AccountManager.getUserInfo();
        // the IM clients, which the app's start makes before home opens
        WChatClient.initClients(RuntimeEnvironment.getApplication(), List.of(new SDKOptions("app"), new SDKOptions("app")));
        return BackendHost.start();
    }

    /** The router with its route tables, as the app's start (BaseApp) sets it up. */
    public static void routes() {
        AppInitializer.init(RuntimeEnvironment.getApplication());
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

    /** Runs the main looper until the list's refresh has ended (a refresh asked before then is dropped). */
    public static void settled(SmartRefreshLayout list) throws Exception {
        await(() -> list.getState() == RefreshState.None);
    }

    /** The binding of the screen's layout. */
    public static <T extends ViewDataBinding> T content(Activity activity) {
        return DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** The binding of the screen's first page. */
    public static <T extends ViewDataBinding> T page(FragmentActivity activity) {
        return DataBindingUtil.getBinding(activity.getSupportFragmentManager().getFragments().get(0).requireView());
    }

    /** The screen's first page of that type (a home tab, a pager's page). */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        return null;
    }

    /** The list's first row of that binding, once it shows. */
    public static <T extends ViewDataBinding> T row(RecyclerView list, Class<T> type) throws Exception {
        await(() -> firstRow(list, type) != null);
        return firstRow(list, type);
    }

    private static <T extends ViewDataBinding> T firstRow(RecyclerView list, Class<T> type) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewDataBinding row = DataBindingUtil.getBinding(list.getChildAt(i));
            if (type.isInstance(row)) {
                return type.cast(row);
            }
        }
        return null;
    }

    /** Whether the view shows on its window: laid out with a size, at least partly inside it. */
    public static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** Picks an option of a filter bar's single-choice tab, as taps on the tab and on the option do. */
    public static void pickFilter(FilterBar bar, int tab, int option) {
        bar.indicator.getChildAt(tab).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView options = bar.currentContentView.findViewById(com.rentafen.broker.widget.R.id.recycler_view);
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 1080, 1920);
        options.getChildAt(option).findViewById(com.rentafen.broker.widget.R.id.filter_bar_checked_ll).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A view of a dialog that shows now, or null. */
    public static View dialogView(FragmentActivity activity, int id) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                View view = ((DialogFragment) fragment).getDialog().findViewById(id);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }
}
