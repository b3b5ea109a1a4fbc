package com.common.gmacs.parse.search;

import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;

/** Stand-in for the IM core SDK's group that matched a search through one of its members (closed SDK com.common.gmacs). */
public class SearchedGroupMember {
    public Group group;
    public GroupMember member;
    public String userName;
    public String groupNickName;
    public com.common.gmacs.parse.contact.Remark remark = new com.common.gmacs.parse.contact.Remark();

    public String getId() {
        return member.getId();
    }

    public int getSource() {
        return member.getSource();
    }
}
