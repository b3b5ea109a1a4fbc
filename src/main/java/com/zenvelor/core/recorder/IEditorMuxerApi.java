package com.zenvelor.core.recorder;

import com.zenvelor.core.IEncoderPtsCallback;
import com.zenvelor.core.IGrabber;

/**
 * A muxer the editor's exporter writes rendered frames and mixed audio through.
 */
public interface IEditorMuxerApi {
    void initialize();

    void setEncoderPtsCallback(IEncoderPtsCallback callback);

    void setMusicMixIGrabber(IGrabber grabber);

    void setTimeStamp(long timeStamp);

    void startRecording();

    void stopRecording();

    void recordVideoFrame(BaseFrame frame);

    void recordFrameNoException(BaseFrame frame);

    void recordAudioSample(short[] data, int offsetInShorts, int sizeInShorts);

    void recordAndMixAudioSample(short[] data, int offsetInShorts, int sizeInShorts);

    int mixAudioWithBaseFrame(BaseFrame baseFrame, BaseFrame newBaseFrame);

    long getTimeStamp();

    long getTimeStampAudio();

    void release();

    void setAudioMixMode(int audioMixMode);

    void setSourceHasAudioStream(boolean sourceHasAudioStream);
}
