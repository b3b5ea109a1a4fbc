/*
 * Lists group members for removal, showing a checked or unchecked icon depending on whether each
 * member is in selectedMembers. The row of the current user, as WChatClient.isSelf reports it, is
 * hidden. Both lists are kept by reference, so changes made by the caller show after
 * notifyDataSetChanged.
 */
package com.rentafen.android.decorate.wchat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.gmacs.utils.l;
import com.android.gmacs.widget.NetworkImageView;
import com.rentafen.android.decorate.wchat.R;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.GroupMember;

import java.util.List;

public class GroupDeleteAdapter extends BaseAdapter {
    private List<GroupMember> members;
    private List<GroupMember> selectedMembers;
    private WChatClient wchatClient;

    public GroupDeleteAdapter(WChatClient wchatClient, List<GroupMember> members, List<GroupMember> selectedMembers) {
        this.wchatClient = wchatClient;
        this.members = members;
        this.selectedMembers = selectedMembers;
    }

    @Override
    public int getCount() {
        // members must be non-null, and the self row still counts toward the total.
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupDeleteViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new GroupDeleteViewHolder();
            // The inflater comes from the parent's context, so the adapter needs no Context of its
            // own.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wchat_group_delete_list_item, parent, false);
            holder.checkBox = view.findViewById(R.id.ic_check_box);
            holder.avatarView = view.findViewById(R.id.iv_avatar);
            holder.nameView = view.findViewById(R.id.tv_contact_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GroupDeleteViewHolder) view.getTag();
        }

        GroupMember member = members.get(position);
        holder.nameView.setText(member.getNameToShow());

        holder.avatarView.bh(R.drawable.gmacs_ic_default_avatar).bi(R.drawable.gmacs_ic_default_avatar).setImageUrl(l.f(member.getAvatar(), NetworkImageView.agP, NetworkImageView.agP));

        // Membership uses GroupMember equals via List.contains.
        if (selectedMembers.contains(member)) {
            holder.checkBox.setImageResource(R.drawable.wchat_ic_group_add_checked);
        } else {
            holder.checkBox.setImageResource(R.drawable.wchat_ic_group_add_unchecked);
        }

        // Visibility is set in both branches because rows are recycled; otherwise a view reused
        // from the self row would stay hidden.
        if (wchatClient.isSelf(member.getId(), member.getSource())) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private class GroupDeleteViewHolder {
        ImageView checkBox;
        NetworkImageView avatarView;
        TextView nameView;
    }
}
