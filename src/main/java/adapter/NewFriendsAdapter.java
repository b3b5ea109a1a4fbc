/*
 * Lists friend-request messages, each row showing the requester's avatar and name plus an accept
 * control. getView only renders IMReqFriendMsg content; any other message becomes a bare, untagged
 * View. The adapter is itself the click listener. Each accept view carries its Message as a tag,
 * and onClick reads it back to pass the request id, source and message id to
 * ContactActions.acceptFriend. The message list passed in is shared and changed in place by
 * addMessages.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMReqFriendMsg;
import com.common.gmacs.parse.message.Message;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.lanvatix.ContactActions;
import app.media.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class NewFriendsAdapter extends BaseAdapter implements View.OnClickListener {

    public LayoutInflater inflater;
    public ArrayList<Message> messages;

    public WChatClient client;
    public ContactActions actionHandler;

    public NewFriendsAdapter(WChatClient client, Context context, ArrayList<Message> messages) {
        inflater = LayoutInflater.from(context);
        this.messages = messages;
        this.client = client;

        // One ContactActions, built on the same client, handles every accept tap from this
        // adapter.
        actionHandler = new ContactActions(client);
    }

    /**
     * 在列表头部插入消息并刷新
     */
    public void addMessages(List<Message> msgList) {
        // The batch keeps its own order and lands above all existing messages, which then shift
        // down by msgList.size().
        messages.addAll(0, msgList);
        notifyDataSetChanged();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Message message = messages.get(position);
        IMMessage contentMsg = message.getMsgContent();
        // Non-request messages get an empty placeholder with no tag, so they take no space and
        // carry no holder.
        if (!(contentMsg instanceof IMReqFriendMsg)) {
            return  new View(inflater.getContext());
        }
        NewFriendHolder holder = null;

        // The tag check keeps a recycled placeholder, which has no holder, from being cast; such a
        // view is replaced by a freshly inflated row.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.gmacs_new_friends_list, parent, false);
            holder = new NewFriendHolder();
            holder.avatarView = (NetworkImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.acceptView = (TextView) convertView.findViewById(R.id.tv_accept);
            convertView.setTag(holder);
        } else {
            holder = (NewFriendHolder) convertView.getTag();
        }

        holder.avatarView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar).setErrorImageResId(R.drawable.gmacs_ic_default_avatar).setImageUrl(MediaUtils.appendSizeParams(
                ((IMReqFriendMsg)contentMsg).reqUrl, NetworkImageView.AVATAR_SIZE, NetworkImageView.AVATAR_SIZE));
        boolean accepted = false;
        // A non-zero acceptTime marks the request as already accepted.
        if (((IMReqFriendMsg)contentMsg).acceptTime != 0) {
            accepted = true;
        }
        holder.nameView.setText(((IMReqFriendMsg)contentMsg).reqName);
        holder.acceptView.setText(accepted ? R.string.new_friends_accepted : R.string.new_friends_request);
        // Accepted rows get dark text and no background, since resource 0 clears it. Pending rows
        // get white text on the accept drawable.
        holder.acceptView.setTextColor(accepted ? Color.parseColor("#353535") : Color.WHITE);
        holder.acceptView.setBackgroundResource(accepted ? 0 : R.drawable.gmacs_bg_new_friends_list_accept);

        // The tag is reset on every bind so a recycled button always points at its current
        // message.
        holder.acceptView.setTag(message);
        // Accepted rows drop the listener so tapping them does nothing.
        if (accepted) {
            holder.acceptView.setOnClickListener(null);
        } else {
            holder.acceptView.setOnClickListener(this);
        }

        return convertView;
    }

    public final class NewFriendHolder {
        public NetworkImageView avatarView;
        public TextView nameView;
        public TextView acceptView;
    }

    @Override
    public void onClick(View v) {
        // Passes the click to WmdaAgent before handling it.
        WmdaAgent.onViewClick(v);
        Message msg = (Message) v.getTag();
        if (msg != null) {
            // The cast holds because the listener is only attached after getView has checked for
            // IMReqFriendMsg.
            IMReqFriendMsg imMsg = (IMReqFriendMsg) msg.getMsgContent();
            actionHandler.acceptFriend(msg,
                    imMsg.reqId,
                    imMsg.reqSource, String.valueOf(msg.mMsgId));
        }
    }
}
