package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

import com.dortefen.house.unify.App;
import com.rentafen.android.decorate.common.privacy.PrivacyApi;
import com.tencent.mmkv.MMKV;
import com.dortefen.wbpush.Push;
import com.rentafen.android.decorate.push.PushActivity;
import com.rentafen.android.decorate.ui.grab.GrabCustomersListActivity;
import com.rentafen.android.decorate.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    @Test
    public void aClickedCustomerPoolPushOpensThePoolOverHome() {
        Application app = RuntimeEnvironment.getApplication();
        Push.PushMessage message = new Push.PushMessage();
        message.user = "1001";
        message.source = "20001";
        message.messageContent = "{\"data\":\"{\\\"bizType\\\":\\\"cp\\\",\\\"url\\\":\\\"https://rule.example/pool\\\"}\"}";
        new PushManager(app).onNotificationClicked(message);

        Intent click = shadowOf(app).getNextStartedActivity();
        assertEquals(PushActivity.class.getName(), click.getComponent().getClassName());
        PushActivity activity = Robolectric.buildActivity(PushActivity.class, click).create().get();
        ShadowActivity shadow = shadowOf(activity);
        // The most recent start first: the pool, opened over home.
        Intent pool = shadow.getNextStartedActivity();
        assertEquals(GrabCustomersListActivity.class.getName(), pool.getComponent().getClassName());
        assertEquals("https://rule.example/pool", pool.getStringExtra("rule-url"));
        assertEquals(HomeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void initMakesTheChannelsAndRegistersTheReceiverOfThePushBroadcast() {
        Application app = initPush();
        List<String> channels = new ArrayList<>();
        for (NotificationChannel channel : app.getSystemService(NotificationManager.class).getNotificationChannels()) {
            channels.add(channel.getId());
        }
        Collections.sort(channels);
        assertEquals(Arrays.asList("grab_customers", "im-notification", "order"), channels);

        String body = "{\"type\":\"order/detail?id=7\"}";
        app.sendBroadcast(new Intent(PushManager.ACTION_RECEIVE_DATA).setPackage(app.getPackageName())
                .putExtra(PushConstants.EXTRA_MSG_TYPE, "chat").putExtra(PushConstants.EXTRA_BODY, "{}"));
        app.sendBroadcast(new Intent(PushManager.ACTION_RECEIVE_DATA).setPackage(app.getPackageName())
                .putExtra(PushConstants.EXTRA_MSG_TYPE, PushConstants.MSG_TYPE_PUSH).putExtra(PushConstants.EXTRA_BODY, body));
        ShadowLooper.idleMainLooper();

        // Only the message of the push type is taken in.
        assertFalse(ShadowLog.getLogsForTag("PushReceiver2").stream().anyMatch(l -> l.msg.equals("body: {}")));
        assertTrue(ShadowLog.getLogsForTag("PushReceiver2").stream().anyMatch(l -> l.msg.equals("body: " + body)));
    }

    @Test
    public void aPushWhoseBodyIsNotJsonIsDroppedAndTheNextIsStillTakenIn() {
        Application app = initPush();

        String body = "{\"type\":\"order/detail?id=7\"}";
        for (String each : new String[] {"oops", body}) {
            app.sendBroadcast(new Intent(PushManager.ACTION_RECEIVE_DATA).setPackage(app.getPackageName())
                    .putExtra(PushConstants.EXTRA_MSG_TYPE, PushConstants.MSG_TYPE_PUSH).putExtra(PushConstants.EXTRA_BODY, each));
            ShadowLooper.idleMainLooper(); // "oops" is dropped, no crash
        }
        assertTrue(ShadowLog.getLogsForTag("PushReceiver2").stream().anyMatch(l -> l.msg.equals("body: " + body)));
    }

    /** What RealApp's start has done before it inits push, then the init. */
    private static Application initPush() {
        Application app = RuntimeEnvironment.getApplication();
        App.onAttachBaseContext(new App.DefaultProperties(app));
        MMKV.initialize(app);
        PrivacyApi.init(app);
        new PushManager(app).initPush2();
        return app;
    }
}
