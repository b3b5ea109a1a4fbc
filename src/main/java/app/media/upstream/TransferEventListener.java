/*
 * Receives the stages of a DataSource transfer: start, transferred byte counts, end, or error.
 * Each call carries the source, its DataSpec and whether the transfer goes over the network.
 */
package app.media.upstream;

import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * Interface for listener of {@link com.google.android.exoplayer2.upstream.DataSource} transfers.
 */
public interface TransferEventListener {

    void onTransferStart(
            com.google.android.exoplayer2.upstream.DataSource source, DataSpec dataSpec, boolean isNetwork);

    void onBytesTransferred(
            com.google.android.exoplayer2.upstream.DataSource source,
            DataSpec dataSpec,
            boolean isNetwork,
            int bytesTransferred);

    void onTransferEnd(
            com.google.android.exoplayer2.upstream.DataSource source, DataSpec dataSpec, boolean isNetwork);

    void onTransferError(
            com.google.android.exoplayer2.upstream.DataSource source, DataSpec dataSpec, boolean isNetwork);
}
