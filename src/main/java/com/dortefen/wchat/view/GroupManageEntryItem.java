/*
 * Settings row that opens GroupManageActivity and is shown only when the current account owns the
 * group. updateView uses isSelf to compare the owner from getOwner against the client at
 * clientIndex, then sets the row's visibility. The click handler passes the client index and the
 * group's id and source as extras. The row label is set in code to a fixed string rather than
 * taken from the layout.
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
import com.common.gmacs.parse.contact.UserInfo;
import com.dortefen.wchat.R;
import com.dortefen.wchat.activity.GroupManageActivity;
import com.dortefen.wmda.autobury.WmdaAgent;

public class GroupManageEntryItem extends UserSettingsDelegate {

    public RelativeLayout entryContainer;
    public TextView manageText;

    public GroupManageEntryItem(int clientIndex, ViewGroup container, UserInfo info) {
        super(clientIndex, container);
    }

    @Override
    public void initView() {
        LayoutInflater.from(container.getContext()).inflate(R.layout.wchat_group_manage_entry_delegate,container);
        entryContainer = (RelativeLayout) container.findViewById(R.id.group_manage_entry_container);
        manageText = (TextView) entryContainer.findViewById(R.id.tv_group_manage);
        manageText.setText("群管理");

        // userInfo is read when the row is tapped, so the extras reflect whatever info the
        // delegate holds at that moment.
        entryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                Intent intent = new Intent(container.getContext(), GroupManageActivity.class);
                intent.putExtra("clientIndex", clientIndex);
                intent.putExtra("clientIndex", clientIndex);
                intent.putExtra("userId", userInfo.getId());
                intent.putExtra("userSource", userInfo.getSource());
                container.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void updateView() {
        // Any non-Group info hides the row, and a Group hides it unless its owner is this account.
        if (userInfo instanceof Group) {
            GroupMember member = ((Group) userInfo).getOwner();
            String creatorId = member.getId();
            int creatorUserSource = member.getSource();
            if ( WChatClient.at(clientIndex).isSelf(creatorId, creatorUserSource)) {
                entryContainer.setVisibility(View.VISIBLE);
            } else {
                entryContainer.setVisibility(View.GONE);
            }
        } else {
            entryContainer.setVisibility(View.GONE);
        }
    }

}
