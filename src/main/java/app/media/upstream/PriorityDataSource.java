package app.media.upstream;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Assertions;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.PriorityTaskManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * A wrapping {@link com.google.android.exoplayer2.upstream.DataSource} that checks its priority with a
 * {@link PriorityTaskManager} before opening and before each read.
 */
public final class PriorityDataSource implements com.google.android.exoplayer2.upstream.DataSource {

    /**
     * All three fields are fixed at construction; checkNotNull rejects a null upstream or manager.
     */
    public final com.google.android.exoplayer2.upstream.DataSource upstream;
    public final PriorityTaskManager priorityTaskManager;
    public final int priority;

    /**
     * @param upstream            The upstream {@link com.google.android.exoplayer2.upstream.DataSource}.
     * @param priorityTaskManager The priority task manager to check the priority against.
     * @param priority            The priority associated with the data source.
     */
    public PriorityDataSource(com.google.android.exoplayer2.upstream.DataSource upstream, PriorityTaskManager priorityTaskManager,
                              int priority) {
        this.upstream = Assertions.checkNotNull(upstream);
        this.priorityTaskManager = Assertions.checkNotNull(priorityTaskManager);
        this.priority = priority;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // The priority call runs before the upstream open, so if it throws, upstream is never
        // opened.
        priorityTaskManager.proceedOrThrow(priority);
        return upstream.open(dataSpec);
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // This is repeated on every read, not only at open, so each chunk passes the same check
        // with the same priority.
        priorityTaskManager.proceedOrThrow(priority);
        return upstream.read(buffer, offset, readLength);
    }

    @Override
    @Nullable
    public Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public void close() throws IOException {
        upstream.close();
    }
}
