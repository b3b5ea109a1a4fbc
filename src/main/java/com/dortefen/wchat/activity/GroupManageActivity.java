/*
 * Builds a group management screen from four item objects, each given the client index and the
 * same container layout in initView. When the user data loads, updateUserView sets the title from
 * the group's name and current member count and binds the same user object to every item. The
 * screen closes itself when an activity started for result with request code 1024 returns
 * RESULT_OK.
 */
package com.dortefen.wchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.gmacs.activity.UserInfoBaseActivity;
import com.common.gmacs.parse.contact.Group;
import com.dortefen.wchat.R;
import com.dortefen.wchat.view.GroupInviteConfirmItem;
import com.dortefen.wchat.view.GroupInviteCountItem;
import com.dortefen.wchat.view.GroupMemberForbidItem;
import com.dortefen.wchat.view.GroupOwnerTransferDelegate;

public class GroupManageActivity extends UserInfoBaseActivity {

    public GroupInviteConfirmItem headerView;

    public GroupInviteCountItem settingsView;

    public GroupOwnerTransferDelegate memberView;

    public GroupMemberForbidItem noticeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wchat_group_manage_layout);
    }

    @Override
    public void initView() {
        LinearLayout manageLayout = (LinearLayout) findViewById(R.id.group_manage_layout);
        // The items are created in this order, which may set the order they appear in the shared
        // layout; binding in updateUserView follows a different order.
        headerView = new GroupInviteConfirmItem(clientIndex, manageLayout);
        noticeView = new GroupMemberForbidItem(clientIndex, manageLayout);
        settingsView = new GroupInviteCountItem(clientIndex, manageLayout);
        memberView = new GroupOwnerTransferDelegate(clientIndex, manageLayout);
    }

    @Override
    public void updateUserView() {
        if (userInfo != null && userInfo instanceof Group) {
            // An empty group name falls back to a default label; for example a 12-member unnamed
            // group shows that label with (12).
            if (userInfo.getName().equals("")) {
                setTitle("群聊(" + ((Group) userInfo).currentCount + ")");
            } else {
                setTitle(userInfo.getName() + "(" + ((Group) userInfo).currentCount + ")");
            }
        }

        // All four items are bound even when userInfo is not a Group, so they must handle that
        // value themselves.
        headerView.bindUser(userInfo);
        settingsView.bindUser(userInfo);
        memberView.bindUser(userInfo);
        noticeView.bindUser(userInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored and leave the screen open.
        if (requestCode == 1024 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
