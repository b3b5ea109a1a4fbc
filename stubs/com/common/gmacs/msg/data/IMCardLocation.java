package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;

/** Stand-in for the IM core SDK's card position rule (closed SDK com.common.gmacs): a card whose content says "center" is shown in the middle of the chat. */
public class IMCardLocation {
    public static final String CENTER = "center";

    public static boolean isCardCenterShow(IMMessage msg) {
        return msg != null && CENTER.equals(msg.cardLocation);
    }
}
