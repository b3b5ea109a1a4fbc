/*
 * Lets the user pick group members to mute. initData reads the group id and source from the
 * intent, finishing when either is missing, and subscribes a UserInfoPresenter. The presenter's
 * onUserInfoUpdated callback rebuilds the pinyin-sorted contact list, the letter index and the
 * disabled set. Searching filters contactItems into searchResults and shows them with a fresh
 * adapter. Confirming sends the selected members to setSilentInGroup behind a non-cancelable
 * progress dialog. On success it shows a tick, then after one second a toast naming the muted
 * members and closes. On failure it dismisses the dialog and shows the message.
 */
package com.rentafen.android.decorate.wchat.activity;

import android.content.Intent;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.presenter.UserInfoPresenter;
import com.android.gmacs.utils.ToastUtils2;
import com.android.gmacs.widget.GmacsDialog;
import com.rentafen.android.decorate.wchat.R;
import com.rentafen.android.decorate.wchat.adapter.ContactAdapter;
import com.rentafen.android.decorate.wchat.bean.GroupMemberItem;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.utils.PinyinComparator;
import com.common.gmacs.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设置群内成员禁言。
 */
public class GroupMemberSetSilentAddActivity extends BaseAddSearchActivity<GroupMemberItem> implements UserInfoPresenter.UserInfoCallback {
    
    /**
     * "" and -1 mean no group was given; initData and confirmSilentAdd both check for them.
     */
    private String mId = "";
    private int userSource = -1;
    private UserInfoPresenter silentController;
    private GmacsDialog dialog;
    
    @Override
    protected void initData() {
        Intent intent = getIntent();
        mId = intent.getStringExtra("userId");
        userSource = intent.getIntExtra("userSource", -1);
        if (TextUtils.isEmpty(mId) || userSource == -1) {
            finish();
            return;
        }

        // This activity is the presenter's callback, so member updates arrive in
        // onUserInfoUpdated.
        silentController = new UserInfoPresenter(clientIndex, this, mId, userSource);
        silentController.subscribe();
    }

    @Override
    public ContactAdapter<GroupMemberItem> createAdapter() {
        // The adapter reads the base class's shared lists, so they are refilled in place and then
        // notified.
        ContactAdapter<GroupMemberItem> removeAdapter = new ContactAdapter<>(this, contactItems, disabledItems, selectedItems);
        return removeAdapter;
    }

    @Override
    public void filterContacts(final String keyword) {
        // An empty keyword returns at once, leaving searchResults and the search list as they
        // were.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        searchResults.clear();
        // A whitespace-only keyword still replaces the adapter, but with an empty result list.
        if (!TextUtils.isEmpty(keyword.trim())) {
            // The keyword is lowercased, and matching is left to isNameContainsLowerKey.
            String lowerKey = keyword.toLowerCase();
            for (GroupMemberItem searchItem : contactItems) {
                GroupMember member = searchItem.value;
                if (member != null && member.isNameContainsLowerKey(lowerKey)) {
                    searchResults.add(searchItem);
                }
            }
        }

        // A new adapter is built on each search with separators hidden. It shares disabledItems
        // and selectedItems, so rows show the same disabled and checked state as the full list.
        ContactAdapter adapter = new ContactAdapter<>(this, searchResults, disabledItems, selectedItems);
        adapter.setShowSeparators(false);
        searchResultList.setAdapter(adapter);
    }

    @Override
    public void onConfirmButtonClick(View v) {
        confirmSilentAdd(v);
    }

    /**
     * An update from another thread is handed to the UI thread first, so the lists the adapter
     * reads change only there. A non-Group update clears the letter index.
     */
    @Override
    public void onUserInfoUpdated(final UserInfo updatedUserInfo) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onUserInfoUpdated(updatedUserInfo);
                }
            });
            return;
        }
        // A finishing activity skips the rebuild entirely.
        if (this.isFinishing()){
            return;
        }
        final List<String> letters = new ArrayList<>();
        if (updatedUserInfo instanceof Group) {
            ArrayList<GroupMember> members = ((Group) updatedUserInfo).getMembers();
            // A missing member list returns before any list is cleared, so the current display
            // stays.
            if (members == null) {
                return;
            }
            contactItems.clear();
            disabledItems.clear();
            // A copy is sorted so the Group's own member list keeps its order.
            ArrayList<GroupMember> sortedMembers = new ArrayList<>(members);
            Collections.sort(sortedMembers, new PinyinComparator());
            String lastFirstLetter = "";
            for (GroupMember groupMember : sortedMembers) {
                GroupMemberItem itemVO = new GroupMemberItem(groupMember);
                contactItems.add(itemVO);
                String firstLetter = StringUtil.getFirstLetter(groupMember.getSpellToCompare());
                // Because the members are sorted, equal first letters are adjacent, so each letter
                // is added once, e.g. A, A, B gives [A, B].
                if(!lastFirstLetter.equals(firstLetter)){
                    lastFirstLetter = firstLetter;
                    letters.add(firstLetter);
                }
                // Members already muted and the current user are disabled, so they cannot be
                // picked.
                if (groupMember.isForbidden()) {
                    disabledItems.add(itemVO);
                } else if (WChatClient.at(clientIndex).isSelf(groupMember.getId(), groupMember.getSource())) {
                    disabledItems.add(itemVO);
                }
            }
        }

        // Here the thread is already the UI thread, so this runs immediately. For a non-Group
        // update the letter index is set to an empty list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                letterIndexView.setLetter(letters);
                contactAdapter.notifyDataSetChanged();
            }
        });
    }


    private void confirmSilentAdd(final View v) {
        // Nothing is sent without a group or without a selection.
        if (TextUtils.isEmpty(mId) || userSource == -1 || selectedItems.size() == 0) {
            return;
        }
        final LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.wchat_group_requesting_dialog, null);
        final TextView statusText = (TextView) layout.findViewById(R.id.status_text);
        final View loadingView = layout.findViewById(R.id.status_image_progress);
        final View succeedView = layout.findViewById(R.id.status_image_succeed);
        statusText.setText("正在禁言");

        // The dialog cannot be cancelled, so the user waits for the server result.
        dialog = new GmacsDialog.ActionSheetBuilder(this, 5, R.style.publish_btn_dialog)
                .setContentView(layout)
                .setCancelable(false)
                .create();
        dialog.show();

        ArrayList<GroupMember> addedMembers = new ArrayList<>();

        // Items without a member value are left out of the request.
        for (GroupMemberItem groupMemberItem : selectedItems) {
            if(groupMemberItem.value == null)
                continue;
            addedMembers.add(groupMemberItem.value);
        }

        WChatClient.at(clientIndex).getGroupManager().setSilentInGroup(mId, userSource, addedMembers,
                1, new ClientManager.CallBack() {
                    @Override
                    public void done(int errorCode, String message) {
                        // A result that arrives after the screen started finishing is ignored.
                        if (GroupMemberSetSilentAddActivity.this.isFinishing()){
                            return;
                        }
                        // The result is applied on the UI thread, whichever thread delivered it.
                        GroupMemberSetSilentAddActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (errorCode == 0) {
                                    statusText.setText("禁言成功");
                                    loadingView.setVisibility(View.GONE);
                                    succeedView.setVisibility(View.VISIBLE);
                                    // The success state stays visible for 1000 ms before the toast
                                    // and close.
                                    v.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // If the dialog is no longer showing, no toast appears
                                            // and the screen stays open.
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                                dialog = null;
                                                SpannableStringBuilder builder = new SpannableStringBuilder();
                                                int size = selectedItems.size();
                                                // At most the first four names are listed, joined by
                                                // 、. Example: 6 selected gives "A、B、C、D等6名成员已被你禁言",
                                                // and 3 selected gives "A、B、C已被你禁言".
                                                int allSize = Math.min(4, size);
                                                for (int i = 0; i < allSize; i++) {
                                                    GroupMemberItem groupMemberItem = selectedItems.get(i);
                                                    if (groupMemberItem == null)
                                                        continue;
                                                    builder.append(groupMemberItem.getDisplayName());
                                                    if(i != (allSize - 1)){
                                                        builder.append("、");
                                                    }
                                                }
                                                if (size > 4){
                                                    builder.append(String.format("等%1s名成员", size));
                                                }
                                                builder.append("已被你禁言");
                                                ToastUtils2.showToast(builder.toString());
                                                finish();
                                                overridePendingTransition(0, R.anim.gmacs_slide_out_to_bottom);
                                            }
                                        }
                                    }, 1000);
                                } else {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                    // String concatenation turns a null message into the text
                                    // "null".
                                    ToastUtils2.showToast("" + message);
                                }
                            }
                        });

                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter exists only if initData got past its checks, hence the null test before
        // releasing it.
        if (silentController != null) {
            silentController.onDestroy();
        }
    }
}
