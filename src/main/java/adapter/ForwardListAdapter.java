/*
 * Binds a list of TalkSummary entries to rows that show an avatar, a display name and a divider.
 * getView inflates each row once and keeps its views in a ForwardHolder stored as the view's tag,
 * so recycled rows skip the view lookups. Group talks get a group placeholder and may load several
 * avatar URLs; other talks load a single URL over the default avatar. The list is kept by
 * reference, so a caller that changes it must call notifyDataSetChanged itself.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.talk.Talk;
import com.common.gmacs.parse.talk.TalkType;

import app.talk.TalkSummary;

import java.util.List;

public class ForwardListAdapter extends BaseAdapter {

    public Context context;
    public List<TalkSummary> items;

    public ForwardListAdapter(Context context, List<TalkSummary> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ForwardHolder holder = null;
        if (convertView == null) {
            // attachToRoot is false because the ListView attaches the returned row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.wchat_forward_message_item, parent, false);
            holder = new ForwardHolder();
            holder.avatarView = (NetworkImageView)convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
            holder.divider = convertView.findViewById(R.id.v_divider);
            convertView.setTag(holder);
        } else {
            holder = (ForwardHolder)convertView.getTag();
        }
        TalkSummary item = items.get(position);
        Talk talk = item.getTalk();
        // For a group talk with no single avatar URL whose other party is a Group, the summary's
        // avatar list goes to setImageUrls. Otherwise the single URL is used, even when it is
        // empty.
        if (TalkType.isGroupTalk(talk)) {
            holder.avatarView.setDefaultImageResId(R.drawable.gmacs_ic_groups_entry).setErrorImageResId(R.drawable.gmacs_ic_groups_entry);
            if (TextUtils.isEmpty(item.getAvatarUrl()) && talk.mTalkOtherUserInfo instanceof Group) {
                holder.avatarView.setImageUrls(item.getAvatars());
            } else {
                holder.avatarView.setImageUrl(item.getAvatarUrl());
            }
        } else {
            holder.avatarView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar).setErrorImageResId(R.drawable.gmacs_ic_default_avatar).setImageUrl(item.getAvatarUrl());
        }
        // The last row gets a transparent divider so no line shows under the final entry. Every
        // other row must set its color again, because a recycled view may still carry the
        // transparent background.
        if (position == items.size() - 1) {
            holder.divider.setBackgroundResource(R.color.transparent);
        } else {
            holder.divider.setBackgroundResource(R.color.conversation_list_divider);
        }
        holder.nameView.setText(item.getDisplayName());
        return convertView;
    }

    /**
     * Caches one row's child views so getView does not call findViewById on reuse.
     */
    public class ForwardHolder {
        public NetworkImageView avatarView;
        public TextView nameView;
        public View divider;
    }
}
