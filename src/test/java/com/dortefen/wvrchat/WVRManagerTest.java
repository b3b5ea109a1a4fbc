package com.dortefen.wvrchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.common.gmacs.core.MainLooperWait;
import com.dortefen.house.unify.AppLifecycleOwner;
import com.dortefen.wvrchat.api.WVRCallback;
import com.dortefen.wvrchat.api.WVRListener;
import com.dortefen.wvrchat.command.WVRCallCommand;
import com.dortefen.wvrchat.kit.VRWebView;
import com.dortefen.wvrchat.kit.WVRChatActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rtc.RtcStandIn;

/** An IM VR call command rings the VR chat page; accepted, the room opens; left, it is recorded. */
@RunWith(RobolectricTestRunner.class)
public class WVRManagerTest {
    private static RtcStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = RtcStandIn.start(0);
        System.setProperty("wvr.api.host", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        System.clearProperty("wvr.api.host");
    }

    @Test
    public void aVrCallRingsItsPageOpensTheRoomOnAcceptAndIsRecordedWhenLeft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        List<WVRCallCommand> records = new ArrayList<>();
        WVRManager.getInstance().init(app, "vr-app", "key", "me1", 2, new WVRListener() {
            @Override
            public void sendCallCommand(WVRCallCommand callCommand, WVRCallback callback) {
            }

            @Override
            public void updateCallState(WVRCallCommand callCommand) {
            }

            @Override
            public void onLanneTecFinishedWithState(WVRCallCommand callCommand) {
                records.add(callCommand);
            }
        });

        WVRCallCommand command = WVRCallCommand.parseWRTCCommand("{\"name\":\"CALL\",\"data\":{\"call_type\":\"vr_audio\","
                + "\"room_id\":\"vr7\",\"sender_id\":\"c9\",\"sender_source\":2,\"sender_name\":\"客户\","
                + "\"to_id\":\"me1\",\"to_source\":2,\"to_role\":\"estate_agent\"}}");
        WVRManager.getInstance().onReceiveVRCall("im-token", command);

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WVRChatActivity.class.getName(), page.getComponent().getClassName());
        WVRChatActivity activity = Robolectric.buildActivity(WVRChatActivity.class, page).setup().get();
        assertEquals("客户", ((TextView) activity.findViewById(R.id.tv_audio_invite_name)).getText().toString());

        activity.findViewById(R.id.btn_accept).performClick();
        MainLooperWait.await(() -> command.getVRStatus() == WVRManager.STATUS_IN_ROOM);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.operations().contains("vr:call/accept:vr7:me1"));
        assertNull(activity.findViewById(R.id.btn_accept));
        WebView room = (WebView) ((ViewGroup) activity.findViewById(R.id.wvr_web_container)).getChildAt(0);
        assertEquals(server.baseUrl() + "/vr/page?room=vr7", shadowOf(room).getLastLoadedUrl());

        activity.doFinish();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(WVRManager.getInstance().isVRChatting());
        assertEquals(WVRManager.FINAL_HANG_UP, records.get(0).getWRTCFinalStatus());
        assertTrue(activity.isFinishing());
        MainLooperWait.await(() -> server.operations().contains("vr:call/hangup:vr7:me1"));
    }

    @Test
    public void anOrderInvitationIsGrabbedOnceAndOpensTheRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        WVRManager.getInstance().init(app, "vr-app", "key", "me1", 2, null);
        server.order("o5");
        WVRCallCommand command = WVRCallCommand.parseWRTCCommand("{\"name\":\"CALL\",\"data\":{\"call_type\":\"vr_audio\","
                + "\"room_id\":\"vr8\",\"order_id\":\"o5\",\"sender_id\":\"c9\",\"sender_source\":2,"
                + "\"to_id\":\"me1\",\"to_source\":2}}");
        WVRManager.getInstance().onReceiveVRCall("im-token", command);
        WVRChatActivity activity = Robolectric.buildActivity(WVRChatActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.btn_accept).performClick();
        MainLooperWait.await(() -> command.getVRStatus() == WVRManager.STATUS_IN_ROOM);
        assertTrue(server.operations().contains("vr:order/grab:vr8:me1"));
        // The order is taken on the server.
        List<Integer> second = new ArrayList<>();
        WVRManager.getInstance().getOrderInfo(command, (code, info) -> second.add(com.dortefen.wvrchat.command.WVROrderCommand.parseOrderStatusFromOrderJSON(info)));
        MainLooperWait.await(() -> !second.isEmpty());
        assertEquals(Integer.valueOf(2), second.get(0));
        WVRManager.getInstance().finishCall();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grabbingAnOrderWhileACallRingsRefusesThatCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WVRManager.getInstance().init(app, "vr-app", "key", "me1", 2, null);
        WVRCallCommand ringing = WVRCallCommand.parseWRTCCommand("{\"name\":\"CALL\",\"data\":{\"call_type\":\"vr_audio\","
                + "\"room_id\":\"vr20\",\"sender_id\":\"c9\",\"sender_source\":2,\"to_id\":\"me1\",\"to_source\":2}}");
        WVRManager.getInstance().onReceiveVRCall("im-token", ringing);
        server.order("o6");
        WVRCallCommand order = WVRCallCommand.parseWRTCCommand("{\"name\":\"CALL\",\"data\":{\"call_type\":\"vr_audio\","
                + "\"room_id\":\"vr21\",\"order_id\":\"o6\",\"sender_id\":\"c8\",\"sender_source\":2,"
                + "\"to_id\":\"me1\",\"to_source\":2}}");
        order.setIMToken("im-token");

        List<Integer> grabbed = new ArrayList<>();
        WVRManager.getInstance().grabOrder(order, (code, info) -> grabbed.add(code));
        MainLooperWait.await(() -> !grabbed.isEmpty() && WVRManager.getInstance().getCurrentCommand() == order);
        assertEquals(Integer.valueOf(0), grabbed.get(0));
        // The ringing call is refused on the server and recorded, not left behind.
        assertEquals(WVRManager.FINAL_REFUSED, ringing.getWRTCFinalStatus());
        MainLooperWait.await(() -> server.operations().contains("vr:call/refuse:vr20:me1"));
        WVRManager.getInstance().finishCall();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aVrCallThatRangInTheBackgroundOpensItsPageWhenTheAppReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLifecycleOwner owner = AppLifecycleOwner.INSTANCE;
        owner.startCount = 0;
        owner.resumeCount = 0;
        owner.registry.setCurrentState(Lifecycle.State.CREATED);
        owner.attachToApplication(app);
        WVRManager.getInstance().init(app, "vr-app", "key", "me1", 2, null);
        List<Intent> notified = new ArrayList<>();
        WVRManager.getInstance().regSimulatePushNotifyInterceptor((intent, callCommand) -> notified.add(intent));
        WVRCallCommand command = WVRCallCommand.parseWRTCCommand("{\"name\":\"CALL\",\"data\":{\"call_type\":\"vr_audio\","
                + "\"room_id\":\"vr9\",\"sender_id\":\"c9\",\"sender_source\":2,\"to_id\":\"me1\",\"to_source\":2}}");

        WVRManager.getInstance().onReceiveVRCall("im-token", command);
        assertEquals(1, notified.size());
        assertNull(shadowOf(app).getNextStartedActivity());

        Robolectric.buildActivity(Activity.class).setup(); // the broker comes back to the app
        assertEquals(WVRChatActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        WVRManager.getInstance().regSimulatePushNotifyInterceptor(null);
        WVRManager.getInstance().finishCall();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRoomPageGetsTheMicrophoneButAFrameFromAnotherSiteDoesNot() {
        VRWebView room = new VRWebView(RuntimeEnvironment.getApplication());
        room.setupWebView(null);
        room.loadUrl(server.baseUrl() + "/vr/page?room=vr7");
        WebChromeClient client = shadowOf(room).getWebChromeClient();
        List<String> answers = new ArrayList<>();
        client.onPermissionRequest(microphoneRequest(server.baseUrl() + "/", answers));
        client.onPermissionRequest(microphoneRequest("https://other.example/", answers));
        assertEquals(Arrays.asList("granted", "denied"), answers);
    }

    private static PermissionRequest microphoneRequest(String origin, List<String> answers) {
        return new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse(origin);
            }

            @Override
            public String[] getResources() {
                return new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE};
            }

            @Override
            public void grant(String[] resources) {
                answers.add("granted");
            }

            @Override
            public void deny() {
                answers.add("denied");
            }
        };
    }
}
