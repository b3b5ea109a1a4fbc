/*
 * Turns the editor's export events into calls on one VideoCompressListener. Progress passes
 * straight through, and editor errors keep their code. A stopped export with a save path counts as
 * success; a cancel, or a stop without a path, reports 1001. With a null listener, every event is
 * dropped.
 */
package app.media;

import android.text.TextUtils;

import com.common.gmacs.core.MediaToolManager;

import java.io.File;

import org.json.JSONObject;

public class ExportCallback extends VideoCompressor.NoOpEditorListener {
    public final VideoCompressor compressor;
    public final MediaToolManager.VideoCompressListener listener;

    public ExportCallback(VideoCompressor compressor, MediaToolManager.VideoCompressListener listener) {
        // NoOpEditorListener is an inner class of VideoCompressor, so its constructor needs an
        // enclosing instance given this way.
        compressor.super();
        this.compressor = compressor;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String msg) {
        new StringBuilder().append("onError i ").append(code).append("   ").append(msg);
        if (listener != null) {
            listener.onError(code);
        }
    }

    @Override
    public void onExportCanceled() {
        super.onExportCanceled();
        if (listener != null) {
            listener.onError(1001);
        }
    }

    @Override
    public void onExportStopped(JSONObject exportConfig) {
        new StringBuilder().append("onExportStopped  ").append(exportConfig.toString());
        // optString returns an empty string when the key is missing, so that case reaches the 1001
        // branch below.
        String videoSavePath = exportConfig.optString("videoSavePath");
        File file = new File(videoSavePath);
        new StringBuilder().append("file =").append(videoSavePath).append("  转码后大小").append(file.length());
        // compressStartTime is the single field set by VideoCompressor.compress, so it reflects
        // the most recently started job.
        new StringBuilder().append("耗时单位s   ").append((System.currentTimeMillis() - compressor.compressStartTime) / 1000);
        if (listener != null) {
            if (!TextUtils.isEmpty(videoSavePath)) {
                listener.onSuccess(videoSavePath);
            } else {
                listener.onError(1001);
            }
        }
    }

    @Override
    public void onExporting(int percent) {
        new StringBuilder().append("onExporting  percentage ").append(percent);
        if (listener != null) {
            listener.onProgressChanged(percent);
        }
    }
}
