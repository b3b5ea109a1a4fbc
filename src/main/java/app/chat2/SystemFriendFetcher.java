/*
 * Wraps one WChatClient to read the SYSTEM_FRIEND talk (source 1999) and to update a message's
 * play status, reporting results as EventBus events rather than return values. As an
 * UploadListener it also forwards each message passed to onUploading.
 */
package app.chat2;

import com.common.gmacs.core.MessageManager;
import com.common.gmacs.core.RecentTalkManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.UploadListener;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.talk.Talk;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.chat.event.ClientKeyEvent;
import app.chat.event.ClientTimestampEvent;
import app.chat.event.MessageListEvent;
import app.chat.event.MessageEvent;

public class SystemFriendFetcher implements UploadListener {
    public WChatClient client;

    public SystemFriendFetcher(WChatClient client) {
        this.client = client;
    }

    public void fetchSystemHistory(long beforeId, int count) {
        client.getMessageManager().getHistoryAsync("SYSTEM_FRIEND", 1999, beforeId, count, new MessageManager.GetHistoryMsgCb() {
            @Override
            public void done(int status, String err, List<Message> messages) {
                // The list is posted whatever the status, so subscribers may receive a null or
                // empty list; a nonzero status adds a ClientKeyEvent carrying the error text.
                EventBus.getDefault().post(new MessageListEvent(client, messages));
                if (status != 0) {
                    EventBus.getDefault().post(new ClientKeyEvent(client, err));
                }
            }
        });
    }

    public void fetchSystemTalk() {
        client.getRecentTalkManager().getTalkByIdAsync("SYSTEM_FRIEND", 1999, new RecentTalkManager.GetTalkByIdCb() {
            @Override
            public void done(int status, String err, Talk talk) {
                // Posts only on success with a non-null talk, sending the talk's mNoReadMsgCount
                // as the event value; failures post nothing.
                if (status == 0 && talk != null) {
                    long beforeId = talk.mNoReadMsgCount;
                    EventBus.getDefault().post(new ClientTimestampEvent(client, beforeId));
                }
            }
        });
    }

    public void updatePlayStatus(String uid, int source, long localMsgId, int status, ShopParams params) {
        // Wraps the single id in an array for the batch call and passes a null callback, so the
        // outcome is not reported.
        client.getMessageManager(params).updatePlayStatusBatchByLocalIdAsync(uid, source, new long[]{localMsgId}, status, true, null);
    }

    @Override
    public void onUploading(Message message) {
        EventBus.getDefault().post(new MessageEvent(client, message));
    }
}
