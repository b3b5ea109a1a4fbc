package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.pair.Pair;

import java.util.ArrayList;

/** Stand-in for the IM core SDK's "auth_tip" message content (closed SDK com.common.gmacs). */
public class IMGroupInviteNotificationMsg extends IMMessage {
    public String text;
    public String inviteId;
    public String inviteReason;
    /** The linked range of text, counted from 1. */
    public int textPosStart;
    public int textPosEnd;
    public Pair operator;
    public ArrayList<Pair> targets = new ArrayList<>();
    public transient CharSequence showTextCache;

    public IMGroupInviteNotificationMsg() {
        super("auth_tip");
    }

    @Override
    public String getPlainText() {
        return text == null ? "" : text;
    }
}
