package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;

/** Stand-in for the IM core SDK's "universal_card1" message content (closed SDK com.common.gmacs). */
public class IMUniversalCard1Msg extends IMMessage {
    public String mCardTitle;
    public String mCardContent;
    public String mCardActionUrl;

    public IMUniversalCard1Msg() {
        super("universal_card1");
    }

    @Override
    public String getPlainText() {
        return "[卡片]" + (mCardTitle == null ? "" : mCardTitle);
    }
}
