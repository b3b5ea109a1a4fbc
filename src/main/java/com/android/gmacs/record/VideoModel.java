package com.android.gmacs.record;

import java.io.Serializable;

/**
 * A video recorded by RecordAndCaptureActivity, handed back to the chat as its "mediaObject"
 * result: the file, its cover picture, its size and the rotation it was recorded at.
 */
public class VideoModel implements Serializable {
    public String path;
    public String cover;
    public int width;
    public int height;
    public int rotation;

    @Override
    public String toString() {
        return "VideoModel{path=" + path + ", cover=" + cover + ", width=" + width + ", height=" + height
                + ", rotation=" + rotation + "}";
    }
}
