package com.dortefen.wsplatformsdk.model;

import android.text.TextUtils;

/**
 * The account a login challenge is for: the business id, the user and the user's ticket.
 */
public class LoginChallengeOption {
    private final String biz;
    private final String uid;
    private final String ticket;

    public LoginChallengeOption(String biz, String uid, String ticket) {
        this.biz = biz;
        this.uid = uid;
        this.ticket = ticket;
    }

    public String getBiz() {
        return biz;
    }

    public String getUid() {
        return uid;
    }

    public String getTicket() {
        return ticket;
    }

    public boolean paramsIsNotNull() {
        return !TextUtils.isEmpty(biz) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(ticket);
    }
}
