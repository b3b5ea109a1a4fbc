package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;

/** Stand-in for the IM core SDK's quoted message of a text (closed SDK com.common.gmacs). */
public class ImQuoteContent {
    public IMMessage quotedContent;
    public String quotedShowType;
    public String quotedUserShowName;
    public String quotedUserId;
    public int quotedUserSource;
}
