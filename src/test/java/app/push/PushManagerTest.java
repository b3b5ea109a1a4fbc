package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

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

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    @Test
    public void aClickedCustomerPoolPushOpensThePoolOverHome() {
        Application app = RuntimeEnvironment.getApplication();
        Push.PushMessage message = new Push.PushMessage();
        message.user = "1001";
        message.source = "20001";
        message.messageContent = "{\"data\":\"{\\\"bizType\\\":\\\"cp\\\",\\\"url\\\":\\\"https://rule.example/pool\\\"}\"}";
        PushManager.getInstance(app).onNotificationClicked(message);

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
}
