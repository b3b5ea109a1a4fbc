package com.rentafen.android.decorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.test.platform.app.InstrumentationRegistry;

import com.android.gmacs.TestViews;
import com.android.gmacs.chat.view.GmacsChatActivity;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.server.ImServer;
import com.google.android.material.tabs.TabLayout;
import com.dortefen.loginsdk.activity.account.PhoneDynamicLoginActivity;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.android.decorate.databinding.ActivityCustomerInfoBinding;
import com.rentafen.android.decorate.databinding.FragmentHomeBinding;
import com.rentafen.android.decorate.databinding.FragmentProfileBindingImpl;
import com.rentafen.android.decorate.databinding.ItemGrabCustomersBinding;
import com.rentafen.android.decorate.host.AppHost;
import com.rentafen.android.decorate.host.HostInstrumentation;
import com.rentafen.android.decorate.host.HostMediaPlayer;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.android.decorate.ui.customers.CustomerManagementActivityTest;
import com.rentafen.android.decorate.ui.grab.GrabCustomersListActivity;
import com.rentafen.android.decorate.ui.grab.GrabCustomersListFragment;
import com.rentafen.android.decorate.ui.home.HomeActivity;
import com.rentafen.android.decorate.ui.home.chat.ChatTabFragment;
import com.rentafen.android.decorate.ui.home.home.HomeTabFragment;
import com.rentafen.android.decorate.ui.home.profile.ProfileFragment;
import com.rentafen.android.decorate.wchat.activity.WChatActivity;
import com.rentafen.backend.BackendServer;
import com.rentafen.broker.widget.BrokerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.http3.BackendHost;
import app.util.SpCache;
import passport.PassportStandIn;

/**
 * A new broker's login, from the app's start (the consent accepted, the login page opened behind
 * the splash's signature check): the login's end loads the broker's account from the backend and
 * logs the IM in with its token; home's profile shows the broker, whom the IM knows by name, and a
 * customer the broker grabs in the pool is the broker's; what a customer sends after the broker's 退出登录
 * reaches the broker who logs in again at once. Its own sandbox: RealApp starts once a process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RealApp.class, shadows = {HostMediaPlayer.class, HostInstrumentation.class},
        instrumentedPackages = "com.rentafen.android.decorate.ui.home.profile")
public class RealAppLoginTest {
    private static final String PHONE = "13700005555";
    private PassportStandIn passport;
    private BackendServer backend;
    private ImServer im;

    @Test
    public void aNewBrokersLoginLoadsTheAccountAndLogsTheImIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        passport = PassportStandIn.start(0);
        System.setProperty("loginsdk.passport.url", passport.baseUrl());
        backend = BackendHost.start();
        im = ImServer.start(0); // the backend tells it the broker it issues the IM token for, as on ./start
        System.setProperty("gmacs.server", im.url());
        logInByPhone(AppHost.agree(AppHost.open(new Intent().setClassName(app, PhoneDynamicLoginActivity.class.getName()))).get());

        // The broker the passport issued the ticket to, not the backend's seeded one; the IM as the broker.
        assertNotEquals("10001", AccountManager.INSTANCE.getBizUserId());
        assertEquals(AccountManager.INSTANCE.getBizUserId(), WChatClient.at(0).getUserId());
        assertEquals(AccountManager.INSTANCE.getImToken(), SpCache.getInstance(app).getString("im_token", ""));
        assertEquals("im-token-" + AccountManager.INSTANCE.getBizUserId(), WChatClient.at(0).getIMToken());
        HomeActivity homePage = (HomeActivity) AppHost.open(lastStarted(app, HomeActivity.class)).get();
        FragmentProfileBindingImpl profile = DataBindingUtil.getBinding(
                ScreenHost.fragment(homePage, ProfileFragment.class).requireView());
        assertEquals("用户名：用户5555", profile.userNameTxt.getText().toString());
        assertEquals("示例装饰公司", profile.mboundView9.getText().toString());

        // a customer grabbed in the pool (the workbench's tile) is the broker's: its info names the broker
        FragmentHomeBinding workbench = DataBindingUtil.getBinding(ScreenHost.fragment(homePage, HomeTabFragment.class).requireView());
        ScreenHost.await(() -> ScreenHost.onScreen(workbench.itemHomeSecond.getRoot()));
        workbench.itemHomeSecond.getRoot().performClick();
        ShadowLooper.idleMainLooper();
        ((DialogFragment) homePage.getFragmentManager().findFragmentByTag("need-auth")).getDialog()
                .findViewById(R.id.broker_dialog_secondary).performClick();
        GrabCustomersListActivity pool = (GrabCustomersListActivity) AppHost.open(shadowOf(homePage).getNextStartedActivity()).get();
        ScreenHost.await(() -> ScreenHost.fragment(pool, GrabCustomersListFragment.class) != null); // added once the cities answer
        ItemGrabCustomersBinding first = ScreenHost.row(ScreenHost.fragment(pool, GrabCustomersListFragment.class).mBinding.recyclerView,
                ItemGrabCustomersBinding.class);
        first.actionButton.performClick();
        ScreenHost.await(() -> first.getItem().getAcked() == 1);
        ActivityCustomerInfoBinding info = ScreenHost.content(AppHost.open(CustomerManagementActivityTest.openFirstCustomer()).get());
        ScreenHost.await(() -> "赵先生".contentEquals(info.nameText.getText()));
        assertEquals("对接人: 用户5555", info.bizUserText.getText().toString());

        // back on 我的: 退出登录, 确认退出; the customer writes twice, the broker logs in again at once,
        // and both messages are in the talk list and the chat its row's tap opens (a declared screen, as a
        // phone checks), where the IM knows the broker by the name: a chat's merged record is titled with it
        String broker = WChatClient.at(0).getUserId();
        profile.logout.performClick();
        ShadowLooper.idleMainLooper();
        ((BrokerDialog) homePage.getFragmentManager().findFragmentByTag("")).getDialog()
                .findViewById(R.id.broker_dialog_primary).performClick();
        ScreenHost.await(() -> !WChatClient.at(0).isLoggedIn());
        ImServer.main(new String[]{"send", "c602", "37", broker, "37", "在吗"});
        ImServer.main(new String[]{"send", "c602", "37", broker, "37", "想约明天量房"});
        logInByPhone(AppHost.open(lastStarted(app, PhoneDynamicLoginActivity.class)).get());
        HomeActivity again = (HomeActivity) AppHost.open(lastStarted(app, HomeActivity.class)).get();
        View row = TestViews.shown(ScreenHost.fragment(again, ChatTabFragment.class).requireView(), "想约明天量房");
        TextView unread = ((TabLayout) again.findViewById(R.id.tabs)).getTabAt(1).getCustomView().findViewById(R.id.tv_tab_count);
        ScreenHost.await(() -> "2".contentEquals(unread.getText()));
        shadowOf(app).checkActivities(true);
        TestViews.tap(row);
        GmacsChatActivity chatAgain = (GmacsChatActivity) AppHost.open(lastStarted(app, WChatActivity.class)).get();
        ScreenHost.await(() -> chatAgain.chatViewModel.getCount() == 2
                && "在吗".equals(chatAgain.chatViewModel.getItem(0).getMessage().getMsgContent().getPlainText())
                && chatAgain.chatViewModel.getContact() != null && "用户5555".equals(chatAgain.chatViewModel.getContact().getName()));
    }

    /** The login SDK's phone page: the protocol ticked, a code sent to the phone, the code page logs in; the IM connects. */
    private void logInByPhone(Activity phonePage) throws Exception {
        ((CheckBox) phonePage.findViewById(com.dortefen.loginsdk.R.id.protocol_check)).setChecked(true);
        ((EditText) phonePage.findViewById(com.dortefen.loginsdk.R.id.phoneEdt)).setText(PHONE);
        phonePage.findViewById(com.dortefen.loginsdk.R.id.getVerifyCodeBtn).performClick();
        Intent[] next = new Intent[1];
        // past a permission request that a screen behind may have started
        ScreenHost.await(() -> (next[0] = shadowOf(phonePage).getNextStartedActivity()) != null && next[0].getComponent() != null);
        Activity codePage = AppHost.open(next[0]).get();
        ((EditText) codePage.findViewById(com.dortefen.loginsdk.R.id.verifyInput)).setText(passport.lastCode(PHONE));
        ScreenHost.await(() -> WChatClient.at(0).getClientManager().getConnectStatus() == ClientManager.CONNECT_STATUS_CONNECTED);
    }

    /** The screen of the type that was started last so far (past permission requests). */
    private static Intent lastStarted(Application app, Class<?> type) {
        Intent last = null;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            last = started.getComponent() != null && type.getName().equals(started.getComponent().getClassName()) ? started : last;
        }
        assertNotNull(last);
        return last;
    }

    /** As RealAppStartTest: the host's Instrumentation and (no) default crash handler go back. */
    @After
    public void restoreTheHost() {
        ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mInstrumentation",
                InstrumentationRegistry.getInstrumentation());
        Thread.setDefaultUncaughtExceptionHandler(null);
        System.clearProperty("loginsdk.passport.url");
        System.clearProperty("gmacs.server");
        im.stop();
        BackendHost.stop(backend);
        passport.stop();
    }
}
