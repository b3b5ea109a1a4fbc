/*
 * Shows a group's members as a letter-indexed, searchable pick list and sends the chosen ones to
 * the group manager to be silenced. The group is identified by the userId and userSource intent
 * extras, which initData reads before it registers a UserInfoObserver. Each group update rebuilds
 * sourceItems and disabledItems on the UI thread and refreshes the side letters and the adapter.
 * The confirm button gathers selectedItems, shows a blocking progress dialog and calls
 * setSilentInGroup with flag 1. On success it shows a summary toast and closes after one second;
 * on failure it dismisses the dialog and toasts the server message.
 */
package com.dortefen.wchat.activity;

import android.content.Intent;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import userinfo.UserInfoObserver;

import com.android.gmacs.widget.GmacsDialog;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.utils.PinyinComparator;
import com.common.gmacs.utils.StringUtil;
import com.dortefen.wchat.R;

import app.media.ToastUtil;

import group.ui.ContactListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.rentafen.android.decorate.wchat.bean.GroupMemberItem;

/**
 * 禁言
 */
public class GroupMemberSetSilentAddActivity extends BaseAddSearchActivity<GroupMemberItem> implements UserInfoObserver.UserInfoListener {

    /**
     * Created and registered in initData only when both extras are valid, so onDestroy checks it
     * for null before unregistering.
     */
    public UserInfoObserver loader;

    /**
     * Non-null only while a request is pending; the success and failure paths null it after
     * dismissing, so a later check cannot dismiss it twice.
     */
    public GmacsDialog progressDialog;

    /**
     * An empty id or a source of -1 means the extras were missing; initData then finishes, and
     * silenceSelectedMembers refuses to send.
     */
    public String userId = "";
    public int userSource = -1;

    @Override
    public void onUserInfoUpdated(final UserInfo userInfo) {
        // Updates can arrive off the main thread, so the call re-posts itself to the UI thread and
        // returns; the shared lists are then only changed on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onUserInfoUpdated(userInfo);
                }
            });
            return;
        }
        if (isFinishing()) {
            return;
        }
        final ArrayList<String> letters = new ArrayList<>(); //侧边栏要显示的字母列表
        // For any non-Group info the lists are left as they are, but an empty letter list is still
        // pushed to the side index below.
        if (userInfo instanceof Group) {
            ArrayList<GroupMember> members = ((Group) userInfo).getMembers();
            if (members == null) {
                return;
            }
            // Both lists are cleared before the rebuild so repeated updates do not duplicate rows.
            sourceItems.clear();
            disabledItems.clear();
            // Sorting a copy keeps the group's own member list in its original order.
            List<GroupMember> membersCopy = new ArrayList<>(members);
            Collections.sort(membersCopy, new PinyinComparator());
            String lastFirstLetter = ""; // 最后一个名字的首字母
            for (GroupMember member : membersCopy) {
                GroupMemberItem item = new GroupMemberItem(member);
                sourceItems.add(item);

                // 该群成员的名字首字母
                String firstLetter = StringUtil.getFirstLetter(member.getSpellToCompare());
                // Only a change from the previous letter is checked, so this relies on the sort
                // placing equal first letters next to each other: first letters x, x, y give [x,
                // y].
                if (!lastFirstLetter.equals(firstLetter)) { // 如果首字母没出现过，则添加到侧边栏显示列表
                    letters.add(firstLetter);
                    lastFirstLetter = firstLetter;
                }

                // Members already silenced, and the current account itself, are put in
                // disabledItems so they cannot be picked.
                if (member.isForbidden()) {
                    disabledItems.add(item);
                } else {
                    if (WChatClient.at(clientIndex).isSelf(member.getId(), member.getSource())) {
                        disabledItems.add(item);
                    }
                }
            }
        }

        // The letter list and the adapter refresh run on the UI thread, like the list
        // updates above.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                letterIndexView.setLetter(letters);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public ContactListAdapter<GroupMemberItem> createAdapter() {
        return new ContactListAdapter<>(this, sourceItems, disabledItems, selectedItems);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        userSource = intent.getIntExtra("userSource", -1);
        if (TextUtils.isEmpty(userId) || userSource == -1) {
            finish();
            return;
        }
        loader = new UserInfoObserver(clientIndex, this, userId, userSource);
        loader.registerListener();
    }

    @Override
    public void filterContacts(String filterKey) {
        // An empty key returns early and leaves the previous search results in place.
        if (TextUtils.isEmpty(filterKey)) {
            return;
        }
        pendingItems.clear();
        // A whitespace-only key clears pendingItems and shows an empty result list.
        if (!TextUtils.isEmpty(filterKey.trim())) {
            // Members match through isNameContainsLowerKey, so the key is lower-cased first.
            filterKey = filterKey.toLowerCase();
            for (GroupMemberItem item : sourceItems) {
                GroupMember user = (GroupMember) item.value;
                if (user == null) {
                    continue;
                }
                if (user.isNameContainsLowerKey(filterKey)) {
                    pendingItems.add(item);
                }
            }
        }
        // A fresh adapter is built for each search and shares disabledItems and selectedItems with
        // the main list, so a selection made here also counts there.
        ContactListAdapter filterGroupListAdapter = new ContactListAdapter<>(this, pendingItems, disabledItems, selectedItems);
        filterGroupListAdapter.setShowSeparator(false);
        searchResultList.setAdapter(filterGroupListAdapter);
    }

    @Override
    public void onConfirmButtonClick(View v) {
        silenceSelectedMembers(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loader != null) {
            loader.unregisterListener();
        }
    }

    public final void silenceSelectedMembers(final View view) {
        // Nothing is sent, and no dialog is shown, when the group is unknown or no member is
        // selected.
        if (TextUtils.isEmpty(userId) || userSource == -1 || selectedItems.size() == 0) {
            return;
        }
        final LinearLayout dialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.wchat_group_requesting_dialog, null);
        final TextView statusText = (TextView) dialogView.findViewById(R.id.status_text);
        statusText.setText("正在禁言");
        progressDialog = new GmacsDialog.DialogBuilder(this, 5, R.style.publish_btn_dialog).setContentView(dialogView).setCancelable(false).create();
        progressDialog.show();

        // Null values are skipped, so the request may carry fewer members than selectedItems.
        ArrayList<GroupMember> members = new ArrayList<>();
        for (GroupMemberItem item : selectedItems) {
            GroupMember member = item.value;
            if (member != null) {
                members.add(member);
            }
        }

        // Flag 1 marks these members as silenced; the manage screen passes 0 to lift it.
        WChatClient.at(clientIndex).getGroupManager().setSilentInGroup(userId, userSource, members, 1, new ClientManager.CallBack() {
            @Override
            public void done( final int code, final String msg) {
                // Results that arrive after the activity has begun finishing are dropped.
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            statusText.setText("禁言成功");
                            dialogView.findViewById(R.id.status_image_progress).setVisibility(View.GONE);
                            dialogView.findViewById(R.id.status_image_succeed).setVisibility(View.VISIBLE);
                            // The success icon stays on screen for one second before the dialog
                            // closes, the toast is shown and the activity exits.
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // If the dialog is already gone, the toast and finish are
                                    // skipped.
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                        SpannableStringBuilder builder = new SpannableStringBuilder();
                                        int len = selectedItems.size();
                                        // At most four names are listed. For example, two picks
                                        // give "A、B已被你禁言", and six picks list the first four
                                        // names, then "等6名成员", then "已被你禁言".
                                        int showLen = Math.min(4, len);
                                        for (int i = 0; i < showLen; i++) {
                                            GroupMemberItem item = selectedItems.get(i);
                                            if (item == null) {
                                                continue;
                                            }
                                            builder.append(item.getDisplayName());
                                            if (i != showLen - 1) {
                                                builder.append("、");
                                            }
                                        }
                                        if (len > 4) {
                                            builder.append(String.format("等%1s名成员", len));
                                        }
                                        builder.append("已被你禁言");
                                        ToastUtil.showToastText(builder.toString());
                                        GroupMemberSetSilentAddActivity.this.finish();
                                        // Replaces the default exit animation with a slide down to
                                        // the bottom.
                                        overridePendingTransition(0, R.anim.gmacs_slide_out_to_bottom);
                                    }
                                }
                            }, 1000);
                        } else {
                            // On failure the activity stays open with the selection intact, so the
                            // user can try again.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            ToastUtil.showToastText(msg+"");
                        }
                    }
                });
            }
        });
    }
}
