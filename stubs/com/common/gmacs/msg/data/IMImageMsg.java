package com.common.gmacs.msg.data;

import android.graphics.BitmapFactory;

/** Stand-in for the IM core SDK's "image" message content (closed SDK com.common.gmacs). */
public class IMImageMsg extends AttachmentMsg {
    public String mLocalUrl;
    public String mUrl;
    public int mWidth;
    public int mHeight;
    public boolean mIsRaw;

    public IMImageMsg() {
        super("image");
    }

    public IMImageMsg(String localPath, String extra, boolean raw) {
        this();
        mLocalUrl = localPath;
        this.extra = extra;
        mIsRaw = raw;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, options);
        mWidth = Math.max(options.outWidth, 0);
        mHeight = Math.max(options.outHeight, 0);
    }

    public String getNetworkPath() {
        return mUrl;
    }

    @Override
    public String getLocalPath() {
        return mLocalUrl;
    }

    @Override
    public void onUploaded(String networkUrl) {
        mUrl = networkUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String getPlainText() {
        return "[图片]";
    }
}
