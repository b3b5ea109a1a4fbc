package com.common.gmacs.parse.message;

import android.text.TextUtils;

import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMModifyMsg;
import com.common.gmacs.parse.contact.ShopParams;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Stand-in for the IM core SDK's message (closed SDK com.common.gmacs): who sent it to whom, its
 * ids, its statuses and its content.
 * Send status: 1 sending, 2 failed, 3 sent (6: a placeholder row of the chat list).
 * Read status: 0 unread, 1 read. Play status: 0 not yet played, 1 played.
 */
public class Message {
    public static final int SEND_STATUS_SENDING = 1;
    public static final int SEND_STATUS_FAILED = 2;
    public static final int SEND_STATUS_SUCCESS = 3;

    public long mLocalId;
    public long mMsgId;
    /** The message id of the message before this one on the server, 0 when it is the first of its talk. */
    public long mLinkMsgId;
    public long mMsgUpdateTime;
    public int mTalkType = Gmacs.TalkType.TALKTYPE_NORMAL.getValue();
    public String mUUID;
    public boolean isSentBySelf;
    public boolean isDeleted;
    public AtInfo[] atInfoArray;
    /** Null until the core or its caller sets them (a record rebuilt from JSON sets only what it has). */
    public MessageUserInfo mSenderInfo;
    public MessageUserInfo mReceiverInfo;
    private IMMessage mMsgContent;
    private ShopParams mShopParams;
    private String mRefer;
    private int mSendStatus;
    private int mReadStatus;
    private int mPlayStatus;

    public static IMMessage parseMsgContent(String content) {
        return IMMessage.decode(content);
    }

    public IMMessage getMsgContent() {
        return mMsgContent;
    }

    public void setMsgContent(IMMessage content) {
        mMsgContent = content;
        if (content != null) {
            content.message = this;
        }
    }

    public String getRefer() {
        return mRefer;
    }

    public void setRefer(String refer) {
        mRefer = refer;
    }

    public int getSendStatus() {
        return mSendStatus;
    }

    public void setMsgSendStatus(int status) {
        mSendStatus = status;
    }

    public boolean isMsgSendSuccess() {
        return mSendStatus == SEND_STATUS_SUCCESS;
    }

    public boolean isMsgSending() {
        return mSendStatus == SEND_STATUS_SENDING;
    }

    public boolean isMsgSendFailed() {
        return mSendStatus == SEND_STATUS_FAILED;
    }

    public int getReadStatus() {
        return mReadStatus;
    }

    public void setReadStatus(int status) {
        mReadStatus = status;
    }

    public int getMsgPlayStatus() {
        return mPlayStatus;
    }

    public void setMsgPlayStatus(int status) {
        mPlayStatus = status;
    }

    public ShopParams getTalkShopParams() {
        return mShopParams;
    }

    public void setTalkShopParams(ShopParams shopParams) {
        mShopParams = shopParams;
    }

    public boolean isShop() {
        return mShopParams != null && !TextUtils.isEmpty(mShopParams.getShopId());
    }

    /** A message that replaces the text of an earlier one. */
    public boolean isReplaceMessage() {
        return mMsgContent instanceof IMModifyMsg;
    }

    /** The other party of the talk this message is in. */
    public MessageUserInfo getTalkOtherUserInfo() {
        if (mReceiverInfo != null && mReceiverInfo.mUserSource >= Gmacs.GROUP_SOURCE_MIN) {
            return mReceiverInfo;
        }
        return isSentBySelf ? mReceiverInfo : mSenderInfo;
    }

    public boolean belongsTo(String otherId, int otherSource) {
        MessageUserInfo other = getTalkOtherUserInfo();
        return other != null && other.mUserSource == otherSource && TextUtils.equals(other.mUserId, otherId);
    }

    /**
     * The role that the user userId/source has in this message's talk: none outside a shop talk,
     * the customer when the other party is the shop itself, else the shop's service agent.
     */
    public int getRole(String userId, int source) {
        if (!isShop()) {
            return Gmacs.RoleType.OTHER_ROLE.getRoleType();
        }
        MessageUserInfo self = mSenderInfo.mUserSource == source && TextUtils.equals(mSenderInfo.mUserId, userId) ? mSenderInfo : mReceiverInfo;
        MessageUserInfo other = self == mSenderInfo ? mReceiverInfo : mSenderInfo;
        return TextUtils.equals(other.mUserId, mShopParams.getShopId())
                ? Gmacs.RoleType.SHOP_KH_ROLE.getRoleType() : Gmacs.RoleType.SHOP_KF_ROLE.getRoleType();
    }

    /** A user at a text range of a message that mentions users. */
    public static class AtInfo implements Serializable {
        public String userId;
        public int userSource;
        public int startPosition;
        public int endPosition;

        public AtInfo(String userId, int userSource, int startPosition, int endPosition) {
            this.userId = userId;
            this.userSource = userSource;
            this.startPosition = startPosition;
            this.endPosition = endPosition;
        }
    }

    /** Orders mentions by their place in the text. */
    public static class AtComparator implements Comparator<AtInfo> {
        @Override
        public int compare(AtInfo a, AtInfo b) {
            return Integer.compare(a.startPosition, b.startPosition);
        }
    }

    public static class MessageUserInfo implements Serializable {
        public String mUserId;
        public int mUserSource;
        public String mDeviceId;

        public MessageUserInfo() {
        }

        public MessageUserInfo(String userId, int source) {
            mUserId = userId;
            mUserSource = source;
        }

        public static MessageUserInfo createLoginUserInfo(WChatClient client) {
            MessageUserInfo info = new MessageUserInfo(client.getUserId(), client.getSource());
            info.mDeviceId = client.getDeviceId();
            return info;
        }

        public String getUserId() {
            return mUserId;
        }

        public int getSource() {
            return mUserSource;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof MessageUserInfo && mUserSource == ((MessageUserInfo) o).mUserSource
                    && TextUtils.equals(mUserId, ((MessageUserInfo) o).mUserId);
        }

        @Override
        public int hashCode() {
            return (mUserId == null ? 0 : mUserId.hashCode()) * 31 + mUserSource;
        }
    }
}
