package app.lanvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import app.media.DeviceUtil;

import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.SDKOptions;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.server.ImServer;
import com.dortefen.android.wrtckit.controller.WRTCCallController;
import com.dortefen.house.unify.AppLifecycleOwner;
import com.dortefen.wvrchat.WVRManager;
import com.dortefen.wvrchat.kit.WVRChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import rtc.RtcStandIn;

/** The IM's VR call command reaches the VR chat, not the call controller, and opens its page. */
@RunWith(RobolectricTestRunner.class)
public class CommandLogicTest {
    private ImServer im;
    private RtcStandIn rtc;
    private WChatClient client;

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtil.init(app);
        ReflectionHelpers.setStaticField(WRTCCallController.class, "sInstance", null);
        im = ImServer.start(0);
        System.setProperty("gmacs.server", im.url());
        rtc = RtcStandIn.start(0);
        System.setProperty("wvr.api.host", rtc.baseUrl());
        // Once per process, so as every test of the IM: two clients.
        WChatClient.initClients(app, Arrays.asList(new SDKOptions("app"), new SDKOptions("app")));
        client = WChatClient.at(0);
        client.getClientManager().loginAsync("me1", 2, "me1#dev", "token", null);
        waitFor(() -> client.getClientManager().getConnectStatus() == ClientManager.CONNECT_STATUS_CONNECTED);
        WVRManager.getInstance().init(app, "vr-app", "key", "me1", 2, null);
        AppLifecycleOwner owner = AppLifecycleOwner.INSTANCE;
        owner.startCount = 0;
        owner.resumeCount = 0;
        owner.registry.setCurrentState(Lifecycle.State.CREATED);
        owner.attachToApplication(app);
        Robolectric.buildActivity(Activity.class).setup(); // the broker is in the app
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() throws Exception {
        WChatClient.logoutBatch(WChatClient.getClients());
        shadowOf(Looper.getMainLooper()).idle();
        im.stop();
        rtc.stop();
        System.clearProperty("gmacs.server");
        System.clearProperty("wvr.api.host");
    }

    @Test
    public void aVrCallCommandGoesToTheVrChatAndOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommandLogic.getInstance().onCommandReceived(client, "{\"name\":\"CALL\",\"data\":{\"call_type\":\"vr_audio\","
                + "\"room_id\":\"vr3\",\"sender_id\":\"c9\",\"sender_source\":2,\"to_id\":\"me1\",\"to_source\":2}}");
        waitFor(() -> WVRManager.getInstance().isVRChatting());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(WVRChatActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(-1, WRTCCallController.getInstance().getCallType());
        WVRManager.getInstance().finishCall();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
