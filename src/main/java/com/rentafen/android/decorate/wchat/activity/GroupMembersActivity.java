/*
 * Shows every member of a group in a five-column grid, followed by an "add" tile and, for admins
 * only, a "delete" tile. It relies on inherited state (userInfo, userId, source, clientIndex). Its
 * updateView override sets the title to the member count and either creates the inner
 * MemberAdapter or refreshes it. The adapter reads members straight from userInfo on every call,
 * so a changed Group shows up after the next refresh. getView tags each cell with a
 * MemberViewHolder whose type (0, 1 or 2) decides in onItemClick whether to open a chat, the
 * contact picker or the delete screen.
 */
package com.rentafen.android.decorate.wchat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.gmacs.activity.UserInfoBaseActivity;
import com.android.gmacs.utils.ChatActivityRouter;
import com.android.gmacs.utils.ImageSizeUtils;
import com.android.gmacs.utils.KeyboardUtils;
import com.android.gmacs.utils.ScreenUtils;
import com.android.gmacs.utils.ToastUtils2;
import com.android.gmacs.widget.NetworkImageView;
import com.rentafen.android.decorate.wchat.R;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.dortefen.wmda.autobury.WmdaAgent;

public class GroupMembersActivity extends UserInfoBaseActivity implements AdapterView.OnItemClickListener {
    private GridView memberGrid;
    private MemberAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, the inherited threshold falls back to Integer.MAX_VALUE.
            syncCountThreshold = intent.getIntExtra(countFetchInfoSyncKey, Integer.MAX_VALUE);
        }
        setContentView(R.layout.wchat_group_members_layout);
    }

    @Override
    protected void initView() {
        memberGrid = (GridView) findViewById(R.id.group_member_container);
        // Five equal columns each take a fifth of the screen width, for example 1080 / 5 = 216 px.
        // getView's last-row padding reads getNumColumns, so it follows this value.
        memberGrid.setNumColumns(5);
        memberGrid.setColumnWidth(ScreenUtils.screenWidth / 5);
        memberGrid.setGravity(Gravity.CENTER);
        memberGrid.setOnItemClickListener(this);
        memberGrid.setDrawingCacheBackgroundColor(0);
    }

    @Override
    protected void updateView() {
        // Non-Group info is ignored. The adapter is created once, on the first Group update, and
        // only notified after that.
        if (userInfo instanceof Group) {
            // The title counts real members only, not the add and delete tiles.
            setTitle("全部成员(" + ((Group)userInfo).getMembers().size() + ")");
            if (adapter == null) {
                adapter = new MemberAdapter(this);
                memberGrid.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WmdaAgent.onItemClick(parent, view, position, id);
        // The cell's holder type, set in getView, chooses the action rather than the raw position.
        MemberViewHolder viewHolder = (MemberViewHolder) view.getTag();
        if (viewHolder != null) {
            switch (viewHolder.type) {
                case 0:
                    // to chat
                    try {
                        Intent intent = new Intent(GroupMembersActivity.this, Class.forName(ChatActivityRouter.getChatActivityClassName()));
                        intent.putExtra("clientIndex", clientIndex);
                        // Member tiles fill positions 0 to size-1, so in case 0 the position
                        // indexes getMembers directly.
                        intent.putExtra("userId", ((Group)userInfo).getMembers().get(position).getId());
                        intent.putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue());
                        intent.putExtra("userSource", ((Group) userInfo).getMembers().get(position).getSource());
                        parent.getContext().startActivity(intent);
                    } catch (ClassNotFoundException e) {
                    }
                    break;
                case 1:
                    // to add
                    if (((Group)userInfo).getMembers().size() >= ((Group)userInfo).getMaxCount()) {
                        ToastUtils2.showToast("群聊人数已达上限");
                        return;
                    }
                    Intent intent = new Intent(GroupMembersActivity.this, GroupAddFromContactsActivity.class);
                    intent.putExtra("clientIndex", clientIndex);
                    intent.putExtra("userId", userId);
                    intent.putExtra("userSource", source);
                    intent.putExtra("addingGroupStatus", 3);
                    intent.putExtra("groupAuthType", ((Group)userInfo).getAuthType());
                    parent.getContext().startActivity(intent);
                    break;
                case 2:
                    // to delete
                    intent = new Intent(GroupMembersActivity.this, GroupDeleteMembersActivity.class);
                    intent.putExtra("clientIndex", clientIndex);
                    intent.putExtra("userId", userId);
                    intent.putExtra("userSource", source);
                    parent.getContext().startActivity(intent);
                    break;
            }
        }
    }

    private class MemberAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * 25 dp is converted to pixels once per adapter and used for the vertical spacing of the
         * tiles.
         */
        private int padding = KeyboardUtils.dipToPixel(25f);

        MemberAdapter(Context context) {
            if (context != null) {
                inflater = LayoutInflater.from(context);
            }
        }

        @Override
        public int getCount() {
            // Admins get one extra tile for delete. For example, 5 members give 7 cells for an
            // admin and 6 otherwise.
            if(((Group)userInfo).isAdmin()){
                return ((Group) userInfo).getMembers().size() + 2;
            }else {
                return ((Group) userInfo).getMembers().size() + 1;
            }
        }

        @Override
        public Object getItem(int position) {
            // The add and delete positions have no member behind them, so getItem returns null for
            // them.
            if (position < ((Group)userInfo).getMembers().size()) {
                return ((Group)userInfo).getMembers().get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NetworkImageView avatarView;
            TextView nameView;
            MemberViewHolder viewHolder;
            // Cells are recycled. Each branch below resets type, image and name visibility, so a
            // reused cell never keeps an earlier tile's state.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.wchat_group_member_item_layout, parent, false);
                viewHolder = new MemberViewHolder();
                viewHolder.avatarView = (NetworkImageView) convertView.findViewById(R.id.group_member_avatar);
                viewHolder.nameView = (TextView) (convertView.findViewById(R.id.group_member_name));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MemberViewHolder) convertView.getTag();
            }

            avatarView = viewHolder.avatarView;
            nameView = viewHolder.nameView;
            // Position equal to the member count is the add tile; the next position is the delete
            // tile, which only exists when getCount included it for an admin.
            if (position == ((Group)userInfo).getMembers().size()) {
                viewHolder.type = 1;
                avatarView.setDefaultImageResId(R.drawable.wchat_ic_group_member_add);
                // A null URL makes the view show the default resource, the add icon here, instead
                // of a loaded image.
                avatarView.setImageUrl(null);
                nameView.setVisibility(View.INVISIBLE);
            } else if (position == ((Group)userInfo).getMembers().size() + 1) {
                viewHolder.type = 2;
                avatarView.setDefaultImageResId(R.drawable.wchat_ic_group_member_delete);
                avatarView.setImageUrl(null);
                nameView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.type = 0;
                GroupMember member = (GroupMember) getItem(position);
                // The placeholder avatar is used both while loading and when loading fails.
                avatarView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar);
                avatarView.setErrorImageResId(R.drawable.gmacs_ic_default_avatar);
                // The avatar URL is requested at a 50 dp square size to match the tile.
                avatarView.setImageUrl(ImageSizeUtils.appendSizeParams(member.getAvatar(), KeyboardUtils.dipToPixel(50f), KeyboardUtils.dipToPixel(50f)));
                nameView.setText(member.getNameToShow());
                nameView.setVisibility(View.VISIBLE);
            }
            // The row whose index equals (getCount() - 1) / columns also gets bottom padding. With 7
            // positions, 6 / 5 = 1, so positions 5 and 6 are padded below.
            if (position / memberGrid.getNumColumns() == (getCount() - 1) / memberGrid.getNumColumns()) {
                convertView.setPadding(0, padding, 0, padding);
            } else {
                // Every other row gets top padding only, so the tiles are spaced by a single
                // padding between rows.
                convertView.setPadding(0, padding, 0, 0);
            }

            return convertView;
        }
    }

    /**
     * Stored as each cell's view tag. Its type is rewritten on every getView and read back in
     * onItemClick.
     */
    private class MemberViewHolder {
        int type;   // 0: chat  1: add  2: delete
        NetworkImageView avatarView;
        TextView nameView;
    }
}
