/*
 * Provides a base screen for picking group members from a pinned-header list with a side letter
 * index. initData calls the subclass's loadData. updateUserView then fills members without the
 * current user, sorts them, hands them to the adapter and builds the letters for the index.
 * Touching a letter scrolls to the first member whose key starts with it. A non-focusable search
 * bar header forwards taps to searchClickListener. Subclasses supply loadData and onItemClick.
 */
package com.android.gmacs.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.widget.FastLetterIndexView;
import com.android.gmacs.widget.PinnedHeaderListView;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.utils.PinyinComparator;
import com.common.gmacs.utils.StringUtil;
import com.dortefen.wmda.autobury.WmdaAgent;

import adapter.GroupMemberAdapter;

import app.media.DeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseSelectUserMemberActivity extends UserInfoBaseActivity implements
        AdapterView.OnItemClickListener {
    public TextView titleView;
    public TextView confirmView;
    public LinearLayout headerLayout;
    public PinnedHeaderListView listView;
    public TextView toastView;
    public FastLetterIndexView letterIndex;

    public GroupMemberAdapter adapter;
    public List<GroupMember> members = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDragBackEnabled(false);
        setCustomTitleLayout(R.layout.wchat_handle_group_from_contacts_title_bar);
        setContentView(R.layout.wchat_activity_select_group_member);
    }

    @Override
    public void onDestroy() {
        members.clear();
        // After destroy, members is null, so nothing may read it afterwards.
        members = null;
        super.onDestroy();
    }

    @Override
    public void updateUserView() {
        // Only Group info rebuilds the list and the index; other types leave both unchanged.
        if (userInfo instanceof Group) {
            if (members.size() > 0) {
                members.clear();
            }
            members.addAll(((Group) userInfo).getMembers());
            // Runs after addAll because it removes from this.members.
            removeSelfFromGroup((Group) userInfo);
            Collections.sort(members, new PinyinComparator());
            adapter.setMembers(members);
            // Only a change from the previous member's first letter adds an entry, so runs of
            // equal letters collapse. For example, the letters A, A, B, D give [A, B, D], in list
            // order.
            ArrayList<String> letter = new ArrayList<>();
            String tempLetter = "";
            for (GroupMember member : members) {
                String remarkSpell = StringUtil.getFirstLetter(member.getSpellToCompare());
                if (!tempLetter.equals(remarkSpell)) {
                    letter.add(remarkSpell);
                    tempLetter = remarkSpell;
                }
            }
            // The index's height is capped at the screen height minus the title bar height.
            letterIndex.setMaxDisplayHeight(DeviceUtil.screenHeight - customTitleView.getHeight());
            letterIndex.setLetter(letter);
        }
    }


    /**
     * Scans the group's list and removes from this.members the first member the client reports as
     * self. It stops there, so at most one entry goes.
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
    public void initData() {
        super.initData();
        // Runs after the base initData. The subclass's loadData is expected to lead to
        // updateUserView.
        loadData();
    }


    public abstract void loadData();

    @Override
    public void initView() {
        titleView = (TextView) customTitleView.findViewById(R.id.tv_title);
        confirmView = (TextView) customTitleView.findViewById(R.id.title_bar_confirm);
        confirmView.setEnabled(false);
        listView = (PinnedHeaderListView) findViewById(R.id.pinnedheaderlistview_contacts);
        LinearLayout searchBar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.gmacs_contact_search_layout, listView, false);
        EditText searchView = (EditText) searchBar.findViewById(R.id.search_content);
        // The field cannot take focus, so a tap does not start typing here; it only calls
        // searchClickListener.
        searchView.setFocusable(false);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (searchClickListener != null) {
                    searchClickListener.onSearchClick();
                }
            }
        });
        // Two header views sit above the members: the search bar and headerLayout. The scroll and
        // letter handlers subtract or add getHeaderViewsCount so that list positions line up with
        // adapter positions.
        listView.addHeaderView(searchBar);
        headerLayout = new LinearLayout(this);
        listView.addHeaderView(headerLayout);
        letterIndex = (FastLetterIndexView) findViewById(R.id.fastLetterIndexView);
        toastView = (TextView) findViewById(R.id.tv_toast_index);
        LayoutInflater inflater = LayoutInflater.from(this);
        listView.setPinnedHeaderView(inflater.inflate(R.layout.gmacs_item_list_alphabet_separator, listView, false));
        listView.setEnabledPinnedHeaderDynamicAlphaEffect(true);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listView != null) {
                    // Converts the first visible list row into an adapter position for the pinned
                    // header. The value is negative while the headers are still on screen.
                    listView.configureHeaderView(firstVisibleItem - listView.getHeaderViewsCount());
                }
            }
        });
        listView.setOnItemClickListener(this);
        adapter = new GroupMemberAdapter(this);
        listView.setAdapter(adapter);
        letterIndex.setOnTouchLetterListener(new FastLetterIndexView.OnTouchLetterListener() {
            @Override
            public void onTouchLetter(MotionEvent event, int position, String selectLetter) {
                // The letter toast appears on touch down and hides 500 ms after up or cancel. Its
                // text is updated only while it is visible.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        toastView.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        toastView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastView.setVisibility(View.GONE);
                            }
                        }, 500);
                        break;
                }
                if (toastView.getVisibility() == View.VISIBLE) {
                    toastView.setText(selectLetter);
                }
                // Builds each member's key with the same priority as the search: remark name, then
                // group nickname, then name. The key is that field's spell if present, or "#" plus
                // the raw text. StringUtil.getAlpha takes its first character, which is compared
                // with the touched letter ignoring case.
                String letter;
                for (int i = 0; i < members.size(); i++) {
                    GroupMember member = members.get(i);
                    if (!TextUtils.isEmpty(member.getRemarkName())) {
                        if (!TextUtils.isEmpty(member.getRemarkSpell())) {
                            letter = member.getRemarkSpell();
                        } else {
                            letter = "#" + member.getRemarkName();
                        }
                    } else {
                        if (!TextUtils.isEmpty(member.getGroupNickName())) {
                            if (!TextUtils.isEmpty(member.getGroupNickNameSpell())) {
                                letter = member.getGroupNickNameSpell();
                            } else {
                                letter = "#" + member.getGroupNickName();
                            }
                        } else {
                            if (!TextUtils.isEmpty(member.getNameSpell())) {
                                letter = member.getNameSpell();
                            } else {
                                letter = "#" + member.getName();
                            }
                        }
                    }
                    String first = StringUtil.getAlpha(letter);
                    if (first.equalsIgnoreCase(selectLetter)) {
                        // Adds the header count so the selection lands on the member row. The loop
                        // stops at the first match; if no member matches, the list does not move.
                        listView.setSelection(i + listView.getHeaderViewsCount());
                        break;
                    }
                }
            }
        });
    }

    /**
     * Set by the subclass. While it is null, taps on the search bar do nothing.
     */
    public SearchClickListener searchClickListener = null;

    @Override
    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

    public interface SearchClickListener {
        void onSearchClick();
    }
    
}
