package com.zenvelor.core.recorder;

import android.hardware.Camera;

import com.zenvelor.core.IEncoderPtsCallback;

/**
 * A muxer the recorder writes camera clips through.
 */
public interface IRecorderMuxerApi {
    void initialize();

    void setCamera(Camera camera, int previewDegree, boolean isFront);

    void setPreviewSize(int width, int height);

    void setEncoderPtsCallback(IEncoderPtsCallback callback);

    void setRotate(int rotate);

    void startRecording();

    void stopRecording();

    void recordVideoFrame(BaseFrame frame);

    void recordAudioSample(short[] data, int offsetInShorts, int sizeInShorts);

    long getTimeStamp();

    void release();
}
