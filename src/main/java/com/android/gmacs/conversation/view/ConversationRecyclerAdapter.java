package com.android.gmacs.conversation.view;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.talk.TalkSummary;

import com.android.gmacs.R;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.talk.Talk;
import com.common.gmacs.parse.talk.TalkType;
import com.dortefen.wchat.logic.talk.vv.TalkVV;

import db.TalkItem;

/** The rows of a talk list: avatar, name, last message, time and unread count of each talk. */
public class ConversationRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final TalkVV talkView;
    public OnItemClickListener onItemClickListener;

    public ConversationRecyclerAdapter(TalkVV talkView) {
        this.talkView = talkView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public TalkItem getItem(int position) {
        return talkView.getItem(position);
    }

    @Override
    public int getItemCount() {
        return talkView.getCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gmacs_conversation_list_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
            }
        });
        view.setOnLongClickListener(v -> onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION
                && onItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ViewHolder holder = (ViewHolder) vh;
        TalkItem item = getItem(position);
        if (!(item instanceof TalkSummary)) {
            return;
        }
        TalkSummary summary = (TalkSummary) item;
        Talk talk = summary.getTalk();
        if (TalkType.isGroupTalk(talk)) {
            holder.avatar.setDefaultImageResId(R.drawable.gmacs_ic_groups_entry).setErrorImageResId(R.drawable.gmacs_ic_groups_entry);
            if (!TextUtils.isEmpty(summary.getAvatarUrl()) || !(talk.mTalkOtherUserInfo instanceof Group)) {
                holder.avatar.setImageUrl(summary.getAvatarUrl());
            } else {
                holder.avatar.setImageUrls(summary.getAvatars());
            }
        } else {
            holder.avatar.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar).setErrorImageResId(R.drawable.gmacs_ic_default_avatar)
                    .setImageUrl(talk.getOtherAvatar());
        }
        holder.nameText.setText(summary.getDisplayName());
        holder.msgText.setText(summary.getSummary());
        holder.timeText.setText(summary.getTimeText());
        int statusIcon = getStatusIcon(talk);
        holder.msgStatusIcon.setVisibility(statusIcon == -1 ? View.GONE : View.VISIBLE);
        if (statusIcon != -1) {
            holder.msgStatusIcon.setImageResource(statusIcon);
        }
        long unread = talk.mNoReadMsgCount;
        if (talk.isSilent()) {
            holder.silentIcon.setVisibility(View.VISIBLE);
            holder.countText.setVisibility(View.GONE);
            holder.silentDotIcon.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        } else {
            holder.silentIcon.setVisibility(View.INVISIBLE);
            holder.silentDotIcon.setVisibility(View.GONE);
            if (unread <= 0) {
                holder.countText.setVisibility(View.GONE);
            } else {
                holder.countText.setText(unread > 99 ? "99+" : String.valueOf(unread));
                holder.countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, unread > 99 ? 8 : 11);
                holder.countText.setVisibility(View.VISIBLE);
            }
        }
        ShopParams shopParams = talk.mShopParams;
        holder.shopTagText.setVisibility(shopParams != null && shopParams.getShopSource() == 9999 ? View.VISIBLE : View.GONE);
        holder.businessText.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.GONE);
    }

    /** Sending or failed icon of the talk's last message when it is the user's own; -1 for none. */
    public int getStatusIcon(Talk talk) {
        if (!TextUtils.isEmpty(talk.mDraftBoxMsg) || talk.getLastMessage() == null || !talk.getLastMessage().isSentBySelf) {
            return -1;
        } else if (talk.getLastMessage().isMsgSending()) {
            return R.drawable.gmacs_ic_msg_sending_state;
        } else if (talk.getLastMessage().isMsgSendFailed()) {
            return R.drawable.gmacs_ic_msg_sended_failed;
        }
        return -1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public ImageView checkBox;
        public NetworkImageView avatar;
        public TextView nameText;
        public ImageView msgStatusIcon;
        public TextView msgText;
        public TextView businessText;
        public TextView shopTagText;
        public TextView timeText;
        public TextView countText;
        public ImageView silentIcon;
        public ImageView silentDotIcon;

        public ViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.rl_conversation_list_item_layout);
            checkBox = view.findViewById(R.id.iv_select);
            avatar = view.findViewById(R.id.iv_avatar);
            nameText = view.findViewById(R.id.tv_conversation_name);
            msgStatusIcon = view.findViewById(R.id.iv_conversation_msg_status);
            msgText = view.findViewById(R.id.tv_conversation_msg_text);
            businessText = view.findViewById(R.id.tv_conversation_business);
            shopTagText = view.findViewById(R.id.tv_conversation_shop_tag);
            timeText = view.findViewById(R.id.tv_conversation_msg_time);
            countText = view.findViewById(R.id.tv_conversation_msg_count);
            silentIcon = view.findViewById(R.id.iv_silent);
            silentDotIcon = view.findViewById(R.id.iv_conversation_silent_msg_dot);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, RecyclerView.ViewHolder vh, int position);

        boolean onItemLongClick(View v, RecyclerView.ViewHolder vh, int position);
    }
}
