package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;

import java.util.ArrayList;

/** Stand-in for the IM core SDK's "universal_card6" message content (closed SDK com.common.gmacs). */
public class IMUniversalCard6Msg extends IMMessage {
    public String mCardTitle;
    public String mCardContent;
    public String mCardSubContent;
    public String mCardActionUrl;
    public String mCardPictureUrl;
    public String mCardExtend;
    public ArrayList<CardButtonItem> mCardButtonItems = new ArrayList<>();

    public IMUniversalCard6Msg() {
        super("universal_card6");
    }

    @Override
    public String getPlainText() {
        return "[卡片]" + (mCardTitle == null ? "" : mCardTitle);
    }

    public static class CardButtonItem {
        public String cardSubBtnTitle;
        public String cardSubBtnId;
        public String cardSubBtnUrl;
    }
}
