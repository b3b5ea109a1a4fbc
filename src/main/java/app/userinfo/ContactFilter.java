package app.userinfo;

import com.common.gmacs.parse.contact.GroupMember;

/** Told when a group member that it asked for (FetchRequest) has its contact filled in. */
public interface ContactFilter {
    void onGroupMemberInfoChanged(GroupMember groupMember);
}
