package com.common.gmacs.msg.data;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;

/** Stand-in for the IM core SDK's "video" message content (closed SDK com.common.gmacs). */
public class IMVideoMsg extends AttachmentMsg {
    public String mLocalUrl;
    public String mUrl;
    public String mWosFileName;
    public String mThumbnailUrl;
    public String mThumbnailLocalUrl;
    public int mThumbnailWidth;
    public int mThumbnailHeight;
    public int mDuration;
    /** Set once the core's video compressor has made the file that is uploaded. */
    public boolean compressed;

    public IMVideoMsg() {
        super("video");
    }

    public IMVideoMsg(String localPath, String extra) {
        this();
        mLocalUrl = localPath;
        mWosFileName = localPath == null ? null : new File(localPath).getName();
        this.extra = extra;
        // the length in seconds, read from the file as a picture's size is
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(localPath);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mDuration = millis == null ? 0 : (int) ((Long.parseLong(millis) + 500) / 1000);
        } catch (RuntimeException | IOException e) {
            // not a video this device reads: no length
        }
    }

    public String getNetworkPath() {
        return mUrl;
    }

    @Override
    public String getLocalPath() {
        return mLocalUrl;
    }

    /** The local file while it is still there, else null. */
    public String getLocalValidPath() {
        return mLocalUrl != null && new File(mLocalUrl).exists() ? mLocalUrl : null;
    }

    @Override
    public void onUploaded(String networkUrl) {
        mUrl = networkUrl;
    }

    public String getWosFileName() {
        return mWosFileName;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    /** A cover on this device is kept as the local one; the core uploads it with the video and sets the URL it is served at. */
    public void setThumbnailUrl(String url) {
        if (url != null && url.startsWith("/")) {
            mThumbnailLocalUrl = url;
        } else {
            mThumbnailUrl = url;
        }
    }

    public String getThumbnailLocalUrl() {
        return mThumbnailLocalUrl;
    }

    public int getThumbnailWidth() {
        return mThumbnailWidth;
    }

    public void setThumbnailWidth(int width) {
        mThumbnailWidth = width;
    }

    public int getThumbnailHeight() {
        return mThumbnailHeight;
    }

    public void setThumbnailHeight(int height) {
        mThumbnailHeight = height;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public String getPlainText() {
        return "[视频]";
    }
}
