/*
 * Lists a group's members in a five-column grid and, while the search bar holds text, swaps the
 * grid for a filtered list. updateUserView copies the group's members into a local list for
 * searching and creates or refreshes both adapters. The grid adapter reads the group directly,
 * adding an "add" cell and, for admins, a "delete" cell after the members. Tapping a member in
 * either view opens a one-to-one chat through openMemberChat. The add and delete cells open other
 * group screens.
 */
package com.dortefen.wchat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gmacs.activity.UserInfoBaseActivity;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.dortefen.wchat.R;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.ChatIntentFactory;
import app.media.MediaUtils;
import app.media.ToastUtil;
import app.media.UiUtil;

import contact.GroupMemberListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员展示界面
 */
public class GroupMembersActivity extends UserInfoBaseActivity implements AdapterView.OnItemClickListener, TextWatcher,
        GroupMemberListener, View.OnClickListener {
    private GridView memberGrid;
    private EditText searchBar;
    private RecyclerView searchList;
    private ImageView clearButton;
    private MemberGridAdapter memberAdapter;
    private SearchAdapter searchAdapter;
    /**
     * Copy of the group's member list, refreshed on each updateUserView and scanned only by
     * filterMembers. The grid adapter does not read it.
     */
    private List<GroupMember> members = new ArrayList<>();
    /**
     * Filled by filterMembers and read by SearchAdapter for both its count and its rows, so it
     * must be changed only before a notify.
     */
    private List<GroupMember> searchResults = new ArrayList<>();

    @Override
    public void initView() {
        searchBar = (EditText) findViewById(R.id.et_search_bar);
        clearButton = (ImageView) findViewById(R.id.iv_clear_all);
        memberGrid = (GridView) findViewById(R.id.group_member_container);
        // getView's last-row padding check reads this column count back, so changing it moves
        // which cells get bottom padding.
        memberGrid.setNumColumns(5);
        memberGrid.setGravity(Gravity.CENTER);
        memberGrid.setOnItemClickListener(this);
        memberGrid.setDrawingCacheBackgroundColor(0x00000000);

        searchList = (RecyclerView) findViewById(R.id.group_member_search_list);
        searchList.setLayoutManager(new LinearLayoutManager(this));

        searchBar.addTextChangedListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void updateUserView() {

        // Only a Group refreshes the screen; any other userInfo leaves the views as they were.
        if (userInfo instanceof Group) {
            setTitle("群成员(" + ((Group) userInfo).getMembers().size() + ")");

            members.clear();
            members.addAll(((Group) userInfo).getMembers());

            // Both adapters are created on the first update only. The search adapter gets this
            // activity as its listener, so result taps arrive in onMember. Later updates just
            // notify the grid, which reads the group live.
            if (searchAdapter == null) {
                searchAdapter = new SearchAdapter(this);
                searchList.setAdapter(searchAdapter);
            }
            if (memberAdapter == null) {
                memberAdapter = new MemberGridAdapter(this);
                memberGrid.setAdapter(memberAdapter);
            } else {
                memberAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // Stored in the inherited lastIndex; a missing extra leaves Integer.MAX_VALUE.
            lastIndex = intent.getIntExtra(UserInfoBaseActivity.fetchInfoSyncKey, Integer.MAX_VALUE);
        }

        setContentView(R.layout.wchat_group_members_layout);
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit first shows the search list, and the empty branch switches back. A query of
        // only spaces is not empty but trims to "", and contains("") is true for any string, so
        // every member with a non-empty remark, group nickname or name is listed.
        memberGrid.setVisibility(View.GONE);
        searchList.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(editable.toString())) {
            clearButton.setVisibility(View.VISIBLE);
            filterMembers(editable.toString().trim());
        } else {
            clearButton.setVisibility(View.GONE);
            memberGrid.setVisibility(View.VISIBLE);
            memberGrid.setOnItemClickListener(this);
            searchList.setVisibility(View.GONE);
            searchBar.clearFocus();
            UiUtil.hideKeyboardForView(searchBar);
        }
    }

    private void openMemberChat(GroupMember member) {
        try {
            // The chat screen's class is looked up by name at run time. If it cannot be loaded,
            // the exception is caught and no screen opens.
            Intent intent = new Intent(GroupMembersActivity.this, Class.forName(ChatIntentFactory.getTalkActivityName()));
            intent.putExtra("clientIndex", clientIndex);
            intent.putExtra("userId", member.getId());
            // The chat is a normal one-to-one talk, addressed by the member's id and source.
            intent.putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue());
            intent.putExtra("userSource", member.getSource());
            startActivity(intent);
        } catch (ClassNotFoundException ignored) {
        }
    }

    /**
     * Names are lower-cased and compared with a lower-cased query. Spell fields are compared as stored, and each is
     * read only when its name is non-empty. The else-if chain adds each member at most once, even
     * when several fields match.
     */
    private void filterMembers(String filter) {
        // Cleared first so rows from the previous query do not stay in the list.
        searchResults.clear();
        String lowerFilter = filter.toLowerCase();
        for (int i = 0; i < members.size(); i++) {
            GroupMember member = members.get(i);
            // Example: query "Ab" gives lowerFilter "ab", so a remark name "ABC" matches. The
            // spell fields are searched for "Ab" with its case unchanged.
            if (!TextUtils.isEmpty(member.getRemarkName()) && (member.getRemarkName().toLowerCase().contains(lowerFilter)
                    || member.getRemarkSpell().contains(filter))) {
                searchResults.add(member);
            } else if (!TextUtils.isEmpty(member.getGroupNickName()) && (member.getGroupNickName().toLowerCase()
                    .contains(lowerFilter) || member.getGroupNickNameSpell().contains(filter))) {
                searchResults.add(member);
            } else if (!TextUtils.isEmpty(member.getName())
                    && (member.getName().toLowerCase().contains(lowerFilter) || member.getNameSpell().contains(filter))) {
                searchResults.add(member);
            }
        }
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        if (view.getId() == R.id.iv_clear_all) {
            // Setting "" runs afterTextChanged, which already restores the grid and hides the
            // keyboard. The lines after it repeat those steps, then updateUserView reloads members
            // and refreshes the grid.
            searchBar.setText("");
            searchBar.clearFocus();
            UiUtil.hideKeyboardForView(view);
            searchList.setVisibility(View.GONE);
            memberGrid.setVisibility(View.VISIBLE);
            searchResults.clear();
            updateUserView();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        WmdaAgent.onItemClick(adapterView, view, position, id);
        // The tag is the holder that getView set, and getView also set its type: 0 for a member, 1
        // for the add cell, 2 for the delete cell.
        MemberGridHolder holder = (MemberGridHolder) view.getTag();
        if (holder != null) {
            switch (holder.type) {
                case 1:
                    // Adding is allowed only while the member count is below the group's maximum.
                    // At the limit a toast is shown instead.
                    if (((Group) userInfo).getMembers().size() < ((Group) userInfo).getMaxCount()) {
                        Intent intent = new Intent(GroupMembersActivity.this, GroupAddFromContactsActivity.class);
                        intent.putExtra("clientIndex", clientIndex);
                        intent.putExtra("userId", userId);
                        intent.putExtra("userSource", userSource);
                        intent.putExtra("addingGroupStatus", 3);
                        intent.putExtra("groupAuthType", ((Group) userInfo).getAuthType());
                        adapterView.getContext().startActivity(intent);
                    } else {
                        ToastUtil.showToastText("群聊人数已达上限");
                    }
                    break;
                case 2:
                    // The delete cell exists only for admins, because getCount adds it only then.
                    Intent intent = new Intent(GroupMembersActivity.this, GroupDeleteMembersActivity.class);
                    intent.putExtra("clientIndex", clientIndex);
                    intent.putExtra("userId", userId);
                    intent.putExtra("userSource", userSource);
                    adapterView.getContext().startActivity(intent);
                    break;
                case 0:
                    // Member cells fill positions 0 to size-1 ahead of the add and delete cells,
                    // so the position indexes the group's list directly.
                    GroupMember member = ((Group) userInfo).getMembers().get(position);
                    openMemberChat(member);
                    break;
            }
        }
    }

    /**
     * Called by SearchAdapter when a search result row is tapped.
     */
    @Override
    public void onMember(GroupMember member) {
        openMemberChat(member);
    }

    /**
     * View holder stored as each grid cell's tag. type tells onItemClick which action the cell
     * stands for.
     */
    class MemberGridHolder {
        int type;
        /**
         * 群成员头像
         */
        NetworkImageView avatar;
        /**
         * 群成员名称
         */
        TextView name;
    }

    /**
     * Grid adapter that reads the group held in userInfo on every call rather than the activity's
     * members copy.
     */
    class MemberGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int padding = UiUtil.dpToPx(25);

        public MemberGridAdapter(Context context) {
            if (context != null) {
                inflater = LayoutInflater.from(context);
            }
        }

        @Override
        public int getCount() {
            int count = 0;
            // Example: an admin with 8 members gets 10 cells, with members at 0 to 7, add at 8 and
            // delete at 9. A non-admin gets 9 cells and no delete cell.
            if (((Group) userInfo).isAdmin()) {
                count = ((Group) userInfo).getMembers().size() + 2;
            } else {
                count = ((Group) userInfo).getMembers().size() + 1;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for the add and delete positions, which have no member behind them.
            if (position < ((Group) userInfo).getMembers().size()) {
                return ((Group) userInfo).getMembers().get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            MemberGridHolder memberGridHolder = null;
            // Recycled views reuse the holder from their tag. type, image and text are rewritten
            // on every bind, because a recycled cell may last have shown another kind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.wchat_group_member_item_layout_with_name, viewGroup, false);
                memberGridHolder = new MemberGridHolder();
                memberGridHolder.avatar = (NetworkImageView) convertView.findViewById(R.id.group_member_avatar);
                memberGridHolder.name = (TextView) convertView.findViewById(R.id.group_member_name);
                convertView.setTag(memberGridHolder);
            } else {
                memberGridHolder = (MemberGridHolder) convertView.getTag();
            }

            if (position == ((Group) userInfo).getMembers().size()) { // 添加群成员
                memberGridHolder.type = 1;
                memberGridHolder.avatar.setDefaultImageResId(R.drawable.wchat_ic_group_member_add).setImageUrl(null);
                memberGridHolder.name.setText("");
            } else if (position == ((Group) userInfo).getMembers().size() + 1) {
                memberGridHolder.type = 2;
                memberGridHolder.avatar.setDefaultImageResId(R.drawable.wchat_ic_group_member_delete).setImageUrl(null);
                memberGridHolder.name.setText("");
            } else {
                memberGridHolder.type = 0;
                GroupMember member = (GroupMember) getItem(position);
                // Member avatars use the default avatar both while loading and on error. The URL
                // is given size parameters of 50dp by 50dp.
                memberGridHolder.avatar.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar).setErrorImageResId(R.drawable
                        .gmacs_ic_default_avatar)
                        .setImageUrl(MediaUtils.appendSizeParams(member.getAvatar(),
                                UiUtil.dpToPx(50), UiUtil.dpToPx(50)));
                memberGridHolder.name.setText(member.getNameToShow());
            }
            // Integer division compares a cell's row with (count-1)/columns. With 5 columns and 12
            // cells, positions 10 and 11 are row 2 = 11/5, so they get bottom padding. With 10
            // cells, positions 5 to 9 are row 1 = 9/5.
            if (position / memberGrid.getNumColumns() == (getCount() - 1) / memberGrid.getNumColumns()) {
                convertView.setPadding(0, padding, 0, padding);
            } else {
                convertView.setPadding(0, padding, 0, 0);
            }
            return convertView;
        }
    }

    /**
     * Holds the avatar and name views of one search result row.
     */
    class SearchViewHolder extends RecyclerView.ViewHolder {
        /**
         * 群成员头像
         */
        NetworkImageView avatar;
        /**
         * 群成员名称
         */
        TextView name;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = (NetworkImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * Lists the activity's searchResults and reports taps to the listener given at construction.
     */
    class SearchAdapter extends RecyclerView.Adapter<SearchViewHolder> {

        private GroupMemberListener listener;

        public SearchAdapter(GroupMemberListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row is sized by the RecyclerView's default layout
            // params.
            View view = View.inflate(parent.getContext(), R.layout.group_member_search_item, null);
            return new SearchViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SearchViewHolder holder, final int position) {
            // The member is captured when the row is bound, so a tap reports the member shown
            // there at that time.
            final GroupMember member = searchResults.get(position);
            holder.avatar.setImageUrl(searchResults.get(position).getAvatar());
            holder.name.setText(searchResults.get(position).getNameToShow());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    listener.onMember(member);
                }
            });
        }

        @Override
        public int getItemCount() {
            return searchResults.size();
        }
    }
}
