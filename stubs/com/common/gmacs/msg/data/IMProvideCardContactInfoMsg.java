package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.contact.CardContactInfo;

/** Stand-in for the IM core SDK's "provide_contactinfo_card" message content (closed SDK com.common.gmacs). */
public class IMProvideCardContactInfoMsg extends IMMessage {
    public CardContactInfo contact;

    public IMProvideCardContactInfoMsg() {
        super("provide_contactinfo_card");
    }

    public CardContactInfo getContact() {
        return contact;
    }
}
