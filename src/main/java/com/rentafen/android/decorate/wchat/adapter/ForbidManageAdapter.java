/*
 * Lists group members with avatar, display name and a status control. Tapping the status control
 * reports that row's member to a listener registered through setListener. Each row caches its
 * subviews in a holder stored in the view tag, so recycled rows only rebind.
 */
package com.rentafen.android.decorate.wchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.gmacs.utils.l;
import com.android.gmacs.widget.NetworkImageView;
import com.rentafen.android.decorate.wchat.R;
import com.common.gmacs.parse.contact.GroupMember;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

public class ForbidManageAdapter extends BaseAdapter {
    private Context context;
    private List<GroupMember> members;

    /**
     * May stay null, in which case status clicks do nothing beyond the WmdaAgent report.
     */
    private ForbidListener listener;

    public ForbidManageAdapter(Context context, List<GroupMember> members) {
        this.context = context;
        this.members = members;
    }

    public interface ForbidListener {
        void onMemberClick(GroupMember member);
    }

    public void setListener(ForbidListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // members must be non-null; the list is used as given, not copied.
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
        ForbidViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ForbidViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.wchat_listitem_forbid_manage, parent, false);
            holder.avatarView = view.findViewById(R.id.iv_avatar);
            holder.nameView = view.findViewById(R.id.tv_name);
            holder.statusView = view.findViewById(R.id.tv_status);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ForbidViewHolder) view.getTag();
        }

        final GroupMember member = members.get(position);
        // A null entry returns the view without binding name, avatar or click handler.
        if (member == null) {
            return view;
        }
        holder.nameView.setText(member.getNameToShow());

        holder.avatarView.bh(R.drawable.gmacs_ic_default_avatar).bi(R.drawable.gmacs_ic_default_avatar).setImageUrl(l.f(member.getAvatar(), NetworkImageView.agP, NetworkImageView.agP));

        // The background is set on every bind so that recycled rows look the same.
        holder.statusView.setBackgroundResource(R.drawable.gmacs_bg_group_forbid);
        // A new listener replaces the old one on each bind, and it captures the final member, so a
        // recycled row reports the member at its current position.
        holder.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported to WmdaAgent before the listener runs.
                WmdaAgent.onViewClick(v);
                if (listener != null) {
                    listener.onMemberClick(member);
                }
            }
        });
        return view;
    }

    private class ForbidViewHolder {
        NetworkImageView avatarView;
        TextView nameView;
        TextView statusView;
    }
}
