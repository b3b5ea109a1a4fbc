package com.zenvelor.recorder.video;

import com.zenvelor.core.recorder.BaseFrame;

/**
 * Callbacks of the clip recorder.
 */
public interface IVideoRecorderListener {
    void onError(int what, String msg);

    void onRecordStarted(int clipIndex);

    void onRecording(int clipIndex, long recordedTime);

    void onRecordStopped(int clipIndex);

    void onClipAdded(int index);

    void onClipMoved(int fromIndex, int toIndex);

    void onClipDeleted(int index);

    void onClipStateChanged(int index);

    void onClipDataChanged(int index, String timelineFilter);

    void onRecordingFrame(BaseFrame frame);

    void onComposeBegin();

    void onComposJointBegin();

    void onComposing(int progress);

    void onComposeFinished(String result);
}
