/*
 * Runnable scheduled by SuccessTask that closes the GroupInviteConfirmItem's progress dialog, if
 * it is still showing, and clears the item's dialog field; it reaches the item through the
 * SuccessTask's callback.
 */
package com.dortefen.wchat.view;

public class DismissDialogTask implements Runnable {

    public final SuccessTask task;

    public DismissDialogTask(SuccessTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        GroupInviteConfirmItem item = task.callback.owner;
        if (item.dialog != null && item.dialog.isShowing()) {
            item.dialog.dismiss();
            // Dropping the reference leaves nothing pointing at the closed dialog; the next
            // updateAuthType creates a new one.
            item.dialog = null;
        }
    }
}
