/*
 * Describes one file download: a target file name in the shared public downloads directory, plus a
 * FileDownloadTask built for it. getTask checks the resumable info cache first. If the file is
 * already finished and present, it reports success at once instead of handing out a task.
 */
package app.download;

import android.os.Environment;

import com.android.gmacs.downloader.resumable.DownloadInfoCache;
import com.android.gmacs.downloader.resumable.DownloadState;
import com.common.gmacs.utils.StringUtil;

import java.io.File;

/**
 * Represents a download request
 */
public class FileRequest extends BaseRequest {
    public static String downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();;

    public String fileName;

    /**
     * requestId is overwritten as given, even when null, replacing the id the superclass
     * generated. A null or empty fileName falls back to the MD5 of the url.
     */
    public FileRequest(String url, String requestId, String fileName) {
        super(url);
        this.requestId = requestId;
        if (fileName != null && fileName.length() > 0) {
            this.fileName = fileName;
        } else {
            this.fileName = StringUtil.MD5(url);
        }
        task = new FileDownloadTask(this);
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return downloadDirectory + "/" + fileName;
    }

    @Override
    public String toString() {
        return "FileRequest{" +
                "url='" + url + '\'' +
                ", fileName='" + fileName + '\'' +
                ", filePath='" + getFilePath() + '\'' +
                ", mSerialNumber=" + serialNumber +
                '}';
    }

    /**
     * A null return means the finished result has already been posted to callbacks through
     * onResponse, so callers must treat null as "nothing to run".
     */
    @Override
    public HttpConnectionTask getTask() {
        DownloadInfo entry = DownloadInfoCache.getInstance().getEntry(url);
        File file = new File(downloadDirectory, fileName);
        if (entry != null && DownloadState.finished == entry.state && file.exists()) {
            task.onResponse(DownloadInfoCache.getInstance().getEntry(url), false);
            return null;
        } else {
            return task;
        }
    }
}
