/*
 * Adds a settings row that lets the owner of a group choose a new owner. initView inflates the row
 * and wires its click to open SearchForGroupOwnerActivity for a result, passing the client index,
 * the bound user's id and source, and a title. updateView runs on each bindUser and shows the row
 * only when the bound contact is a Group whose owner is the current account of this client; in
 * every other case it hides the row.
 */
package com.dortefen.wchat.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.activity.SearchForGroupOwnerActivity;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.dortefen.wchat.R;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * 群主转让入口
 */

public class GroupOwnerTransferDelegate extends UserSettingsDelegate {

    public TextView transferText;
    public RelativeLayout entryContainer;


    public GroupOwnerTransferDelegate(int clientIndex, ViewGroup container) {
        super(clientIndex, container);
    }

    @Override
    public void initView() {
        // Inflating with container as root attaches the row to it, so the lookups below search
        // inside container.
        LayoutInflater.from(container.getContext()).inflate(R.layout.wchat_group_authority_transfer_entry_layout, container);
        entryContainer = (RelativeLayout) container.findViewById(R.id.group_authority_transfer_entry_container);
        transferText = (TextView) entryContainer.findViewById(R.id.tv_group_authority_transfer);
        transferText.setText("群管理权限转让");

        entryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // A click needs userInfo to have been set by bindUser first. The context is cast
                // to BaseActivity, so the hosting activity receives the result under request code
                // 1024.
                final Intent intent = new Intent(container.getContext(), SearchForGroupOwnerActivity.class);
                intent.putExtra("clientIndex", clientIndex);
                intent.putExtra("userId", userInfo.getId());
                intent.putExtra("userSource", userInfo.getSource());
                intent.putExtra("title", "选择新群主");
                ((BaseActivity) container.getContext()).startActivityForResult(intent, 1024);
            }
        });
    }

    @Override
    public void updateView() {
        String id;
        int source;
        // Only a Group has an owner, so a plain contact always hides the row.
        if (userInfo instanceof Group) {
            Group group = ((Group) userInfo);
            GroupMember owner = group.getOwner();
            id = owner.getId();
            source = owner.getSource();
            if (WChatClient.at(clientIndex).isSelf(id, source)) {
                entryContainer.setVisibility(View.VISIBLE);
            } else {
                entryContainer.setVisibility(View.GONE);
            }
        } else {
            entryContainer.setVisibility(View.GONE);
        }
    }
}
