package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;

import java.util.ArrayList;

/** Stand-in for the IM core SDK's "shop_common_card" message content (closed SDK com.common.gmacs). */
public class IMShopCommonCard1Msg extends IMMessage {
    public ArrayList<ElementItem> mElementList = new ArrayList<>();

    public IMShopCommonCard1Msg() {
        super("shop_common_card");
    }

    public static class ElementItem {
        public String type;
        public String text;
        public String action;
        public String actionData;
        public String actionPostData;
        public String qaLog;
        public ArrayList<ElementItem> childs = new ArrayList<>();
    }
}
