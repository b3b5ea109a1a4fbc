package com.android.gmacs.forward.activity;

import static com.common.gmacs.core.MainLooperWait.await;
import static com.common.gmacs.core.TwoUsers.history;
import static com.common.gmacs.core.TwoUsers.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.android.gmacs.R;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.Message;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Forwarding a chat message on the IM core stand-in: pick a recent talk, confirm, and its user receives the message. */
@RunWith(RobolectricTestRunner.class)
public class WChatForwardMessageActivityTest {

    @Rule
    public final TwoUsers users = new TwoUsers();

    @Test
    public void forwardedMessageReachesThePickedTalk() throws Exception {
        users.logIn();
        final WChatClient self = WChatClient.at(0);
        final WChatClient other = WChatClient.at(1);
        other.getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), new IMTextMsg("the quote is ready", ""), "",
                new Message.MessageUserInfo(users.selfId, 37), null, new MessageManager.SendIMMsgListener() {
                    @Override
                    public void onAfterSaveMessage(Message message, int code, String msg) {
                    }

                    @Override
                    public void onSendMessageResult(Message message, int code, String msg) {
                    }
                });
        await(() -> history(self, users.otherId, 37).size() == 1);
        Message received = history(self, users.otherId, 37).get(0);

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        WChatForwardMessageActivity.startForwardMessage(0, chat, received.getMsgContent());
        Intent started = shadowOf(chat).getNextStartedActivity();
        WChatForwardMessageActivity activity = Robolectric.buildActivity(WChatForwardMessageActivity.class, started).setup().get();
        ListView talks = activity.findViewById(R.id.lv_forward);
        await(() -> talks.getAdapter() != null && talks.getAdapter().getCount() == 1);

        shadowOf(talks).performItemClick(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_pos_btn).performClick();

        await(() -> history(other, users.selfId, 37).size() == 2);
        List<Message> otherSide = history(other, users.selfId, 37);
        assertEquals("the quote is ready", otherSide.get(0).getMsgContent().getPlainText());
        assertEquals("the quote is ready", otherSide.get(1).getMsgContent().getPlainText());
    }

    @Test
    public void batchForwardAfterAnUnsentSingleForwardSendsTheBatch() throws Exception {
        users.logIn();
        final WChatClient self = WChatClient.at(0);
        final WChatClient other = WChatClient.at(1);
        for (String text : new String[]{"left behind", "first of two", "second of two"}) {
            send(other, users.selfId, new IMTextMsg(text, ""));
        }
        await(() -> history(self, users.otherId, 37).size() == 3);
        List<Message> received = history(self, users.otherId, 37); // newest first

        // a single forward, left without sending
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        WChatForwardMessageActivity.startForwardMessage(0, chat, received.get(2).getMsgContent());
        Robolectric.buildActivity(WChatForwardMessageActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get().onBackPressed();
        // then the other two, forwarded one by one
        WChatForwardMessageActivity.startForwardMessages(0, chat, true,
                Arrays.asList(received.get(1).getMsgContent().copy(), received.get(0).getMsgContent().copy()));
        WChatForwardMessageActivity activity = Robolectric.buildActivity(WChatForwardMessageActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        ListView talks = activity.findViewById(R.id.lv_forward);
        await(() -> talks.getAdapter() != null && talks.getAdapter().getCount() == 1);
        shadowOf(talks).performItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pos_btn).performClick();

        await(() -> history(other, users.selfId, 37).size() == 5);
        List<Message> otherSide = history(other, users.selfId, 37);
        assertEquals("second of two", otherSide.get(0).getMsgContent().getPlainText());
        assertEquals("first of two", otherSide.get(1).getMsgContent().getPlainText());
    }

    @Test
    public void closedForwardScreenNoLongerHearsTheLoginUser() throws Exception {
        users.logIn();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        WChatForwardMessageActivity.startForwardMessage(0, chat, new IMTextMsg("the quote is ready", ""));
        ActivityController<WChatForwardMessageActivity> screen = Robolectric.buildActivity(WChatForwardMessageActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup();
        await(() -> screen.get().loginUser != null);
        screen.pause().stop().destroy();
        screen.get().loginUser = null;

        // the same user logs in again; a listener added after the closed screen's hears it
        ClientManager manager = WChatClient.at(0).getClientManager();
        manager.logoutAsync(null);
        final UserInfo[] heard = new UserInfo[1];
        ClientManager.LoginUserInfoListener probe = self -> heard[0] = self;
        manager.addLoginUserInfoListener(probe);
        manager.loginAsync(users.selfId, 37, users.selfId + "#dev", "token", null);
        await(() -> heard[0] != null);
        manager.removeLoginUserInfoListener(probe);
        assertNull(screen.get().loginUser);
    }
}
