/*
 * Callbacks through which a chat view hands message actions, mentions, quotes, copies, resends,
 * recalls, refreshes and UI-thread work back to its host.
 */
package com.android.gmacs.chat.view;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.ImQuoteContent;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.message.Message;

public interface ChatMessageCallback {

    void onMessageAction(Message message);

    void onAtInserted(CharSequence charSequence, Message.AtInfo[] atInfos);

    void onMemberLongClick(GroupMember member);

    void postToUi(Runnable runnable);

    void onQuote(ImQuoteContent content);

    IMMessage onMessageCopy(IMMessage message);

    void onMessageResend(IMMessage message);

    void onMessageRecall(IMMessage message);

    void onRefresh();
}
