package com.common.gmacs.msg.data;

import android.text.SpannableStringBuilder;

import com.common.gmacs.msg.IMMessage;

/** Stand-in for the IM core SDK's "text" message content (closed SDK com.common.gmacs). */
public class IMTextMsg extends IMMessage {
    public CharSequence mMsg;
    public ImQuoteContent imQuoteContent;
    public transient SpannableStringBuilder spannableString;

    public IMTextMsg() {
        super("text");
    }

    public IMTextMsg(CharSequence msg, String extra) {
        this();
        mMsg = msg;
        this.extra = extra;
    }

    public IMTextMsg(CharSequence msg, String extra, ImQuoteContent quote) {
        this(msg, extra);
        imQuoteContent = quote;
    }

    @Override
    public String getPlainText() {
        return mMsg == null ? "" : mMsg.toString();
    }
}
