/*
 * One photo or video in the picker. The video constructor marks the path with a leading "#", which
 * other code uses to tell videos apart, and compareTo orders items newest first by dateTaken.
 */
package com.android.gmacs.photo;

import androidx.annotation.NonNull;

public class MediaItem implements Comparable<MediaItem>{
    public String path;
    public boolean video;
    public int duration;
    public long dateTaken;

    public MediaItem(String path, long datetaken) {
        this.path = path;
        this.video = false;
        dateTaken = datetaken;
    }

    public MediaItem(String path, long datetaken, int duration) {
        // getPath returns the marked path, so callers strip the "#" before using the file.
        this.path = "#" + path;
        this.duration = duration;
        this.video = true;
        dateTaken = datetaken;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isVideo() {
        return video;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    @Override
    public int compareTo(@NonNull MediaItem item) {
        // Descending order: an item taken at 200 sorts before one taken at 100.
        if (item.dateTaken > dateTaken) {
            return 1;
        } else if (item.dateTaken < dateTaken) {
            return -1;
        }
        return 0;
    }
}
