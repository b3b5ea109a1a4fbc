package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;

import java.util.ArrayList;

/** Stand-in for the IM core SDK's "operation_tip" message content (closed SDK com.common.gmacs). */
public class IMGroupNotificationMsg extends IMMessage {
    public String text;
    public ArrayList<UserSpan> users = new ArrayList<>();
    public transient android.text.SpannableStringBuilder showTextCache;

    public IMGroupNotificationMsg() {
        super("operation_tip");
    }

    /** A user named in the text between posStart and posEnd. */
    public static class UserSpan {
        public String id;
        public int source;
        public int posStart;
        public int posEnd;
    }

    @Override
    public String getPlainText() {
        return text == null ? "" : text;
    }

    @Override
    public boolean isNotice() {
        return true;
    }
}
