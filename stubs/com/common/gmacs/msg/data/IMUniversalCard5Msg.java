package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;

import java.util.ArrayList;

/** Stand-in for the IM core SDK's "universal_card5" message content (closed SDK com.common.gmacs). */
public class IMUniversalCard5Msg extends IMMessage {
    public String mCardTitle;
    public String mCardListUrl;
    public ArrayList<CardContentItem> mCardContentItems = new ArrayList<>();

    public IMUniversalCard5Msg() {
        super("universal_card5");
    }

    @Override
    public String getPlainText() {
        return "[卡片]" + (mCardTitle == null ? "" : mCardTitle);
    }

    public static class CardContentItem {
        public String cardSubTitle;
        public String cardSubContent;
        public String cardSubActionUrl;
        public String cardSubPictureUrl;
        public String cardSubPrice;
        public org.json.JSONArray cardLabels;
    }
}
