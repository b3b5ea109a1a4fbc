/*
 * Settings row that lets a group admin dissolve the group. updateView shows the row only when the
 * current info is a Group whose isAdmin is true. Tapping the button builds a bottom-anchored
 * confirmation dialog the first time and then shows it. Confirming dismisses and drops the dialog,
 * asks the group manager of the client at clientIndex to disband the group, and leaves the screen
 * by calling onBackPressed on the hosting WChatTalkDetailActivity. Cancelling only closes the
 * dialog, which is kept for the next tap.
 */
package com.dortefen.wchat.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.widget.GmacsDialog;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.dortefen.wchat.R;
import com.dortefen.wchat.activity.WChatTalkDetailActivity;
import com.dortefen.wmda.autobury.WmdaAgent;

public class GroupDissolveItem extends UserSettingsDelegate implements View.OnClickListener {
    public RelativeLayout entryContainer;
    public TextView dissolveButton;
    /**
     * Built lazily on the first click and reused afterwards; it is reset to null only after
     * confirming, so a click after a dissolve builds a new one.
     */
    public GmacsDialog.DialogBuilder dialog;

    public GroupDissolveItem(int clientIndex, ViewGroup container) {
        super(clientIndex, container);
    }

    @Override
    public void initView() {
        LayoutInflater.from(container.getContext()).inflate(R.layout.wchat_group_dissolve_layout, container);
        entryContainer = (RelativeLayout) container.findViewById(R.id.group_dissolve_container);
        dissolveButton = (TextView) container.findViewById(R.id.group_dissolve_button);
        dissolveButton.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        if (userInfo instanceof Group && ((Group) userInfo).isAdmin()) {
            entryContainer.setVisibility(View.VISIBLE);
            dissolveButton.setText("解散群组");
        } else {
            entryContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // The content view, texts and listeners are created only while no builder exists, so
        // repeated taps reuse the same dialog instead of inflating new views.
        if (dialog == null) {
            LinearLayout contentView = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.wchat_bottom_dialog_layout, null);
            TextView msg = (TextView) contentView.findViewById(R.id.message);
            msg.setText("是否解散该群组，解散后群组将无法恢复");
            TextView button1 = (TextView) contentView.findViewById(R.id.button1);
            button1.setText("解散群组");
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    dialog.dismiss();
                    dialog = null;
                    // Passes null as the callback, so the result of the disband request is not
                    // observed here; the screen is left right after the request is issued.
                    WChatClient.at(clientIndex).getGroupManager().disbandGroup(userInfo.getId(), userInfo.getSource(), null);
                    ((WChatTalkDetailActivity) container.getContext()).onBackPressed();
                }
            });
            TextView btnCancel = (TextView) contentView.findViewById(R.id.cancel);
            btnCancel.setText(R.string.cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    // Cancel keeps the builder in the field, so the next tap shows the same dialog
                    // again.
                    dialog.cancel();
                }
            });
            dialog = new GmacsDialog.DialogBuilder(container.getContext(), 0x5).setContentView(contentView)
                    .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // Sets a full-width, content-height window with the popup animation. create runs once,
            // at build time; later clicks only call show.
            dialog.create().setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setWindowAnimations(R.style.popupwindow_anim);
        }
        // Skips show when the dialog is already visible, so a second tap does nothing while it is
        // open.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
