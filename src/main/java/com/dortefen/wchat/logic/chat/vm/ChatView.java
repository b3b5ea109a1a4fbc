/*
 * Declares the callbacks a chat screen receives: user loading and changes, loading indicators,
 * errors, notices, list changes, unread counts, focus moves, drafts and send results. The view
 * also answers back: it builds each MessageItem from a Message through createItem, reports the
 * last sent IMMessage, and tells through isInRange whether an index range is shown.
 */
package com.dortefen.wchat.logic.chat.vm;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.Message;

import java.util.List;

public interface ChatView {

    void onUserLoaded(UserInfo userInfo);

    void onUserChanged(UserInfo userInfo);

    IMMessage getLastSendMessage();

    MessageItem createItem(Message message);

    void setLoading(boolean isLoading, boolean footer);

    void onLoadFinished();

    boolean isInRange(int start, int end);

    void onError(int errorCode, String errorMessage);

    void onNotice(int noticeType, String noticeMessage);

    void onMessageListChanged(List<MessageItem> messages, int changeType);

    void onUnreadCountLoaded(List<MessageItem> messages, int unreadCount);

    void onMessageFocusChanged(List<MessageItem> messages, int focusIndex, boolean smoothScroll);

    void onSendMessageResult(Message message, int errorCode, String errorMsg);

    void onDraftLoaded(String draft);

}
