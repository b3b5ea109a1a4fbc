package com.android.gmacs.search.view;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.android.gmacs.R;
import com.android.gmacs.search.model.SearchedSession;
import com.android.gmacs.search.model.SearchedTitle;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.parse.message.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat search on the IM core stand-in: a word of a received message finds its talk under "聊天记录". */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchActivityTest {

    @After
    public void tearDown() {
        TwoUsers.logOut();
    }

    @Test
    public void messageWordFindsItsTalk() throws Exception {
        final String selfId = "s" + System.nanoTime();
        final String otherId = "o" + System.nanoTime();
        TwoUsers.logIn(selfId, otherId);
        final WChatClient self = WChatClient.at(0);
        final WChatClient other = WChatClient.at(1);
        final boolean[] sent = {false};
        other.getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), new IMTextMsg("meet at the showroom", ""), "",
                new Message.MessageUserInfo(selfId, 37), null, new MessageManager.SendIMMsgListener() {
                    @Override
                    public void onAfterSaveMessage(Message message, int code, String msg) {
                    }

                    @Override
                    public void onSendMessageResult(Message message, int code, String msg) {
                        sent[0] = true;
                    }
                });
        await(() -> sent[0]);
        await(() -> {
            final boolean[] has = {false};
            self.getMessageManager().getHistoryAsync(otherId, 37, -1, 10,
                    (code, msg, list) -> has[0] = list != null && !list.isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
            return has[0];
        });

        GlobalSearchActivity activity = Robolectric.buildActivity(GlobalSearchActivity.class,
                new Intent().putExtra(GlobalSearchActivity.EXTRA_FROM, GlobalSearchActivity.TYPE_CONVERSATION)).setup().get();
        ((EditText) activity.findViewById(R.id.et_search_bar)).setText("showroom");
        ListView list = activity.findViewById(R.id.detail_search_result);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("聊天记录", ((SearchedTitle) list.getAdapter().getItem(0)).getText());
        SearchedSession hit = (SearchedSession) list.getAdapter().getItem(1);
        assertEquals(otherId, hit.getSearchedTalk().getTalk().mTalkOtherUserId);
        assertTrue(hit.getSearchedTalk().getMessage().getMsgContent().getPlainText().contains("showroom"));
    }
}
