package com.android.gmacs.forward.activity;

import static com.android.gmacs.TestViews.findText;
import static com.android.gmacs.TestViews.laidOut;
import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.gmacs.R;
import com.android.gmacs.chat.view.GmacsChatActivity;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.parse.message.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Messages picked in multi-select and forwarded merged arrive as one card, which opens the viewer of those messages. */
@RunWith(RobolectricTestRunner.class)
public class BatchForwardMsgViewerActivityTest {

    @After
    public void tearDown() {
        TwoUsers.logOut();
    }

    private static View clickable(View view, boolean longClick) {
        while (longClick ? !view.isLongClickable() : !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static GmacsChatActivity openChat(int clientIndex, String otherId) {
        Intent talk = new Intent(RuntimeEnvironment.getApplication(), GmacsChatActivity.class)
                .putExtra("clientIndex", clientIndex)
                .putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue())
                .putExtra("userId", otherId)
                .putExtra("userSource", 37);
        return Robolectric.buildActivity(GmacsChatActivity.class, talk).setup().get();
    }

    @Test
    public void mergedForwardArrivesAsACardThatOpensItsMessages() throws Exception {
        String selfId = "s" + System.nanoTime();
        String otherId = "o" + System.nanoTime();
        TwoUsers.logIn(selfId, otherId);
        WChatClient.at(1).getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(),
                new IMTextMsg("tiles: grey, 60 by 60", ""), "", new Message.MessageUserInfo(selfId, 37), null, null);

        GmacsChatActivity chat = openChat(0, otherId);
        View list = chat.messageList.getView();
        final View[] text = new View[1];
        await(() -> (text[0] = findText(laidOut(list), "tiles: grey, 60 by 60")) != null);
        clickable(text[0], true).performLongClick();
        View menu = laidOut(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        clickable(findText(menu, "多选"), false).performClick();
        chat.findViewById(R.id.more_option_forward).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.batch_forward).performClick();

        Intent pick = shadowOf(chat).getNextStartedActivity();
        WChatForwardMessageActivity forward = Robolectric.buildActivity(WChatForwardMessageActivity.class, pick).setup().get();
        ListView talks = forward.findViewById(R.id.lv_forward);
        await(() -> talks.getAdapter() != null && talks.getAdapter().getCount() == 1);
        shadowOf(talks).performItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pos_btn).performClick();

        GmacsChatActivity otherChat = openChat(1, selfId);
        View otherList = otherChat.messageList.getView();
        final View[] card = new View[1];
        await(() -> (card[0] = laidOut(otherList).findViewById(R.id.tv_card_content_title)) != null);
        clickable(card[0], false).performClick();
        Intent open = shadowOf(otherChat).getNextStartedActivity();
        assertEquals(BatchForwardMsgViewerActivity.class.getName(), open.getComponent().getClassName());
        BatchForwardMsgViewerActivity viewer = Robolectric.buildActivity(BatchForwardMsgViewerActivity.class, open).setup().get();
        await(() -> findText(laidOut(viewer.mRecyclerView), "tiles: grey, 60 by 60") != null);
    }
}
