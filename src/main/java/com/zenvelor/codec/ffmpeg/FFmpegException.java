package com.zenvelor.codec.ffmpeg;

/**
 * An error of the FFmpeg grabber or recorder.
 */
public class FFmpegException extends Exception {
    public FFmpegException(String message) {
        super(message);
    }
}
