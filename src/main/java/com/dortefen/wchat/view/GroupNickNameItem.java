/*
 * Settings row that shows the current user's nickname within the group and opens
 * UpdateGroupNickNameActivity to edit it. For a Group, updateView shows the row, records the
 * group's selfInfo member and displays its group nickname; when that nickname is empty it falls
 * back to the name of the separately held info. The click handler uses the same fallback for the
 * name extra and does nothing while selfMember is null. updateInfo swaps in new fallback info and
 * redraws the row.
 */
package com.dortefen.wchat.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.UserInfo;
import com.dortefen.wchat.R;
import com.dortefen.wchat.activity.UpdateGroupNickNameActivity;
import com.dortefen.wmda.autobury.WmdaAgent;

public class GroupNickNameItem extends UserSettingsDelegate {

    public RelativeLayout entryContainer;
    /**
     * Set by updateView from the Group's selfInfo. It stays null until updateView has run on a
     * Group, and until then taps are ignored.
     */
    public GroupMember selfMember;
    public TextView titleText;
    public TextView nickNameText;
    /**
     * Source of the fallback display name, separate from the inherited userInfo that holds the
     * group itself.
     */
    public UserInfo info;

    public GroupNickNameItem(int clientIndex, ViewGroup container, UserInfo userInfo) {
        super(clientIndex, container);
        this.info = userInfo;
    }

    @Override
    public void initView() {
       LayoutInflater.from(container.getContext()).inflate(R.layout.wchat_group_member_nick_name_entry_layout,container);
       entryContainer = (RelativeLayout) container.findViewById(R.id.group_member_nick_name_entry_container);
       titleText = (TextView)entryContainer.findViewById(R.id.group_member_nick_name_title);
       nickNameText = (TextView) entryContainer.findViewById(R.id.group_member_nick_name_text);

        entryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Ignores taps until updateView has captured the user's own member record.
                if (selfMember != null) {
                    Intent intent = new Intent(container.getContext(), UpdateGroupNickNameActivity.class);
                    intent.putExtra("clientIndex", clientIndex);
                    intent.putExtra("userId", userInfo.getId());
                    intent.putExtra("userSource", userInfo.getSource());
                    // Prefers the group nickname and otherwise sends info's name; with no info, no
                    // name extra is sent at all.
                    if (!TextUtils.isEmpty(selfMember.getGroupNickName())) {
                        intent.putExtra("name", selfMember.getGroupNickName());
                    } else if (info != null) {
                        intent.putExtra("name", info.getName());
                    }
                    container.getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public void updateView() {
        if (userInfo instanceof Group) {
            entryContainer.setVisibility(View.VISIBLE);
            titleText.setText("我在本群的昵称");
            selfMember = ((Group) userInfo).selfInfo;
            // With no selfInfo, or with an empty nickname and no info, the nickname text keeps
            // whatever it showed before.
            if (selfMember != null) {
                if (!TextUtils.isEmpty(selfMember.getGroupNickName())) {
                    nickNameText.setText(selfMember.getGroupNickName());
                } else {
                    if (info != null) {
                        nickNameText.setText(info.getName());
                    }
                }
            }
        } else {
            entryContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the fallback info and re-runs updateView, so a changed name appears when no group
     * nickname is set.
     */
    public void updateInfo(UserInfo info) {
        this.info = info;
        updateView();
    }
}
