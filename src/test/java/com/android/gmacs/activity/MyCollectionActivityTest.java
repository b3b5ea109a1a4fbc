package com.android.gmacs.activity;

import static com.android.gmacs.TestViews.findText;
import static com.android.gmacs.TestViews.laidOut;
import static com.common.gmacs.core.MainLooperWait.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.media.DeviceUtil;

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

/** A message collected from the chat's long-press menu is listed on the collections screen. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    @After
    public void tearDown() {
        WChatClient.logoutBatch(WChatClient.getClients());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messageCollectedFromTheChatIsListed() throws Exception {
        DeviceUtil.init(RuntimeEnvironment.getApplication());
        String selfId = "s" + System.nanoTime();
        String otherId = "o" + System.nanoTime();
        TwoUsers.logIn(selfId, otherId);
        WChatClient.at(1).getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(),
                new IMTextMsg("the tiles arrive on friday", ""), "", new Message.MessageUserInfo(selfId, 37), null, null);

        Intent chat = new Intent(RuntimeEnvironment.getApplication(), GmacsChatActivity.class)
                .putExtra("clientIndex", 0)
                .putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue())
                .putExtra("userId", otherId)
                .putExtra("userSource", 37);
        GmacsChatActivity activity = Robolectric.buildActivity(GmacsChatActivity.class, chat).setup().get();
        View list = activity.messageList.getView();
        final View[] text = new View[1];
        await(() -> (text[0] = findText(laidOut(list), "the tiles arrive on friday")) != null);
        View bubble = text[0];
        while (!bubble.isLongClickable()) {
            bubble = (View) bubble.getParent();
        }
        bubble.performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View collect = findText(laidOut(menu.getContentView()), "收藏");
        while (!collect.hasOnClickListeners()) {
            collect = (View) collect.getParent();
        }
        collect.performClick();

        MyCollectionActivity collections = Robolectric.buildActivity(MyCollectionActivity.class,
                new Intent().putExtra("clientIndex", 0)).setup().get();
        await(() -> findText(laidOut(collections.recyclerView), "the tiles arrive on friday") != null);
    }
}
