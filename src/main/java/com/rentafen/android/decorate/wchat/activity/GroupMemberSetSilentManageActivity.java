/*
 * Lists the members of a group who are currently silenced and lets the user lift one member's
 * silence or open a screen to silence more. initData reads the group id and source from the intent
 * and closes the screen if either is missing. Otherwise it subscribes a UserInfoPresenter, whose
 * onUserInfoUpdated callback rebuilds silentMembers from the group's members flagged isForbidden
 * and sorts them with PinyinComparator. The adapter wraps that same list object, so the rebuild
 * works in place and then calls notifyDataSetChanged. Tapping a member sends setSilentInGroup for
 * that one member behind a loading dialog that cannot be cancelled.
 */
package com.rentafen.android.decorate.wchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.presenter.UserInfoPresenter;
import com.android.gmacs.utils.ToastUtils2;
import com.android.gmacs.widget.GmacsDialog;
import com.rentafen.android.decorate.wchat.R;
import com.rentafen.android.decorate.wchat.adapter.ForbidManageAdapter;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.utils.PinyinComparator;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupMemberSetSilentManageActivity extends BaseActivity implements UserInfoPresenter.UserInfoCallback {
    private ListView memberListView;
    private UserInfoPresenter presenter;
    private ForbidManageAdapter adapter;
    private TextView addButton;

    /**
     * Empty id and source -1 mean "not loaded yet"; both the add button and initData test for
     * these values.
     */
    private String mId = "";
    private int userSource = -1;
    /**
     * Holds the most recent UserInfo from the presenter; it is only read as a group when it is a
     * Group instance.
     */
    private UserInfo group;

    /**
     * The adapter is built over this exact list, so it must be cleared and refilled in place,
     * never reassigned, or the list view would keep showing the old object.
     */
    private List<GroupMember> silentMembers = new ArrayList<>();
    /**
     * Non-null only while an unsilence request is pending; the request callback dismisses it and
     * sets it back to null.
     */
    private GmacsDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wchat_activity_forbid_manage);
    }

    @Override
    protected void initView() {
        setTitle(R.string.forbid_manage);
        memberListView = (ListView) findViewById(R.id.forbid_member_list);
        addButton = (TextView) findViewById(R.id.add_forbid_manage_tv);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Until initData has stored a valid id and source, the click does nothing.
                if (TextUtils.isEmpty(mId) || userSource == -1) {
                    return;
                }
                Intent intent = new Intent(GroupMemberSetSilentManageActivity.this, GroupMemberSetSilentAddActivity.class);
                intent.putExtra("clientIndex", clientIndex);
                intent.putExtra("userId", mId);
                intent.putExtra("userSource", userSource);
                startActivity(intent);
            }
        });
        adapter = new ForbidManageAdapter(this, silentMembers);
        adapter.setListener(new ForbidManageAdapter.ForbidListener() {
            @Override
            public void onMemberClick(final GroupMember member) {
                // 解除禁言
                if (member == null) {
                    return;
                }
                // setSilentInGroup takes a list, so the single tapped member is wrapped in a
                // one-element list.
                ArrayList<GroupMember> members = new ArrayList<>();
                members.add(member);
                LinearLayout loadingView = (LinearLayout) LayoutInflater.from
                        (GroupMemberSetSilentManageActivity.this).inflate(R.layout.wchat_group_requesting_dialog, null);
                TextView statusView = (TextView) loadingView.findViewById(R.id.status_text);
                statusView.setText("正在解除");
                // setCancelable(false) keeps the user from closing the dialog, so only the request
                // callback removes it.
                loadingDialog = new GmacsDialog.ActionSheetBuilder(GroupMemberSetSilentManageActivity.this, 5,
                        R.style.publish_btn_dialog).setContentView(loadingView).setCancelable(false).create();
                loadingDialog.show();
                WChatClient.at(clientIndex).getGroupManager().setSilentInGroup(mId, userSource, members, 0, new ClientManager.CallBack() {
                    @Override
                    public void done(final int respCode, final String desc) {
                        // The callback's thread is not assumed, so dialog and toast work is posted
                        // to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The result toast shows only while the dialog is still up; if the
                                // dialog is already gone, the response is silently dropped.
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                    if (respCode == 0) {
                                        ToastUtils2.showToast("解除成功");
                                    } else {
                                        ToastUtils2.showToast(desc);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
        memberListView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra can return null; TextUtils.isEmpty below treats null the same as an
            // empty string.
            mId = intent.getStringExtra("userId");
            userSource = intent.getIntExtra("userSource", -1);
        }
        // Leaving here means no presenter is ever created, which is why onDestroy checks it for
        // null.
        if (TextUtils.isEmpty(mId) || userSource == -1) {
            finish();
            return;
        }
        presenter = new UserInfoPresenter(clientIndex, this, mId, userSource);
        presenter.subscribe();
    }

    @Override
    public void onUserInfoUpdated(UserInfo userInfo) {
        // Updates that arrive while the activity is finishing are ignored.
        if(isFinishing()) {
            return;
        }
        this.group = userInfo;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Info that is not a Group leaves the list as it is, but the adapter is still
                // notified.
                if (group instanceof Group) {
                    List<GroupMember> members = ((Group) group).getMembers();
                    // When the member list is null, the runnable returns early: the old list stays
                    // and the adapter is not notified.
                    if (members == null) {
                        return;
                    }
                    // The list is rebuilt from scratch each time. For example, a group of 10 with
                    // 3 forbidden members ends up with exactly those 3, sorted by pinyin.
                    silentMembers.clear();
                    for (GroupMember member : members) {
                        if (member.isForbidden()) {
                            silentMembers.add(member);
                        }
                    }
                    Collections.sort(silentMembers, new PinyinComparator());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
