package com.android.gmacs.search.view;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.android.gmacs.R;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.parse.message.Message;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A talk with several messages that hold the searched word opens from the chat search as the list of those messages. */
@RunWith(RobolectricTestRunner.class)
public class SearchedTalkDetailActivityTest {

    @Rule
    public final TwoUsers users = new TwoUsers();

    @Test
    public void talkWithSeveralHitsListsThem() throws Exception {
        users.logIn();
        for (String text : new String[]{"the showroom opens at nine", "lunch first", "showroom parking is behind"}) {
            WChatClient.at(1).getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(),
                    new IMTextMsg(text, ""), "", new Message.MessageUserInfo(users.selfId, 37), null, null);
        }
        await(() -> {
            final int[] count = {0};
            WChatClient.at(0).getMessageManager().getHistoryAsync(users.otherId, 37, -1, 10,
                    (code, msg, list) -> count[0] = list == null ? 0 : list.size());
            shadowOf(Looper.getMainLooper()).idle();
            return count[0] == 3;
        });

        GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class,
                new Intent().putExtra(GlobalSearchActivity.EXTRA_FROM, GlobalSearchActivity.TYPE_CONVERSATION)).setup().get();
        ((EditText) search.findViewById(R.id.et_search_bar)).setText("showroom");
        ListView hits = search.findViewById(R.id.detail_search_result);
        await(() -> hits.getAdapter() != null && hits.getAdapter().getCount() == 2);
        hits.performItemClick(hits.getAdapter().getView(1, null, hits), 1, 1);

        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchedTalkDetailActivity.class.getName(), open.getComponent().getClassName());
        SearchedTalkDetailActivity detail = Robolectric.buildActivity(SearchedTalkDetailActivity.class, open).setup().get();
        await(() -> detail.searchedMessages.size() == 2);
    }
}
