package app.lannetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.gmacs.wvr.WChatLanneTecActivity;
import com.common.gmacs.core.MainLooperWait;
import com.common.gmacs.msg.data.IMCallMsg;
import com.common.gmacs.parse.message.Message;
import com.dortefen.wvrchat.R;
import com.dortefen.wvrchat.WVRManager;
import com.dortefen.wvrchat.command.WVRCallCommand;
import com.dortefen.wvrchat.kit.WVRChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import rtc.VrChatHost;

/**
 * The IM's VR house tour: a call that rings in the background is a notification that opens the
 * app's VR call page; refused there, the call is recorded in the chat with the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class LanneTecManagerTest {
    private VrChatHost host;

    @Before
    public void setUp() throws Exception {
        host = VrChatHost.start("me1");
    }

    @After
    public void tearDown() throws Exception {
        // The VR chat is one per process: its own page and no app hooks, as the other tests expect.
        WVRManager.getInstance().finishCall();
        WVRManager.getInstance().initLanneTecPage(WVRChatActivity.class);
        WVRManager.getInstance().regPrepareListener(null);
        WVRManager.getInstance().regSimulatePushNotifyInterceptor(null);
        WVRManager.getInstance().setImageLoaderProvider(null);
        host.stop();
    }

    @Test
    public void aBackgroundVrCallNotifiesOpensThePageAndIsRecordedInTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LanneTecManager.getInstance().initLanneTec("vr-app", "app", "");
        WVRCallCommand command = WVRCallCommand.parseWRTCCommand("{\"name\":\"CALL\",\"data\":{\"call_type\":\"vr_audio\","
                + "\"room_id\":\"vr4\",\"sender_id\":\"c9\",\"sender_source\":2,\"sender_name\":\"客户\","
                + "\"to_id\":\"me1\",\"to_source\":2}}");
        WVRManager.getInstance().onReceiveVRCall("im-token", command);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        Intent page = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(WChatLanneTecActivity.class.getName(), page.getComponent().getClassName());
        WChatLanneTecActivity activity = Robolectric.buildActivity(WChatLanneTecActivity.class, page).setup().get();

        activity.findViewById(R.id.btn_refuse).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Message> history = new ArrayList<>();
        host.client.getMessageManager().getHistoryAsync("c9", 2, -1, 10, (code, msg, messages) -> history.addAll(messages));
        MainLooperWait.await(() -> !history.isEmpty());
        assertTrue(history.get(0).getMsgContent() instanceof IMCallMsg);
        assertEquals(command.getWRTCFinalStatus(), ((IMCallMsg) history.get(0).getMsgContent()).finalState);
        assertTrue(host.rtc.operations().contains("vr:call/refuse:vr4:me1"));
    }
}
