package com.common.gmacs.parse.talk;

import com.common.gmacs.core.Gmacs;
import com.common.gmacs.parse.message.Message;

/** Stand-in for the IM core SDK's talk type checks (closed SDK com.common.gmacs). */
public class TalkType {
    public static boolean isGroupTalk(Message message) {
        return message != null && message.mTalkType == Gmacs.TalkType.TALKTYPE_GROUP.getValue();
    }

    public static boolean isGroupTalk(Talk talk) {
        return talk != null && talk.mTalkType == Gmacs.TalkType.TALKTYPE_GROUP.getValue();
    }

    public static boolean isNormalTalk(Message message) {
        return message != null && message.mTalkType == Gmacs.TalkType.TALKTYPE_NORMAL.getValue();
    }

    public static boolean isUserRequestTalk(Message message) {
        return message != null && message.mTalkType == Gmacs.TalkType.TALKTYPE_USER_REQUEST.getValue();
    }
}
