package com.dortefen.android.wrtckit.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import android.view.ViewGroup;
import android.widget.TextView;

import app.lanvatix.CallChatBridge;
import app.lanvatix.CommandLogic;
import app.media.DeviceUtil;

import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.MainLooperWait;
import com.common.gmacs.core.SDKOptions;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMCallMsg;
import com.common.gmacs.parse.message.Message;
import com.rentafen.android.decorate.wchat.activity.WChatActivity;
import java.util.Arrays;
import org.junit.After;

import com.dortefen.android.wrtckit.R;
import com.dortefen.android.wrtckit.WRTCRoomActivity;
import com.dortefen.android.wrtckit.model.State;
import com.dortefen.android.wrtckit.view.VideoConnectedFragment;
import com.dortefen.house.unify.AppLifecycleOwner;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.dortefen.house.unify.App;
import com.tencent.mmkv.MMKV;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import command.CallCommand;
import rtc.RtcStandIn;

/**
 * Calls against the meeting stand-in, as the app joins them: the broker logged in to the IM, the
 * IM bridge (CallChatBridge) and the call session set up as at login; an outgoing call from the
 * chat's more panel, an incoming one as an IM command through CommandLogic; invite, the other
 * party's answer, connected, hang up, and the record written back into the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class WRTCCallControllerTest {
    private static RtcStandIn server;
    private String broker;
    private WChatClient client;
    private WRTCRoomActivity roomScreen;
    private ActivityController<WChatActivity> chat;

    @Before
    public void newProcess() throws Exception {
        // Each test stands for a new app process: no call of an earlier test is still on.
        ReflectionHelpers.setStaticField(WRTCCallController.class, "sInstance", null);
        // App's foreground state counts the activities of this process's Application only.
        AppLifecycleOwner owner = AppLifecycleOwner.INSTANCE;
        owner.startCount = 0;
        owner.resumeCount = 0;
        owner.registry.setCurrentState(Lifecycle.State.CREATED);
        owner.attachToApplication(RuntimeEnvironment.getApplication());
        // The broker's login, as WChatManager.loginGmacs2 does it: the IM, then the call kit.
        Application app = host();
        DeviceUtil.init(app);
        App.onAttachBaseContext(new App.DefaultProperties(app));
        MMKV.initialize(app);
        broker = "b" + System.nanoTime();
        WChatClient.initClients(app, Arrays.asList(new SDKOptions("app"), new SDKOptions("app")));
        client = WChatClient.at(0);
        client.getClientManager().loginAsync(broker, 2, "dev", "im-token", null);
        MainLooperWait.await(client::isLoggedIn);
        CallChatBridge.getInstance().init(2, "im-app", "app");
        WRTCCallController.getInstance().initCallSession("im-token", broker, 2, "dev", app);
    }

    @After
    public void logOut() {
        // The chat closes first, so no answer to its requests reaches the next test's set-up.
        if (chat != null) {
            chat.pause().stop().destroy();
        }
        WChatClient.logoutBatch(WChatClient.getClients());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = RtcStandIn.start(0);
        System.setProperty("wsrtc.host", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        System.clearProperty("wsrtc.host");
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** The stand-in plays the other party once that party's signalling channel is open. */
    private static void peer(String roomId, String action) throws InterruptedException {
        boolean[] done = {false};
        waitFor(() -> {
            try {
                return done[0] || (done[0] = server.peer(roomId, action));
            } catch (Exception e) {
                return false;
            }
        });
    }

    private static Application host() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // On Wi-Fi, so a video call asks no mobile-data question.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        return app;
    }

    /** The call records in the broker's chat with the user. */
    private List<IMCallMsg> records(String otherId) throws Exception {
        List<IMCallMsg> result = new ArrayList<>();
        boolean[] done = {false};
        client.getMessageManager().getHistoryAsync(otherId, 2, -1, 10, (code, msg, list) -> {
            for (Message m : list == null ? new ArrayList<Message>() : list) {
                if (m.getMsgContent() instanceof IMCallMsg) {
                    result.add((IMCallMsg) m.getMsgContent());
                }
            }
            done[0] = true;
        });
        MainLooperWait.await(() -> done[0]);
        return result;
    }

    /** An IM call command from the user, handed on as WChatManager's command listener does. */
    private void receive(String fromId, String roomId) {
        receive(fromId, roomId, "audio");
    }

    private void receive(String fromId, String roomId, String callType) {
        CommandLogic.getInstance().onCommandReceived(client, "{\"name\":\"CALL\",\"data\":{\"sender_id\":\"" + fromId
                + "\",\"sender_source\":2,\"sender_name\":\"客户\",\"to_id\":\"" + broker + "\",\"to_source\":2,"
                + "\"room_id\":\"" + roomId + "\",\"call_type\":\"" + callType + "\"}}");
    }

    /** Opens the chat with the user and taps the more panel's item. */
    private void tapInChat(String otherId, String item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WChatActivity.class)
                .putExtra("clientIndex", 0)
                .putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue())
                .putExtra("userId", otherId)
                .putExtra("userSource", 2);
        chat = Robolectric.buildActivity(WChatActivity.class, intent).setup();
        ViewGroup items = chat.get().findViewById(com.android.gmacs.R.id.send_more_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (item.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
            }
        }
    }

    private State call(String item) throws Exception {
        Application app = host();
        shadowOf(app).clearNextStartedActivities();
        tapInChat("callee1", item);
        WRTCCallController controller = WRTCCallController.getInstance();
        waitFor(() -> controller.getCurrentState() != null);
        State state = controller.getCurrentState();
        assertEquals(State.STATUS_INVITING, state.status);
        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals(WRTCRoomActivity.class.getName(), room.getComponent().getClassName());

        roomScreen = Robolectric.buildActivity(WRTCRoomActivity.class, room).setup().get();
        waitFor(() -> state.callCommand.roomId != null && state.status == State.STATUS_CONNECTING);
        peer(state.callCommand.roomId, "accept");
        waitFor(() -> state.status == State.STATUS_CONNECTED);
        return state;
    }

    @Test
    public void audioCallFromAChatInvitesConnectsAndHangsUp() throws Exception {
        State state = call("音频聊天");
        String roomId = state.callCommand.roomId;
        // The joined call runs under the in-call foreground service, which stops when it ends.
        Intent started = shadowOf(host()).getNextStartedService();
        assertEquals(ChattingForegroundService.class.getName(), started.getComponent().getClassName());
        ChattingForegroundService service = Robolectric.buildService(ChattingForegroundService.class, started)
                .create().startCommand(0, 1).get();
        assertEquals("正在通话中", shadowOf(service).getLastForegroundNotification().extras.getString("android.title"));

        WRTCCallController.getInstance().endOngoingCall();
        assertNull(WRTCCallController.getInstance().getCurrentState());
        assertEquals(ChattingForegroundService.class.getName(),
                shadowOf(host()).getNextStoppedService().getComponent().getClassName());
        waitFor(() -> server.operations().contains(roomId + ":5:" + broker));
        MainLooperWait.await(() -> records("callee1").size() == 1);
        assertEquals(State.STATUS_HANG_UP, records("callee1").get(0).finalState);
    }

    @Test
    public void aCallOnTheWebRtcRoomServerConnectsHangsUpAndReportsItsQuality() throws Exception {
        server.channelSource(1);
        try {
            State state = call("音频聊天");
            String roomId = state.callCommand.roomId;
            WRTCCallController.getInstance().endOngoingCall();
            waitFor(() -> server.operations().contains(roomId + ":5:" + broker));
            // the engine's call-quality reporter posted the accept (4010) of this room
            waitFor(() -> server.reports().stream().anyMatch(r -> r.startsWith("/report/process ")
                    && r.contains("\"roomid\":\"" + roomId + "\"") && r.contains("\"content\":\"4010\"")));
            MainLooperWait.await(() -> records("callee1").size() == 1);
        } finally {
            server.channelSource(2);
        }
    }

    @Test
    public void videoCallFromAChatConnectsAndEndsWhenThePeerHangsUp() throws Exception {
        State state = call("视频聊天");
        assertEquals(State.VIDEO, state.currentCallType);
        // the camera turns round; a tap on the small picture swaps the two pictures, a second one back
        roomScreen.findViewById(R.id.video_switch_camera).performClick();
        assertTrue(state.isRearCamera);
        roomScreen.findViewById(R.id.local_video_view).performClick();
        assertTrue(VideoConnectedFragment.sMinimizedState);
        roomScreen.findViewById(R.id.local_video_view).performClick();
        assertFalse(VideoConnectedFragment.sMinimizedState);

        peer(state.callCommand.roomId, "hangup");
        waitFor(() -> WRTCCallController.getInstance().getCurrentState() == null);
        assertEquals(State.STATUS_HANG_UP, state.status);
        MainLooperWait.await(() -> records("callee1").size() == 1);
    }

    @Test
    public void aConnectedCallMinimisesToTheFloatingWindowAndItsTapReopensTheCallScreen() throws Exception {
        call("音频聊天");
        ShadowSettings.setCanDrawOverlays(true);
        roomScreen.findViewById(R.id.minimize).performClick();
        // The first minimise on the earpiece explains itself once.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_neu_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(roomScreen.isFinishing());
        WRTCCallController controller = WRTCCallController.getInstance();
        assertTrue(controller.isCallUiAttached());

        FloatingViewController window = ReflectionHelpers.getField(controller, "mCallUiListener");
        shadowOf(host()).clearNextStartedActivities();
        window.floatingView.performClick();
        assertEquals(WRTCRoomActivity.class.getName(),
                shadowOf(host()).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(controller.getCurrentState());
        controller.endOngoingCall();
    }

    @Test
    public void incomingCallCommandRingsTheCallScreenAndConnectsOnAccept() throws Exception {
        Robolectric.buildActivity(Activity.class).setup(); // the broker is in the app
        String roomId = server.invite("peer9", false);
        receive("peer9", roomId);
        waitFor(() -> WRTCCallController.getInstance().getCurrentState() != null);

        State state = WRTCCallController.getInstance().getCurrentState();
        assertEquals(State.STATUS_INVITING, state.status);
        assertEquals(false, state.isInitiator);
        Intent room = shadowOf(host()).getNextStartedActivity();
        assertEquals(WRTCRoomActivity.class.getName(), room.getComponent().getClassName());
        WRTCRoomActivity activity = Robolectric.buildActivity(WRTCRoomActivity.class, room).setup().get();
        activity.findViewById(com.dortefen.android.wrtckit.R.id.btn_accept).performClick();
        waitFor(() -> state.status == State.STATUS_CONNECTED);

        peer(roomId, "hangup");
        waitFor(() -> WRTCCallController.getInstance().getCurrentState() == null);
        assertEquals(State.STATUS_HANG_UP, state.status);
        assertEquals(false, state.isSelfAction);
    }

    @Test
    public void anIncomingCallRefusedOnTheCallScreenTellsTheCallerAndIsRecorded() throws Exception {
        Robolectric.buildActivity(Activity.class).setup(); // the broker is in the app
        String roomId = server.invite("peer8", false);
        receive("peer8", roomId);
        waitFor(() -> WRTCCallController.getInstance().getCurrentState() != null);
        State state = WRTCCallController.getInstance().getCurrentState();
        WRTCRoomActivity screen = Robolectric.buildActivity(WRTCRoomActivity.class,
                shadowOf(host()).getNextStartedActivity()).setup().get();

        screen.findViewById(R.id.btn_refuse).performClick();
        assertNull(WRTCCallController.getInstance().getCurrentState());
        assertEquals(State.STATUS_REFUSED, state.status);
        waitFor(() -> server.operations().contains(roomId + ":4:" + broker));
        MainLooperWait.await(() -> records("peer8").size() == 1);
        assertEquals(State.STATUS_REFUSED, records("peer8").get(0).finalState);
    }

    @Test
    public void anIncomingVideoCallAnsweredByVoiceGoesOnAsAudioWithMuteAndSpeaker() throws Exception {
        Robolectric.buildActivity(Activity.class).setup(); // the broker is in the app
        String roomId = server.invite("peer9", true);
        receive("peer9", roomId, "video");
        WRTCCallController controller = WRTCCallController.getInstance();
        waitFor(() -> controller.getCurrentState() != null);
        State state = controller.getCurrentState();
        WRTCRoomActivity screen = Robolectric.buildActivity(WRTCRoomActivity.class,
                shadowOf(host()).getNextStartedActivity()).setup().get();

        screen.findViewById(R.id.btn_video_to_audio).performClick();
        waitFor(() -> state.status == State.STATUS_CONNECTED);
        assertEquals(State.AUDIO, state.currentCallType);
        waitFor(() -> server.operations().contains(roomId + ":0:" + broker));
        screen.findViewById(R.id.mute).performClick();
        assertTrue(state.isMicMute);
        int earpiece = state.audioMode;
        screen.findViewById(R.id.hands_free).performClick();
        waitFor(() -> state.audioMode != earpiece);
        controller.endOngoingCall();
    }

    @Test
    public void aSecondCallDuringACallGetsABusyReplyAndARecord() throws Exception {
        State state = call("音频聊天");
        String second = server.invite("peer7", false);
        receive("peer7", second);

        waitFor(() -> server.operations().stream().anyMatch(op -> op.startsWith(second + ":6:")));
        assertTrue(state == WRTCCallController.getInstance().getCurrentState());
        MainLooperWait.await(() -> records("peer7").size() == 1);
        assertEquals(State.STATUS_BUSY, records("peer7").get(0).finalState);
        WRTCCallController.getInstance().endOngoingCall();
    }

    @Test
    public void aRefusedInviteEndsAsRefusedOnlyOnTheCallersSide() throws Exception {
        host();
        tapInChat("callee1", "音频聊天");
        WRTCCallController controller = WRTCCallController.getInstance();
        waitFor(() -> controller.getCurrentState() != null);
        State state = controller.getCurrentState();
        Robolectric.buildActivity(WRTCRoomActivity.class, shadowOf(host()).getNextStartedActivity()).setup();
        waitFor(() -> state.callCommand.roomId != null && state.status == State.STATUS_CONNECTING);

        peer(state.callCommand.roomId, "refuse");
        waitFor(() -> controller.getCurrentState() == null);
        assertEquals(State.STATUS_REFUSED, state.status);
        MainLooperWait.await(() -> records("callee1").size() == 1);
        assertEquals(State.STATUS_REFUSED, records("callee1").get(0).finalState);
    }

    @Test
    public void aCallCancelledBeforeAnswerLeavesAMissedCallRecord() throws Exception {
        String roomId = server.invite("peer9", false);
        receive("peer9", roomId);
        waitFor(() -> WRTCCallController.getInstance().getCurrentState() != null);
        State state = WRTCCallController.getInstance().getCurrentState();
        // In the background the call rings as a full-screen notification, not as the screen.
        assertNull(shadowOf(host()).getNextStartedActivity());
        NotificationManager notifications = (NotificationManager) host().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getAllNotifications().get(0).fullScreenIntent);
        Robolectric.buildActivity(WRTCRoomActivity.class).setup();

        peer(roomId, "cancel");
        waitFor(() -> WRTCCallController.getInstance().getCurrentState() == null);
        assertEquals(State.STATUS_CANCELED, state.status);
        MainLooperWait.await(() -> records("peer9").size() == 1);
        assertEquals(0, records("peer9").get(0).finalState);
        assertEquals(0, records("peer9").get(0).durationInSeconds);
    }

    @Test
    public void anUnansweredMixedCallTurnsIntoAnIpCallOnTheCalleesPhoneId() throws Exception {
        Application app = host();
        WRTCCallController controller = WRTCCallController.getInstance();
        List<String> asked = new ArrayList<>();
        controller.setPidRequestProvider((target, listener) -> {
            asked.add(target);
            listener.onGetPid(0, "", target, "phone-" + target);
        });
        CallCommand command = CallCommand.createDefaultCall(broker, 2, "callee1", 2, "", "对方", "");
        CommandLogic.startCall("im-token", "dev", app, command);
        WRTCRoomActivity activity = Robolectric.buildActivity(WRTCRoomActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        State state = controller.getCurrentState();
        waitFor(() -> state.callCommand.roomId != null && state.status == State.STATUS_CONNECTING);
        String roomId = state.callCommand.roomId;
        assertTrue(asked.contains("callee1"));

        // No answer for 10 s: the audio invitation is cancelled and the call goes on as an IP call.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(3, state.currentCallType);
        assertNotNull(activity.findViewById(R.id.btn_dial));
        waitFor(() -> server.operations().contains(roomId + ":3:" + broker));
        controller.endOngoingCall();
    }
}
