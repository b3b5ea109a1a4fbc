package com.dortefen.wchat.logic.chat.vv;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.Message;
import com.dortefen.wchat.logic.chat.vm.MessageItem;

/**
 * UI callbacks of the chat binding. Unlike ChatView, inserts arrive one Detachable item at a time
 * and the unread count as a plain number.
 */
public interface ChatVVListener {

    void onUserLoaded(UserInfo userInfo);

    void onUserChanged(UserInfo userInfo);

    IMMessage getLastSendMessage();

    <T extends MessageItem> T createItem(Message message);

    void setLoading(boolean isLoading, boolean footer);

    void onItemInserted(Detachable item);

    void onUnreadCount(int count);

    void onError(int errorCode, String errorMessage);

    void onNotice(int noticeType, String noticeMessage);

    void onDraftLoaded(String draft);

    void onSendMessageResult(Message message, int errorCode, String errorMsg);

}
