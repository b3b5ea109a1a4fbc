/*
 * Runnable posted by GroupAuthCallback when the auth-type update fails. On the UI thread it closes
 * the item's progress dialog if it is still showing, clears the reference, and then shows the
 * message passed to done as a toast.
 */
package com.dortefen.wchat.view;

import app.media.ToastUtil;

public class FailureTask implements Runnable {

    public final GroupAuthCallback callback;
    public final String message;

    public FailureTask(GroupAuthCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        GroupInviteConfirmItem item = callback.owner;
        if (item.dialog != null && item.dialog.isShowing()) {
            item.dialog.dismiss();
            item.dialog = null;
        }
        ToastUtil.showToastText(message);
    }

}
