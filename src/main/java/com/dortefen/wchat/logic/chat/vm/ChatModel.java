/*
 * Declares the data side of one chat conversation. It covers contact, user, shop and talk
 * identity, message loading with paging in both directions, sending, read marking, drafts and
 * typing state, plus the lifecycle calls init, refresh, reload and destroy. Loaded batches come
 * back as raw Message lists through LoadCallback, while getMessages exposes the wrapped
 * MessageItem list.
 */
package com.dortefen.wchat.logic.chat.vm;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.Message;

import java.util.List;

public interface ChatModel {

    Contact getContact();

    UserInfo getUserInfo();

    ShopParams getShopParams();

    String getTalkId();

    long getLastMsgId();

    int getNoReadMsgCount();

    int getRole();

    void init();

    void refresh();

    void loadMessages(String[] msgTypes, LoadCallback callback);

    void clearMessages();

    void markRead();

    void sendMessage(Message.MessageUserInfo sendUserInfo, Message.MessageUserInfo acceptUserInfo, String postParams, IMMessage message);

    boolean isLoading();

    boolean hasMoreOlder();

    GroupMember getGroupMember(String memberId, int type);

    void setTyping(boolean typing);

    void destroy();

    List<MessageItem> getMessages();

    String getDraftMsg();

    int getOtherSource();

    int getTalkType();

    boolean hasMoreNewer();

    void reload();

    /**
     * Receives the raw messages produced by one loadMessages call.
     */
    interface LoadCallback {

        void onLoaded(List<Message> messageList);

    }

}
