/*
 * Lists the members of a group who are currently silenced and lets the user lift the silence one
 * member at a time. initData reads the userId and userSource extras and registers a
 * UserInfoObserver; each group update refills forbiddenMembers with the silenced members in pinyin
 * order and refreshes the adapter. The add row opens GroupMemberSetSilentAddActivity for the same
 * group and client index. Clicking a listed member shows a blocking dialog and calls
 * setSilentInGroup with flag 0 for that member alone, then toasts the result.
 */
package com.dortefen.wchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import userinfo.UserInfoObserver;

import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.widget.GmacsDialog;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.utils.PinyinComparator;
import com.dortefen.wchat.R;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.ToastUtil;

import group.ui.ForbidManageAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 解除禁言
 */
public class GroupMemberSetSilentManageActivity extends BaseActivity implements UserInfoObserver.UserInfoListener {

    public UserInfoObserver loader;
    public String userId = "";
    public UserInfo userInfo;
    public int userSource = -1;
    public GmacsDialog progressDialog;
    public ForbidManageAdapter adapter;
    /**
     * Owned by this activity and shared with the adapter by reference, so it is cleared and
     * refilled in place rather than replaced.
     */
    public List<GroupMember> forbiddenMembers = new ArrayList<>();

    @Override
    public void onUserInfoUpdated(UserInfo userInfo) {
        if (isFinishing()) {
            return;
        }
        // The received info is stored here and read by the Runnable on the UI thread, not passed
        // into it.
        this.userInfo = userInfo;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (GroupMemberSetSilentManageActivity.this.userInfo instanceof Group) {
                    ArrayList<GroupMember> members = ((Group) GroupMemberSetSilentManageActivity.this.userInfo).getMembers();
                    if (members == null) {
                        return;
                    }
                    // The list is rebuilt from scratch on each update, which drops members whose
                    // silence has been lifted.
                    forbiddenMembers.clear();
                    for (GroupMember member : members) {
                        if (member.isForbidden()) {
                            forbiddenMembers.add(member);
                        }
                    }
                    Collections.sort(forbiddenMembers, new PinyinComparator());
                }
                // This relies on initView having created the adapter before any update arrives.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("userId");
            userSource = intent.getIntExtra("userSource", -1);
        }
        // Without both extras there is no group to load, so the activity closes.
        if (!TextUtils.isEmpty(userId) && userSource != -1) {
            loader = new UserInfoObserver(clientIndex, this, userId, userSource);
            loader.registerListener();
        } else {
            finish();
        }
    }

    @Override
    public void initView() {
        // 选择禁言某个用户
        setTitle(R.string.group_member_forbid_manage_title);
        findViewById(R.id.add_forbid_member_item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                // The add screen would finish at once without these values, so it is not opened.
                if (TextUtils.isEmpty(userId) || userSource == -1) {
                    return;
                }
                Intent intent = new Intent(GroupMemberSetSilentManageActivity.this, GroupMemberSetSilentAddActivity.class);
                intent.putExtra("clientIndex", clientIndex);
                intent.putExtra("userId", userId);
                intent.putExtra("userSource", userSource);
                startActivity(intent);
            }
        });

        // 已经禁言的成员
        ListView forbidListView = (ListView) findViewById(R.id.forbid_member_list);
        adapter = new ForbidManageAdapter(this, forbiddenMembers);
        adapter.setListener(new ForbidManageAdapter.OnMemberClickListener() {
            @Override
            public void onMemberClicked(final GroupMember member) {
                if (member == null) {
                    return;
                }
                // The request carries a one-element list holding only the clicked member.
                ArrayList<GroupMember> members = new ArrayList<>();
                members.add(member);

                LinearLayout dialogView = (LinearLayout) LayoutInflater.from(GroupMemberSetSilentManageActivity.this).inflate(R.layout.wchat_group_requesting_dialog, null);
                TextView statusText = (TextView) dialogView.findViewById(R.id.status_text);
                statusText.setText("正在解除");
                progressDialog = new GmacsDialog.DialogBuilder(GroupMemberSetSilentManageActivity.this, 5, R.style.publish_btn_dialog).setContentView(dialogView).setCancelable(false).create();
                progressDialog.show();

                // Flag 0 lifts the silence; the add screen passes 1 to set it.
                WChatClient.at(clientIndex).getGroupManager().setSilentInGroup(userId, userSource,members, 0, new ClientManager.CallBack() {
                    @Override
                    public void done(final int code, final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The toast is shown only if this callback finds the dialog still
                                // open; the dialog is then dismissed and cleared so a later
                                // callback cannot dismiss it again.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                    if (code == 0) {
                                        ToastUtil.showToastText("解除成功");
                                    } else {
                                        ToastUtil.showToastText(msg);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
        forbidListView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wchat_activity_forbid_manage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loader != null) {
            loader.unregisterListener();
        }
    }
}
