package com.common.gmacs.msg.data;

import android.text.SpannableStringBuilder;

import com.common.gmacs.msg.IMMessage;

/** Stand-in for the IM core SDK's "modify_msg" message content (closed SDK com.common.gmacs). */
public class IMModifyMsg extends IMMessage {
    public String mText;
    public int replaceStart;
    public int replaceEnd;
    public String replacedMessageText;
    public String originShowType;
    public transient SpannableStringBuilder spannableString;

    public IMModifyMsg() {
        super("modify_msg");
    }

    public boolean canReplaceName() {
        return replaceStart >= 0 && replaceEnd > replaceStart && mText != null && replaceEnd <= mText.length();
    }

    public boolean isOriginMessageTextType() {
        return "text".equals(originShowType);
    }

    @Override
    public String getPlainText() {
        return mText == null ? "" : mText;
    }
}
