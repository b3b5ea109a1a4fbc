/*
 * Shows a delete-and-quit button for groups and, once the user confirms in a bottom sheet, leaves
 * the group, deletes its recent conversation and returns to the home screen. initView inflates the
 * button into the inherited container; updateView shows it only when userInfo is a Group. The
 * confirmation sheet is built lazily on the first tap and kept for later taps until the user
 * confirms.
 */
package com.dortefen.wchat.view;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.widget.GmacsDialog;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.dortefen.wchat.R;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.ChatIntentFactory;

public class GroupQuitCell extends UserSettingsDelegate implements View.OnClickListener {
    public TextView quitButton;
    public LinearLayout quitContainer;
    /**
     * Builder for the confirmation sheet: null until the first tap, and reset to null after
     * confirming so the next tap builds a new one.
     */
    public GmacsDialog.DialogBuilder quitDialog;

    public GroupQuitCell(int clientIndex, ViewGroup container) {
        super(clientIndex, container);
    }

    @Override
    public void initView() {
        LayoutInflater.from(container.getContext()).inflate(R.layout.wchat_group_quit_layout, container);
        quitContainer = container.findViewById(R.id.group_quit_container);
        quitButton = quitContainer.findViewById(R.id.group_quit_button);
        quitButton.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        if (userInfo instanceof Group) {
            quitContainer.setVisibility(View.VISIBLE);
            quitButton.setText("删除并退出");
        } else {
            quitContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // The sheet is built only when no builder is held, i.e. on the first tap or the first tap
        // after a confirm.
        if (quitDialog == null) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.wchat_bottom_dialog_layout, null);
            TextView message = view.findViewById(R.id.message);
            message.setText("退出后不会通知群中其他成员，且不会接收此群聊消息");
            TextView button1 = view.findViewById(R.id.button1);
            button1.setText(R.string.ok);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    quitDialog.dismiss();
                    quitDialog = null;
                    // Both calls pass a null callback, so the cell moves on to the home screen
                    // without waiting for either result.
                    WChatClient.at(clientIndex).getGroupManager().quitGroup(userInfo.getId(), userInfo.getSource(), null);
                    WChatClient.at(clientIndex).getRecentTalkManager().deleteTalkByIdAsync(userInfo.getId(), userInfo.getSource(), null);
                    Intent intent = null;
                    try {
                        // The home activity class is resolved by name; if it is missing the stack
                        // trace is printed and no screen is started.
                        intent = new Intent(container.getContext(), Class.forName(ChatIntentFactory.getHomeClassName()));
                        container.getContext().startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            });
            TextView btnCancel = view.findViewById(R.id.cancel);
            btnCancel.setText(R.string.cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    // Cancelling leaves quitDialog set, so the same sheet is shown again on the
                    // next tap.
                    quitDialog.cancel();
                }
            });
            quitDialog = new GmacsDialog.DialogBuilder(container.getContext(), 5)
                    .setContentView(view)
                    .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // The created dialog spans the full width, sizes to its content and uses the popup
            // window animation.
            quitDialog.create().setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setWindowAnimations(R.style.popupwindow_anim);
        }

        // The isShowing check keeps a second tap from showing the sheet twice.
        if (quitDialog != null && !quitDialog.isShowing()) {
            quitDialog.show();
        }

    }
}
