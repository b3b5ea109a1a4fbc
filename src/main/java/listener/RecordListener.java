package listener;

import android.graphics.Rect;

/**
 * What the capture screen's camera view reports: the user's record, pause, stop, next, focus,
 * zoom, switch, reopen and quit actions.
 */
public interface RecordListener {
    void onRecordResume();

    void onQuit();

    void onStopRecord();

    void onStartRecord(boolean takePhoto, boolean resume, long maxDuration);

    void onNext() throws Exception;

    void onPauseRecord();

    void onFocus(Rect rect);

    void onZoom(float scale, int action);

    boolean onSwitchCamera(boolean cameraChange);

    void onReopen() throws Exception;
}
