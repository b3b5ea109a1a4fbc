package com.rentafen.android.decorate.wchat.activity;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.SDKOptions;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.server.ImServer;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.android.decorate.databinding.ActivityEditQuickReplyBinding;
import com.rentafen.android.decorate.databinding.ItemAddQuickReplyBinding;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.android.decorate.ui.chat.quickreply.EditQuickReplyActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.media.DeviceUtil;

/** The app's chat screen, on the IM service and the backend on localhost. */
@RunWith(RobolectricTestRunner.class)
public class WChatActivityTest {
    @Rule
    public final ScreenHost host = new ScreenHost();
    private ImServer server;
    private final String broker = "b" + System.nanoTime();
    private final String customer = "c" + System.nanoTime();

    @After
    public void tearDown() {
        WChatClient.logoutBatch(WChatClient.getClients());
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty("gmacs.server");
    }

    /** The broker logged in to the IM service, in the chat with the customer. */
    private WChatActivity openChat() throws Exception {
        server = ImServer.start(0);
        System.setProperty("gmacs.server", server.url());
        DeviceUtil.init(RuntimeEnvironment.getApplication());
        WChatClient.initClients(RuntimeEnvironment.getApplication(), Arrays.asList(new SDKOptions("app"), new SDKOptions("app")));
        WChatClient client = WChatClient.at(0);
        client.getClientManager().loginAsync(broker, 37, broker + "#dev", "token", null);
        await(() -> client.getClientManager().getConnectStatus() == ClientManager.CONNECT_STATUS_CONNECTED);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WChatActivity.class)
                .putExtra("clientIndex", 0)
                .putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue())
                .putExtra("userId", customer)
                .putExtra("userSource", 37);
        return Robolectric.buildActivity(WChatActivity.class, intent).setup().get();
    }

    @Test
    public void replyOfTheSecondClientShowsInTheOpenChat() throws Exception {
        WChatActivity activity = openChat();
        ImServer.main(new String[]{"send", customer, "37", broker, "37", "明天上午量房可以吗"});

        await(() -> activity.chatViewModel.getCount() == 1
                && "明天上午量房可以吗".equals(activity.chatViewModel.getItem(0).getMessage().getMsgContent().getPlainText()));
        assertFalse(activity.chatViewModel.getItem(0).getMessage().isSentBySelf);
    }

    @Test
    public void theBrokersQuickRepliesAreSentFromTheirChipsAndAddedInTheirScreen() throws Exception {
        ScreenHost.routes();
        AccountManager.syncUserInfo();
        ScreenHost.await(() -> AccountManager.getUserInfo() != null);
        WChatActivity activity = openChat();

        // the backend's two replies, then the chip that edits them
        LinearLayout chips = activity.sendMsgLayout.quickReplyLayout;
        ScreenHost.await(() -> chips.getVisibility() == View.VISIBLE && chips.getChildCount() == 3);
        assertEquals("稍后给您回电。", ((TextView) chips.getChildAt(1)).getText().toString());
        chips.getChildAt(1).performClick();
        ScreenHost.await(() -> activity.chatViewModel.getCount() == 1
                && "稍后给您回电。".equals(activity.chatViewModel.getItem(0).getMessage().getMsgContent().getPlainText()));
        assertTrue(activity.chatViewModel.getItem(0).getMessage().isSentBySelf);

        chips.getChildAt(2).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditQuickReplyActivity.class.getName(), edit.getComponent().getClassName());

        // a reply added there is saved on the backend and joins the chat's chips
        EditQuickReplyActivity editor = Robolectric.buildActivity(EditQuickReplyActivity.class, edit).setup().get();
        ActivityEditQuickReplyBinding list = ScreenHost.content(editor);
        ScreenHost.row(list.quickReplyList, ItemAddQuickReplyBinding.class).getRoot().performClick();
        ScreenHost.await(() -> ScreenHost.dialogView(editor, R.id.reply_edit) != null);
        ((EditText) ScreenHost.dialogView(editor, R.id.reply_edit)).setText("周末可以上门量房。");
        ScreenHost.dialogView(editor, R.id.send_button).performClick();
        ScreenHost.await(() -> chips.getChildCount() == 4);
        assertEquals("周末可以上门量房。", ((TextView) chips.getChildAt(2)).getText().toString());
    }
}
