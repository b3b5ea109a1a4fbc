/*
 * Provides a base screen for searching the members of a group by name. updateUserView copies the
 * group's members into members, removes the current user, and sorts the list with
 * PinyinComparator. Each edit of the search box reaches afterTextChanged, which clears
 * filteredMembers and, for a non-blank key, refills it through filterMembers and passes it to the
 * adapter. The clear button empties the input and the results, and greys out the confirm button.
 * Subclasses decide what a tap on a result does by implementing onItemClick.
 */
package com.android.gmacs.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.gmacs.R;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.utils.PinyinComparator;
import com.dortefen.wmda.autobury.WmdaAgent;

import adapter.GroupMemberAdapter;

import app.media.UiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseSearchUserMemberActivity extends UserInfoBaseActivity implements
        TextWatcher, AdapterView.OnItemClickListener {
    public TextView titleView;
    public TextView confirmView;
    public EditText searchInput;
    public ListView resultList;
    public ImageView clearButton;

    public GroupMemberAdapter adapter;
    /**
     * Full searchable list: the group's members minus the current user, in pinyin order.
     * filterMembers reads from it but never changes it.
     */
    public List<GroupMember> members = new ArrayList<>();
    /**
     * Matches for the current key. afterTextChanged clears it before every refill, so old matches
     * never remain.
     */
    public List<GroupMember> filteredMembers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDragBackEnabled(false);
        setCustomTitleLayout(R.layout.wchat_handle_group_from_contacts_title_bar);
        setContentView(R.layout.gmacs_activity_global_search);

    }


    @Override
    public void updateUserView() {
        // Only Group info fills the list; any other userInfo leaves members as it was.
        if (userInfo instanceof Group) {
            if (members.size() > 0) {
                members.clear();
            }
            members.addAll(((Group) userInfo).getMembers());
            // Must run after addAll, because it removes from this.members and not from the group's
            // own list.
            removeSelfFromGroup((Group) userInfo);
            Collections.sort(members, new PinyinComparator());
        }
    }

    @Override
    public void initView() {
        titleView = (TextView) customTitleView.findViewById(R.id.tv_title);
        confirmView = (TextView) customTitleView.findViewById(R.id.title_bar_confirm);
        confirmView.setEnabled(false);
        customTitleView.findViewById(R.id.title_bar_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                onBackPressed();
            }
        });
        searchInput = (EditText) findViewById(R.id.et_search_bar);
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is hidden only for the search action with non-blank input.
                // Returning true consumes every editor action, including those with empty input.
                if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        UiUtil.hideKeyboardForView(v);
                    }
                }
                return true;
            }
        });
        resultList = (ListView) findViewById(R.id.detail_search_result);
        adapter = new GroupMemberAdapter(this);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(this);
        clearButton = (ImageView) findViewById(R.id.iv_clear_all);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Setting the text also fires afterTextChanged, which clears filteredMembers again
                // and hides the clear button.
                searchInput.setText(null);
                filteredMembers.clear();
                adapter.notifyDataSetChanged();
                // The confirm button is reset only while it is visible: disabled, given the
                // deactivated background and a translucent black text colour.
                if (confirmView.getVisibility() == View.VISIBLE) {
                    confirmView.setEnabled(false);
                    confirmView.setBackgroundResource(R.drawable.wchat_bg_rounded_button_deactivated);
                    confirmView.setTextColor(Color.parseColor("#40000000"));
                }
            }
        });
        findViewById(R.id.iv_search_cancel).setVisibility(View.GONE);
        findViewById(R.id.search_function_divider).setVisibility(View.GONE);
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The key is trimmed, so input of only spaces counts as empty: the clear button hides and
        // the adapter is told that the cleared list changed.
        if (searchInput != null) {
            String searchKey = searchInput.getText().toString().trim();
            filteredMembers.clear();
            if (TextUtils.isEmpty(searchKey)) {
                clearButton.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                clearButton.setVisibility(View.VISIBLE);
                filterMembers(searchKey);
            }
        }
    }


    /**
     * Walks the group's member list and removes from this.members the first member that the client
     * at clientIndex reports as self. It stops at that first match, so at most one entry is
     * removed. If no member is self, nothing changes.
     */
    public final void removeSelfFromGroup(Group group) {
        List<GroupMember> members = group.getMembers();
        for (GroupMember member : members) {
            if (WChatClient.at(clientIndex).isSelf(member.getId(), member.getSource())) {
                this.members.remove(member);
                break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Lowercases the key, then tests each member in sorted order against the remark name, then the
     * group nickname, then the account name. A field matches when it is non-empty and its
     * lowercased text or its spell contains the key. The continue statements keep a member from
     * being added twice. Example: the key "Li" becomes "li", and a member with remark "Lily" is
     * added at the first test. Spells are compared without lowercasing. This method does not clear
     * filteredMembers; the caller must clear it first.
     */
    public final void filterMembers(String searchKey) {
        searchKey = searchKey.toLowerCase();
        for (int i = 0; i < members.size(); i++) {
            GroupMember member = members.get(i);
            // 备注名
            if (!TextUtils.isEmpty(member.getRemarkName())
                    && (member.getRemarkName().toLowerCase().contains(searchKey)
                    || member.getRemarkSpell().contains(searchKey))) {
                filteredMembers.add(member);
                continue;
            }
            // 群内昵称
            if (!TextUtils.isEmpty(member.getGroupNickName())
                    && (member.getGroupNickName().toLowerCase().contains(searchKey)
                    || member.getGroupNickNameSpell().contains(searchKey))) {
                filteredMembers.add(member);
                continue;
            }
            // 自己的昵称
            if (!TextUtils.isEmpty(member.getName())
                    && (member.getName().toLowerCase().contains(searchKey)
                    || member.getNameSpell().contains(searchKey))) {
                filteredMembers.add(member);
            }
        }
        // Results keep the pinyin order of members because the loop walks that list from start to
        // end.
        adapter.setMembers(filteredMembers);
    }

    @Override
    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);


}
