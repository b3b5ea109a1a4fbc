/*
 * Settings row that opens the member-silencing management screen and is shown only to the group
 * owner. updateView compares the client's source and user id against the owner from getOwner, then
 * shows or hides the row. Tapping starts GroupMemberSetSilentManageActivity for a result, through
 * the hosting BaseActivity, with request code 1024, passing the client index and the group's id
 * and source.
 */
package com.dortefen.wchat.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.activity.BaseActivity;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.dortefen.wchat.R;
import com.dortefen.wchat.activity.GroupMemberSetSilentManageActivity;
import com.dortefen.wmda.autobury.WmdaAgent;

public class GroupMemberForbidItem extends UserSettingsDelegate {
    public RelativeLayout entryContainer;
    public TextView forbidText;

    public GroupMemberForbidItem(int clientIndex, ViewGroup container) {
        super(clientIndex, container);
    }

    @Override
    public void initView() {
        LayoutInflater.from(container.getContext()).inflate(R.layout.wchat_group_member_forbid_manage_layout,container);
        entryContainer = (RelativeLayout) container.findViewById(R.id.group_member_forbid_manage_container);
        forbidText = (TextView) entryContainer.findViewById(R.id.tv_group_member_forbid);
        forbidText.setText(R.string.group_member_forbid_manage_item);

        // The context is cast to BaseActivity so the screen can be started for a result; the host
        // activity gets request code 1024 back when that screen returns.
        entryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                Intent intent = new Intent(container.getContext(), GroupMemberSetSilentManageActivity.class);
                intent.putExtra("clientIndex", clientIndex);
                intent.putExtra("userId", userInfo.getId());
                intent.putExtra("userSource", userInfo.getSource());
                ((BaseActivity) container.getContext()).startActivityForResult(intent,
                        1024);

            }
        });
    }

    @Override
    public void updateView() {
        if (userInfo instanceof Group) {
            GroupMember member = ((Group) userInfo).getOwner();
            String creatorId = member.getId();
            int creatorUserSource = member.getSource();
            // Spells out the ownership test that the other owner-only rows do with isSelf: it
            // compares the source first, then the user id. equals is called on the client's id, so
            // a null creatorId simply gives false.
            if (WChatClient.at(clientIndex).getSource() == creatorUserSource && WChatClient.at(clientIndex).getUserId().equals(creatorId)) {
                entryContainer.setVisibility(View.VISIBLE);
            } else {
                entryContainer.setVisibility(View.GONE);
            }
        } else {
            // Any non-Group info hides the row.
            entryContainer.setVisibility(View.GONE);
        }
    }

}
