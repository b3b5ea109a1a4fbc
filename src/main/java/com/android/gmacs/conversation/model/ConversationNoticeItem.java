/*
 * Notice entry that implements TalkSummary, holding its text and a pin flag, with a talkId taken
 * from the clock; equality and hashing use only the id field.
 */
package com.android.gmacs.conversation.model;

import com.dortefen.wchat.logic.talk.callback.TalkSummary;

public class ConversationNoticeItem implements TalkSummary {

    public String content;// 提示内容
    public boolean stickPost;//是否置顶提醒
    public long talkId;//talkid
    public int id;
    public int talkType;

    public ConversationNoticeItem(String content,boolean stickPost){
        this.content = content;
        this.stickPost = stickPost;
        // talkId is the construction time in milliseconds, so two items built in the same
        // millisecond share it.
        talkId = System.currentTimeMillis();
    }

    @Override
    public long getTalkId() {
        return talkId;
    }

    @Override
    public boolean isStickPost() {
        return stickPost;
    }

    @Override
    public int getTalkType() {
        return talkType;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o){
            return true;
        }
        if (!(o instanceof ConversationNoticeItem)) {
            return false;
        }
        ConversationNoticeItem i = (ConversationNoticeItem)o;
        // Compares id alone, ignoring content and talkId; id defaults to 0, so items whose id is
        // never set are all equal.
        return id == i.id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
