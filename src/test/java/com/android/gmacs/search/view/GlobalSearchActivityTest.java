package com.android.gmacs.search.view;

import static com.common.gmacs.core.MainLooperWait.await;
import static com.common.gmacs.core.TwoUsers.history;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.android.gmacs.R;
import com.android.gmacs.search.model.SearchedSession;
import com.android.gmacs.search.model.SearchedTitle;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMTextMsg;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat search on the IM core stand-in: a word of a received message finds its talk under "聊天记录". */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchActivityTest {

    @Rule
    public final TwoUsers users = new TwoUsers();

    @Test
    public void messageWordFindsItsTalk() throws Exception {
        users.logIn();
        final WChatClient self = WChatClient.at(0);
        final WChatClient other = WChatClient.at(1);
        TwoUsers.send(other, users.selfId, new IMTextMsg("meet at the showroom", ""));
        await(() -> !history(self, users.otherId, 37).isEmpty());

        GlobalSearchActivity activity = Robolectric.buildActivity(GlobalSearchActivity.class,
                new Intent().putExtra(GlobalSearchActivity.EXTRA_FROM, GlobalSearchActivity.TYPE_CONVERSATION)).setup().get();
        ((EditText) activity.findViewById(R.id.et_search_bar)).setText("showroom");
        ListView list = activity.findViewById(R.id.detail_search_result);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("聊天记录", ((SearchedTitle) list.getAdapter().getItem(0)).getText());
        SearchedSession hit = (SearchedSession) list.getAdapter().getItem(1);
        assertEquals(users.otherId, hit.getSearchedTalk().getTalk().mTalkOtherUserId);
        assertTrue(hit.getSearchedTalk().getMessage().getMsgContent().getPlainText().contains("showroom"));
    }
}
