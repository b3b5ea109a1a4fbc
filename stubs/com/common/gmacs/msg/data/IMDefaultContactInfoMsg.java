package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.contact.CardContactInfo;

/** Stand-in for the IM core SDK's "default_contactinfo_card" message content (closed SDK com.common.gmacs). */
public class IMDefaultContactInfoMsg extends IMMessage {
    public String plainText;
    public String checkCode;
    public CardContactInfo cardContact;

    public IMDefaultContactInfoMsg() {
        super("default_contactinfo_card");
    }

    public CardContactInfo getCardContact() {
        return cardContact;
    }

    public String getCheckCode() {
        return checkCode;
    }

    @Override
    public String getPlainText() {
        return plainText == null ? "[联系方式]" : plainText;
    }
}
