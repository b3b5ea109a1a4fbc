/*
 * Lists group members, each row showing name and avatar plus a status view whose click reports
 * that member through OnMemberClickListener. Rows are reused through ForbidViewHolder. The
 * listener is read at click time, so setListener can be called before or after rows are built.
 */
package group.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.parse.contact.GroupMember;
import com.dortefen.wchat.R;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.MediaUtils;

import java.util.List;

public class ForbidManageAdapter extends BaseAdapter {
    public Context context;
    public List<GroupMember> members;
    /**
     * May be null, in which case clicks only reach the agent call.
     */
    public OnMemberClickListener listener;

    public interface OnMemberClickListener {
        void onMemberClicked(GroupMember member);
    }

    public static class ForbidViewHolder {
        public NetworkImageView avatar;
        public TextView name;
        public TextView status;
    }

    public void setListener(OnMemberClickListener listener) {
        this.listener = listener;
    }

    public ForbidManageAdapter(Context context, List<GroupMember> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public int getCount() {
        // members must be non-null, as its size is read directly.
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ForbidViewHolder holder;
        if (convertView == null) {
            holder = new ForbidViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.wchat_listitem_forbid_manage, parent, false);
            holder.avatar = convertView.findViewById(R.id.iv_avatar);
            holder.name = convertView.findViewById(R.id.tv_name);
            holder.status = convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ForbidViewHolder) convertView.getTag();
        }

        // Declared final so the click handler below can capture the member of this bind.
        final GroupMember member = members.get(position);

        if (member == null) {
            return convertView;
        }

        holder.name.setText(member.getNameToShow());
        holder.avatar.setDefaultImageResId(com.dortefen.wchat.R.drawable.gmacs_ic_default_avatar)
                .setErrorImageResId(com.dortefen.wchat.R.drawable.gmacs_ic_default_avatar).setImageUrl(MediaUtils.appendSizeParams(member.getAvatar(), NetworkImageView.DEFAULT_SIZE, NetworkImageView.DEFAULT_SIZE));
        // A fresh handler is attached on every bind, replacing the one from the row's earlier
        // member, so a reused row reports the member it now shows.
        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WmdaAgent.onViewClick runs on every click, whether or not a listener is set.
                WmdaAgent.onViewClick(v);
                if (listener != null) {
                    listener.onMemberClicked(member);
                }
            }
        });

        return convertView;
    }
}
