package com.android.gmacs.chat.view;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.DeviceUtil;

import com.android.gmacs.R;
import com.android.gmacs.emoji.EmojiLoader;
import com.android.gmacs.emoji.EmojiManager;
import com.android.gmacs.emoji.FaceLinearLayout;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.message.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The chat screen on the IM core stand-in: a typed text goes out, shows in the list and reaches the other user. */
@RunWith(RobolectricTestRunner.class)
public class GmacsChatActivityTest {

    @After
    public void tearDown() {
        WChatClient.logoutBatch(WChatClient.getClients());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Message> history(WChatClient client, String otherId) throws Exception {
        final List<Message> result = new ArrayList<>();
        final boolean[] done = {false};
        client.getMessageManager().getHistoryAsync(otherId, 37, -1, 10, (code, msg, list) -> {
            if (list != null) {
                result.addAll(list);
            }
            done[0] = true;
        });
        await(() -> done[0]);
        return result;
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private String selfId;
    private String otherId;

    /** Logs in this user (client 0) and the other user (client 1) on the IM core stand-in. */
    private void logIn() throws Exception {
        DeviceUtil.init(RuntimeEnvironment.getApplication());
        selfId = "s" + System.nanoTime();
        otherId = "o" + System.nanoTime();
        TwoUsers.logIn(selfId, otherId);
    }

    private ActivityController<GmacsChatActivity> openChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GmacsChatActivity.class)
                .putExtra("clientIndex", 0)
                .putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue())
                .putExtra("userId", otherId)
                .putExtra("userSource", 37);
        return Robolectric.buildActivity(GmacsChatActivity.class, intent).setup();
    }

    @Test
    public void sentTextAppearsInTheListAndReachesTheOtherUser() throws Exception {
        logIn();
        WChatClient other = WChatClient.at(1);
        GmacsChatActivity activity = openChat().get();

        TextView input = activity.findViewById(R.id.send_msg_edit_text);
        input.setText("see you at the site at nine");
        activity.findViewById(R.id.send_msg_send).performClick();

        await(() -> activity.chatViewModel.getCount() == 1);
        assertEquals("see you at the site at nine",
                activity.chatViewModel.getItem(0).getMessage().getMsgContent().getPlainText());
        assertEquals("", activity.sendMsgLayout.getMsgEditText());
        await(() -> {
            activity.messageList.getView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            activity.messageList.getView().layout(0, 0, 1080, 1920);
            return showsText(activity.messageList.getView(), "see you at the site at nine");
        });
        assertTrue(activity.chatViewModel.getItem(0).getMessage().isSentBySelf);

        await(() -> history(other, selfId).size() == 1);
        assertEquals("see you at the site at nine", history(other, selfId).get(0).getMsgContent().getPlainText());
    }

    @Test
    public void unsentTextIsKeptAsTheTalksDraftAndBackWhenTheChatOpensAgain() throws Exception {
        logIn();
        ActivityController<GmacsChatActivity> first = openChat();
        TextView input = first.get().findViewById(R.id.send_msg_edit_text);
        input.setText("half a thought");
        first.pause().stop().destroy();

        GmacsChatActivity again = openChat().get();
        await(() -> "half a thought".equals(again.sendMsgLayout.getMsgEditText()));
        assertEquals(0, history(WChatClient.at(1), selfId).size());
    }

    private static RecyclerView laidOut(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 800);
        return grid;
    }

    @Test
    public void pickedEmojiGoesIntoTheTextAndLeadsTheRecentRowNextTime() throws Exception {
        EmojiManager.getInstance().setEmojiLoader(new EmojiLoader(RuntimeEnvironment.getApplication()));
        logIn();
        GmacsChatActivity activity = openChat().get();
        FaceLinearLayout panel = activity.findViewById(R.id.send_msg_face_layout);

        activity.findViewById(R.id.send_msg_emoji).performClick();
        assertTrue(panel.isShowing());
        String smile = EmojiManager.getInstance().getEmojiSource().getEmojis().get(7).getCharacter();
        laidOut(panel.emojiPanel.recyclerView).getChildAt(7).performClick();
        assertEquals(smile, activity.sendMsgLayout.getMsgEditText());

        activity.findViewById(R.id.send_msg_emoji).performClick();
        assertFalse(panel.isShowing());
        activity.findViewById(R.id.send_msg_emoji).performClick();
        RecyclerView grid = laidOut(panel.emojiPanel.recyclerView);
        assertEquals("最近使用", ((TextView) grid.getChildAt(0)).getText().toString());
        grid.getChildAt(1).performClick();
        assertEquals(smile + smile, activity.sendMsgLayout.getMsgEditText());
    }
}
