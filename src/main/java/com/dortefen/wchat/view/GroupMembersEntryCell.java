/*
 * Shows a tappable row with the group's member count and opens the full member list when tapped.
 * initView inflates the row into the inherited container and makes this cell its click listener;
 * updateView shows the row only when userInfo is a Group and hides it otherwise. The entryType
 * given at construction is forwarded to the member list screen under
 * UserInfoBaseActivity.fetchInfoSyncKey, along with clientIndex and the group's id and source.
 */
package com.dortefen.wchat.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.activity.UserInfoBaseActivity;
import com.common.gmacs.parse.contact.Group;
import com.dortefen.wchat.R;
import com.dortefen.wchat.activity.GroupMembersActivity;
import com.dortefen.wmda.autobury.WmdaAgent;

public class GroupMembersEntryCell extends UserSettingsDelegate implements View.OnClickListener {
    public final int entryType;
    public RelativeLayout entryContainer;
    public TextView numberText;

    public GroupMembersEntryCell(int clientIndex, ViewGroup container, int entryType) {
        super(clientIndex, container);
        this.entryType = entryType;
    }

    @Override
    public void initView() {
        LayoutInflater.from(container.getContext()).inflate(R.layout.wchat_group_members_entry_layout, container);
        entryContainer = container.findViewById(R.id.group_members_entry_container);
        numberText = entryContainer.findViewById(R.id.member_number);
        entryContainer.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        if (userInfo instanceof Group) {
            entryContainer.setVisibility(View.VISIBLE);
            // The count is the size of the loaded members list, so a group with 12 members shows
            // 12人.
            numberText.setText(((Group) userInfo).getMembers().size() + "人");
        } else {
            entryContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The click view is passed to WmdaAgent before the member list screen is started.
        WmdaAgent.onViewClick(view);
        Intent intent = new Intent(container.getContext(), GroupMembersActivity.class);
        intent.putExtra("clientIndex", clientIndex);
        intent.putExtra("userId", userInfo.getId());
        intent.putExtra("userSource", userInfo.getSource());
        intent.putExtra(UserInfoBaseActivity.fetchInfoSyncKey, entryType);
        container.getContext().startActivity(intent);
    }
}
