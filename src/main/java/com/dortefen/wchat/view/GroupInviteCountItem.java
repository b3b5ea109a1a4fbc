/*
 * Settings row that shows the group's invite count and is visible only to the group owner.
 * updateView uses isSelf to check whether the owner from getOwner is the current client's own
 * account, then shows the count or hides the row. Tapping the row opens
 * UpdateGroupInviteCntActivity with the client index, the group's id and source, and the current
 * count as extras.
 */
package com.dortefen.wchat.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.dortefen.wchat.R;
import com.dortefen.wchat.activity.UpdateGroupInviteCntActivity;
import com.dortefen.wmda.autobury.WmdaAgent;

public class GroupInviteCountItem extends UserSettingsDelegate {

    public TextView countText;
    public RelativeLayout entryContainer;

    public GroupInviteCountItem(int clientIndex, ViewGroup container) {
        super(clientIndex, container);
    }

    @Override
    public void initView() {
        LayoutInflater.from(container.getContext()).inflate(R.layout.wchat_group_invite_cnt_entry_layout, container);
        entryContainer = (RelativeLayout) container.findViewById(R.id.group_invite_cnt_entry_container);
        countText = (TextView) entryContainer.findViewById(R.id.group_invite_cnt_text);
        // The click handler reads userInfo and casts it to Group at tap time. It relies on
        // updateView hiding the row for any non-Group info.
        entryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                Intent intent = new Intent(container.getContext(), UpdateGroupInviteCntActivity.class);
                intent.putExtra("clientIndex", clientIndex);
                intent.putExtra("userId", userInfo.getId());
                intent.putExtra("userSource", userInfo.getSource());
                intent.putExtra("inviteCnt", ((Group) userInfo).getInviteCnt());
                container.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void updateView() {
        if (userInfo instanceof Group) {
            Group group = (Group) userInfo;
            GroupMember creatorMember = group.getOwner();
            String creatorId = creatorMember.getId();
            int creatorUserSource = creatorMember.getSource();
            // Visibility here depends on ownership, not on the isAdmin flag that the dissolve row
            // checks.
            if (WChatClient.at(clientIndex).isSelf(creatorId, creatorUserSource)) {
                entryContainer.setVisibility(View.VISIBLE);
                countText.setText(String.valueOf(group.getInviteCnt()));
            } else {
                entryContainer.setVisibility(View.GONE);
            }
        } else {
            // Any non-Group info hides the row.
            entryContainer.setVisibility(View.GONE);
        }
    }

}
