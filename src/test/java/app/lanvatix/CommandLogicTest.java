package app.lanvatix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.common.gmacs.core.MainLooperWait;
import com.common.gmacs.core.WChatClient;
import com.dortefen.android.wrtckit.controller.WRTCCallController;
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


import rtc.VrChatHost;

/** The IM's VR call command reaches the VR chat, not the call controller, and opens its page. */
@RunWith(RobolectricTestRunner.class)
public class CommandLogicTest {
    private VrChatHost host;
    private WChatClient client;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(WRTCCallController.class, "sInstance", null);
        host = VrChatHost.start("me1");
        client = host.client;
        WVRManager.getInstance().init(app, "vr-app", "key", "me1", 2, null);
        Robolectric.buildActivity(Activity.class).setup(); // the broker is in the app
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void aVrCallCommandGoesToTheVrChatAndOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommandLogic.getInstance().onCommandReceived(client, "{\"name\":\"CALL\",\"data\":{\"call_type\":\"vr_audio\","
                + "\"room_id\":\"vr3\",\"sender_id\":\"c9\",\"sender_source\":2,\"to_id\":\"me1\",\"to_source\":2}}");
        MainLooperWait.await(() -> WVRManager.getInstance().isVRChatting());
        MainLooperWait.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(WVRChatActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(-1, WRTCCallController.getInstance().getCallType());
        WVRManager.getInstance().finishCall();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
