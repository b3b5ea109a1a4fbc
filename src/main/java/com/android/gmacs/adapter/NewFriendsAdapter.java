/*
 * Lists friend-request messages with each requester's avatar and name and an accept button, and
 * sends an accept when that button is tapped. getView binds each row and puts its Message on the
 * button as a tag. onClick is registered only on buttons of requests not yet accepted; it reads
 * the tag back and passes the request's id, source and message id to
 * InviteLogic.acceptFriendRequest.
 */
package com.android.gmacs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.logic.InviteLogic;
import app.media.MediaUtils;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMReqFriendMsg;
import com.common.gmacs.parse.message.Message;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

public class NewFriendsAdapter extends BaseAdapter implements View.OnClickListener {
    private ArrayList<Message> messages;
    private LayoutInflater inflater;
    private WChatClient client;
    private InviteLogic logic;

    public NewFriendsAdapter(WChatClient client, Context context, ArrayList<Message> messages) {
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
        this.client = client;
        logic = new InviteLogic(this.client);
    }

    /**
     * New messages go to the front of the list in their given order, and the list refreshes at
     * once.
     */
    public void addMessages(List<Message> messages) {
        this.messages.addAll(0, messages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public Message getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message message = messages.get(position);
        IMMessage content = message.getMsgContent();
        // Messages that aren't friend requests get a bare, untagged View. The null-tag check below
        // therefore never treats it as a holder row when it returns as convertView.
        if (!(content instanceof IMReqFriendMsg)) {
            return new View(inflater.getContext());
        }
        NewFriendsViewHolder holder = null;
        if (convertView != null && convertView.getTag() != null) {
            holder = (NewFriendsViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.gmacs_new_friends_list, parent, false);
            holder = new NewFriendsViewHolder();
            holder.avatarView = (NetworkImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.acceptButton = (TextView) convertView.findViewById(R.id.tv_accept);
            convertView.setTag(holder);
        }

        holder.avatarView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar);
        holder.avatarView.setErrorImageResId(R.drawable.gmacs_ic_default_avatar);
        IMReqFriendMsg reqContent = (IMReqFriendMsg) content;

        holder.avatarView.setImageUrl(MediaUtils.appendSizeParams(reqContent.reqUrl,
                                                                      NetworkImageView.AVATAR_SIZE,
                                                                      NetworkImageView.AVATAR_SIZE));
        // A request counts as accepted once acceptTime is nonzero. Accepted rows show the accepted
        // text in #353535 with no background; others show the request text in white on the accept
        // background.
        final boolean isAccepted = reqContent.acceptTime != 0;

        holder.nameView.setText(reqContent.reqName);
        holder.acceptButton.setText(isAccepted ?
                R.string.new_friends_accepted : R.string.new_friends_request);
        holder.acceptButton.setTextColor(isAccepted ?
                Color.parseColor("#353535") : Color.WHITE);
        holder.acceptButton.setBackgroundResource(isAccepted ? 0 :
                R.drawable.gmacs_bg_new_friends_list_accept);
        // The message rides on the button tag so the one shared listener can tell which row was
        // tapped.
        holder.acceptButton.setTag(message);

        // The listener is cleared on accepted rows so a recycled button can't send another accept
        // for them.
        if (isAccepted) {
            holder.acceptButton.setOnClickListener(null);
        } else {
            holder.acceptButton.setOnClickListener(this);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);

        Message message = (Message) v.getTag();
        if (message != null) {
            // The cast holds because the listener is set only on rows whose content is an
            // IMReqFriendMsg. The message id is passed as a string.
            IMReqFriendMsg data = (IMReqFriendMsg) message.getMsgContent();
            logic.acceptFriendRequest(message, data.reqId, data.reqSource, String.valueOf(message.mMsgId));
        }
    }

    private final class NewFriendsViewHolder {
        NetworkImageView avatarView;
        TextView nameView;
        TextView acceptButton;
    }
}
