/*
 * Finishes the remote check for one video page on the UI thread. A non-zero errorCode resets the
 * progress view and, only while that page is still current, shows a dialog with the server's
 * message whose button closes it. A zero errorCode builds a FileRequest from the URL and the
 * activity's cache key and starts the download through startVideoDownload.
 */
package com.android.gmacs.album.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.widget.GmacsDialog;

import app.media.DeviceUtil;

import app.download.FileRequest;

public class VideoCheckRunnable implements Runnable {
    public final VideoCheckCallback callback;
    public final int errorCode;
    public final String errorMessage;

    public VideoCheckRunnable(VideoCheckCallback callback, int errorCode, String errorMessage) {
        this.callback = callback;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        if (errorCode != 0) {
            callback.progressView.setState(0);
            // A page the user has already swiped away gets only the progress reset and no dialog.
            if (callback.activity.currentIndex == callback.index) {
                final GmacsDialog.DialogBuilder dialog = new GmacsDialog.DialogBuilder(callback.activity, 5);
                View root2 = LayoutInflater.from(callback.activity).inflate(R.layout.gmacs_dialog_album_video, null);
                ((TextView) root2.findViewById(R.id.message)).setText(errorMessage);
                root2.findViewById(R.id.neu_btn).setOnClickListener(new RetryClickListener(this, dialog));
                dialog.setContentView(root2).setCancelable(false);
                // The width is 72% of the screen width, rounded; for example, a 720 px screen
                // gives 518.4, which rounds to 518.
                dialog.create().setSize(Math.round(DeviceUtil.screenWidth * 0.72f), ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.show();
            }
        } else {
            FileRequest download = new FileRequest(callback.path, callback.activity.buildCacheKey(callback.msg), null);
            callback.activity.startVideoDownload(callback.progressView, callback.index, callback.videoView, download);
        }
    }
}
