package com.common.gmacs.parse.search;

import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.talk.Talk;

/** Stand-in for the IM core SDK's talk that matched a search (closed SDK com.common.gmacs): the one matching message, or the local ids of several. */
public class SearchedMessageList {
    public Talk talk;
    public Message message;
    public long[] messageLocalIds;

    public Talk getTalk() {
        return talk;
    }

    public Message getMessage() {
        return message;
    }

    public long[] getMessageLocalIds() {
        return messageLocalIds;
    }
}
