/*
 * Lists group members with a check icon per row showing whether each one is in selectedMembers.
 * The current user's own row is hidden by asking WChatClient.isSelf. The caller owns
 * selectedMembers and changes it. This adapter only reads it with contains, so matching follows
 * GroupMember.equals.
 */
package group.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.GroupMember;
import com.dortefen.wchat.R;

import app.media.MediaUtils;

import java.util.List;

public class GroupDeleteAdapter extends BaseAdapter {
    public class GroupDeleteViewHolder {
        /**
         * Holds the row root alongside its children.
         */
        public View itemView;
        public ImageView checkBox;
        public NetworkImageView avatar;
        public TextView name;
    }

    public WChatClient client;
    public List<GroupMember> members;
    public List<GroupMember> selectedMembers;

    public GroupDeleteAdapter(WChatClient client, List<GroupMember> members, List<GroupMember> selectedList) {
        this.client = client;
        this.members = members;
        this.selectedMembers = selectedList;
    }

    @Override
    public int getCount() {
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

        if (convertView == null) {
            holder = new GroupDeleteViewHolder();
            // No Context is stored, so inflation uses the parent's context.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wchat_group_delete_list_item, parent, false);
            holder.itemView = convertView;
            holder.checkBox = convertView.findViewById(R.id.ic_check_box);
            holder.avatar = convertView.findViewById(R.id.iv_avatar);
            holder.name = convertView.findViewById(R.id.tv_contact_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupDeleteViewHolder) convertView.getTag();
        }

        GroupMember member = members.get(position);
        holder.name.setText(member.getNameToShow());
        holder.avatar.setDefaultImageResId(com.dortefen.wchat.R.drawable.gmacs_ic_default_avatar)
                .setErrorImageResId(com.dortefen.wchat.R.drawable.gmacs_ic_default_avatar).setImageUrl(MediaUtils.appendSizeParams(member.getAvatar(), NetworkImageView.DEFAULT_SIZE, NetworkImageView.DEFAULT_SIZE));

        // The icon is set in both branches so a reused row never keeps the previous member's
        // state.
        if (selectedMembers.contains(member)) {
            holder.checkBox.setImageResource(R.drawable.wchat_btn_radio_selected);
        } else {
            holder.checkBox.setImageResource(R.drawable.wchat_btn_radio_unselected);
        }

        // The own row is set to GONE but still counts in getCount and positions. VISIBLE is set in
        // the other branch because a reused row may have been hidden.
        if (client.isSelf(member.getId(), member.getSource())) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
