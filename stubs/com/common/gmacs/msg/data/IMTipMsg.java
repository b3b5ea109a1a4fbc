package com.common.gmacs.msg.data;

import android.text.SpannableStringBuilder;

import com.common.gmacs.msg.IMMessage;

/** Stand-in for the IM core SDK's "tip" message content (closed SDK com.common.gmacs). */
public class IMTipMsg extends IMMessage {
    public CharSequence mText;
    public transient SpannableStringBuilder spannableString;

    public IMTipMsg() {
        super("tip");
    }

    public IMTipMsg(CharSequence text) {
        this();
        mText = text;
    }

    @Override
    public String getPlainText() {
        return mText == null ? "" : mText.toString();
    }

    @Override
    public boolean isNotice() {
        return true;
    }
}
