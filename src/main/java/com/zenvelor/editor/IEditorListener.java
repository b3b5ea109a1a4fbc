package com.zenvelor.editor;

import org.json.JSONObject;

/**
 * Callbacks of the Editor: playback, export and errors.
 */
public interface IEditorListener {
    void onPlayPrepared();

    void onPlayStopped();

    void onPlayFinished();

    void onPlayPaused();

    void onPlayResumed();

    void onPlayStarted();

    void onPlaying(long currentPTS);

    void onExporting(int percent);

    void onError(int i, String msg);

    void onJsonParsed(JSONObject jsonObject);

    void onExportStarted();

    void onExportStopped(JSONObject exportConfig);

    void onExportCanceled();

    void onAudioTrackStarted();
}
