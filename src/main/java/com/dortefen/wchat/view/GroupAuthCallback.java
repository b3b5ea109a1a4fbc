/*
 * Receives the result of the group auth-type update started by
 * GroupInviteConfirmItem.updateAuthType and holds what the follow-up tasks need: the owning item,
 * the dialog's content layout, the requested authType and its status label. done hands the outcome
 * to the UI thread by posting a SuccessTask or a FailureTask onto the layout.
 */
package com.dortefen.wchat.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.gmacs.core.ClientManager;

public class GroupAuthCallback implements ClientManager.CallBack {

    public final GroupInviteConfirmItem owner;
    public final LinearLayout layout;
    public final int authType;
    public final TextView statusText;

    public GroupAuthCallback(GroupInviteConfirmItem owner, LinearLayout view, int authType, TextView statusText) {
        this.owner = owner;
        this.layout = view;
        this.authType = authType;
        this.statusText = statusText;
    }

    @Override
    public void done(int code, String msg) {
        // Only code 0 counts as success; any other code shows msg through FailureTask. Posting
        // through layout.post lets the tasks touch views even if done is called off the main
        // thread.
        if (code == 0) {
            layout.post(new SuccessTask(this));
        } else {
            layout.post(new FailureTask(this, msg));
        }
    }

}
