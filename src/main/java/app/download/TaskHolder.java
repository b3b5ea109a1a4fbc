/*
 * Stores the DownloadInfo passed to its constructor in a public field.
 */
package app.download;

/**
 * Request holder
 */
public class TaskHolder {
    public TaskHolder(BaseRequest request, DownloadInfo info) {
        this.info = info;
    }

    public DownloadInfo info;
}
