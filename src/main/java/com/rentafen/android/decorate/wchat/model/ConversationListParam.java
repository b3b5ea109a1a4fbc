/*
 * Carries a WChatClient and a list of ContactListResponse.Contact2 entries. The list reference is
 * stored and returned as passed, so later changes made through the caller's reference show through
 * getConversations.
 */
package com.rentafen.android.decorate.wchat.model;

import com.rentafen.android.decorate.wchat.model2.ContactListResponse;
import com.common.gmacs.core.WChatClient;

import java.util.List;

public class ConversationListParam {
    private WChatClient client;
    private List<ContactListResponse.Contact2> list;

    public ConversationListParam(WChatClient client, List<ContactListResponse.Contact2> list) {
        this.client = client;
        this.list = list;
    }

    public List<ContactListResponse.Contact2> getConversations() {
        return list;
    }

    public WChatClient getClient() {
        return client;
    }
}
