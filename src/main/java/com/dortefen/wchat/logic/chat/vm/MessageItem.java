/*
 * Base for list entries that wrap one Message; subclasses must implement contact filtering and
 * group member collection.
 */
package com.dortefen.wchat.logic.chat.vm;

import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.Pair;

import app.userinfo.ContactFilter;
import app.userinfo.GroupMemberCollector;

import java.util.HashSet;

public abstract class MessageItem implements MessageIdProvider, ContactFilter, GroupMemberCollector {

    public Message message;

    public HashSet<Pair> pairs;

    @Override
    public long getMsgId() {
        // Gives 0 while no message is set, so an empty item never throws here.
        return message != null ? message.mMsgId : 0;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

}
