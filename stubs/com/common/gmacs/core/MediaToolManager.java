package com.common.gmacs.core;

/** Stand-in for the IM core SDK's media tools (closed SDK com.common.gmacs): the app hands in its video compressor, which the core uses before a video is uploaded. */
public class MediaToolManager {
    private static VideoCompressProxy videoCompressProxy;

    public static void setVideoCompressProxy(VideoCompressProxy proxy) {
        videoCompressProxy = proxy;
    }

    public static VideoCompressProxy getVideoCompressProxy() {
        return videoCompressProxy;
    }

    public interface VideoCompressProxy {
        void startCompress(String path, VideoCompressListener listener);

        void cancelCompress(String path, VideoCompressListener listener);
    }

    public interface VideoCompressListener {
        void onSuccess(String targetPath);

        void onError(int code);

        void onProgressChanged(int percent);
    }
}
