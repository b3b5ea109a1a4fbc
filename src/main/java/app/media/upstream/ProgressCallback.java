/*
 * Reports integer progress and completion, both able to throw IOException; NoOpProgressCallback
 * ignores both.
 */
package app.media.upstream;

import java.io.IOException;

public interface ProgressCallback {

    void onProgress(int progress) throws IOException;

    void onComplete() throws IOException;

    /**
     * A {@link ProgressCallback} that does nothing.
     */
    final class NoOpProgressCallback implements ProgressCallback {

        @Override
        public void onProgress(int progress) throws IOException {
        }

        @Override
        public void onComplete() throws IOException {
        }
    }
}
