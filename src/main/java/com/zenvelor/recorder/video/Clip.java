/*
 * Holds the data for one recorded video clip: its id, first and last frame bitmaps, state,
 * durations, size, bitrate, path, orientation, encryption data and per-interval stream-pull
 * counts. Fields are package-private, so code in the same package fills them in, while outside
 * code reads them through the public getters; only the block-count map, the interval count and the
 * encryption data have public setters.
 */
package com.zenvelor.recorder.video;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * @hide
 */
public class Clip {

    /**
     * 单片信息
     * 删除的时候状态变成Deleted
     * 成片状态变成Composed
     * 开始录制片段预制状态Recording
     * 开始成片状态变成Composing
     */

    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;//单片状态
    public static final int STATE_COMPOSING = 2;//成片状态
    public static final int STATE_COMPOSED = 3;
    public static final int STATE_DELETE = 4;//删除状态

    String id;//单片id
    Bitmap firstFrame;
    Bitmap lastFrame;
    /**
     * Volatile so a state change written by one thread is seen by readers on other threads; it
     * holds one of the STATE_ constants, though nothing in this class checks the value.
     */
    volatile int state;//单片状态
    float clipDur;//单片时长
    long duration;

    /*
     * 时间间隔内视频的拉流次数
     * */
    int interval_block_count;
    /*
     * 间隔内每一秒的拉流次数key:0-1s,1-2s
     * */
    HashMap<Integer, Integer> block_count_one_seconds;
    int width;
    int height;
    //单片比特率
    int clipBitrate;

    String path;//录制路径
    /**
     *单片加密数据
     *
     * */
    String encryptionData;
    //方向
    int orientation;

    /**
     * Returns the stored map itself, not a copy, so changes made by the caller show up in this
     * clip.
     */
    public HashMap<Integer, Integer> getBlock_count_one_seconds() {
        return block_count_one_seconds;
    }

    public void setBlock_count_one_seconds(HashMap<Integer, Integer> block_count_one_seconds) {
        this.block_count_one_seconds = block_count_one_seconds;
    }

    public int getClipBitrate() {
        return clipBitrate;
    }

    public float getClipDur() {
        return clipDur;
    }

    public long getDuration() {
        return duration;
    }

    public String getEncryptionData() {
        return encryptionData;
    }

    public void setEncryptionData(String encryptionData) {
        this.encryptionData = encryptionData;
    }

    public Bitmap getFirstFrame() {
        return firstFrame;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public int getInterval_block_count() {
        return interval_block_count;
    }

    public void setInterval_block_count(int interval_block_count) {
        this.interval_block_count = interval_block_count;
    }

    public Bitmap getLastFrame() {
        return lastFrame;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getPath() {
        return path;
    }

    public int getState() {
        return state;
    }

    public int getWidth() {
        return width;
    }
}
