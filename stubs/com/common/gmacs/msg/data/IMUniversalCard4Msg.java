package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;

/** Stand-in for the IM core SDK's "universal_card4" message content (closed SDK com.common.gmacs). */
public class IMUniversalCard4Msg extends IMMessage {
    public String cardTitle;
    public String cardActionUrl;
    public String cardPictureUrl;
    public int cardPictureWidth;
    public int cardPictureHeight;
    public CardContentItem[] cardContentItems;

    public IMUniversalCard4Msg() {
        super("universal_card4");
    }

    @Override
    public String getPlainText() {
        return "[卡片]" + (cardTitle == null ? "" : cardTitle);
    }

    public static class CardContentItem {
        public String cardSubTitle;
        public String cardSubContent;
        public String cardSubActionUrl;
        public String cardSubPictureUrl;
    }
}
