package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;

/** Stand-in for the IM core SDK's "universal_card3" message content (closed SDK com.common.gmacs). */
public class IMUniversalCard3Msg extends IMMessage {
    public String cardTitle;
    public String cardContent;
    public String cardActionUrl;
    public String cardPictureUrl;
    public int cardPictureWidth;
    public int cardPictureHeight;

    public IMUniversalCard3Msg() {
        super("universal_card3");
    }

    @Override
    public String getPlainText() {
        return "[卡片]" + (cardTitle == null ? "" : cardTitle);
    }
}
