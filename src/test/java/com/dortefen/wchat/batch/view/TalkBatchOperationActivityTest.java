package com.dortefen.wchat.batch.view;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.talk.Talk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


/** The batch screen: a picked talk is deleted from the talk list after the confirmation. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: with frames paused (below), a screen that other tests left open would hold
// the main looper at its next layout.
@Config(instrumentedPackages = "com.dortefen.wchat.batch")
public class TalkBatchOperationActivityTest {

    @After
    public void tearDown() {
        WChatClient.logoutBatch(WChatClient.getClients());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void pickedTalkIsDeletedAfterTheConfirmation() throws Exception {
        String other = "o" + System.nanoTime();
        TwoUsers.logIn("s" + System.nanoTime(), other);
        WChatClient client = WChatClient.at(0);
        client.getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), new IMTextMsg("报价单已发", ""), "",
                new Message.MessageUserInfo(other, 37), null, null);
        await(() -> talk(client, other) != null);

        // the screen sizes its avatar strip on every layout pass, which asks for one more: with
        // frames running on their own, an idle of the host's main looper would never end; paused,
        // the layout waits for a frame
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkBatchOperationActivity.class).putExtra("clientIndex", 0);
        ActivityController<TalkBatchOperationActivity> controller = Robolectric.buildActivity(TalkBatchOperationActivity.class, intent).setup();
        TalkBatchOperationActivity activity = controller.get();
        RecyclerView list = activity.conversationList;
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() == 1;
        });
        list.getChildAt(0).performClick();
        assertEquals("删除会话(1)", activity.deleteButton.getText().toString());

        activity.deleteButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getText(android.R.string.ok)).performClick();
        assertTrue(activity.isFinishing());
        // closed as the system closes a finished screen (its window's pending layout goes with it)
        controller.pause().stop().destroy();
        await(() -> talk(client, other) == null);
    }

    private static View find(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Talk talk(WChatClient client, String otherId) throws Exception {
        final List<Talk> out = new ArrayList<>();
        final boolean[] done = {false};
        client.getRecentTalkManager().getTalkByIdAsync(otherId, 37, (code, msg, talk) -> {
            out.add(talk);
            done[0] = true;
        });
        await(() -> done[0]);
        return out.get(0);
    }
}
