package com.common.gmacs.parse.search;

import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.Group;

import java.util.ArrayList;

/** Stand-in for the IM core SDK's global search result (closed SDK com.common.gmacs): contacts, groups, group members and talks that match a key. */
public class SearchResult {
    public ArrayList<Contact> contacts = new ArrayList<>();
    public ArrayList<Group> groups = new ArrayList<>();
    public ArrayList<SearchedGroupMember> searchedGroupMembers = new ArrayList<>();
    public ArrayList<SearchedMessageList> searchedTalks = new ArrayList<>();
}
