package com.zenvelor.recorder;

import com.zenvelor.core.recorder.BaseFrame;

import org.json.JSONObject;

/**
 * What a Recorder tells its screen, on the main thread: camera, clips, recording, compose,
 * effects and errors.
 */
public interface IRecorderListener {
    void onInitialized();

    void onReleased();

    void onError(int code, String message);

    void onCameraOpened(boolean success);

    void onCameraClosed(boolean success);

    void onCameraPreviewed(boolean success);

    void onCameraSwitched(boolean success);

    void onFocused(boolean success);

    void onFlashOpened();

    void onFlashClosed();

    void onJsonLoaded(JSONObject json);

    void onRecordStarted(int clipIndex);

    void onRecording(int clipIndex, long recordedTime);

    void onRecordStopped(int clipIndex);

    void onRecordingFrame(BaseFrame frame);

    void onClipAdded(int index);

    void onClipDeleted(int index);

    void onClipMoved(int fromIndex, int toIndex);

    void onClipStateChanged(int index);

    void onClipDataChanged(int index, String path);

    void onComposeBegin();

    void onComposing(int progress);

    void onComposeFinished(String path);

    /**
     * The camera's preview size (RecorderForIM).
     */
    void onCameraPreviewSize(int width, int height);

    /**
     * A photo as the camera's JPEG bytes, with the preview's rotation and the device's
     * orientation (RecorderForIM).
     */
    void onTakenPhoto(byte[] data, int cameraPreviewDegree, int deviceOrient);
}
