/*
 * Outward callbacks from the chat message list to its host. The adapter hands this object to each
 * message content view, and calls it directly for quick reply on received text and for long
 * presses on group-member avatars. Hooks also cover resend, scrolling, selection, posting work to
 * the UI thread and transforming a message.
 */
package app.chat.list;

import androidx.annotation.NonNull;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.ImQuoteContent;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.message.Message;

/**
 * 聊天消息列表的外部操作接口
 */
public interface ChatActionCallback {

    public void onAtInput(CharSequence text, Message.AtInfo[] atInfo);

    public void onInsertText(String text, int pos);

    public void onMessageResend(Message message);

    public void onScrollToBottom();

    public void onQuickReply(IMMessage message);

    public void onAvatarLongClick(@NonNull GroupMember member);

    public void onQuoteClick(ImQuoteContent quoteContent);

    public void onMessageSelected(IMMessage message);

    public void postOnUi(Runnable runnable);

    public IMMessage transformMessage(IMMessage msg);

}
