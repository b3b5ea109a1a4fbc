/*
 * Runs a screen for choosing group members to remove, showing them as avatar chips in a horizontal
 * strip above a member list that can be filtered by typing. updateUserView loads the group's
 * members without the current user and sorts them, and fills the letter index. List taps, chip
 * taps and backspace add or remove entries in selectedMembers. Each change also adds or removes a
 * chip at the same index in selectedContainer and refreshes the delete button. Confirming opens a
 * dialog, then sends one removal request and shows its progress until the callback either closes
 * the screen or shows the error.
 */
package com.dortefen.wchat.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.activity.UserInfoBaseActivity;
import com.android.gmacs.widget.FastLetterIndexView;
import com.android.gmacs.widget.GmacsDialog;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.utils.PinyinComparator;
import com.common.gmacs.utils.StringUtil;
import com.dortefen.wchat.R;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.DeviceUtil;
import app.media.MediaUtils;
import app.media.ToastUtil;
import group.ui.GroupDeleteAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class GroupDeleteMembersActivity extends UserInfoBaseActivity implements TextWatcher, View.OnKeyListener, View.OnClickListener, AdapterView.OnItemClickListener {

    public HorizontalScrollView selectedScrollView;
    public LinearLayout selectedContainer;
    public ImageView searchIcon;
    public EditText searchBar;
    public FastLetterIndexView letterIndexView;
    public TextView letterToast;
    public ListView memberListView;
    public TextView confirmButton;

    /**
     * Kept in step with the child views of selectedContainer: entry i is shown by chip i, so a
     * chip's position in the container is also its index here.
     */
    public List<GroupMember> selectedMembers = new ArrayList<>();
    /**
     * The loaded group's members minus the current user, sorted by PinyinComparator; the letter
     * index and letter jumps read this order.
     */
    public List<GroupMember> allMembers = new ArrayList<>();
    /**
     * Matches for the current search text, refilled by filterMembers and shown through
     * searchResultsAdapter.
     */
    public List<GroupMember> searchResults = new ArrayList<>();
    public GroupDeleteAdapter allMembersAdapter;
    public GroupDeleteAdapter searchResultsAdapter;

    public GmacsDialog.DialogBuilder dialogBuilder;

    /**
     * Set to false after text is typed so that the backspace which empties the search bar does not
     * also mark a chip; the next key-up on an empty bar sets it back.
     */
    public boolean backspaceDeletesChip = true;
    /**
     * Non-null only while the progress dialog is in use; the request callbacks and onDestroy check
     * it and clear it.
     */
    public GmacsDialog deleteDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDragBackEnabled(false);
        setCustomTitleLayout(R.layout.wchat_group_delete_members_title);
        setContentView(R.layout.wchat_group_delete_members_layout);
    }

    @Override
    public void initView() {
        RelativeLayout headerView = (RelativeLayout) findViewById(R.id.fixed_header_container);
        headerView.setVisibility(View.VISIBLE);
        LayoutInflater.from(this).inflate(R.layout.wchat_contact_search_layout, headerView);
        selectedScrollView = (HorizontalScrollView) headerView.findViewById(R.id.person_selected_layout);
        selectedContainer = (LinearLayout) headerView.findViewById(R.id.person_selected_container);
        searchIcon = (ImageView) headerView.findViewById(R.id.search_icon);
        searchBar = (EditText) headerView.findViewById(R.id.search_bar);
        searchBar.addTextChangedListener(this);
        searchBar.setFilters(new InputFilter[]{new SpecialCharFilter()});
        searchBar.setOnKeyListener(this);

        confirmButton = (TextView) customTitleView.findViewById(R.id.title_bar_confirm);
        confirmButton.setEnabled(false);

        // The adapter gets the same selectedMembers list the activity changes, so after
        // notifyDataSetChanged its rows reflect the current selection.
        allMembersAdapter = new GroupDeleteAdapter(WChatClient.at(clientIndex), allMembers, selectedMembers);
        memberListView = (ListView) findViewById(R.id.group_member_list);
        memberListView.setOnItemClickListener(this);
        memberListView.setAdapter(allMembersAdapter);

        letterToast = (TextView) findViewById(R.id.tv_toast_index);
        letterIndexView = (FastLetterIndexView) findViewById(R.id.fastLetterIndexView);
        letterIndexView.setOnTouchLetterListener(new FastLetterIndexView.OnTouchLetterListener() {
            @Override
            public void onTouchLetter(MotionEvent event, int index, final String letterStr) {
                // DOWN shows the letter bubble; UP or CANCEL hides it after 500 ms, and the delay
                // leaves the last letter briefly visible.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        letterToast.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        letterToast.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                letterToast.setVisibility(View.GONE);
                            }
                        }, 500L);
                        break;
                }
                if (letterToast.getVisibility() == View.VISIBLE) {
                    letterToast.setText(letterStr);
                }
                // Jumps to the first member whose alpha key equals the touched letter, offset by
                // the list's header count; if no member matches, the list does not move.
                for (int j = 0; j < allMembers.size(); j++) {
                    GroupMember contact = allMembers.get(j);
                    if (StringUtil.getAlpha(contact.getSpellToCompare()).equals(letterStr)) {
                        memberListView.setSelection(j + memberListView.getHeaderViewsCount());
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void updateUserView() {
        if (userInfo instanceof Group) {
            allMembers.clear();
            allMembers.addAll(((Group) userInfo).getMembers());
            // Only the first entry that isSelf reports is removed, and the loop stops there, so
            // the current user cannot be chosen for removal.
            for (int i = 0; i < allMembers.size(); i++) {
                GroupMember userInfo = allMembers.get(i);
                if (WChatClient.at(clientIndex).isSelf(userInfo.getId(), userInfo.getSource())) {
                    allMembers.remove(i);
                    break;
                }
            }
            Collections.sort(allMembers, new PinyinComparator());
            // Search results are rebuilt from the new member list so a search that is already
            // showing does not keep stale entries; the null checks cover a call that comes before
            // initView.
            if (searchBar != null) {
                filterMembers(searchBar.getText().toString());
            }
            if (memberListView != null) {
                ((GroupDeleteAdapter) memberListView.getAdapter()).notifyDataSetChanged();
            }
            // Collects each first letter once, in list order, which depends on the sort above; for
            // spellings starting A, A, B, D the index gets [A, B, D].
            ArrayList<String> letters = new ArrayList<>();
            String prevLetter = "";
            for (GroupMember userInfo : allMembers) {
                String firstLetter = StringUtil.getFirstLetter(userInfo.getSpellToCompare());
                if (!prevLetter.equals(firstLetter)) {
                    letters.add(firstLetter);
                    prevLetter = firstLetter;
                }
            }
            letterIndexView.setLetter(letters);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any text clears a highlighted chip, refilters, and puts the search adapter on the list,
        // creating it once and after that only refreshing it; empty text brings back the
        // full-member adapter.
        if (!TextUtils.isEmpty(s)) {
            clearChipSelection();
            filterMembers(s.toString());

            if (searchResultsAdapter == null) {
                searchResultsAdapter = new GroupDeleteAdapter(WChatClient.at(clientIndex), searchResults, selectedMembers);
            }

            if (searchResultsAdapter == memberListView.getAdapter()) {
                searchResultsAdapter.notifyDataSetChanged();
            } else {
                memberListView.setAdapter(searchResultsAdapter);
            }
            backspaceDeletesChip = false;
        } else {
            memberListView.setAdapter(allMembersAdapter);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
            // On an empty search bar, the first backspace highlights the last chip and the second removes it
            if (TextUtils.isEmpty(searchBar.getText()) && backspaceDeletesChip) {
                // getChildAt returns null when no chips exist, so the null check makes backspace
                // do nothing when nothing is selected.
                View lastChild = selectedContainer.getChildAt(selectedContainer.getChildCount() - 1);
                if (lastChild != null) {
                    if (lastChild.isSelected()) {
                        removeSelectedMember(selectedContainer.getChildCount() - 1);
                        ((GroupDeleteAdapter) memberListView.getAdapter()).notifyDataSetChanged();
                    } else {
                        lastChild.setSelected(true);
                        lastChild.setAlpha(0.3f);
                    }
                }
            } else if (TextUtils.isEmpty(searchBar.getText())) {
                backspaceDeletesChip = true;
            }
        }
        // Returning false lets the EditText also handle the key, so backspace still deletes text
        // normally.
        return false;
    }

    public void onTitleClick(View view) {
        int id = view.getId();
        if (id == R.id.title_bar_cancel) {
            finish();
            overridePendingTransition(0, R.anim.gmacs_slide_out_to_bottom);
        } else if (id == R.id.title_bar_confirm) {
            showDeleteConfirmDialog();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.gmacs_slide_out_to_bottom);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WmdaAgent.onItemClick(parent, view, position, id);
        // Positions include list header views, so they are shifted to get an index into the
        // adapter's data.
        int index = position - memberListView.getHeaderViewsCount();
        if (index >= 0 && index <= allMembers.size()) {
            // The item comes from whichever adapter is attached, so a tap on a search result picks
            // that member and not the entry at the same index in allMembers.
            GroupMember user = (GroupMember) parent.getAdapter().getItem(position);
            int selectedIndex = selectedMembers.indexOf(user);
            if (selectedIndex == -1) {
                addSelectedMember(user);
            } else {
                removeSelectedMember(selectedIndex);
            }
            // Calling getView with the clicked view as convertView rebinds just that row to show
            // its new selection state, without refreshing the whole list.
            parent.getAdapter().getView(position, view, memberListView);
        }
    }

    /**
     * Removes '#', '&' and '\'' from typed or pasted text. Returning source unchanged accepts the
     * input as-is.
     */
    public class SpecialCharFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            String data = source.toString();
            Pattern pattern = null;
            // Text without any of the three characters is returned as is, so a pattern is compiled
            // only when something must be stripped.
            if (data.contains("#") || data.contains("&") || data.contains("'")) {
                pattern = Pattern.compile("[#&\\']");
                return pattern.matcher(data).replaceAll("");
            } else {
                return source;
            }
        }

    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // The chip's index in the container is its index in selectedMembers, so tapping a chip
        // removes that member and its chip.
        removeSelectedMember(selectedContainer.indexOfChild(v));
        ((GroupDeleteAdapter) memberListView.getAdapter()).notifyDataSetChanged();
    }

    public final void addSelectedMember(GroupMember member) {
        // The selection is capped at 50; a further pick shows a toast and changes nothing.
        if (selectedMembers.size() >= 50) {
            ToastUtil.showToastText("最多只能选择50个人");
            return;
        }

        // When the fifth chip is added, the strip's width is fixed at its current value so it
        // scrolls instead of growing; removeSelectedMember sets it back to wrap content when going
        // from 4 to 3.
        if (selectedMembers.size() == 4) {
            selectedScrollView.getLayoutParams().width = selectedScrollView.getWidth();
        }
        selectedMembers.add(member);
        searchIcon.setVisibility(View.GONE);
        // Adding a member cancels any half-done backspace removal by clearing the highlighted last
        // chip.
        clearChipSelection();
        View view = getLayoutInflater().inflate(R.layout.wchat_group_add_horizontal_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectedContainer.addView(view, layoutParams);
        ((NetworkImageView) view.findViewById(R.id.group_member_avatar))
                .setDefaultImageResId(com.android.gmacs.R.drawable.gmacs_ic_default_avatar)
                .setErrorImageResId(com.android.gmacs.R.drawable.gmacs_ic_default_avatar)
                .setImageUrl(MediaUtils.appendSizeParams(
                        member.getAvatar(),
                        NetworkImageView.DEFAULT_SIZE,
                        NetworkImageView.DEFAULT_SIZE));
        view.setOnClickListener(this);
        updateDeleteButton();
        // Posted so the scroll runs after the new chip is laid out, keeping the newest chip in
        // view.
        selectedScrollView.post(new Runnable() {
            @Override
            public void run() {
                selectedScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    /**
     * Enabled with the count in its label when anything is selected, for example 3 selected shows
     * the count 3; with nothing selected it is disabled, so the confirm dialog always has at least
     * one member.
     */
    public final void updateDeleteButton() {
        if (selectedMembers.size() > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setText("删除(" + selectedMembers.size() + ")");
            confirmButton.setBackgroundResource(R.drawable.wchat_bg_rounded_button_activated);
            confirmButton.setTextColor(Color.WHITE);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setText("删除");
            confirmButton.setBackgroundResource(R.drawable.wchat_bg_rounded_button_deactivated);
            confirmButton.setTextColor(Color.parseColor("#40000000"));
        }
    }

    /**
     * index must be valid in both selectedMembers and selectedContainer; the list and the views
     * are changed together so they stay aligned.
     */
    public final void removeSelectedMember(int index) {
        if (selectedMembers.size() == 4) {
            selectedScrollView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        selectedMembers.remove(index);
        if (selectedMembers.isEmpty()) {
            searchIcon.setVisibility(View.VISIBLE);
        }
        selectedContainer.removeViewAt(index);
        updateDeleteButton();
    }

    public final void filterMembers(String filterText) {
        searchResults.clear();
        // Null or whitespace-only text leaves searchResults empty. Otherwise a member matches when
        // any of five name or spelling fields contains the untrimmed text, with case-sensitive
        // matching.
        if (filterText != null && !TextUtils.isEmpty(filterText.trim())) {
            for (GroupMember user : allMembers) {
                if ((!TextUtils.isEmpty(user.getGroupNickName())
                        && user.getGroupNickName().contains(filterText))
                        || (!TextUtils.isEmpty(user.getRemarkName())
                        && user.getRemarkName().contains(filterText))
                        || (!TextUtils.isEmpty(user.getName())
                        && user.getName().contains(filterText))
                        || (!TextUtils.isEmpty(user.getRemarkSpell())
                        && user.getRemarkSpell().contains(filterText))
                        || (!TextUtils.isEmpty(user.getNameSpell())
                        && user.getNameSpell().contains(filterText))) {
                    searchResults.add(user);
                }
            }
        }
    }

    /**
     * Only the last chip can be highlighted by onKey, so only that chip is reset to unselected and
     * full opacity.
     */
    public final void clearChipSelection() {
        View lastChild = selectedContainer.getChildAt(selectedContainer.getChildCount() - 1);
        if (lastChild != null && lastChild.isSelected()) {
            lastChild.setSelected(false);
            lastChild.setAlpha(1.0f);
        }
    }

    public final void showDeleteConfirmDialog() {
        LinearLayout confirmView = (LinearLayout) LayoutInflater.from(GroupDeleteMembersActivity.this).inflate(com.android.gmacs.R.layout.wchat_group_delete_member_confirm_dialog_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) (DeviceUtil.screenWidth * .8), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = 17;
        confirmView.setLayoutParams(layoutParams);

        final TextView title = (TextView) confirmView.findViewById(com.android.gmacs.R.id.tv_title);
        TextView negBtn = (TextView) confirmView.findViewById(com.android.gmacs.R.id.tv_neg_btn);
        TextView posBtn = (TextView) confirmView.findViewById(com.android.gmacs.R.id.tv_pos_btn);

        // One or two selections list every name; three or more list the first three names and the
        // total, so with 5 selected the title names three members and says 5.
        if (selectedMembers.size() == 1) {
            title.setText("确定要删除 " + selectedMembers.get(0).getNameToShow() + " ?");
        } else if (selectedMembers.size() == 2) {
            title.setText("确定要删除 " + selectedMembers.get(0).getNameToShow() + "、" + selectedMembers.get(1).getNameToShow() + " ?");
        } else {
            title.setText("确定要删除 " + selectedMembers.get(0).getNameToShow() + "、" + selectedMembers.get(1).getNameToShow() + "、" + selectedMembers.get(2).getNameToShow() + " 等" + selectedMembers.size() + " 位群成员?");
        }

        negBtn.setText("取消");
        posBtn.setText("删除");
        negBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                dialogBuilder.dismiss();
            }
        });
        posBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // The removal request starts before the confirm dialog is dismissed;
                // doRemoveMembers then shows its own progress dialog.
                doRemoveMembers();
                dialogBuilder.dismiss();
            }
        });
        dialogBuilder = new GmacsDialog.DialogBuilder(this, 5)
                .setContentView(confirmView)
                .setCancelable(false);
        dialogBuilder.create().show();
    }

    public final void doRemoveMembers() {
        LinearLayout requestingDialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.wchat_group_requesting_dialog, null);
        final LinearLayout dragView = requestingDialogView;
        final TextView statusText = (TextView) requestingDialogView.findViewById(R.id.status_text);
        statusText.setText("正在删除");
        deleteDialog = new GmacsDialog.DialogBuilder(this, 5, R.style.publish_btn_dialog)
                .setContentView(requestingDialogView)
                .setCancelable(false).create();
        deleteDialog.show();

        // The whole selection goes in one request. The callback posts its UI work through the
        // dialog's view so the views are changed on that view's thread.
        WChatClient.at(clientIndex).getGroupManager().removeGroupMember(userId, userSource, selectedMembers, new ClientManager.CallBack() {
            @Override
            public void done(int errorId, final String errorMsg) {
                // errorId 0 means success: the success icon shows for 1000 ms, then the dialog
                // closes and the screen finishes.
                if (errorId == 0) {
                    dragView.post(new Runnable() {
                        @Override
                        public void run() {
                            statusText.setText("删除成功");
                            dragView.findViewById(R.id.status_image_progress).setVisibility(View.GONE);
                            dragView.findViewById(R.id.status_image_succeed).setVisibility(View.VISIBLE);
                            dragView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // After onDestroy, deleteDialog is null, so delayed runnables
                                    // that run later do nothing instead of touching a closed
                                    // screen.
                                    if (deleteDialog != null && deleteDialog.isShowing()) {
                                        deleteDialog.dismiss();
                                        deleteDialog = null;
                                        finish();
                                        overridePendingTransition(0, R.anim.gmacs_slide_out_to_bottom);
                                    }
                                }
                            }, 1000L);
                        }
                    });
                } else {
                    dragView.post(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the screen stays open with the selection unchanged, and
                            // only the server's message is shown as a toast.
                            if (deleteDialog != null && deleteDialog.isShowing()) {
                                deleteDialog.dismiss();
                                deleteDialog = null;
                                ToastUtil.showToastText(errorMsg);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here and clearing the field keeps the progress dialog from outliving the
        // activity and stops pending callbacks from acting.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
    }
}
