/*
 * Lets the user pick members of a group, other than themselves, and shows each pick as a chip with
 * avatar and name in a horizontal strip above the search box. updateView rebuilds allMembers from
 * the Group in userInfo. Tapping a row in the full list or in the search list adds that member to
 * selectedMembers or removes them. Chip i always stands for selectedMembers.get(i), so chip taps
 * and the backspace key can map a chip back to its member by index. Both adapters read the same
 * selectedMembers list, and the title-bar confirm button shows how many members are picked.
 */
package com.rentafen.android.decorate.wchat.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.android.gmacs.utils.ImageSizeUtils;
import com.android.gmacs.utils.KeyboardUtils;
import com.android.gmacs.utils.ToastUtils2;
import com.android.gmacs.widget.GmacsDialog;
import com.android.gmacs.widget.NetworkImageView;
import com.rentafen.android.decorate.wchat.R;
import com.rentafen.android.decorate.wchat.adapter.GroupDeleteAdapter;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 群删除成员页面
 */
public class GroupDeleteMembersActivity extends UserInfoBaseActivity implements TextWatcher, View.OnClickListener, View.OnKeyListener, AdapterView.OnItemClickListener {

    private TextView confirmButton; //确定删除按钮
    private HorizontalScrollView selectedScrollView; //滚动的布局，用来显示已选择的人
    private RelativeLayout searchBarContainer; //搜索框布局
    /**
     * Its children stay index-aligned with selectedMembers: each add appends to both, and each
     * remove drops the same index from both.
     */
    private LinearLayout selectedContainer; //滚动的布局，用来显示已选择的人
    private ImageView searchIcon; //搜索图标
    private ListView memberListView;//所有成员展示的列表
    private EditText searchEditText;//搜索框
    private GroupDeleteAdapter memberAdapter;
    /**
     * Created on the first non-empty search and reused afterwards, because it reads the
     * searchResults list, which is refilled in place.
     */
    private GroupDeleteAdapter searchAdapter;//搜索后展现的列表的Adapter
    private GmacsDialog dialog;
    // 已选中的成员
    private List<GroupMember> selectedMembers = new ArrayList<GroupMember>();
    //所有成员
    private List<GroupMember> allMembers = new ArrayList<GroupMember>();
    //搜索结果成员
    private List<GroupMember> searchResults = new ArrayList<GroupMember>();
    //搜索框没有内容时，是否能通过删除键删除选择的人
    private boolean canDeleteByKey = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDragBackEnabled(false);
        setCustomTitleLayout(R.layout.wchat_group_delete_members_title);
        setContentView(R.layout.wchat_group_delete_members_layout);

    }

    @Override
    protected void initView() {
        RelativeLayout searchBarLayout = (RelativeLayout) findViewById(R.id.fixed_header_container);
        searchBarLayout.setVisibility(View.VISIBLE);
        // The search layout is inflated into the header container, so the chip strip, search icon
        // and edit box are looked up under that container.
        LayoutInflater.from(this).inflate(R.layout.wchat_contact_search_layout, searchBarLayout);
        searchBarContainer = (RelativeLayout)searchBarLayout.findViewById(R.id.search_bar_container);
        selectedScrollView = (HorizontalScrollView) searchBarLayout.findViewById(R.id.person_selected_layout);
        selectedContainer = (LinearLayout) searchBarLayout.findViewById(R.id.person_selected_container);
        searchIcon = (ImageView) searchBarLayout.findViewById(R.id.search_icon);
        searchEditText = (EditText) searchBarLayout.findViewById(R.id.search_bar);
        // Text changes reach afterTextChanged, which swaps the list between the full member
        // adapter and the search adapter.
        searchEditText.addTextChangedListener(this);
        //过滤特殊字符
        InputFilter[] filters = new InputFilter[]{new SpecialCharFilter()};
        searchEditText.setFilters(filters);
        // Backspace is handled in onKey, which removes chips in two steps when the box is empty.
        searchEditText.setOnKeyListener(this);

        confirmButton = (TextView) customTitleView.findViewById(R.id.title_bar_confirm);
        // The button starts disabled and dimmed to 0.3; refreshConfirmButton keeps both states in
        // step with the selection count.
        confirmButton.setEnabled(false);
        confirmButton.setAlpha(0.3f);

        memberListView = (ListView) findViewById(R.id.group_member_list);
        memberListView.setOnItemClickListener(this);
        // The adapter gets the same list objects this class mutates, so allMembers and
        // selectedMembers are only ever changed in place and then followed by
        // notifyDataSetChanged.
        memberAdapter = new GroupDeleteAdapter(WChatClient.at(clientIndex), allMembers, selectedMembers);
        memberListView.setAdapter(memberAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so it does not outlive the activity's window.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void updateView() {
        // Only a Group carries a member list; any other userInfo leaves the screen unchanged.
        if (userInfo instanceof Group) {
            // clear plus addAll refills the list the adapter already holds, instead of replacing
            // it.
            allMembers.clear();
            allMembers.addAll(((Group) userInfo).getMembers());
            //将自己从成员中删除
            for (int i = 0; i < allMembers.size(); i++) {
                GroupMember gm = allMembers.get(i);
                if (WChatClient.at(clientIndex).isSelf(gm.getId(), gm.getSource())) {
                    allMembers.remove(i);
                    break;
                }
            }
            // The null checks cover updateView running while the views are not set up yet. The
            // search results are recomputed so an open search reflects the new member set.
            if (searchEditText != null) {
                filterSearchResults(searchEditText.getText().toString());
            }

            // getAdapter returns whichever adapter is showing, the member list or the search list,
            // so the visible one is refreshed.
            if (memberListView != null) {
                ((GroupDeleteAdapter) memberListView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    public void onTitleClick(View v) {
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // Only chips register this listener. The chip's position in the strip equals its member's
        // index in selectedMembers, and the list is then refreshed to clear that row's checked
        // state.
        removeSelectedMember(selectedContainer.indexOfChild(v));
        ((GroupDeleteAdapter) memberListView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WmdaAgent.onItemClick(parent, view, position, id);
        //如果点击到的位置在正常item下标之外，则不以item点击处理
        int actualPosition = position - memberListView.getHeaderViewsCount();
        if (actualPosition < 0 || actualPosition > allMembers.size()) {
            return;
        }
        // The item comes from the adapter currently attached, so in search mode it is the search
        // result. indexOf then toggles the selection, and the index it returns is also the chip
        // index. After that, getView rebinds only the tapped row instead of redrawing the whole
        // list.
        GroupMember member = (GroupMember) parent.getAdapter().getItem(position);
        int i = selectedMembers.indexOf(member);
        if (i == -1) {
            addSelectedMember(member);
        } else {
            removeSelectedMember(i);
        }
        //刷新当前显示的ListView
        parent.getAdapter().getView(position, view, memberListView);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // On key release of backspace in an empty box, the first press highlights the last chip
        // (selected, alpha 0.3) and a second press removes it. After typing, canDeleteByKey is
        // false, so the press that empties the box only sets it back to true. Example: the box
        // holds "a" and one backspace empties it with no chip affected. The next backspace
        // highlights the last chip.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
            if (TextUtils.isEmpty(searchEditText.getText()) && canDeleteByKey) {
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
            } else if (TextUtils.isEmpty(searchEditText.getText())) {
                canDeleteByKey = true;
            }
        }
        // Returning false lets the EditText still handle the key itself.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = null;
        // Clearing the text restores the full list. canDeleteByKey is not reset here; onKey does
        // that.
        if (TextUtils.isEmpty(s)) {
            memberListView.setAdapter(memberAdapter);
        } else {
            // Typing cancels any chip that backspace had highlighted.
            clearLastChipSelection();
            keyword = s.toString();
            filterSearchResults(keyword);
            if (searchAdapter == null) {
                searchAdapter = new GroupDeleteAdapter(WChatClient.at(clientIndex), searchResults, selectedMembers);
            }
            // The adapter is only re-attached when it is not already showing; otherwise the
            // existing one is notified.
            if (searchAdapter == memberListView.getAdapter()) {
                searchAdapter.notifyDataSetChanged();
            } else {
                memberListView.setAdapter(searchAdapter);
            }
            canDeleteByKey = false;
        }
    }

    /**
     * Undoes the highlight that onKey puts on the last chip.
     */
    private void clearLastChipSelection() {
        View lastChild = selectedContainer.getChildAt(selectedContainer.getChildCount() - 1);
        if (lastChild != null && lastChild.isSelected()) {
            lastChild.setSelected(false);
            lastChild.setAlpha(1);
        }
    }


    private void addSelectedMember(GroupMember member) {
        // The selection is capped at 50; the 51st pick only shows a toast.
        if (selectedMembers.size() >= 50) {
            ToastUtils2.showToast("最多只能选择50个人");
            return;
        }
        // With chips present the search bar grows to 72dp; removeSelectedMember resets it to 54dp
        // when the last chip goes.
        searchBarContainer.getLayoutParams().height = KeyboardUtils.dpToPx(72);
        // When the fifth member is added (size 4 beforehand), the strip's width is frozen at its
        // current measured width, so later chips scroll. The strip goes back to WRAP_CONTENT when
        // a removal takes the size from 4 to 3.
        if (selectedMembers.size() == 4) {
            selectedScrollView.getLayoutParams().width = selectedScrollView.getWidth();
        }
        selectedMembers.add(member);
        searchIcon.setVisibility(View.GONE);
        clearLastChipSelection();
        View itemView = getLayoutInflater().inflate(R.layout.wchat_group_add_horizontal_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = KeyboardUtils.dpToPx(10);
        // The chip is appended after the member is appended, which keeps the two index-aligned.
        selectedContainer.addView(itemView, params);
        NetworkImageView avatarView = (NetworkImageView) itemView.findViewById(R.id.group_member_avatar);
        avatarView.setDefaultImageResId(com.android.gmacs.R.drawable.gmacs_ic_default_avatar)
                .setErrorImageResId(com.android.gmacs.R.drawable.gmacs_ic_default_avatar)
                .setImageUrl(ImageSizeUtils.getSizedImageUrl(member.getAvatar(), NetworkImageView.AVATAR_SIZE, NetworkImageView.AVATAR_SIZE));
        itemView.setOnClickListener(this);
        ((TextView) itemView.findViewById(R.id.group_member_name)).setText(member.getNameToShow());
        refreshConfirmButton();
        // The scroll is posted so it runs after layout has measured the new chip, bringing it into
        // view on the right.
        selectedScrollView.post(new Runnable() {
            @Override
            public void run() {
                selectedScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }

    /**
     * The index is shared by selectedMembers and the chip strip, so callers may pass either a chip
     * position or a list index.
     */
    private void removeSelectedMember(int index) {
        if (selectedMembers.size() == 4) {
            selectedScrollView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        selectedMembers.remove(index);
        if (selectedMembers.isEmpty()) {//如果都删除了，则重置布局
            searchIcon.setVisibility(View.VISIBLE);
            searchBarContainer.getLayoutParams().height = KeyboardUtils.dpToPx(54);
        }
        selectedContainer.removeViewAt(index);
        refreshConfirmButton();
    }

    /**
     * When none of # & ' are present, the original source is returned so its spans are kept.
     * Otherwise a plain string without them is returned, e.g. "a#b'c" becomes "abc".
     */
    private class SpecialCharFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            //将 # & ' 等字符过滤为""
            String aString = source.toString();
            if (aString.contains("#") || aString.contains("&") || aString.contains("\'")) {
                return aString.replaceAll("[#&\']", "");
            } else {
                return source;
            }

        }
    }

    /**
     * With 3 members picked the button reads 删除(3) at full opacity; with none it reads 删除, dimmed
     * and disabled.
     */
    private void refreshConfirmButton() {
        if (selectedMembers.size() > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setText("删除" + "(" + selectedMembers.size() + ")");
            confirmButton.setAlpha(1);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setText("删除");
            confirmButton.setAlpha(0.3f);
        }
    }

    /**
     * The results are cleared first, so a blank or whitespace-only keyword leaves no results.
     */
    private void filterSearchResults(String keyword) {
        searchResults.clear();
        if (keyword == null || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        // The keyword is used as typed, with no case folding. A member matches when it appears as
        // a substring of the group nickname, remark, name, remark spelling or name spelling.
        String lowerKey = keyword;
        for (GroupMember member : allMembers) {
            if ((!TextUtils.isEmpty(member.getGroupNickName()) && member.getGroupNickName().contains(lowerKey))
                    || (!TextUtils.isEmpty(member.getRemarkName()) && member.getRemarkName().contains(lowerKey))
                    || (!TextUtils.isEmpty(member.getName()) && member.getName().contains(lowerKey))
                    || (!TextUtils.isEmpty(member.getRemarkSpell()) && member.getRemarkSpell().contains(lowerKey))
                    || (!TextUtils.isEmpty(member.getNameSpell()) && member.getNameSpell().contains(lowerKey))) {
                searchResults.add(member);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit uses a slide-out-to-bottom animation with no enter animation.
        overridePendingTransition(0, R.anim.gmacs_slide_out_to_bottom);
    }
}
