package com.zenvelor.recorder.video;

import android.hardware.Camera;

import com.zenvelor.core.other.ReadOnlyList;
import com.zenvelor.core.struct.RecorderConfig;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.recorder.RecorderParameters;

/**
 * Records clips one after another and joins them into one video.
 */
public interface IVideoRecorder {
    void setCamera(Camera camera, int previewDegree, boolean isFrontCamera);

    void setPreviewSize(int width, int height);

    void updateRecorderConfig(RecorderParameters parameters, RecorderConfig config);

    void setEncryptionId(String encryptionId);

    boolean setRecordSpeed(float speed);

    float getRecordSpeed();

    int getRecordState();

    void startRecord(int deviceOrient) throws Exception;

    void startRecordAt(int deviceOrient, int position) throws Exception;

    void stopRecord(boolean notify) throws Exception;

    void inputVideo(byte[] data, int size, int width, int height, boolean isFrontCamera);

    void inputVideo(int texture, TextureBundle bundle);

    void inputAudio(int size, short[] data);

    void inputAudio(int size, byte[] data);

    ReadOnlyList<Clip> getClips();

    Clip getClip(int index);

    void deleteClip() throws Exception;

    void deleteClip(int index) throws Exception;

    void moveClip(int from, int to) throws Exception;

    void keepClip(String filePath) throws Exception;

    void compose(String filePath) throws Exception;

    void stopCompose();

    void release();
}
