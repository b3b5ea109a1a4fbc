package com.android.gmacs.wvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.common.gmacs.core.MainLooperWait;
import com.android.gmacs.R;
import com.common.gmacs.core.WChatClient;
import com.dortefen.wvrchat.WVRManager;
import com.dortefen.wvrchat.kit.WVRChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;


import app.lanvatix.CommandLogic;

import rtc.RtcStandIn;
import rtc.VrChatHost;

/** An IM VR order offered to this broker opens its invitation; grabbed, the room's page opens. */
@RunWith(RobolectricTestRunner.class)
public class WVRCmdLogicTest {
    private VrChatHost host;
    private RtcStandIn vr;
    private WChatClient client;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        host = VrChatHost.start("broker1");
        vr = host.rtc;
        client = host.client;
        WVRManager.getInstance().init(app, "vr-app", "key", "broker1", 2, null);
        // The broker is in the app.
        Robolectric.buildActivity(Activity.class).setup();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void anOfferedOrderOpensItsInvitationAndAGrabOpensTheRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        vr.order("o7");
        receive("o7", "delivery");

        Intent invite = nextScreen();
        assertEquals(WVROrderInvitingActivity.class.getName(), invite.getComponent().getClassName());
        ActivityController<WVROrderInvitingActivity> screen = Robolectric.buildActivity(WVROrderInvitingActivity.class, invite).setup();
        WVROrderInvitingActivity activity = screen.get();
        activity.findViewById(R.id.btn_accept).performClick();

        MainLooperWait.await(activity::isFinishing);
        assertTrue(vr.operations().contains("vr:order/grab::broker1"));
        assertEquals(WVRChatActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(WVRManager.STATUS_IN_ROOM, WVRManager.getInstance().getCurrentStatus());
        WVRManager.getInstance().finishCall();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An ORDERINFO command from the IM, handed on as WChatManager's command listener does. */
    private void receive(String orderId, String cmdType) {
        CommandLogic.getInstance().onCommandReceived(client, "{\"name\":\"ORDERINFO\",\"data\":{\"order_type\":\"vr\","
                + "\"order_id\":\"" + orderId + "\",\"cmd_type\":\"" + cmdType + "\",\"user_id\":\"c9\",\"user_source\":2}}");
    }

    /** The next screen the app opens. */
    private static Intent nextScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainLooperWait.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anOrderTakenByAnotherBrokerClosesItsInvitation() throws Exception {
        vr.order("o8");
        receive("o8", "delivery");
        ActivityController<WVROrderInvitingActivity> screen = Robolectric.buildActivity(WVROrderInvitingActivity.class,
                nextScreen()).setup();
        WVROrderInvitingActivity activity = screen.get();

        receive("o8", "finish");
        MainLooperWait.await(activity::isFinishing);
        assertFalse(WVRCmdLogic.getInstance().hasPendingOrders());
        assertFalse(WVRManager.getInstance().isVRChatting());
        screen.pause().stop().destroy();
    }
}
