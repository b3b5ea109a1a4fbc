/*
 * Receives the result of the remote file check that GmacsMediaActivity.downloadAndPlayVideo
 * starts, and carries the page's progress view, index, URL, message and player so the follow-up
 * acts on the right page. done logs the result under the activity's tag and hands it to a
 * VideoCheckRunnable.
 */
package com.android.gmacs.album.view;

import com.android.gmacs.widget.ProgressView;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.msg.data.IMVideoMsg;
import com.common.gmacs.utils.GLog;

public class VideoCheckCallback implements ClientManager.CallBack {
    public final GmacsMediaActivity activity;
    public final ProgressView progressView;
    public final int index;
    public final String path;
    public final IMVideoMsg msg;
    public final WChatVideoView videoView;

    public VideoCheckCallback(final GmacsMediaActivity activity, final ProgressView progressView, final int index, final String path, final IMVideoMsg msg, final WChatVideoView videoView) {
        this.activity = activity;
        this.progressView = progressView;
        this.index = index;
        this.path = path;
        this.msg = msg;
        this.videoView = videoView;
    }

    @Override
    public void done(int errorCode, final String errorMessage) {
        GLog.i(GmacsMediaActivity.getLogTag(activity), "checkFile errorCode: " + errorCode + " errorMessage: " + errorMessage);
        // Posting through the progress view runs the follow-up on the UI thread, whatever thread
        // done arrives on, because it changes views and may show a dialog.
        progressView.post(new VideoCheckRunnable(this, errorCode, errorMessage));
    }
}
