package com.android.gmacs.activity;

import static com.android.gmacs.TestViews.pickFromMenu;
import static com.android.gmacs.TestViews.shown;
import static com.android.gmacs.TestViews.tap;
import static com.common.gmacs.core.MainLooperWait.await;
import static com.common.gmacs.core.TwoUsers.history;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.android.gmacs.R;
import com.android.gmacs.chat.view.GmacsChatActivity;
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
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Messages collected from the chat (its long-press menu, or multi-select) are listed on the collections screen. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    @Rule
    public final TwoUsers users = new TwoUsers();

    /** The chat with the other user, who has sent these texts. */
    private GmacsChatActivity chatWithTexts(String... texts) throws Exception {
        users.logIn();
        for (String text : texts) {
            WChatClient.at(1).getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(),
                    new IMTextMsg(text, ""), "", new Message.MessageUserInfo(users.selfId, 37), null, null);
        }
        await(() -> history(WChatClient.at(0), users.otherId, 37).size() == texts.length);
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), GmacsChatActivity.class)
                .putExtra("clientIndex", 0)
                .putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue())
                .putExtra("userId", users.otherId)
                .putExtra("userSource", 37);
        return Robolectric.buildActivity(GmacsChatActivity.class, chat).setup().get();
    }

    private static MyCollectionActivity collections() {
        return Robolectric.buildActivity(MyCollectionActivity.class, new Intent().putExtra("clientIndex", 0)).setup().get();
    }

    @Test
    public void messageCollectedFromTheChatIsListed() throws Exception {
        GmacsChatActivity chat = chatWithTexts("the tiles arrive on friday");
        pickFromMenu(chat.messageList.getView(), "the tiles arrive on friday", "收藏");

        shown(collections().recyclerView, "the tiles arrive on friday");
    }

    @Test
    public void messagesCollectedInMultiSelectOpenAsOneChatRecord() throws Exception {
        GmacsChatActivity chat = chatWithTexts("first plan", "second plan");
        View list = chat.messageList.getView();
        pickFromMenu(list, "first plan", "多选");
        View row = shown(list, "second plan");
        while (row.findViewById(R.id.list_post_title_item) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.list_post_title_item).performClick();
        chat.findViewById(R.id.more_option_collect).performClick();

        MyCollectionActivity collections = collections();
        String sep = System.getProperty("line.separator");
        tap(shown(collections.recyclerView, users.otherId + ":first plan" + sep + users.otherId + ":second plan"));
        Intent record = shadowOf(collections).getNextStartedActivity();
        assertEquals(MyCollectionChatHistoryMsgsViewerActivity.class.getName(), record.getComponent().getClassName());
        MyCollectionChatHistoryMsgsViewerActivity viewer = Robolectric.buildActivity(MyCollectionChatHistoryMsgsViewerActivity.class, record).setup().get();
        shown(viewer.recyclerView, "first plan");
        shown(viewer.recyclerView, "second plan");
    }

    /** The top of the list row that shows text. */
    private static int rowTop(View list, String text) throws Exception {
        View row = shown(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row.getTop();
    }

    @Test
    public void collectionMovedInTheAdapterMovesInTheList() throws Exception {
        GmacsChatActivity chat = chatWithTexts("the tiles arrive on friday", "the paint arrives on monday");
        pickFromMenu(chat.messageList.getView(), "the tiles arrive on friday", "收藏");
        pickFromMenu(chat.messageList.getView(), "the paint arrives on monday", "收藏");
        MyCollectionActivity collections = collections();
        boolean tilesFirst = rowTop(collections.recyclerView, "the tiles arrive on friday")
                < rowTop(collections.recyclerView, "the paint arrives on monday");

        Collections.swap(collections.adapter.collections, 0, 1);
        collections.adapter.notifyItemMoved(0, 1);

        assertTrue(tilesFirst != rowTop(collections.recyclerView, "the tiles arrive on friday")
                < rowTop(collections.recyclerView, "the paint arrives on monday"));
    }
}
