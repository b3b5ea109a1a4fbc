package contact;

import com.common.gmacs.parse.contact.GroupMember;

/** Told which group member was picked from a list. */
public interface GroupMemberListener {
    void onMember(GroupMember member);
}
