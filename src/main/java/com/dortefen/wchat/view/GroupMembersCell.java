/*
 * Shows a grid of member avatars plus action tiles for a group or a single contact, and sends taps
 * on those tiles to other screens. initView inflates the layout into the inherited container and
 * registers this cell as the grid's click listener; updateView then rebuilds the tile list from
 * the inherited userInfo, so it relies on initView having run first. onItemClick reads each tile's
 * type to pick the chat, add-members or delete-members screen, passing clientIndex and the user's
 * id and source along. shopParams has to be set through setShopParams before a member tile is
 * tapped, since that branch reads it.
 */
package com.dortefen.wchat.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.gmacs.core.Gmacs;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.ShopParams;
import com.dortefen.wchat.R;
import com.dortefen.wchat.activity.GroupAddFromContactsActivity;
import com.dortefen.wchat.activity.GroupDeleteMembersActivity;

import app.media.ChatIntentFactory;
import app.media.ToastUtil;

import java.util.ArrayList;

public class GroupMembersCell extends UserSettingsDelegate implements GroupMemberGridLayout.OnItemClickListener {
    /**
     * Grid dimensions; their product is the largest number of tiles updateView places, action
     * tiles included.
     */
    public int columnCount, rowCount;
    public GroupMemberGridLayout memberGrid;
    /**
     * Shop id and source forwarded to the chat screen when a member avatar is tapped.
     */
    public ShopParams shopParams;

    public GroupMembersCell(int clientIndex, ViewGroup container, int countEachRow, int rowCount) {
        super(clientIndex, container);
        this.rowCount = rowCount;
        this.columnCount = countEachRow;
    }

    @Override
    public void onItemClick(GridItem item) {
        if (item instanceof GroupMemberAvatarItem) {
            switch (((GroupMemberAvatarItem) item).type) {
                case GroupMemberAvatarItem.TYPE_MEMBER: // 点击成员头像
                    try {
                        // The chat activity class is resolved by name at run time; if it cannot be
                        // found the tap does nothing.
                        final Intent intent = new Intent(container.getContext(), Class.forName(ChatIntentFactory.getChatClassName()));
                        intent.putExtra("clientIndex", clientIndex);
                        intent.putExtra("userId", ((GroupMemberAvatarItem) item).member.getId());
                        intent.putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue());
                        intent.putExtra("userSource", ((GroupMemberAvatarItem) item).member.getSource());
                        intent.putExtra("shopId", shopParams.getShopId());
                        intent.putExtra("shopSource", shopParams.getShopSource());
                        container.getContext().startActivity(intent);
                    } catch (ClassNotFoundException e) {}
                    break;
                case GroupMemberAvatarItem.TYPE_ADD: // 添加成员
                    if (userInfo instanceof Group) {
                        // Adding is offered only while the group is below its maximum size; at or
                        // above it a toast reports that the member limit is reached.
                        if (((Group) userInfo).getMembers().size() < ((Group) userInfo).getMaxCount()) {
                            Intent intent = new Intent(container.getContext(), GroupAddFromContactsActivity.class);
                            intent.putExtra("clientIndex", clientIndex);
                            intent.putExtra("userId", userInfo.getId());
                            intent.putExtra("userSource", userInfo.getSource());
                            // The group branch sends addingGroupStatus 3 together with the group's
                            // auth type and admin flag; the contact branch below sends 2 without
                            // them.
                            intent.putExtra("addingGroupStatus", 3);
                            intent.putExtra("groupAuthType", ((Group) userInfo).getAuthType());
                            intent.putExtra("isAdmin", ((Group) userInfo).isAdmin());
                            container.getContext().startActivity(intent);
                        } else {
                            ToastUtil.showToastText("群聊人数已达上限");
                        }
                    } else if (userInfo instanceof Contact) {
                        Intent intent = new Intent(container.getContext(), GroupAddFromContactsActivity.class);
                        intent.putExtra("clientIndex", clientIndex);
                        intent.putExtra("userId", userInfo.getId());
                        intent.putExtra("userSource", userInfo.getSource());
                        intent.putExtra("addingGroupStatus", 2);
                        container.getContext().startActivity(intent);
                    }
                    break;
                case GroupMemberAvatarItem.TYPE_DELETE: // 删除成员
                    // Delete tiles are added only in the admin branch of updateView, so this
                    // branch runs for groups whose admin is viewing.
                    Intent intent = new Intent(container.getContext(), GroupDeleteMembersActivity.class);
                    intent.putExtra("clientIndex", clientIndex);
                    intent.putExtra("userId", userInfo.getId());
                    intent.putExtra("userSource", userInfo.getSource());
                    container.getContext().startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void initView() {
        LayoutInflater.from(container.getContext()).inflate(R.layout.wchat_group_member_grid_layout, container);
        memberGrid = container.findViewById(R.id.group_member_container);
        memberGrid.setOnItemClickListener(this);
    }

    @Override
    public void updateView() {
        // Without userInfo the whole grid is hidden and its current items are left as they were.
        if (userInfo != null) {
            memberGrid.setCountEachRow(columnCount);
            memberGrid.setVisibility(View.VISIBLE);
            ArrayList<GridItem> items = new ArrayList<>();
            if (userInfo instanceof Group) {
                if (((Group) userInfo).isAdmin()) {
                    // Admins reserve two slots for the add and delete tiles. Example: 5 columns by
                    // 2 rows gives 10 slots, so at most 8 avatars are shown; a 3-member group
                    // shows 3 avatars plus the 2 tiles.
                    for (int i = 0; i < ((Group) userInfo).getMembers().size() && i < columnCount * rowCount - 2; ++i) {
                        items.add(new GroupMemberAvatarItem(((Group) userInfo).getMembers().get(i)));
                    }
                    items.add(new GroupMemberAvatarItem(GroupMemberAvatarItem.TYPE_ADD));
                    items.add(new GroupMemberAvatarItem(GroupMemberAvatarItem.TYPE_DELETE));
                } else {
                    // Non-admins reserve a single slot for the add tile, so a 5 by 2 grid shows up
                    // to 9 avatars.
                    for (int i = 0; i < ((Group) userInfo).getMembers().size() && i < columnCount * rowCount - 1; ++i) {
                        items.add(new GroupMemberAvatarItem(((Group) userInfo).getMembers().get(i)));
                    }
                    items.add(new GroupMemberAvatarItem(GroupMemberAvatarItem.TYPE_ADD));
                }
            } else if (userInfo instanceof Contact) {
                // A single contact is wrapped as a GroupMember so it can be drawn with the same
                // avatar tile as group members.
                GroupMember member = new GroupMember(((Contact) userInfo));
                items.add(new GroupMemberAvatarItem(member));
                String userId = userInfo.getId();
                // 该账号不显示添加成员入口
                if (!TextUtils.equals("wjzs10000", userId)) {
                    items.add(new GroupMemberAvatarItem(GroupMemberAvatarItem.TYPE_ADD));
                }
            }
            memberGrid.setItems(items);
        } else {
            memberGrid.setVisibility(View.GONE);
        }
    }

    public void setShopParams(ShopParams shopParams) {
        this.shopParams = shopParams;
    }
}
