/*
 * Declares what a chat binding offers to the views and items it drives. It gives access to the
 * ChatVM, the client and its user id, and conversation data such as contact, user, shop, talk id,
 * role and sources. It also exposes list state, namely count, typed lookup by position and last
 * message id, and actions such as reload, mark read, send and scroll positioning.
 */
package com.dortefen.wchat.logic.chat.vv;

import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.Message;
import com.dortefen.wchat.logic.chat.vm.ChatVM;
import com.dortefen.wchat.logic.chat.vm.MessageItem;

public interface ChatVVHost {

    ChatVM getChatVM();

    void reload();

    void setSelectionFromTop(int position, int top);

    void markRead();

    void sendMessage(Message.MessageUserInfo sendUserInfo, Message.MessageUserInfo acceptUserInfo, String postParams, IMMessage message);

    GroupMember getGroupMember(String memberId, int type);

    WChatClient getClient();

    String getClientUserId();

    String getDraftMsg();

    int getOtherSource();

    int getTalkType();

    int getCount();

    long getLastMsgId();

    UserInfo getUserInfo();

    Contact getContact();

    ShopParams getShopParams();

    <T extends MessageItem> T getItem(int position);

    int getRole();

    int getClientSource();

    String getTalkId();

}
