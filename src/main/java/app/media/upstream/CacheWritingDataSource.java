package app.media.upstream;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Assertions;

import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * A wrapping {@link com.google.android.exoplayer2.upstream.DataSource} that copies the data it reads to a
 * {@link DataSink}. {@link #read(byte[], int, int)} returns the same value as the upstream data source.
 */
public final class CacheWritingDataSource implements com.google.android.exoplayer2.upstream.DataSource {

    public final com.google.android.exoplayer2.upstream.DataSource upstream;
    public final DataSink sink;

    /**
     * This tracks whether the sink was opened, so close only closes a sink that this source
     * opened.
     */
    public boolean opened;
    public long bytesRemaining;

    /**
     * Constructs a CacheWritingDataSource with the upstream {@link com.google.android.exoplayer2.upstream.DataSource} from which data
     * is read, and {@link DataSink} to which data is written.
     *
     * @param upstream A {@link com.google.android.exoplayer2.upstream.DataSource} to use for reading data.
     * @param sink     A {@link DataSink} to use for writing data.
     */
    public CacheWritingDataSource(com.google.android.exoplayer2.upstream.DataSource upstream, DataSink sink) {
        this.upstream = Assertions.checkNotNull(upstream);
        this.sink = Assertions.checkNotNull(sink);
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        bytesRemaining = upstream.open(dataSpec);
        // A zero-length source returns without opening the sink, so close leaves the sink alone.
        if (bytesRemaining == 0) {
            return 0;
        }
        // Give the sink the resolved length when the request left it unset (-1).
        if (dataSpec.length == -1L && bytesRemaining != -1L) {
            dataSpec = dataSpec.subrange(0, bytesRemaining);
        }
        // This is set before sink.open, so a close after a throwing sink.open still closes the
        // sink.
        opened = true;
        sink.open(dataSpec);
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // Once a known length is used up, end of input is reported without calling upstream.
        if (bytesRemaining == 0) {
            return -1;
        }
        int bytesRead = upstream.read(buffer, offset, readLength);
        // Only positive counts reach the sink; -1 and 0 pass through untouched.
        if (bytesRead > 0) {
            sink.write(buffer, offset, bytesRead);
            // An unknown length (-1) stays -1 and is never decremented.
            if (bytesRemaining != -1L) {
                bytesRemaining -= bytesRead;
            }
        }
        return bytesRead;
    }

    @Override
    @Nullable
    public Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

    /**
     * Closes the current source, ensuring that the DataSink is closed in the case of an IOException.
     */
    @Override
    public void close() throws IOException {
        // The finally closes the sink even if upstream.close throws; clearing opened first keeps a
        // second close from closing the sink again.
        try {
            upstream.close();
        } finally {
            if (opened) {
                opened = false;
                sink.close();
            }
        }
    }
}
