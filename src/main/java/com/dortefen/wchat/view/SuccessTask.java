/*
 * Runnable posted by GroupAuthCallback when the auth-type update succeeds. It shows the resulting
 * state in the dialog's status label, swaps the progress image for the success image, and
 * schedules DismissDialogTask to close the dialog after 500 ms.
 */
package com.dortefen.wchat.view;

import android.view.View;

import com.dortefen.wchat.R;

public class SuccessTask implements Runnable {

    public final GroupAuthCallback callback;

    public SuccessTask(GroupAuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // authType 1 shows the enabled text; any other value shows the disabled text.
        if (callback.authType == 1) {
            callback.statusText.setText("已开启");
        } else {
            callback.statusText.setText("已关闭");
        }
        callback.layout.findViewById(R.id.status_image_progress).setVisibility(View.GONE);
        callback.layout.findViewById(R.id.status_image_succeed).setVisibility(View.VISIBLE);
        callback.layout.postDelayed(new DismissDialogTask(this), 500);
    }

}
