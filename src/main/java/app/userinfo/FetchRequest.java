package app.userinfo;

import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.pair.Pair;

import java.util.HashSet;

/** The members of one group (id, source) whose contacts the filter waits for. */
public class FetchRequest {
    public final String id;
    public final int source;
    public final HashSet<Pair> pairs;
    public final ContactFilter filter;
    public int mode;

    public FetchRequest(String id, int source, HashSet<Pair> pairs, ContactFilter filter) {
        this.id = id;
        this.source = source;
        this.pairs = pairs;
        this.filter = filter;
    }

    public FetchRequest(Group group, HashSet<Pair> pairs, ContactFilter filter) {
        this(group.getId(), group.getSource(), pairs, filter);
    }
}
