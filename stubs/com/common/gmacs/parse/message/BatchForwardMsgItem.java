package com.common.gmacs.parse.message;

import com.common.gmacs.parse.contact.CardContactInfo;

/** Stand-in for the IM core SDK's item of a forwarded chat record (closed SDK com.common.gmacs). */
public class BatchForwardMsgItem {
    public Message message;
    public String sender_name;
    public String avatar;
    public CardContactInfo cardContactInfo = new CardContactInfo();
}
