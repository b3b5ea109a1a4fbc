package com.common.gmacs.parse.talk;

import android.text.TextUtils;

import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.Message;

/** Stand-in for the IM core SDK's talk (closed SDK com.common.gmacs): one entry of the talk list, a chat with one other party. */
public class Talk {
    public String talkId;
    public int mTalkType;
    public String mTalkOtherUserId;
    public int mTalkOtherUserSource;
    public UserInfo mTalkOtherUserInfo;
    public ShopParams mShopParams;
    public long mNoReadMsgCount;
    public String mDraftBoxMsg;
    public boolean mHasAtMsg;
    public long mTalkSortTime;
    public long mTalkUpdateTime;
    /** The newest message id that this user has seen in the talk. */
    public long lastShowedMsgId;
    /** The newest message id that the other party has seen, -1 when unknown. */
    public long otherShowedLastMsgId = -1;
    public boolean isDeleted;
    public String sessionInfo;
    public boolean stickPost;
    public boolean silent;
    private Message lastMessage;

    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public Talk getTalk() {
        return this;
    }

    public boolean isStickPost() {
        return stickPost;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isShop() {
        return mShopParams != null && !TextUtils.isEmpty(mShopParams.getShopId());
    }

    public String getDisplayName() {
        return mTalkOtherUserInfo == null ? mTalkOtherUserId : mTalkOtherUserInfo.getNameToShow();
    }

    public String getOtherAvatar() {
        return mTalkOtherUserInfo == null ? null : mTalkOtherUserInfo.getAvatar();
    }
}
