package com.common.gmacs.parse.search;

import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.talk.Talk;

import java.util.ArrayList;

/** Stand-in for the IM core SDK's talk with the messages of some show types (closed SDK com.common.gmacs). */
public class SearchedTalk {
    public Talk talk;
    public ArrayList<Message> messageList = new ArrayList<>();
    public int msgCount;

    public Talk getTalk() {
        return talk;
    }

    public ArrayList<Message> getMessageList() {
        return messageList;
    }

    public int getMsgCount() {
        return msgCount;
    }
}
