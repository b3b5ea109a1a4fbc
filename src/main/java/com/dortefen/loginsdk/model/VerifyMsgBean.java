package com.dortefen.loginsdk.model;

import org.json.JSONObject;

/**
 * The passport's answer to "send a code": the token that the code is checked against, and how
 * the code is shown (length, countdown, voice).
 */
public class VerifyMsgBean extends BaseCommonBean {
    private String tokenCode;
    private int smsCodeType;
    private String label;
    private int countdownTime = 60;
    private boolean isVoice;
    private int smsCodeLength = 6;
    private int name;
    private boolean newUser;

    @Override
    public void decode(JSONObject json) {
        super.decode(json);
        JSONObject d = json.optJSONObject("data");
        if (d == null) {
            return;
        }
        tokenCode = d.optString("tokencode");
        smsCodeType = d.optInt("smscodetype");
        label = d.optString("label");
        countdownTime = d.optInt("countdowntime", countdownTime);
        isVoice = d.optBoolean("isvoice");
        smsCodeLength = d.optInt("smscodelength", smsCodeLength);
        name = d.optInt("name");
        newUser = d.optBoolean("newuser");
    }

    /** 1: the phone may register under a user name of its own (a name field shows). */
    public int getName() {
        return name;
    }

    /** The phone has no account yet (the bind page then asks for a password). */
    public boolean isNewUser() {
        return newUser;
    }

    public String getTokenCode() {
        return tokenCode;
    }

    public void setTokenCode(String tokenCode) {
        this.tokenCode = tokenCode;
    }

    public int getSmsCodeType() {
        return smsCodeType;
    }

    public String getLabel() {
        return label;
    }

    public int getCountdownTime() {
        return countdownTime;
    }

    public boolean isVoice() {
        return isVoice;
    }

    public int getSmsCodeLength() {
        return smsCodeLength;
    }
}
