/*
 * Carries a WChatClient, a list of ContactListResponse.Contact2 entries and a group id, all set
 * only in the constructor. The list reference is kept as passed, so getConversations returns the
 * caller's own list, and nothing is checked for null.
 */
package com.rentafen.android.decorate.wchat.model;

import com.rentafen.android.decorate.wchat.model2.ContactListResponse;
import com.common.gmacs.core.WChatClient;

import java.util.List;

public class GroupConversationParam {
    private WChatClient client;
    private List<ContactListResponse.Contact2> list;
    private String groupId;

    public GroupConversationParam(WChatClient client, List<ContactListResponse.Contact2> list, String groupId) {
        this.list = list;
        this.groupId = groupId;
        this.client = client;
    }

    public List<ContactListResponse.Contact2> getConversations() {
        return list;
    }

    public String getGroupId() {
        return groupId;
    }

    public WChatClient getClient() {
        return client;
    }
}
