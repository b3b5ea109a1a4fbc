/*
 * Shows waiting invitees, with the cell count set apart from the user list and optionally capped
 * so the last cell becomes a "more" icon. setCount or setCountWithLimit fix what getCount reports.
 * setUsers supplies the data and refreshes the list, since the count setters don't notify it
 * themselves.
 */
package com.android.gmacs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.parse.contact.UserInfo;

import java.util.List;

public class InviteWaitingAdapter extends BaseAdapter {
    private final Context mContext;
    private List<UserInfo> users;
    private int limit;
    private int size;
    private boolean truncated = false;

    public InviteWaitingAdapter(Context context) {
        this.mContext = context;
    }
    public void setCount(int count) {
        size = count;
        truncated = false;
    }
    /**
     * With count 12 and limit 10, size becomes 10 and truncated is set, so cell 9 shows the more
     * icon. With count 8, all eight cells are plain.
     */
    public void setCountWithLimit(int count, int limit) {
        this.limit = limit;
        if (count > limit) {
            size = limit;
            truncated = true;
        } else {
            size = count;
            truncated = false;
        }
    }
    public void setUsers(List<UserInfo> u) {
        this.users = u;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return size;
    }
    @Override
    public Object getItem(int position) {
        return users.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gmacs_invite_waiting_list_item, parent, false);
        }
        NetworkImageView waitinglistAvatar = (NetworkImageView) convertView.findViewById(R.id.waitinglist_avatar);
        TextView waitinglistName = (TextView) convertView.findViewById(R.id.waitinglist_name);
        waitinglistAvatar.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar);
        // The name is cleared first so a recycled cell never keeps an earlier user's name. Cells
        // past the end of users, or drawn before any users are set, end with an empty name.
        waitinglistName.setText("");
        // When the list is truncated, the last cell shows a "more" icon
        if (truncated && position == limit - 1) {
            waitinglistAvatar.setImageResource(R.drawable.wchat_ic_invite_more);
        } else if (users != null && position < users.size()) {
            waitinglistAvatar.setImageUrl(users.get(position).getAvatar());
            waitinglistName.setText(users.get(position).getName());
        }
        return convertView;
    }
}
