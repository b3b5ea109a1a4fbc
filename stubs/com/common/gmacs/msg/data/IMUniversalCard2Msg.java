package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;

/** Stand-in for the IM core SDK's "universal_card2" message content (closed SDK com.common.gmacs). */
public class IMUniversalCard2Msg extends IMMessage {
    public String mCardTitle;
    public String mCardContent;
    public String mCardActionUrl;
    public String mCardPictureUrl;
    public String mCardPrice;
    public org.json.JSONArray mCardLabels;
    public Card2ShowType mCard2ShowType = Card2ShowType.NONE;

    public IMUniversalCard2Msg() {
        super("universal_card2");
    }

    @Override
    public String getPlainText() {
        return "[卡片]" + (mCardTitle == null ? "" : mCardTitle);
    }

    public enum Card2ShowType {
        NONE, NONE_LABEL, NONE_IMG, NONE_LABEL_IMG, NONE_LABEL_CONTENT, NONE_LABEL_IMG_CONTENT
    }
}
