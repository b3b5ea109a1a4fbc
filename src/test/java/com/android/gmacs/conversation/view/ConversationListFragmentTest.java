package com.android.gmacs.conversation.view;

import static com.android.gmacs.TestViews.findText;
import static com.android.gmacs.TestViews.laidOut;
import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gmacs.R;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.parse.message.Message;
import com.dortefen.wchat.activity.WChatChooseContactActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat tab's talk list on the IM core stand-in: a talk shows with its last message and unread count. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListFragmentTest {

    @Rule
    public final TwoUsers users = new TwoUsers();

    @Test
    public void aCustomersRowShowsTheirNameBeforeTheirChatIsOpened() throws Exception {
        TwoUsers.name(users.otherId, "王先生");
        users.logIn();
        TwoUsers.send(WChatClient.at(1), users.selfId, new IMTextMsg("hello", ""));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConversationListFragment fragment = new ConversationListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_conversation_list);
        await(() -> findText(laidOut(list), "王先生") != null);

        // the rows of the contact picker that a share opens
        Intent choose = new Intent(activity, WChatChooseContactActivity.class).putExtra("clientIndex", 0);
        ListView rows = Robolectric.buildActivity(WChatChooseContactActivity.class, choose).setup().get().findViewById(R.id.lv_forward);
        await(() -> findText(laidOut(rows), "王先生") != null);
    }

    @Test
    public void talkShowsWithUnreadCountAndOpensTheChat() throws Exception {
        users.logIn();
        final WChatClient self = WChatClient.at(0);
        final WChatClient other = WChatClient.at(1);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConversationListFragment fragment = new ConversationListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        final int[] sent = {0};
        for (String text : new String[]{"hello", "are you there"}) {
            other.getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), new IMTextMsg(text, ""), "",
                    new Message.MessageUserInfo(users.selfId, 37), null, new MessageManager.SendIMMsgListener() {
                        @Override
                        public void onAfterSaveMessage(Message message, int code, String msg) {
                        }

                        @Override
                        public void onSendMessageResult(Message message, int code, String msg) {
                            sent[0]++;
                        }
                    });
            final int before = sent[0];
            await(() -> sent[0] > before);
        }
        RecyclerView list = fragment.getView().findViewById(R.id.rv_conversation_list);
        final View[] found = new View[1];
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                TextView count = child.findViewById(R.id.tv_conversation_msg_count);
                TextView text = child.findViewById(R.id.tv_conversation_msg_text);
                if ("2".equals(count.getText().toString()) && text.getText().toString().contains("are you there")) {
                    found[0] = child;
                    return true;
                }
            }
            return false;
        });
        View row = found[0];
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_conversation_msg_count).getVisibility());
        assertTrue(((TextView) row.findViewById(R.id.tv_conversation_msg_text)).getText().toString().contains("are you there"));

        row.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(users.otherId, started.getStringExtra("userId"));
    }
}
