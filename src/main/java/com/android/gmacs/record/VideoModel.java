package com.android.gmacs.record;

import java.io.Serializable;

/**
 * A video that the record screen hands back to the chat: its file, cover, size and rotation.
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
