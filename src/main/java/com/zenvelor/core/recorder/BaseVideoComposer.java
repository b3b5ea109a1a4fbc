package com.zenvelor.core.recorder;

/**
 * Joins recorded clips, in order, into one video file.
 */
public abstract class BaseVideoComposer {
    protected final String[] mVideoPathList;
    protected final String mOutputPath;

    public BaseVideoComposer(String[] videoPathList, String outputPath) {
        mVideoPathList = videoPathList;
        mOutputPath = outputPath;
    }

    /**
     * Progress of a compose, in percent, and its end.
     */
    public interface ComposeListener {
        void onComposing(int progress);

        void onComposeFinished(String outputPath);

        void onComposeError(int code, String message);
    }

    /**
     * Writes the joined video; returns when it is done, was stopped, or failed.
     */
    public abstract void compose(ComposeListener listener);

    public abstract void stop();
}
