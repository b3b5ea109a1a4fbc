package com.rentafen.android.decorate.wchat.activity;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.parse.message.Message;
import com.rentafen.android.decorate.wchat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The second account's home (its tabs on the page indicator): a message to that account shows as the 消息 tab's count. */
@RunWith(RobolectricTestRunner.class)
public class SecondAccountActivityTest {
    @Rule
    public final TwoUsers users = new TwoUsers();

    @Test
    public void messageToTheSecondAccountCountsOnItsFirstTab() throws Exception {
        users.logIn();
        String second = users.otherId;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondAccountActivity.class).putExtra("clientIndex", 1);
        SecondAccountActivity activity = Robolectric.buildActivity(SecondAccountActivity.class, intent).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.page_indicator);
        TextView count = tabs.getChildAt(0).findViewById(com.dortefen.wchat.R.id.gmacs_page_indicator_item_tab_count);
        assertEquals(View.GONE, count.getVisibility());

        WChatClient.at(0).getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), new IMTextMsg("户型图发您了", ""), "",
                new Message.MessageUserInfo(second, 37), null, null);
        await(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void notificationToTheSecondAccountOpensItsChatOnce() throws Exception {
        users.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondAccountActivity.class).putExtra("clientIndex", 1)
                .putExtra("fromNotify", true).putExtra("userId", users.selfId).putExtra("userSource", 37);
        SecondAccountActivity activity = Robolectric.buildActivity(SecondAccountActivity.class, intent).setup().get();

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(users.selfId, chat.getStringExtra("userId"));
        assertEquals(1, chat.getIntExtra("clientIndex", -1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
