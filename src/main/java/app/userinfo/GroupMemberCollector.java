package app.userinfo;

import com.common.gmacs.parse.pair.Pair;

import java.util.HashSet;

/** An item that names the group members whose names or avatars it still needs; null for none. */
public interface GroupMemberCollector {
    HashSet<Pair> collectGroupMemberToFetch();
}
