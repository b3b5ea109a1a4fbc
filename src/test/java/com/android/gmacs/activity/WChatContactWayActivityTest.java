package com.android.gmacs.activity;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMProvideCardContactInfoMsg;
import com.common.gmacs.parse.message.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The contact card screen (a chat's "my contact" card opens it): the phone and WeChat typed are sent to the other party as a card. */
@RunWith(RobolectricTestRunner.class)
public class WChatContactWayActivityTest {

    @After
    public void tearDown() {
        TwoUsers.logOut();
    }

    @Test
    public void typedContactIsSentAsACard() throws Exception {
        String broker = "s" + System.nanoTime();
        String customer = "o" + System.nanoTime();
        TwoUsers.logIn(broker, customer);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WChatContactWayActivity.class)
                .putExtra("clientIndex", 0).putExtra("userId", customer).putExtra("userSource", 37)
                .putExtra("name", "王女士").putExtra("showMethod", "Button");
        WChatContactWayActivity activity = Robolectric.buildActivity(WChatContactWayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.phoneInput.setText("13800000000");
        activity.wechatInput.setText("wx_broker");
        activity.sendButton.performClick();

        List<Message> got = new ArrayList<>();
        await(() -> {
            got.clear();
            WChatClient.at(1).getMessageManager().getHistoryAsync(broker, 37, -1, 10, (code, msg, list) -> got.addAll(list));
            shadowOf(Looper.getMainLooper()).idle();
            return got.size() == 1;
        });
        IMProvideCardContactInfoMsg card = (IMProvideCardContactInfoMsg) got.get(0).getMsgContent();
        assertEquals("13800000000", card.getContact().getTel());
        assertEquals("wx_broker", card.getContact().getWeChat());
    }
}
