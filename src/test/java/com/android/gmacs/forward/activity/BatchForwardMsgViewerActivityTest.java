package com.android.gmacs.forward.activity;

import static com.android.gmacs.TestViews.pickFromMenu;
import static com.android.gmacs.TestViews.shown;
import static com.android.gmacs.TestViews.tap;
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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Messages picked in multi-select and forwarded merged arrive as one card, which opens the viewer of those messages. */
@RunWith(RobolectricTestRunner.class)
public class BatchForwardMsgViewerActivityTest {

    @Rule
    public final TwoUsers users = new TwoUsers();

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
        users.logIn();
        WChatClient.at(1).getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(),
                new IMTextMsg("tiles: grey, 60 by 60", ""), "", new Message.MessageUserInfo(users.selfId, 37), null, null);

        GmacsChatActivity chat = openChat(0, users.otherId);
        pickFromMenu(chat.messageList.getView(), "tiles: grey, 60 by 60", "多选");
        chat.findViewById(R.id.more_option_forward).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.batch_forward).performClick();

        Intent pick = shadowOf(chat).getNextStartedActivity();
        WChatForwardMessageActivity forward = Robolectric.buildActivity(WChatForwardMessageActivity.class, pick).setup().get();
        ListView talks = forward.findViewById(R.id.lv_forward);
        await(() -> talks.getAdapter() != null && talks.getAdapter().getCount() == 1);
        shadowOf(talks).performItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pos_btn).performClick();

        GmacsChatActivity otherChat = openChat(1, users.selfId);
        View otherList = otherChat.messageList.getView();
        final View[] card = new View[1];
        await(() -> (card[0] = laidOut(otherList).findViewById(R.id.tv_card_content_title)) != null);
        tap(card[0]);
        Intent open = shadowOf(otherChat).getNextStartedActivity();
        assertEquals(BatchForwardMsgViewerActivity.class.getName(), open.getComponent().getClassName());
        BatchForwardMsgViewerActivity viewer = Robolectric.buildActivity(BatchForwardMsgViewerActivity.class, open).setup().get();
        shown(viewer.mRecyclerView, "tiles: grey, 60 by 60");
    }
}
