package com.dortefen.wchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.MainLooperWait;
import com.common.gmacs.core.RecentTalkManager;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.msg.data.IMUniversalCard3Msg;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.Pair;
import com.common.gmacs.parse.talk.Talk;
import com.dortefen.android.wrtckit.controller.WRTCCallController;
import com.android.gmacs.wvr.WChatLanneTecActivity;
import com.android.gmacs.wvr.WVROrderInvitingActivity;
import com.dortefen.house.unify.App;
import com.dortefen.wvrchat.WVRManager;
import com.dortefen.wchat.activity.QueryUserOnlineInfoActivity;
import com.rentafen.android.decorate.common.DecorateApp;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.android.decorate.host.AppHost;
import com.rentafen.android.decorate.host.HostMediaPlayer;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.backend.BackendServer;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.http3.BackendHost;
import app.lanvatix.CommandLogic;
import app.media.ChatIntentFactory;
import app.media.DeviceUtil;
import app.media.PrefsUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rtc.RtcStandIn;

/**
 * The IM bootstrap logs the saved broker in at start; a customer's message is notified; when the
 * same account logs in on another device, the IM service kicks this one out: every client logs out
 * and the top screen shows why. An IM token the IM service refuses is renewed through the app's HTTP
 * layer (the backend stand-in) and the broker logged in with the new one. The login starts the VR
 * and call kits (a VR order and a VR call through the IM service open their screens, a call rings),
 * and the logout ends their calls.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (one more instrumented package, of plain reply beans): the bootstrap sets
// process-wide state (its IM listeners, the VR page) that the other IM and VR tests do not expect.
// The host's media player, as under ./start: the VR screens ring on it.
@Config(instrumentedPackages = "com.dortefen.wchat.response", shadows = HostMediaPlayer.class)
public class WChatManagerTest {
    @Test
    public void savedLoginIsRestoredMessagesAreNotifiedAndAKickOutShowsTheDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        App.onAttachBaseContext(new App.DefaultProperties(app));
        DeviceUtil.init(app);
        MMKV.initialize(app); // as the app's start: the chat screen reads its quick replies there
        String broker = "broker" + System.nanoTime();
        PrefsUtil.FunctionConfigPrefs.putPref("login_info_once",
                JSON.toJSONString(new LoginInfo(broker, 37, "phone#1", "im-token", "ticket")));

        WChatManager.getInstance().init(app);
        WChatClient client = WChatClient.at(0);
        MainLooperWait.await(() -> client.isLoggedIn() && broker.equals(client.getUserId()));
        assertEquals("im-token", client.getIMToken());

        // a customer writes: the bootstrap's receive listener posts the chat notification
        WChatClient other = WChatClient.at(1);
        String customer = "customer" + System.nanoTime();
        other.getClientManager().loginAsync(customer, 37, "c#1", "token", null);
        MainLooperWait.await(other::isLoggedIn);
        send(other, broker, new IMTextMsg("在吗", ""));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        awaitNotified(notifications, "在吗");

        // a tap on it opens the customer's chat (a declared screen, as a phone checks); in front, a new
        // message leaves no unread count and no notification
        Talk[] talk = new Talk[1];
        RecentTalkManager.TalkChangeListener talks = list -> talk[0] = list.isEmpty() ? talk[0] : list.get(0);
        client.getRecentTalkManager().registerTalkListChangeListener(talks);
        shadowOf(app).checkActivities(true);
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        ActivityController<Activity> chat = AppHost.open(shadowOf(app).getNextStartedActivity());
        send(other, broker, new IMTextMsg("您好", ""));
        MainLooperWait.await(() -> "您好".equals(talk[0].getLastMessage().getMsgContent().getPlainText()) && talk[0].mNoReadMsgCount == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty()); // 在吗's went when the chat opened
        // the chat left open, the app put in the background: a text and a card each notify with their text
        chat.pause().stop();
        send(other, broker, new IMTextMsg("明天量房", ""));
        awaitNotified(notifications, "明天量房");
        IMUniversalCard3Msg card = new IMUniversalCard3Msg();
        card.cardTitle = "厨房焕新券";
        send(other, broker, card);
        awaitNotified(notifications, "[卡片]厨房焕新券");
        assertEquals(2, talk[0].mNoReadMsgCount);
        // back in the chat, the talk has no unread left
        chat.start().resume();
        MainLooperWait.await(() -> talk[0].mNoReadMsgCount == 0);
        chat.pause().stop().destroy();
        client.getRecentTalkManager().unRegisterTalkListChangeListener(talks);

        QueryUserOnlineInfoActivity screen = Robolectric.setupActivity(QueryUserOnlineInfoActivity.class);
        WChatClient.at(1).getClientManager().loginAsync(broker, 37, "tablet#2", "im-token", null);
        MainLooperWait.await(() -> ShadowDialog.getLatestDialog() != null);

        TextView message = ShadowDialog.getLatestDialog().findViewById(com.android.gmacs.R.id.message);
        assertEquals("您的账号在另一设备登录，您被迫下线。", message.getText().toString());
        assertFalse(client.isLoggedIn());
        ViewGroup content = (ViewGroup) message.getParent();
        ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusedImTokenIsRenewedThroughTheBackendAndTheBrokerLogsInAgain() throws Exception {
        BackendServer backend = ScreenHost.start();
        try {
            startWithTheBrokersAccount();
            WChatManager.getInstance().loginGmacs2(DecorateApp.getBizUserId(), "im-token-expired", null);
            WChatClient client = WChatClient.at(0);
            MainLooperWait.await(client::isLoggedIn);

            TwoUsers.refuseToken(client);
            MainLooperWait.await(() -> "im-token-10001".equals(client.getIMToken()) && client.isLoggedIn());
            assertEquals(DecorateApp.getBizUserId(), client.getUserId());
        } finally {
            BackendHost.stop(backend);
        }
    }

    @Test
    public void aLogoutRightAfterTheLoginLeavesTheBrokerLoggedOut() throws Exception {
        BackendServer backend = ScreenHost.start();
        try {
            startWithTheBrokersAccount();
            WChatManager.getInstance().loginGmacs2(DecorateApp.getBizUserId(), "im-token", null);
            WChatManager.getInstance().logoutBatch(WChatClient.getClients()); // before the login's answer is handled
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(WChatClient.at(0).isLoggedIn());
        } finally {
            BackendHost.stop(backend);
        }
    }

    @Test
    public void twoLoginsWithoutABrokerTellTheCallbackOnceWithoutACrash() throws Exception {
        List<String> errors = new ArrayList<>();
        WChatManager.PendingLoginCallback callback = new WChatManager.PendingLoginCallback() {
            @Override public void onSuccess() {}
            @Override public void onError(String errMsg) { errors.add(errMsg); }
        };
        // both off the main thread: their errors wait for the main looper
        Thread login = new Thread(() -> {
            WChatManager.getInstance().loginGmacs2("", "im-token", callback);
            WChatManager.getInstance().loginGmacs2("", "im-token", callback);
        });
        login.start();
        login.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("broker is null"), errors);
    }

    // A sandbox of its own (the group beans instrumented too): the first test leaves a screen
    // open there, and this one needs the app in the background.
    @Test
    @Config(instrumentedPackages = "com.common.gmacs.parse.contact")
    public void aGroupMessageMentioningTwoMembersIsNotifiedWithTheirNames() throws Exception {
        BackendServer backend = ScreenHost.start();
        try {
            Application app = startWithTheBrokersAccount();
            String broker = DecorateApp.getBizUserId();
            WChatManager.getInstance().loginGmacs2(broker, "im-token", null);
            MainLooperWait.await(WChatClient.at(0)::isLoggedIn);
            // a customer's group with the broker and two members the IM service knows by name
            WChatClient customer = WChatClient.at(1);
            customer.getClientManager().loginAsync("c8", 37, "c8#dev", "token", null);
            MainLooperWait.await(customer::isLoggedIn);
            TwoUsers.name("m1", "安");
            TwoUsers.name("m2", "博博");
            Message.MessageUserInfo[] group = new Message.MessageUserInfo[1];
            customer.getGroupManager().createGroup("看房群", "", 0, 0, "", "",
                    Arrays.asList(new Pair(broker, 37), new Pair("m1", 37), new Pair("m2", 37)),
                    (code, msg, id, source) -> group[0] = new Message.MessageUserInfo(id, source));
            MainLooperWait.await(() -> group[0] != null);

            // the customer mentions both (by id); the app in the background notifies their names
            customer.getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_GROUP.getValue(), new IMTextMsg("@m1 @m2 明天看房", ""),
                    "", group[0], new Message.AtInfo[]{
                            new Message.AtInfo("m1", 37, 0, 4), new Message.AtInfo("m2", 37, 4, 8)}, null);
            awaitNotified(app.getSystemService(NotificationManager.class), "@安 @博博 明天看房");
        } finally {
            BackendHost.stop(backend);
        }
    }

    // A sandbox of its own again (the VR command model instrumented too): the IM bootstrap runs once in
    // it, as once a process in the app; each run adds its command listener to the process's clients.
    @Test
    @Config(instrumentedPackages = "com.dortefen.wvrchat.command")
    public void loginStartsTheVrAndCallKitsAndLogoutEndsTheirCalls() throws Exception {
        RtcStandIn rtc = RtcStandIn.start(0);
        System.setProperty("wsrtc.host", rtc.baseUrl());
        System.setProperty("wvr.api.host", rtc.baseUrl());
        BackendServer backend = ScreenHost.start();
        try {
            Application app = startWithTheBrokersAccount();
            String broker = DecorateApp.getBizUserId();
            WChatManager.getInstance().loginGmacs2(broker, "im-token", null);
            WChatClient client = WChatClient.at(0);
            MainLooperWait.await(client::isLoggedIn);

            // through the IM service, as a customer's client sends them, with the customer's chat in
            // front: a VR order offered to the broker opens its invitation (until the order is taken),
            // and a VR call opens the app's VR page, which the login registered; both ring on the host's player
            WChatClient customer = WChatClient.at(1);
            customer.getClientManager().loginAsync("c9", 2, "c9#dev", "token", null);
            MainLooperWait.await(customer::isLoggedIn);
            AppHost.open(ChatIntentFactory.create(app, 0, Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), "c9", 2));
            rtc.order("o7");
            String order = "{\"name\":\"ORDERINFO\",\"data\":{\"order_type\":\"vr\",\"order_id\":\"o7\",\"cmd_type\":\"%s\","
                    + "\"user_id\":\"c9\",\"user_source\":2}}";
            TwoUsers.command(customer, broker, 37, String.format(order, "delivery"));
            MainLooperWait.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            Activity invitation = AppHost.open(shadowOf(app).getNextStartedActivity()).get();
            assertTrue(invitation instanceof WVROrderInvitingActivity && !invitation.isFinishing());
            TwoUsers.command(customer, broker, 37, String.format(order, "finish"));
            MainLooperWait.await(invitation::isFinishing);
            TwoUsers.command(customer, broker, 37, "{\"name\":\"CALL\",\"data\":{\"call_type\":\"vr_audio\",\"room_id\":\"vr1\","
                    + "\"sender_id\":\"c9\",\"sender_source\":2,\"sender_name\":\"客户9\",\"to_id\":\"" + broker + "\",\"to_source\":37}}");
            MainLooperWait.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            Activity page = AppHost.open(shadowOf(app).getNextStartedActivity()).get();
            assertTrue(page instanceof WChatLanneTecActivity && !page.isFinishing());
            assertTrue(WVRManager.getInstance().isVRChatting());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // left ringing a minute
            WChatManager.getInstance().logoutBatch(WChatClient.getClients());
            MainLooperWait.await(() -> !WVRManager.getInstance().isVRChatting());

            // a customer's call rings; the logout ends it
            WChatManager.getInstance().loginGmacs2(broker, "im-token", null);
            MainLooperWait.await(client::isLoggedIn);
            String room = rtc.invite("peer9", false);
            CommandLogic.getInstance().onCommandReceived(client, "{\"name\":\"CALL\",\"data\":{\"sender_id\":\"peer9\","
                    + "\"sender_source\":2,\"sender_name\":\"客户\",\"to_id\":\"" + broker + "\",\"to_source\":37,"
                    + "\"room_id\":\"" + room + "\",\"call_type\":\"audio\"}}");
            MainLooperWait.await(() -> WRTCCallController.getInstance().getCurrentState() != null);

            WChatManager.getInstance().logoutBatch(WChatClient.getClients());
            MainLooperWait.await(() -> WRTCCallController.getInstance().getCurrentState() == null);
        } finally {
            BackendHost.stop(backend);
            System.clearProperty("wsrtc.host");
            System.clearProperty("wvr.api.host");
            rtc.stop();
        }
    }

    private static void send(WChatClient from, String broker, IMMessage content) {
        from.getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), content, "",
                new Message.MessageUserInfo(broker, 37), null, null);
    }

    /** The notifier waits 50 ms (the host's clock) to merge a burst of one talk's messages, then posts the newest's text. */
    private static void awaitNotified(NotificationManager notifications, String text) throws Exception {
        MainLooperWait.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            return shadowOf(notifications).getAllNotifications().size() == 1
                    && text.equals(shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString());
        });
    }

    /** The app's IM bootstrap started, the broker's account loaded as after the passport login. */
    private static Application startWithTheBrokersAccount() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtil.init(app);
        AccountManager.fetchUserInfoAndImToken().blockingFirst();
        shadowOf(Looper.getMainLooper()).idle();
        WChatManager.getInstance().init(app);
        return app;
    }
}
