package com.dortefen.android.wrtckit.controller;

import static org.junit.Assert.assertEquals;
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

import com.dortefen.android.wrtckit.R;
import com.dortefen.android.wrtckit.WRTCRoomActivity;
import com.dortefen.android.wrtckit.api.WRTCListener;
import com.dortefen.android.wrtckit.model.State;
import com.dortefen.android.wrtckit.model.WRTCCallInfo;
import com.dortefen.house.unify.AppLifecycleOwner;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import command.BaseCommand;
import command.CallCommand;
import command.CallEventInfo;
import rtc.RtcStandIn;

/**
 * A call from a chat against the meeting stand-in: invite, the other party's answer, connected,
 * hang up, and the record written back into the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class WRTCCallControllerTest {
    private static RtcStandIn server;

    /** The IM side the app hands in (CallChatBridge): it sends the call command and keeps records. */
    static class ChatSide implements WRTCListener {
        final List<WRTCCallInfo> records = new ArrayList<>();
        final List<WRTCCallInfo> states = new ArrayList<>();

        @Override
        public void sendCallCommand(WRTCCallInfo callInfo, OnStartCallBack back) {
            back.onStartCall(0, "", callInfo.getRoomId());
        }

        @Override
        public void sendEventCommand(CallEventInfo info) {
        }

        @Override
        public void insertLocalMessage(WRTCCallInfo callInfo) {
            records.add(callInfo);
        }

        @Override
        public void updateCallState(WRTCCallInfo callInfo) {
            states.add(callInfo);
        }
    }

    @Before
    public void newProcess() {
        // Each test stands for a new app process: no call of an earlier test is still on.
        ReflectionHelpers.setStaticField(WRTCCallController.class, "sInstance", null);
        // App's foreground state counts the activities of this process's Application only.
        AppLifecycleOwner owner = AppLifecycleOwner.INSTANCE;
        owner.startCount = 0;
        owner.resumeCount = 0;
        owner.registry.setCurrentState(Lifecycle.State.CREATED);
        owner.attachToApplication(RuntimeEnvironment.getApplication());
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

    /** Hands an IM call command to the controller as CommandLogic does, on its dispatch thread. */
    private static void receive(String commandJson) throws Exception {
        WRTCCallController controller = WRTCCallController.getInstance();
        controller.initCallSession("im-token", "me1", 2, "", host());
        Thread dispatch = new Thread(() -> controller.dispatchCommand(BaseCommand.parse(commandJson)));
        dispatch.start();
        waitFor(() -> !dispatch.isAlive());
    }

    private static String callCommand(String roomId, String bizType) {
        return "{\"name\":\"CALL\",\"data\":{\"sender_id\":\"peer9\",\"sender_source\":2,\"sender_name\":\"客户\","
                + "\"to_id\":\"me1\",\"to_source\":2,\"room_id\":\"" + roomId + "\",\"call_type\":\"" + bizType + "\"}}";
    }

    private State call(String bizType, ChatSide chat) throws Exception {
        Application app = host();
        WRTCCallController controller = WRTCCallController.getInstance();
        controller.setEnvironment(2);
        controller.setImAppId("im-app");
        controller.setClientType("android");
        controller.setWrtcListener(chat);

        CallCommand command = CallCommand.createCall(bizType, "key", 0, "callee1", 2, "", "对方", "");
        command.senderId = "caller1";
        command.senderSource = 2;
        controller.startCallWithCommand("im-token", "device", app, command);
        State state = controller.getCurrentState();
        assertEquals(State.STATUS_INVITING, state.status);
        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals(WRTCRoomActivity.class.getName(), room.getComponent().getClassName());

        Robolectric.buildActivity(WRTCRoomActivity.class, room).setup();
        waitFor(() -> state.callCommand.roomId != null && state.status == State.STATUS_CONNECTING);
        String roomId = state.callCommand.roomId;

        waitFor(() -> {
            try {
                return server.peer(roomId, "accept");
            } catch (Exception e) {
                return false;
            }
        });
        waitFor(() -> state.status == State.STATUS_CONNECTED);
        return state;
    }

    @Test
    public void outgoingAudioCallInvitesConnectsAndHangsUp() throws Exception {
        ChatSide chat = new ChatSide();
        State state = call("audio", chat);
        String roomId = state.callCommand.roomId;

        WRTCCallController.getInstance().endOngoingCall();
        assertNull(WRTCCallController.getInstance().getCurrentState());
        waitFor(() -> server.operations().contains(roomId + ":5:caller1"));
        assertEquals(1, chat.records.size());
        assertEquals(State.STATUS_HANG_UP, chat.records.get(0).getStatusCode());
        assertEquals(203, chat.states.get(0).getStatusOrErrorCode());
    }

    @Test
    public void outgoingVideoCallConnectsAndEndsWhenThePeerHangsUp() throws Exception {
        ChatSide chat = new ChatSide();
        State state = call("video", chat);
        assertEquals(State.VIDEO, state.currentCallType);

        assertTrue(server.peer(state.callCommand.roomId, "hangup"));
        waitFor(() -> WRTCCallController.getInstance().getCurrentState() == null);
        assertEquals(State.STATUS_HANG_UP, state.status);
        assertNotNull(chat.records.get(0));
    }

    @Test
    public void incomingCallCommandRingsTheCallScreenAndConnectsOnAccept() throws Exception {
        ChatSide chat = new ChatSide();
        WRTCCallController.getInstance().setWrtcListener(chat);
        Robolectric.buildActivity(Activity.class).setup(); // the broker is in the app
        String roomId = server.invite("peer9", false);
        receive(callCommand(roomId, "audio"));

        State state = WRTCCallController.getInstance().getCurrentState();
        assertEquals(State.STATUS_INVITING, state.status);
        assertEquals(false, state.isInitiator);
        Intent room = shadowOf(host()).getNextStartedActivity();
        assertEquals(WRTCRoomActivity.class.getName(), room.getComponent().getClassName());
        WRTCRoomActivity activity = Robolectric.buildActivity(WRTCRoomActivity.class, room).setup().get();
        activity.findViewById(com.dortefen.android.wrtckit.R.id.btn_accept).performClick();
        waitFor(() -> state.status == State.STATUS_CONNECTED);

        assertTrue(server.peer(roomId, "hangup"));
        waitFor(() -> WRTCCallController.getInstance().getCurrentState() == null);
        assertEquals(State.STATUS_HANG_UP, state.status);
        assertEquals(false, state.isSelfAction);
    }

    @Test
    public void aSecondCallDuringACallGetsABusyReplyAndARecord() throws Exception {
        ChatSide chat = new ChatSide();
        State state = call("audio", chat);
        String second = server.invite("peer7", false);
        receive(callCommand(second, "audio"));

        assertTrue(state == WRTCCallController.getInstance().getCurrentState());
        waitFor(() -> server.operations().stream().anyMatch(op -> op.startsWith(second + ":6:")));
        assertEquals(State.STATUS_BUSY, chat.records.get(0).getStatusCode());
        assertEquals(208, chat.states.get(0).getStatusOrErrorCode());
        WRTCCallController.getInstance().endOngoingCall();
    }

    @Test
    public void aRefusedInviteEndsAsRefusedOnlyOnTheCallersSide() throws Exception {
        ChatSide chat = new ChatSide();
        WRTCCallController controller = WRTCCallController.getInstance();
        Application app = host();
        controller.setWrtcListener(chat);
        CallCommand command = CallCommand.createCall("audio", "key", 0, "callee1", 2, "", "对方", "");
        command.senderId = "caller1";
        command.senderSource = 2;
        controller.startCallWithCommand("im-token", "device", app, command);
        State state = controller.getCurrentState();
        Robolectric.buildActivity(WRTCRoomActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitFor(() -> state.status == State.STATUS_CONNECTING);

        assertTrue(server.peer(state.callCommand.roomId, "refuse"));
        waitFor(() -> controller.getCurrentState() == null);
        assertEquals(State.STATUS_REFUSED, state.status);
        assertEquals(State.STATUS_REFUSED, chat.records.get(0).getStatusCode());
    }

    @Test
    public void aCallCancelledBeforeAnswerLeavesAMissedCallRecord() throws Exception {
        ChatSide chat = new ChatSide();
        WRTCCallController.getInstance().setWrtcListener(chat);
        String roomId = server.invite("peer9", false);
        receive(callCommand(roomId, "audio"));
        State state = WRTCCallController.getInstance().getCurrentState();
        // In the background the call rings as a full-screen notification, not as the screen.
        assertNull(shadowOf(host()).getNextStartedActivity());
        NotificationManager notifications = (NotificationManager) host().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getAllNotifications().get(0).fullScreenIntent);
        Robolectric.buildActivity(WRTCRoomActivity.class).setup();

        assertTrue(server.peer(roomId, "cancel"));
        waitFor(() -> WRTCCallController.getInstance().getCurrentState() == null);
        assertEquals(State.STATUS_CANCELED, state.status);
        assertEquals(0, chat.records.get(0).getStatusCode());
        assertEquals(0, chat.records.get(0).getDuration());
    }

    @Test
    public void anUnansweredMixedCallTurnsIntoAnIpCallOnTheCalleesPhoneId() throws Exception {
        Application app = host();
        WRTCCallController controller = WRTCCallController.getInstance();
        controller.setEnvironment(2);
        controller.setImAppId("im-app");
        controller.setClientType("android");
        controller.setWrtcListener(new ChatSide());
        List<String> asked = new ArrayList<>();
        controller.setPidRequestProvider((target, listener) -> {
            asked.add(target);
            listener.onGetPid(0, "", target, "phone-" + target);
        });
        CallCommand command = CallCommand.createDefaultCall("key", 0, "callee1", 2, "", "对方", "");
        command.senderId = "caller1";
        command.senderSource = 2;
        controller.startCallWithCommand("im-token", "device", app, command);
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
        waitFor(() -> server.operations().contains(roomId + ":3:caller1"));
        controller.endOngoingCall();
    }
}
