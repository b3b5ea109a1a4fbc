/*
 * Search result for a single contact. Its avatar is taken from the contact at construction, and it
 * is never treated as a group.
 */
package com.android.gmacs.search.model;

import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.pair.Pair;

import java.util.HashSet;

public class SearchedContact extends SearchBean {
    private Contact contact;

    public SearchedContact(Contact contact, String title, String detail) {
        this.contact = contact;
        this.avatarUrl = contact.avatar;
        this.title = title;
        this.detail = detail;
    }

    @Override
    public HashSet<Pair> collectGroupMemberToFetch() {
        // Returns null rather than an empty set, so no group members are requested for a contact.
        return null;
    }

    public Contact getContact() {
        return contact;
    }

    @Override
    public boolean isGroup() {
        return false;
    }

    @Override
    public void onGroupMemberInfoChanged(GroupMember groupMember) {
    }

}
