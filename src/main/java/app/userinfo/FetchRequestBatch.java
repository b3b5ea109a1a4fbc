package app.userinfo;

import com.common.gmacs.core.WChatClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetch requests loaded together by UserInfoCache.loadContacts; complete() tells the caller
 * (through onDone, onAllFetched or onFetched, whichever it overrides) once the local store answered.
 */
public class FetchRequestBatch {
    private final List<FetchRequest> requests = new ArrayList<>();
    private volatile boolean cancelled;

    public void add(FetchRequest request) {
        requests.add(request);
    }

    public int size() {
        return requests.size();
    }

    public int getSize() {
        return size();
    }

    public FetchRequest get(int i) {
        return requests.get(i);
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void execute() {
        execute(WChatClient.at(0));
    }

    public void start() {
        execute();
    }

    public void execute(WChatClient client) {
        UserInfoCache cache = UserInfoCache.getInstanceFor(client);
        if (cache == null) {
            complete();
        } else {
            cache.loadContacts(this);
        }
    }

    public void complete() {
        if (!cancelled) {
            onDone();
        }
    }

    public void onDone() {
        onAllFetched();
    }

    public void onAllFetched() {
        onFetched();
    }

    public void onFetched() {
    }
}
