/*
 * Shows the group notice row and decides on tap whether the user may edit the notice. The notice
 * is stored as a JSON string, and getNoticeText pulls its content field both for display and for
 * the edit check. updateView shows the row only for a Group and hides the preview text when the
 * notice has no content. A tap compares the group owner with the current account: a non-owner
 * facing an empty notice gets a dialog about the edit limit, while every other case opens the
 * notice editor with the raw notice and an owner flag.
 */
package com.dortefen.wchat.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.widget.GmacsDialog;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.dortefen.wchat.R;
import com.dortefen.wchat.activity.UpdateGroupNoticeActivity;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupNoticeCell extends UserSettingsDelegate {
    public TextView titleText;
    public TextView contentText;
    public LinearLayout entryContainer;
    /**
     * Edit-limit dialog while it is shown, set back to null when its button dismisses it.
     */
    public GmacsDialog dialog;

    public GroupNoticeCell(int clientIndex, ViewGroup container) {
        super(clientIndex, container);
    }

    @Override
    public void initView() {
        LayoutInflater.from(container.getContext()).inflate(R.layout.wchat_group_notice_entry_layout, container);
        entryContainer = container.findViewById(R.id.group_notice_entry_container);
        titleText = entryContainer.findViewById(R.id.group_notice_title);
        contentText = entryContainer.findViewById(R.id.group_notice_text);

        entryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // The cast assumes userInfo is a Group, which holds because updateView hides this
                // row for anything else.
                GroupMember owner = ((Group) userInfo).getOwner();
                String adminId = owner.getId();
                int adminSource = owner.getSource();
                // isAdmin is true only when the group owner's id and source match the account
                // behind clientIndex.
                boolean isAdmin = WChatClient.at(clientIndex).isSelf(adminId, adminSource);
                // The isEmpty check on the raw notice runs first, so getNoticeText is never handed
                // a null or empty string; a notice that parses but has blank content also counts
                // as empty.
                if ((TextUtils.isEmpty(((Group) userInfo).notice) || TextUtils.isEmpty(getNoticeText((Group) userInfo))) && !isAdmin) {
                    View view = LayoutInflater.from(container.getContext()).inflate(R.layout.wchat_after_invite_dialog_layout, null);
                    // The dialog is 80% of the screen width, e.g. 864 px on a 1080 px wide screen.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(((int) (DeviceUtil.screenWidth * 0.8)), ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    view.setLayoutParams(layoutParams);
                    TextView title = view.findViewById(com.android.gmacs.R.id.tv_title);
                    title.setText(R.string.group_notice_edit_limit);
                    view.findViewById(R.id.tv_pos_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WmdaAgent.onViewClick(v);
                            dialog.dismiss();
                            dialog = null;
                        }
                    });
                    // setCancelable(false) is set, leaving the dialog's own button as the way to
                    // close it.
                    dialog = new GmacsDialog.DialogBuilder(container.getContext(), 5)
                            .setContentView(view)
                            .setCancelable(false)
                            .create();
                    dialog.show();

                } else {
                    Intent intent = new Intent(container.getContext(), UpdateGroupNoticeActivity.class);
                    intent.putExtra("clientIndex", clientIndex);
                    intent.putExtra("userId", userInfo.getId());
                    intent.putExtra("userSource", userInfo.getSource());
                    // The raw JSON notice is forwarded, not just its content text.
                    intent.putExtra("groupNotice", ((Group) userInfo).notice);
                    intent.putExtra("isGroupAdmin", isAdmin);
                    container.getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public void updateView() {
        if (userInfo instanceof Group) {
            Group group = (Group) userInfo;
            entryContainer.setVisibility(View.VISIBLE);
            titleText.setText("群公告");
            // An empty notice, or one whose content field is blank, hides only the preview line;
            // the row itself stays visible.
            if (TextUtils.isEmpty(group.notice) || TextUtils.isEmpty(getNoticeText(group))) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(getNoticeText(group));
            }
        } else {
            entryContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the notice's content field, or an empty string when the JSON is malformed or has no
     * such field; callers rule out an empty notice before calling.
     */
    public final String getNoticeText(Group group) {
        String content = "";
        try {
            JSONObject jsonObject = new JSONObject(group.notice);
            content = jsonObject.optString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }

}
