/*
 * Single-method lookup that returns the GroupMember for a member id and source.
 */
package app.lanvatix;

import com.common.gmacs.parse.contact.GroupMember;

public interface GroupMemberLookup {
    GroupMember findGroupMember(String memberId, int source);
}
