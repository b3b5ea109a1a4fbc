/*
 * Feeds a pinned-header list with group members, one row each, grouped into letter sections by the
 * key StringUtil.getFirstLetter derives from each member's getSpellToCompare value. getView
 * compares a row's key with the previous row's to decide whether to show a section separator and a
 * divider line. getPinnedHeaderState and configurePinnedHeader use the same key to choose and
 * label the floating header. Sections only come out right if the caller's list already keeps equal
 * keys next to each other.
 */
package com.android.gmacs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.gmacs.R;
import app.media.MediaUtils;
import com.android.gmacs.widget.NetworkImageView;
import com.android.gmacs.widget.PinnedHeaderListView;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {
    private List<GroupMember> groupMembers = new ArrayList<GroupMember>();

    private Context mContext;

    /**
     * Keeps the caller's list itself, not a copy, replacing the initial empty list, so a null
     * argument would make getCount throw.
     */
    public GroupMemberAdapter(Context context, List<GroupMember> user) {
        this.mContext = context;
        this.groupMembers = user;
    }

    @Override
    public int getCount() {
        return groupMembers.size();
    }

    @Override
    public Object getItem(int position) {
        return groupMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupMemberViewHolder viewHolder = null;
        // A new row is inflated and its views are looked up once, then cached in a holder stored
        // as the row's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new GroupMemberViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gmacs_contact_list_item, parent, false);
            viewHolder.avatarView = (NetworkImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_contact_name);
            viewHolder.separatorView = (TextView) convertView.findViewById(R.id.tv_separator);
            viewHolder.lineView = (View) convertView.findViewById(R.id.contact_item_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupMemberViewHolder) convertView.getTag();
        }
        GroupMember member = groupMembers.get(position);

        viewHolder.nameView.setText(member.getNameToShow());
        viewHolder.avatarView
                .setDefaultImageResId(R.drawable.gmacs_ic_default_avatar)
                .setErrorImageResId(R.drawable.gmacs_ic_default_avatar)
                .setImageUrl(MediaUtils.appendSizeParams(member.getAvatar(),
                        NetworkImageView.AVATAR_SIZE,
                        NetworkImageView.AVATAR_SIZE));

        viewHolder.separatorView.setVisibility(View.VISIBLE);
        String currentStr = StringUtil.getFirstLetter(member.getSpellToCompare());
        String previewStr = "";
        int lastPosition = position - 1;
        if (lastPosition >= 0)
            previewStr = StringUtil.getFirstLetter(groupMembers.get(lastPosition).getSpellToCompare());
        // Position 0 always shows its separator, and later rows hide it when their key matches the
        // previous row's. For keys A, A, B, row 0 shows "A", row 1 hides its separator and row 2
        // shows "B".
        if (position != 0 && currentStr.equals(previewStr)) {
            viewHolder.separatorView.setVisibility(View.GONE);
        } else {
            viewHolder.separatorView.setText(currentStr);
            viewHolder.separatorView.setVisibility(View.VISIBLE);
        }
        // The divider appears only between two rows of the same section. For keys A, A, B, row 1
        // shows it, and row 2 hides it because its separator starts a new section.
        if (!currentStr.equals(previewStr))
            viewHolder.lineView.setVisibility(View.GONE);
        else
            viewHolder.lineView.setVisibility(View.VISIBLE);
        return convertView;
    }

    private class GroupMemberViewHolder {
        NetworkImageView avatarView;
        TextView nameView;
        TextView separatorView;
        View lineView;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // Returning early on an empty list avoids the get call below, which would throw.
        if (groupMembers.size() == 0) return 0;
        String currentStr = StringUtil.getFirstLetter(groupMembers.get(position).getSpellToCompare());
        String nextStr = "";
        int nextPosition = position + 1;
        if (nextPosition < groupMembers.size())
            nextStr = StringUtil.getFirstLetter(groupMembers.get(nextPosition).getSpellToCompare());
        else
            nextStr = "";
        // 2 when the next item starts a new letter section, else 1
        if (!currentStr.equals(nextStr)) {
            return 2;
        } else
            return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        String name = StringUtil.getFirstLetter(groupMembers.get(position).getSpellToCompare());
        TextView textView = (TextView) header.findViewById(R.id.tv_separator);
        textView.setText(name);
    }
}
