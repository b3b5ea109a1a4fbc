/*
 * Shows group members as an alphabetical list with a letter header over the first member of each
 * initial, and feeds the pinned header that PinnedHeaderListView draws at the top. getView,
 * configurePinnedHeader and getPinnedHeaderState all take the letter from getSpellToCompare
 * through StringUtil.getFirstLetter. The list must therefore already be sorted by that spelling
 * for each section to stay together. The members field may be null until setMembers is called;
 * getCount then returns 0.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.widget.NetworkImageView;
import com.android.gmacs.widget.PinnedHeaderListView;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.utils.StringUtil;

import app.media.MediaUtils;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

    public Context context;
    public List<GroupMember> members;

    /**
     * When true, members whose authority is 1 show the selection mark.
     */
    public boolean showSelection = false;

    public GroupMemberAdapter(Context context) {
        this.context = context;
    }

    public GroupMemberAdapter(Context context, List<GroupMember> members) {
        this.context = context;
        this.members = members;
    }

    /**
     * Replaces the list by reference and redraws at once.
     */
    public void setMembers(List<GroupMember> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep their old mark until the
     * next redraw.
     */
    public void setShowSelection(boolean showSelection) {
        this.showSelection = showSelection;
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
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
        GroupMemberHolder holder = null;
        if (convertView == null) {
            holder = new GroupMemberHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gmacs_contact_list_item, parent, false);
            holder.avatarView = (NetworkImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_contact_name);
            holder.separatorView = (TextView) convertView.findViewById(R.id.tv_separator);
            holder.selectedView = (ImageView) convertView.findViewById(R.id.iv_selected_member);
            convertView.setTag(holder);
        } else {
            holder = (GroupMemberHolder) convertView.getTag();
        }

        GroupMember member = members.get(position);
        holder.nameView.setText(member.getNameToShow());
        // The avatar URL gets size parameters for a square of AVATAR_SIZE. The default avatar
        // covers both loading and failure.
        holder.avatarView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar).setErrorImageResId(R.drawable.gmacs_ic_default_avatar)
                .setImageUrl(MediaUtils.appendSizeParams(member.getAvatar(), NetworkImageView.AVATAR_SIZE, NetworkImageView.AVATAR_SIZE));

        holder.separatorView.setVisibility(View.VISIBLE);

        String letter =  StringUtil.getFirstLetter(member.getSpellToCompare());
        // A row shows its letter header when it is row 0 or its letter differs from the row above.
        // Example: letters A, A, B show a header on rows 0 and 2 and hide it on row 1. GONE
        // removes the header's space entirely.
        String preLetter = position - 1 >= 0 ? StringUtil.getFirstLetter(members.get(position - 1).getSpellToCompare()) : "";
        if (position == 0 || !letter.equals(preLetter)) {
            holder.separatorView.setText(letter);
            holder.separatorView.setVisibility(View.VISIBLE);
        } else {
            holder.separatorView.setVisibility(View.GONE);
        }

        // Every branch sets visibility explicitly, so a recycled row cannot keep a stale mark.
        if (showSelection) {
            if (member.getAuthority() == 1) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.GONE);
            }
        } else {
            holder.selectedView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Writes the letter of the given row into the pinned header view. The alpha argument is not
     * used here.
     */
    @Override
    public void configurePinnedHeader(View view, int position, int alpha) {
        GroupMember member = members.get(position);
        String letter = StringUtil.getFirstLetter(member.getSpellToCompare());
        ((TextView)view.findViewById(R.id.tv_separator)).setText(letter);
    }

    /**
     * Caches one row's views, stored as the row's tag.
     */
    public static class GroupMemberHolder {
        public NetworkImageView avatarView;
        public TextView nameView;
        public TextView separatorView;
        public ImageView selectedView;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // An empty list yields state 0.
        if(members.size() == 0){
            return 0;
        }

        String currentLetter = StringUtil.getFirstLetter(members.get(position).getSpellToCompare());
        // For the last row nextLetter is "", so the result is 2 unless that row's own letter is
        // also empty. Example: letters A, A, B give 1 at position 0, 2 at position 1 and 2 at
        // position 2.
        String nextLetter = position + 1 < members.size() ? StringUtil.getFirstLetter(members.get(position + 1).getSpellToCompare()) : "";
        // 下一项首字母不同时返回 2，否则返回 1
        if(!currentLetter.equals(nextLetter)){
            return 2;
        }else{
            return 1;
        }
    }
}
