package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;

/** Stand-in for the IM core SDK's "universal_card7" message content (closed SDK com.common.gmacs). */
public class IMUniversalCard7Msg extends IMMessage {
    public String mCardTitle;
    public String mCardContent;
    public String mCardSubContent;
    public String mCardActionUrl;
    public String mCardPictureUrl;
    public String mCardBtn;
    public String mCardBtnState;
    public String mOrderId;

    public IMUniversalCard7Msg() {
        super("universal_card7");
    }

    @Override
    public String getPlainText() {
        return "[卡片]" + (mCardTitle == null ? "" : mCardTitle);
    }
}
