/*
 * Binds a list of conversation summaries to the rows of a forward-target list, with one row per
 * summary showing an avatar, a display name and a divider. getView inflates a row only when no
 * recycled view is passed in. It keeps the row's child views in a ViewHolder stored as the row's
 * tag, so recycled rows skip the view lookups. Group talks get a group placeholder image and, when
 * they have no avatar of their own, a set of member avatars. Other talks get the default avatar
 * placeholder.
 */
package com.android.gmacs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.conversation.model.TalkSummary;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.talk.Talk;
import com.common.gmacs.parse.talk.TalkType;

import java.util.List;

public class ForwardConversationAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list is held by reference, not copied, so changes to it show up when rows are
     * next bound.
     */
    private List<TalkSummary> conversations;

    public ForwardConversationAdapter(Context context, List<TalkSummary> conversationList) {
        mContext = context;
        conversations = conversationList;
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id does not follow a summary when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wchat_forward_message_item, parent, false);
            holder = new ViewHolder();
            holder.avatarView = (NetworkImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.dividerView = convertView.findViewById(R.id.v_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TalkSummary talkSummary = conversations.get(position);
        Talk talk = talkSummary.getTalk();
        if (TalkType.isGroupTalk(talk)) {
            holder.avatarView.setDefaultImageResId(R.drawable.gmacs_ic_groups_entry).setErrorImageResId(R.drawable.gmacs_ic_groups_entry);
            // A group with no avatar of its own falls back to member avatars only when the other
            // party's info is actually a Group object. Otherwise the possibly empty avatar URL is
            // passed on and the placeholder shows.
            if (TextUtils.isEmpty(talkSummary.getAvatar())
                    && talk.mTalkOtherUserInfo instanceof Group) {
                holder.avatarView.setImageUrls(talkSummary.getMemberAvatars());
            } else {
                holder.avatarView.setImageUrl(talkSummary.getAvatar());
            }
        } else {
            holder.avatarView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar).setErrorImageResId(R.drawable.gmacs_ic_default_avatar)
                    .setImageUrl(talkSummary.getAvatar());
        }

        // The last row's divider is made transparent so the list does not end with a line. Every
        // other row sets its divider colour explicitly because a recycled view may still carry the
        // transparent one.
        if (position == conversations.size() - 1) {
            holder.dividerView.setBackgroundResource(R.color.transparent);
        } else {
            holder.dividerView.setBackgroundResource(R.color.conversation_list_divider);
        }
        holder.nameView.setText(talkSummary.getDisplayName());
        return convertView;
    }

    private class ViewHolder {
        NetworkImageView avatarView;
        TextView nameView;
        View dividerView;
    }
}
