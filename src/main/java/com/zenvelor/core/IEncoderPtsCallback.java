package com.zenvelor.core;

/**
 * Told the presentation time of each frame an encoder writes.
 */
public interface IEncoderPtsCallback {
    void onEncoderPts(long ptsUs);
}
