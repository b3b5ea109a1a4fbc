/*
 * Holds a video's size, offset, duration in milliseconds and looping flag as package-visible
 * fields.
 */
package com.android.gmacs.album.view;

public class VideoSpec {
    int width, height, offsetX, offsetY;
    long durationMs;
    boolean looping;

    /**
     * Package-private, so only this package can create one; values are stored unchecked.
     */
    VideoSpec(int width, int height, int offsetX, int offsetY, long durationMs, boolean looping) {
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.durationMs = durationMs;
        this.looping = looping;
    }
}
