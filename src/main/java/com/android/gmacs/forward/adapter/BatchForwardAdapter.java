/*
 * Shows the items of a batch-forwarded message bundle in a RecyclerView. Every position is its own
 * view type, so each item gets a ForwardMsgHolder from ForwardMsgHolderFactory, chosen from that
 * item and the adapter's mType. Binding passes the shared query params and tags to that holder, so
 * initQueryParams and setUserIds must run before binding or the holder receives null for them.
 * When two adjacent items come from the same sender, the later item's avatar is blanked.
 */
package com.android.gmacs.forward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gmacs.bean.BatchForwardQueryParams;
import com.common.gmacs.parse.message.BatchForwardMsgItem;
import com.common.gmacs.parse.message.Message;

import java.util.List;

import chat.forward.ForwardMsgHolder;
import chat.forward.ForwardMsgHolderFactory;

public class BatchForwardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LayoutInflater mInflater;
    /**
     * The list is held by reference, not copied; binding writes to its items directly.
     */
    public List<BatchForwardMsgItem> mMessages;
    public int mType;
    public BatchForwardQueryParams mQueryParams;
    public List<String> mTags;

    public BatchForwardAdapter(Context context, List<BatchForwardMsgItem> list, int type) {
        mInflater = LayoutInflater.from(context);
        mMessages = list;
        mType = type;
    }

    public void setUserIds(List<String> tags) {
        mTags = tags;
    }

    /**
     * Builds a fresh params object on each call, so earlier values are replaced rather than
     * merged.
     */
    public void initQueryParams(long msgId, String senderId, int senderSource, String receiverId, int receiverSource) {
        mQueryParams = new BatchForwardQueryParams();
        mQueryParams.setMsgId(msgId);
        mQueryParams.setSenderId(senderId);
        mQueryParams.setSenderSource(senderSource);
        mQueryParams.setReceiverId(receiverId);
        mQueryParams.setReceiverSource(receiverSource);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, with zero rows.
        return mMessages == null ? 0 : mMessages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type stops holders being shared across positions, and it
        // lets onCreateViewHolder find the item from the view type alone.
        return position;
    }

    @Override
    @NonNull
    public BatchForwardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the item position, so each item gets its own holder
        ForwardMsgHolder holder = ForwardMsgHolderFactory.create(mMessages.get(viewType), mType);
        return new BatchForwardViewHolder(holder.createView(parent, mInflater), holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BatchForwardMsgItem currentMsg = mMessages.get(position);
        // Position 0 has no previous item, so its avatar is never cleared.
        if (position - 1 >= 0) {
            // 连续两条消息的发送者如果是同一个人，则第二条消息头像不显示
            BatchForwardMsgItem lastMessage = mMessages.get(position - 1);
            // A match needs both sender infos present, equal user sources and equal user ids;
            // either info being null leaves the avatar alone.
            if (currentMsg.message.mSenderInfo != null && lastMessage.message.mSenderInfo != null && currentMsg.message.mSenderInfo.mUserSource
                    == lastMessage.message.mSenderInfo.mUserSource && currentMsg.message.mSenderInfo.mUserId.equals(lastMessage.message.mSenderInfo.mUserId)) {
                // This changes the stored item itself, so the cleared avatar persists: if items 3
                // and 4 share a sender, item 4 keeps an empty avatar after later rebinds.
                currentMsg.avatar = "";
            }
        }
        ((BatchForwardViewHolder) holder).bind(currentMsg, mQueryParams, mTags);
    }

    public static class BatchForwardViewHolder extends RecyclerView.ViewHolder {
        public ForwardMsgHolder binder;

        public BatchForwardViewHolder(View itemView, ForwardMsgHolder binder) {
            super(itemView);
            this.binder = binder;
        }

        public void bind(BatchForwardMsgItem item, BatchForwardQueryParams params, List<String> tags) {
            // Query params and tags are passed to the holder before the item.
            binder.setQueryParams(params);
            binder.setTags(tags);
            binder.setItem(item);
        }

    }

}
