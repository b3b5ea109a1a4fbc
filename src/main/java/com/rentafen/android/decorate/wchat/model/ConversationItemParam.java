/*
 * Pairs a WChatClient with one UserProfile, both set only in the constructor with no null checks,
 * and read back through getters with no setters.
 */
package com.rentafen.android.decorate.wchat.model;

import com.rentafen.android.decorate.wchat.model2.UserProfile;
import com.common.gmacs.core.WChatClient;

public class ConversationItemParam {
    private UserProfile conversationItem;
    private WChatClient client;

    public ConversationItemParam(WChatClient client, UserProfile conversationItem) {
        this.conversationItem = conversationItem;
        this.client = client;
    }

    public UserProfile getConversationItem() {
        return conversationItem;
    }

    public WChatClient getClient() {
        return client;
    }
}
