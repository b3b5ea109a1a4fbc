package app.userinfo;

import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.pair.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A group's entry in UserInfoCache: the group with its members, and the filters that wait for a
 * member's contact; each waiting filter is told once the member has one.
 */
public class GroupUserInfoCache extends UserInfoCacheEntry {
    private final Map<Pair, GroupMember> members = new HashMap<>();
    private final Map<Pair, Set<ContactFilter>> waiting = new HashMap<>();
    private int mode;

    public GroupUserInfoCache(WChatClient client, String id, int source) {
        super(client, id, source, null);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Group getGroup() {
        return userInfo instanceof Group ? (Group) userInfo : null;
    }

    public synchronized GroupMember getGroupMember(String memberId, int memberSource) {
        Group group = getGroup();
        GroupMember member = group == null ? null : group.findMember(memberId, memberSource);
        return member != null ? member : members.get(new Pair(memberId, memberSource));
    }

    /** True (and the filter told) when the member's contact is known; else the filter waits. */
    public boolean fillMissing(String memberId, int memberSource, ContactFilter filter) {
        GroupMember member;
        synchronized (this) {
            Pair pair = new Pair(memberId, memberSource);
            member = getGroupMember(memberId, memberSource);
            if (member == null) {
                member = new GroupMember(memberId, memberSource, GroupMember.AUTHORITY_MEMBER);
                members.put(pair, member);
            }
            if (member.getContact() == null) {
                Set<ContactFilter> set = waiting.get(pair);
                if (set == null) {
                    waiting.put(pair, set = new HashSet<>());
                }
                set.add(filter);
                return false;
            }
        }
        filter.onGroupMemberInfoChanged(member);
        return true;
    }

    public synchronized void removeEntries(HashSet<Pair> pairs, ContactFilter filter) {
        for (Pair pair : pairs) {
            Set<ContactFilter> set = waiting.get(pair);
            if (set != null) {
                set.remove(filter);
                if (set.isEmpty()) {
                    waiting.remove(pair);
                }
            }
        }
    }

    @Override
    protected void onLoaded(int code, String msg, UserInfo info) {
        super.onLoaded(code, msg, info);
        notifyFilled();
    }

    /** Tells the waiting filters of each member whose contact is now known. */
    public void notifyFilled() {
        List<Object[]> ready = new ArrayList<>();
        synchronized (this) {
            for (Pair pair : new ArrayList<>(waiting.keySet())) {
                GroupMember member = getGroupMember(pair.userId, pair.userSource);
                if (member != null && member.getContact() != null) {
                    for (ContactFilter f : waiting.remove(pair)) {
                        ready.add(new Object[]{f, member});
                    }
                }
            }
        }
        for (Object[] r : ready) {
            ((ContactFilter) r[0]).onGroupMemberInfoChanged((GroupMember) r[1]);
        }
    }

    @Override
    public synchronized boolean isEmpty() {
        return super.isEmpty() && waiting.isEmpty();
    }
}
