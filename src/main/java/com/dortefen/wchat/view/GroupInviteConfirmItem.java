/*
 * Settings row holding a toggle for the group's invite-confirmation auth type, where authType 1
 * means on and any other value means off. initView and updateView set the switch from the Group's
 * authType. Flipping the switch calls updateAuthType, which shows a non-cancelable progress
 * dialog, puts the switch back to its previous position, and sends the requested value together
 * with a GroupAuthCallback. That callback posts a SuccessTask or a FailureTask, which update the
 * dialog and later dismiss it, clearing the dialog field shared with this item.
 */
package com.dortefen.wchat.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.widget.GmacsDialog;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.dortefen.wchat.R;
import com.rentafen.android.decorate.wchat.view.ToggleButton;

public class GroupInviteConfirmItem extends UserSettingsDelegate {

    public ToggleButton switchButton;
    /**
     * Shared with FailureTask and DismissDialogTask, which dismiss the dialog and reset this field
     * to null when the request finishes.
     */
    public GmacsDialog dialog;

    public GroupInviteConfirmItem(int clientIndex, ViewGroup container) {
        super(clientIndex, container);
    }

    @Override
    public void initView() {
        View containerLayout = LayoutInflater.from(container.getContext()).inflate(R.layout.wchat_group_invite_confirmation_switch, container);
        switchButton = (ToggleButton) containerLayout.findViewById(R.id.group_invite_confirm);
        // The cast assumes that any non-null info here is a Group.
        if (userInfo != null) {
            Group groupInfo = (Group) userInfo;
            if (groupInfo.authType == 1) {
                switchButton.turnOn();
            } else {
                switchButton.turnOff();
            }
        }
        switchButton.setOnToggleChanged(new ToggleButton.OnToggleListener() {
            @Override
            public void onToggle(boolean on) {
                // Reads the switch's current state rather than the listener argument; true
                // requests authType 1.
                updateAuthType(switchButton.isChecked());
            }
        });
    }

    @Override
    public void updateView() {
        if (userInfo != null) {
            Group groupInfo = (Group) userInfo;
            if (groupInfo.authType == 1) {
                switchButton.turnOn();
            } else {
                switchButton.turnOff();
            }
        }
    }

    public final void updateAuthType(final boolean enable) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.wchat_group_requesting_dialog, null);
        final TextView statusText = (TextView) view.findViewById(R.id.status_text);
        statusText.setText("正在设置");
        // setCancelable(false) keeps the user from closing the progress dialog, so it stays until
        // a posted task dismisses it.
        dialog = new GmacsDialog.DialogBuilder(container.getContext(), 0x5, R.style.publish_btn_dialog).setContentView(view).setCancelable(false).create();
        dialog.show();
        // Measuring with an unspecified size and then setting that width pins the label to the
        // width of the initial text, so the result text that SuccessTask sets later does not
        // change the label's width.
        statusText.measure(0, 0);
        statusText.setWidth(statusText.getMeasuredWidth());

        final int authType;
        // The switch is returned to the position it had before the tap, while authType carries the
        // requested value. For example, enable true gives authType 1 and turns the switch off
        // again.
        if (enable) {
            authType = 1;
            switchButton.turnOff();
        } else {
            authType = 0;
            switchButton.turnOn();
        }
        // The inflated dialog content goes to the callback so that its tasks can post onto it and
        // update its status views.
        WChatClient.at(clientIndex).getGroupManager().updateGroupAuthType(userInfo.getId(), userInfo.getSource(),
                authType, new GroupAuthCallback(this, view, authType, statusText));
    }

}
