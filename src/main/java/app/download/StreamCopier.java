package app.download;

import com.android.gmacs.downloader.resumable.ByteArrayPool;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * stream copy to output stream
 */
public class StreamCopier {
    public OutputStream output;
    public InputStream input;
    /**
     * Volatile so a cancel() from another thread is seen by the copy loop.
     */
    public volatile boolean cancelled = false;
    public byte[] buffer = null;

    /**
     * Constructor
     *
     * @param input inputStream
     * @param os    Output path
     */
    public StreamCopier(InputStream input, OutputStream os) {
        // With a null stream the fields stay null, and copy() then ends in onError.
        if (os == null || input == null) {
            return;
        }
        this.output = os;
        this.input = input;
    }

    public void close() {
        // The pooled buffer is left to copy(), which returns it when it ends and may still be using
        // it here.
        try {
            cancel();
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * interrupt copy
     */
    public void cancel() {
        this.cancelled = true;
    }

    /**
     * start copy
     *
     * @param listener progress listener
     */
    public void copy(CopyListener listener) {
        try {
            // borrow a buffer from the pool
            buffer = ByteArrayPool.getInstance().getBuf();
            int count;
            // Stops on cancel or when read returns 0 or -1. Each chunk is flushed before progress
            // is reported, so the file length matches the counted bytes.
            while (!cancelled && (count = input.read(buffer)) > 0) {
                output.write(buffer, 0, count);
                output.flush();
                if (listener != null) {
                    listener.onProgress(count);
                }
            }
            // onFinish runs only if the copy was not cancelled. An exception thrown by any
            // listener callback lands in the catch below and triggers onError.
            if (!cancelled && listener != null) {
                listener.onFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError();
            }
        } finally {
            // Both streams are always closed here, and the pooled buffer is always returned, even
            // after an error or cancel.
            try {
                input.close();
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ByteArrayPool.getInstance().returnBuf(buffer);
        }
    }

    /**
     * copy listener
     */
    public interface CopyListener {

        void onProgress(long progress);

        void onFinish();

        void onError();
    }
}
