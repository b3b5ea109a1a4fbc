package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.MessagePair;
import com.common.gmacs.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Stand-in for the IM core SDK's "msg_batch_forward_card" content (closed SDK com.common.gmacs): a forwarded chat record. */
public class IMBatchForwardCardMsg extends IMMessage {
    public String mTitle;
    public List<MsgSummary> mMsgSummaryList = new ArrayList<>();
    /** The ids of all forwarded messages, oldest first. */
    public String[] msgIds;
    /** Message id to the sender/receiver pair of its talk. */
    public HashMap<String, MessagePair> msgSenderReceiverIds = new HashMap<>();

    public IMBatchForwardCardMsg() {
        super("msg_batch_forward_card");
    }

    /** As the card goes out, the SDK lists its summarised messages' ids and their talks. */
    @Override
    public String encode() {
        if (msgIds == null) {
            msgIds = new String[mMsgSummaryList.size()];
            for (int i = 0; i < msgIds.length; i++) {
                MsgSummary summary = mMsgSummaryList.get(i);
                msgIds[i] = summary.getMsgId();
                if (summary.getBilateralUserInfo() != null) {
                    msgSenderReceiverIds.put(summary.getMsgId(), summary.getBilateralUserInfo());
                }
            }
        }
        return super.encode();
    }

    @Override
    public String getPlainText() {
        return "[聊天记录]" + (mTitle == null ? "" : mTitle);
    }

    public static class MsgSummary {
        private String msgId;
        private MessagePair bilateralUserInfo;
        private String senderName;
        private IMMessage imMessage;

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public MessagePair getBilateralUserInfo() {
            return bilateralUserInfo;
        }

        public void setBilateralUserInfo(MessagePair pair) {
            bilateralUserInfo = pair;
        }

        public String getSenderName() {
            return senderName;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        /** The summarised content, with a message of its id and sender/receiver. */
        public IMMessage getIMMessage() {
            if (imMessage != null && imMessage.message == null) {
                Message m = new Message();
                m.mMsgId = StringUtil.parseLong(msgId);
                if (bilateralUserInfo != null) {
                    m.mSenderInfo = bilateralUserInfo.getSender();
                    m.mReceiverInfo = bilateralUserInfo.getReceiver();
                }
                m.setMsgContent(imMessage);
            }
            return imMessage;
        }

        public void setIMMessage(IMMessage imMessage) {
            this.imMessage = imMessage;
        }
    }
}
