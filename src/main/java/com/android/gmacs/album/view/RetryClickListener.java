/*
 * Click handler for the single button of the video-check error dialog: it reports the click to
 * WmdaAgent and then cancels the dialog.
 */
package com.android.gmacs.album.view;

import android.view.View;

import com.android.gmacs.widget.GmacsDialog;
import com.dortefen.wmda.autobury.WmdaAgent;

public class RetryClickListener implements View.OnClickListener {
    public final VideoCheckRunnable runnable;
    public final GmacsDialog.DialogBuilder dialog;

    public RetryClickListener(VideoCheckRunnable runnable, GmacsDialog.DialogBuilder dialog) {
        this.runnable = runnable;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // Cancelling closes the dialog that VideoCheckRunnable built as non-cancelable.
        dialog.cancel();
    }
}
