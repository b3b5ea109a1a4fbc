package app.media.upstream;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Assertions;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A wrapping {@link com.google.android.exoplayer2.upstream.DataSource} that keeps track of the number of bytes read.
 */
public final class CountingDataSource implements com.google.android.exoplayer2.upstream.DataSource {

    public final com.google.android.exoplayer2.upstream.DataSource upstream;

    /**
     * This accumulates across opens; only resetBytesRead clears it.
     */
    public long bytesRead;
    public Uri lastUri;
    public Map<String, List<String>> lastResponseHeaders;

    /**
     * @param upstream The upstream {@link com.google.android.exoplayer2.upstream.DataSource}.
     */
    public CountingDataSource(com.google.android.exoplayer2.upstream.DataSource upstream) {
        this.upstream = Assertions.checkNotNull(upstream);
        // Non-null placeholders mean the getters never return null before the first open.
        lastUri = Uri.EMPTY;
        lastResponseHeaders = Collections.emptyMap();
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // The request is recorded before upstream opens, so a failed open leaves the requested uri
        // and empty headers instead of the previous open's values.
        lastUri = dataSpec.uri;
        lastResponseHeaders = Collections.emptyMap();
        long length = upstream.open(dataSpec);
        // After a successful open the upstream must report a uri; a null one fails here.
        lastUri = Assertions.checkNotNull(getUri());
        lastResponseHeaders = getResponseHeaders();
        return length;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int read = upstream.read(buffer, offset, readLength);
        // -1 marks end of input and is not added to the count.
        if (read != -1) {
            bytesRead += read;
        }
        return read;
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

    @Override
    public void close() throws IOException {
        upstream.close();
    }

    /**
     * Returns the number of bytes that have been read since the counter was last reset.
     */
    public long getBytesRead() {
        return bytesRead;
    }

    /**
     * Returns the uri reported by the upstream after the last open, or the requested uri if that
     * open did not complete.
     */
    public Uri getLastUri() {
        return lastUri;
    }

    /**
     * Returns the response headers of the last completed open, or an empty map if that open did not
     * complete.
     */
    public Map<String, List<String>> getLastResponseHeaders() {
        return lastResponseHeaders;
    }

    /**
     * Resets the number of bytes read as returned by {@link #getBytesRead()} to 0.
     */
    public void resetBytesRead() {
        bytesRead = 0;
    }
}
