package listener;

import android.graphics.Rect;

/**
 * What the record screen's camera view asks of its screen: record, stop, pause, take a photo,
 * focus, zoom, switch the camera, record again, go on with the result or quit.
 */
public interface RecordListener {
    void onRecordResume();

    void onQuit();

    void onStopRecord();

    /**
     * @param photo  take a photo instead of recording
     * @param append add a clip to those recorded so far; false starts a new recording
     * @param time   when the press began (ms), or -1 to only drop the clips recorded so far
     */
    void onStartRecord(boolean photo, boolean append, long time);

    void onNext() throws Exception;

    void onPauseRecord();

    void onFocus(Rect rect);

    void onZoom(float scale, int action);

    boolean onSwitchCamera(boolean cameraChange);

    void onReopen() throws Exception;
}
