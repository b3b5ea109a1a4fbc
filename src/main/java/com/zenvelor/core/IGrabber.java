package com.zenvelor.core;

import com.zenvelor.core.recorder.BaseFrame;

/**
 * Reads the frames of a media file.
 */
public interface IGrabber {
    void updateSeekToTime(long timeMs);

    void exitGrabFrame(String reason);

    boolean grabFrame(BaseFrame baseFrame, boolean doVideo, boolean doAudio);

    boolean grabFrame(BaseFrame baseFrame,String where);

    void init() throws Exception;

    void restart(long timestampMilliSec,String where) throws Exception;

    void release(String where);

    String getVideoMime();

    String getAudioMime();

    long getDuration();

    long getKeyInterval();

    long getLastNormFrameAt();

    long getLastKeyFrameAt();

    long getMaxFrameInterval();

    String getFilePath();

    void useTextureMode(boolean use);

    boolean isReleased();

    void setGrabEnable(boolean enableVideo, boolean enableAudio);

    int getSampleRate();

    int getAudioChannels();

    double getFrameRate();

    int getImageWidth();

    int getImageHeight();

    int getPixelFormat();

    int getAudioBitrate();

    int getSampleFormat();

    int getImageMode();

    int getVideoBitrate();

    boolean hasAudioStream();

    boolean hasVideoStream();

    void setAudioChannels(int channels);

    void setSampleRate(int sampleRate);

    void setSampleFormat(int fmt);

    void setOrientation(int rotate);

    void setImageMode(int mode);

    void setImageWidth(int imageWidth);

    void setImageHeight(int imageHeight);

    void start() throws Exception;

    void stop();
}
