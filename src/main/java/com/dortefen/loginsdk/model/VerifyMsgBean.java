package com.dortefen.loginsdk.model;

import org.json.JSONObject;

/**
 * The passport's answer to "send a code": the token that the code is checked against, and how
 * the code is shown (length, countdown, voice).
 */
public class VerifyMsgBean extends BaseCommonBean {
    private String tokenCode;
    private String smsCodeType;
    private String label;
    private int countdownTime = 60;
    private boolean isVoice;
    private int smsCodeLength = 6;

    @Override
    public void decode(JSONObject json) {
        super.decode(json);
        JSONObject d = json.optJSONObject("data");
        if (d == null) {
            return;
        }
        tokenCode = d.optString("tokencode");
        smsCodeType = d.optString("smscodetype");
        label = d.optString("label");
        countdownTime = d.optInt("countdowntime", countdownTime);
        isVoice = d.optBoolean("isvoice");
        smsCodeLength = d.optInt("smscodelength", smsCodeLength);
    }

    public String getTokenCode() {
        return tokenCode;
    }

    public void setTokenCode(String tokenCode) {
        this.tokenCode = tokenCode;
    }

    public String getSmsCodeType() {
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
