/*
 * Base for recorders. Subclasses must implement initialize, startRecording and stopRecording.
 * Every other method is a do-nothing hook, and getTimeStamp returns 0 by default; a subclass
 * overrides only the hooks for the features it supports. Error and state listeners are declared as
 * nested interfaces.
 */
package com.zenvelor.core.recorder;

import com.zenvelor.core.IEncoderPtsCallback;

public abstract class BaseRecorder {
    /**
     * State value that a subclass can report through InfoEvents.onState.
     */
    public static final int INFO_STATE_MAX_RECORD = 0x100;

    /**
     * 初始化
     */
    public abstract void initialize();

    /**
     * 开始录制
     */
    public abstract void startRecording();

    /**
     * 停止录制
     */
    public abstract void stopRecording();

    public void setEncoderPtsCallback(IEncoderPtsCallback ptsCallback) {

    }

    /**
     * 设置时间戳
     *
     * @param timestamp
     */
    public void setTimeStamp(long timestamp) {

    }

    /**
     * 设置总时长
     */
    public void setTimeTotal(long timeTotal) {

    }

    public void swapWAndH(int totalRotate) {

    }


    public long getTimeStamp() {
        return 0;
    }

    /**
     * By default the audio timestamp is the same as the video timestamp, so a subclass that tracks
     * a single clock only needs to override getTimeStamp.
     */
    public long getTimeStampAudio() {
        return getTimeStamp();
    }

    /**
     * 录制view
     */
    public void recordVideoFrame(BaseFrame frame) {

    }

    /**
     * 录制可能为空帧
     *
     * @param time
     */
    public void recordEmptyFrame(long time) {

    }

    public void recordFrameNoException(BaseFrame frame) {

    }

    /**
     * Offset and size are counted in bytes here; in the short[] overload they are counted in
     * 16-bit samples.
     */
    public void recordAudioSample(byte[] data, int offsetInBytes, int sizeInBytes) {
    }

    public void recordAudioSample(short[] data, int offsetInShorts, int sizeInShorts) {
    }

    public void recordAndMixAudioSample(short[] tempRecordBuffer, int offsetInShorts, int sizeInShorts) {
    }

    public void setMusicMixVolumeRate(double mainFrameVolume, double secondaryFrameVolume) {
    }

    public void setRotate(int rotate) {
    }

    /**
     * 释放
     */
    public void release() {

    }

    /**
     * Listener that a subclass can call with a numeric code and a message when recording fails.
     */
    public interface ErrorEvents {

        void onError(int errorCode, String errorMessage);
    }

    public interface InfoEvents {

        void onState(int state);

    }

}
