/*
 * Shows group management: initView builds four entry views inside the root layout, each given the
 * client index. updateView sets the title to the group name, or 群聊 when the name is empty,
 * followed by the current member count in parentheses, and then binds userInfo to every entry. A
 * result for request code 1024 with RESULT_OK closes the screen.
 */
package com.rentafen.android.decorate.wchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.android.gmacs.activity.UserInfoBaseActivity;
import com.rentafen.android.decorate.wchat.R;
import com.rentafen.android.decorate.wchat.view.GroupAuthorityTransferEntry;
import com.rentafen.android.decorate.wchat.view.GroupInviteCntEntry;
import com.rentafen.android.decorate.wchat.view.GroupInviteConfirmationEntry;
import com.rentafen.android.decorate.wchat.view.GroupMemberForbidEntry;
import com.common.gmacs.parse.contact.Group;

/**
 * 群管理页面。
 */
public class GroupManageActivity extends UserInfoBaseActivity {

    /**
     * Each field holds the entry view created in initView; updateView calls bind on all four, so
     * they must exist before it runs.
     */
    private GroupInviteConfirmationEntry infoPanel;
    private GroupAuthorityTransferEntry settingsPanel;
    private GroupMemberForbidEntry noticePanel;
    private GroupInviteCntEntry memberPanel;

    @Override
    protected void updateView() {
        if(userInfo != null && userInfo instanceof Group) {
            // An empty name falls back to 群聊, e.g. a nameless group of 8 is titled 群聊(8).
            if(userInfo.getName().equals("")){
                setTitle("群聊" + "(" + ((Group) userInfo).currentCount + ")");
            }else{
                setTitle(userInfo.getName() + "(" + ((Group) userInfo).currentCount + ")");
            }
        }

        // Binding happens even when userInfo is not a Group, so each entry decides what to show
        // for it.
        infoPanel.bind(userInfo);
        settingsPanel.bind(userInfo);
        noticePanel.bind(userInfo);
        memberPanel.bind(userInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wchat_group_manage_layout);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        LinearLayout rootView = (LinearLayout) findViewById(R.id.group_manage_layout);

        infoPanel = new GroupInviteConfirmationEntry(clientIndex, rootView);
        settingsPanel = new GroupAuthorityTransferEntry(clientIndex, rootView);
        noticePanel = new GroupMemberForbidEntry(clientIndex, rootView);
        memberPanel = new GroupInviteCntEntry(clientIndex, rootView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A child screen returning OK for request 1024 ends this screen as well.
        if(requestCode == 1024 && resultCode == RESULT_OK) {
            finish();
        }
    }

}
