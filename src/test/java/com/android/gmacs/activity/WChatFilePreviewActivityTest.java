package com.android.gmacs.activity;

import static com.android.gmacs.TestViews.findText;
import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.download.DownloadManager;

import com.android.gmacs.R;
import com.android.gmacs.chat.view.GmacsChatActivity;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMFileMsg;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.server.ImServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A file received in a chat: its bubble opens the preview, whose button fetches it from the IM service and then offers to open it. */
@RunWith(RobolectricTestRunner.class)
public class WChatFilePreviewActivityTest {
    private ImServer server;

    @After
    public void tearDown() {
        WChatClient.logoutBatch(WChatClient.getClients());
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("gmacs.server");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void receivedFileOpensItsPreviewAndDownloads() throws Exception {
        server = ImServer.start(0);
        System.setProperty("gmacs.server", server.url());
        String selfId = "s" + System.nanoTime();
        String otherId = "o" + System.nanoTime();
        TwoUsers.logIn(selfId, otherId);

        byte[] body = "floor plan, second draft".getBytes(StandardCharsets.UTF_8);
        File local = File.createTempFile("plan", ".pdf");
        Files.write(local.toPath(), body);
        IMFileMsg file = new IMFileMsg();
        file.localUrl = local.getAbsolutePath();
        file.originalFileName = "plan.pdf";
        file.format = "application/pdf";
        file.size = body.length;
        final boolean[] sent = {false};
        WChatClient.at(1).getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), file, "",
                new Message.MessageUserInfo(selfId, 37), null, new MessageManager.SendIMMsgListener() {
                    @Override
                    public void onAfterSaveMessage(Message message, int code, String msg) {
                    }

                    @Override
                    public void onSendMessageResult(Message message, int code, String msg) {
                        sent[0] = code == 0;
                    }
                });
        await(() -> sent[0]);
        // the sender's copy is on the other device
        local.delete();

        Intent chat = new Intent(RuntimeEnvironment.getApplication(), GmacsChatActivity.class)
                .putExtra("clientIndex", 0)
                .putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue())
                .putExtra("userId", otherId)
                .putExtra("userSource", 37);
        GmacsChatActivity activity = Robolectric.buildActivity(GmacsChatActivity.class, chat).setup().get();
        View list = activity.messageList.getView();
        final View[] name = new View[1];
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            name[0] = findText(list, "plan.pdf");
            return name[0] != null;
        });
        View bubble = name[0];
        while (!bubble.hasOnClickListeners()) {
            bubble = (View) bubble.getParent();
        }
        bubble.performClick();

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(WChatFilePreviewActivity.class.getName(), preview.getComponent().getClassName());
        WChatFilePreviewActivity screen = Robolectric.buildActivity(WChatFilePreviewActivity.class, preview).setup().get();
        TextView button = screen.findViewById(R.id.file_button);
        assertEquals(screen.getString(R.string.file_start_downloading), button.getText().toString());
        button.performClick();

        String open = screen.getString(R.string.file_open_with_other_apps);
        await(() -> open.equals(button.getText().toString()) && button.isShown());
        String path = DownloadManager.getFilePath(screen.getCacheFileName());
        assertNotNull(path);
        assertArrayEquals(body, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void previewRecreatedWithoutItsMessageCloses() {
        // after the process was killed, the static message is gone
        WChatFilePreviewActivity.previewMsg = null;
        Intent preview = new Intent(RuntimeEnvironment.getApplication(), WChatFilePreviewActivity.class);
        WChatFilePreviewActivity screen = Robolectric.buildActivity(WChatFilePreviewActivity.class, preview).setup().get();
        assertTrue(screen.isFinishing());
    }
}
