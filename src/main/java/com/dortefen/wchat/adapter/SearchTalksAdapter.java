package com.dortefen.wchat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gmacs.R;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.pair.Pair;
import com.common.gmacs.parse.talk.Talk;
import com.common.gmacs.parse.talk.TalkType;
import com.common.gmacs.utils.GLog;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.DeviceUtil;
import app.talk.TalkSummary;
import db.BaseTalkItem;
import db.TalkItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SearchTalksAdapter extends RecyclerView.Adapter {

    public Context context;
    public LayoutInflater inflater;
    public List<TalkItem> talks;
    public List<TalkItem> selectedTalks;
    public SelectionListener listener;
    public int selectionMode;


    public SearchTalksAdapter(Context context, List<TalkItem> talks, List<TalkItem> selectedTalks, int selectionMode) {
        this.context = context;
        this.talks = talks;
        this.selectionMode = selectionMode;
        this.inflater = LayoutInflater.from(DeviceUtil.appContext);
        this.selectedTalks =  selectedTalks == null ? new ArrayList<TalkItem>() : selectedTalks ;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public TalkItem getTalk(int position) {
        return talks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gmacs_conversation_list_item, parent, false);
        final ConversationViewHolder viewHolder = new ConversationViewHolder(view);
        viewHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.rl_conversation_list_item_layout);
        viewHolder.selectIcon = (ImageView) view.findViewById(R.id.iv_select);
        viewHolder.avatar = (NetworkImageView) view.findViewById(R.id.iv_avatar);
        viewHolder.nameText = (TextView) view.findViewById(R.id.tv_conversation_name);
        viewHolder.msgStatusIcon = (ImageView) view.findViewById(R.id.iv_conversation_msg_status);
        viewHolder.msgText = (TextView) view.findViewById(R.id.tv_conversation_msg_text);
        viewHolder.businessText = (TextView) view.findViewById(R.id.tv_conversation_business);
        viewHolder.shopTagText = (TextView) view.findViewById(R.id.tv_conversation_shop_tag);
        viewHolder.timeText = (TextView) view.findViewById(R.id.tv_conversation_msg_time);
        viewHolder.countText = (TextView) view.findViewById(R.id.tv_conversation_msg_count);
        viewHolder.silentIcon = (ImageView) view.findViewById(R.id.iv_silent);
        viewHolder.silentDotIcon = (ImageView) view.findViewById(R.id.iv_conversation_silent_msg_dot);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                toggleSelection(viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ConversationViewHolder viewHolder = (ConversationViewHolder) holder;
        TalkItem talkItem = talks.get(position);
        if (talkItem instanceof TalkSummary) {
            Log.e("SearchTalksAdapter","onBind------");
            TalkSummary talkSummary = (TalkSummary) talkItem;
            Talk talk = talkSummary.getTalk();
            if (TalkType.isGroupTalk(talk)) {
                viewHolder.avatar.setDefaultImageResId(R.drawable.gmacs_ic_groups_entry).setErrorImageResId(R.drawable.gmacs_ic_groups_entry);
                if (!TextUtils.isEmpty(talkSummary.getAvatarUrl()) || !(talk.mTalkOtherUserInfo instanceof Group)) {
                    viewHolder.avatar.setImageUrl(talkSummary.getAvatarUrl());
                } else {
                    viewHolder.avatar.setImageUrls(talkSummary.getAvatars());
                }
            } else {
                viewHolder.avatar.setDefaultImageResId(com.dortefen.wchat.R.drawable.gmacs_ic_default_avatar).setErrorImageResId(com.dortefen.wchat.R.drawable.gmacs_ic_default_avatar)
                        .setImageUrl(talk.getOtherAvatar());
            }
            viewHolder.avatar.setVisibility(View.VISIBLE);
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
            if(talkItem != null && selectedTalks.contains(talkItem)){
                viewHolder.selectIcon.setBackgroundResource(com.dortefen.wchat.R.drawable.wchat_btn_checkbox_checked);
                viewHolder.itemLayout.setBackgroundColor(Color.parseColor("#fff9f9f9"));
            }else {
                viewHolder.selectIcon.setBackgroundResource(com.dortefen.wchat.R.drawable.wchat_btn_checkbox_unchecked);
                viewHolder.itemLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
            }
            int msgStatusIcon = getStatusIcon(talk);
            if (msgStatusIcon != -1) {
                viewHolder.msgStatusIcon.setVisibility(View.VISIBLE);
                viewHolder.msgStatusIcon.setImageResource(msgStatusIcon);
            } else {
                viewHolder.msgStatusIcon.setVisibility(View.GONE);
            }
            viewHolder.msgText.setText(talkSummary.getSummary());
            viewHolder.msgText.setVisibility(View.VISIBLE);
            viewHolder.timeText.setText(talkSummary.getTimeText());
            viewHolder.timeText.setVisibility(View.VISIBLE);
            viewHolder.nameText.setText(talkSummary.getDisplayName());
            viewHolder.nameText.setVisibility(View.VISIBLE);
            if (talk.isSilent()) {
                viewHolder.silentIcon.setVisibility(View.VISIBLE);
                viewHolder.countText.setVisibility(View.GONE);
                if (talk.mNoReadMsgCount > 0) {
                    viewHolder.silentDotIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.silentDotIcon.setVisibility(View.GONE);
                }
            } else {
                viewHolder.silentIcon.setVisibility(View.INVISIBLE);
                viewHolder.silentDotIcon.setVisibility(View.INVISIBLE);
                if (talk.mNoReadMsgCount > 99) {
                    viewHolder.countText.setText("99+");
                    viewHolder.countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                    viewHolder.countText.setVisibility(View.VISIBLE);
                } else if (talk.mNoReadMsgCount <= 0) {
                    viewHolder.countText.setVisibility(View.GONE);
                } else {
                    viewHolder.countText.setText(String.valueOf(talk.mNoReadMsgCount));
                    viewHolder.countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    viewHolder.countText.setVisibility(View.VISIBLE);
                }
            }
            ShopParams shopParams = talk.mShopParams;
            if (shopParams != null && shopParams.getShopSource() == 9999) {
                viewHolder.shopTagText.setVisibility(View.VISIBLE);
                viewHolder.nameText.setEllipsize(TextUtils.TruncateAt.END);
                viewHolder.nameText.setMaxEms(10);
            } else {
                viewHolder.shopTagText.setVisibility(View.GONE);
                viewHolder.nameText.setMaxEms(20);
            }
            viewHolder.businessText.setVisibility(View.GONE);
        } else {
            GLog.e("SearchTalksAdapter","onBind------error");
        }
    }

    @Override
    public int getItemCount() {
        return talks == null ? 0 : talks.size();
    }

    public final int getStatusIcon(Talk talk) {
        if (!TextUtils.isEmpty(talk.mDraftBoxMsg)) {
            return -1;
        } else if (talk.getLastMessage() == null) {
            return -1;
        } else if (talk.getLastMessage().isSentBySelf) {
            if (talk.getLastMessage().isMsgSending()) {
                return R.drawable.gmacs_ic_msg_sending_state;
            } else if (talk.getLastMessage().isMsgSendFailed()) {
                return R.drawable.gmacs_ic_msg_sended_failed;
            }
        }
        return -1;
    }


    @SuppressWarnings("unchecked")
    public final void toggleSelection(int position) {
        TalkItem talkItem = getTalk(position);
        if(talkItem == null || listener == null){
            return;
        }
        if (selectedTalks.contains(talkItem)) {
            selectedTalks.remove(talkItem);
            listener.onItemDeselected(talkItem);
        } else {
            selectedTalks.add(talkItem);
            listener.onItemSelected(talkItem);
        }
        notifyDataSetChanged();
    }

    public final class ConversationViewHolder extends RecyclerView.ViewHolder {

        public ImageView selectIcon;
        public RelativeLayout itemLayout;
        public NetworkImageView avatar;
        public TextView nameText;
        public ImageView msgStatusIcon;
        public TextView businessText;
        public TextView shopTagText;
        public TextView msgText;
        public TextView timeText;
        public TextView countText;
        public ImageView silentIcon;
        public ImageView silentDotIcon;

        public ConversationViewHolder(View view) {
            super(view);
        }
    }

    public class GroupMemberWatcher extends BaseTalkItem {

        @Override
        public void onGroupMemberInfoChanged(GroupMember member) {

        }

        @Override
        public HashSet<Pair> collectGroupMemberToFetch() {
            return null;
        }
    }

    public interface SelectionListener {

        void onItemSelected(TalkItem talkItem);

        void onItemDeselected(TalkItem talkItem);
    }

}
