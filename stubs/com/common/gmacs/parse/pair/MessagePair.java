package com.common.gmacs.parse.pair;

import com.common.gmacs.parse.message.Message;

import java.io.Serializable;

/** Stand-in for the IM core SDK's sender/receiver pair of a message (closed SDK com.common.gmacs). */
public class MessagePair implements Serializable {
    private final Message.MessageUserInfo sender;
    private final Message.MessageUserInfo receiver;

    public MessagePair(Message.MessageUserInfo sender, Message.MessageUserInfo receiver) {
        this.sender = sender;
        this.receiver = receiver;
    }

    public MessagePair(String senderId, int senderSource, String receiverId, int receiverSource) {
        this(new Message.MessageUserInfo(senderId, senderSource), new Message.MessageUserInfo(receiverId, receiverSource));
    }

    public Message.MessageUserInfo getSender() {
        return sender;
    }

    public Message.MessageUserInfo getReceiver() {
        return receiver;
    }
}
