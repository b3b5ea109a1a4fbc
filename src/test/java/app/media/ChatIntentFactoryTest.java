package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.android.gmacs.activity.GmacsWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChatIntentFactoryTest {

    @Test
    public void chatIntentOpensTheRegisteredScreenWithTheTalkExtras() {
        // The screens are registered for the whole process; another test's app start may have set them.
        String chat = ChatIntentFactory.getChatActivityClassName();
        String contactDetail = ChatIntentFactory.getUserDetailActivityName();
        ChatIntentFactory.setContactDetailActivity(null);
        ChatIntentFactory.setChatActivity("com.example.Chat");
        Intent intent = ChatIntentFactory.create(RuntimeEnvironment.getApplication(), 1, 2, "u1", 37);
        assertEquals("com.example.Chat", intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("clientIndex", -1));
        assertEquals(2, intent.getIntExtra("talkType", -1));
        assertEquals("u1", intent.getStringExtra("userId"));
        assertEquals(37, intent.getIntExtra("userSource", -1));
        // Without someone to talk to, or without a registered screen, there is no intent.
        assertNull(ChatIntentFactory.createChatIntent(RuntimeEnvironment.getApplication(), 0, 2, null, 37));
        assertNull(ChatIntentFactory.createUserDetailIntent(RuntimeEnvironment.getApplication(), 0, 2, "u1", 37));
        ChatIntentFactory.setChatActivity(chat);
        ChatIntentFactory.setContactDetailActivity(contactDetail);
    }

    @Test
    public void webPageLinkOpensTheWebScreenWithItsTitle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("extra_url", "about:blank");
        bundle.putString("extra_title", "Card");
        ChatIntentFactory.startWebActivity(host, bundle);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(GmacsWebViewActivity.class.getName(), started.getComponent().getClassName());
        GmacsWebViewActivity web = Robolectric.buildActivity(GmacsWebViewActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Card", ((com.android.gmacs.widget.TitleBar) web.findViewById(com.android.gmacs.R.id.layout_widget_title_bar)).titleView.getText().toString());
    }
}
