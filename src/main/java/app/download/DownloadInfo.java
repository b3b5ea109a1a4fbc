/*
 * Holds the progress and result of one URL download and converts it to and from a flat JSON
 * object. fromJson reads all eight fields with defaults and maps the stored state number back
 * through the DownloadState values. toJson writes the same keys, with null strings written as
 * empty ones.
 */
package app.download;

import android.text.TextUtils;

import com.android.gmacs.downloader.resumable.DownloadState;

import org.json.JSONObject;

public class DownloadInfo {
    /**
     * 请求状态
     */
    public int responseCode;

    /**
     * 文件大小
     */
    public long totalLength;

    /**
     * 当前已经下载的文件大小
     */
    public long currentLength;

    /**
     * HTTP 返回的描述
     */
    public String description;

    /**
     * 文件名
     */
    public String fileName;

    /**
     * 文件路径 例如/sdcard/xxx.jpg
     */
    public String filePath;

    /**
     * 原链接
     */
    public String url;

    /**
     * Starts as paused; fromJson also leaves paused when the stored number matches none of the
     * four states it checks.
     */
    public DownloadState state = DownloadState.paused;

    public static DownloadInfo fromJson(String json) {
        DownloadInfo info = null;
        // Null or empty text gives null, and so does text the JSONObject constructor rejects,
        // because the exception is only printed.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                info = new DownloadInfo();
                // The opt getters do not throw on a missing key: absent numbers become 0 and
                // absent strings become empty.
                info.responseCode = object.optInt("responseCode");
                info.totalLength = object.optLong("totalLength");
                info.currentLength = object.optLong("currentLength");
                info.description = object.optString("description");
                info.fileName = object.optString("fileName");
                info.filePath = object.optString("filePath");
                info.url = object.optString("url");
                int value = object.optInt("state");
                if (value == DownloadState.failed.getValue()) {
                    info.state = DownloadState.failed;
                } else if (value == DownloadState.finished.getValue()) {
                    info.state = DownloadState.finished;
                } else if (value == DownloadState.paused.getValue()) {
                    info.state = DownloadState.paused;
                } else if (value == DownloadState.loading.getValue()) {
                    info.state = DownloadState.loading;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public String toJson() {
        StringBuilder json = new StringBuilder();
        // Numbers are written bare and strings quoted. state must be non-null, and its getValue
        // number is the one fromJson compares against.
        json.append("{")
                .append("\"responseCode\":" + responseCode + ",")
                .append("\"description\":\"" + (description == null ? "" : description) + "\",")
                .append("\"fileName\":\"" + (fileName == null ? "" : fileName) + "\",")
                .append("\"filePath\":\"" + (filePath == null ? "" : filePath) + "\",")
                .append("\"url\":\"" + (url == null ? "" : url) + "\",")
                .append("\"totalLength\":" + totalLength + ",")
                .append("\"currentLength\":" + currentLength + ",")
                .append("\"state\":" + state.getValue())
                .append("}");
        return json.toString();
    }

    @Override
    public String toString() {
        // Returns the JSON form, so logging an instance shows every field.
        return toJson();
    }
}
