package com.dortefen.loginsdk.model;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * What the passport asks the client to do next ("action" in an answer); -1 is none.
 */
public class ActionBean {
    private int action = -1;
    private String guideMsg;
    private String guideUrl;
    private int nativeRedirectCode;
    private int challengeId = -1;
    private ArrayList<AccountBean> accounts = new ArrayList<>();

    public static ActionBean decode(JSONObject json) {
        if (json == null) {
            return null;
        }
        ActionBean bean = new ActionBean();
        bean.action = json.optInt("action", -1);
        bean.guideMsg = json.optString("guideMsg");
        bean.guideUrl = json.optString("guideUrl");
        bean.nativeRedirectCode = json.optInt("nativeRedirectCode");
        bean.challengeId = json.optInt("challengeId", -1);
        bean.accounts = BeanUtils.decodeCloudTickets(json.optJSONArray("accounts"));
        return bean;
    }

    public int getAction() {
        return action;
    }

    public String getGuideMsg() {
        return guideMsg;
    }

    public String getGuideUrl() {
        return guideUrl;
    }

    public int getNativeRedirectCode() {
        return nativeRedirectCode;
    }

    /** The tickets that the answer hands out, per business. */
    public ArrayList<AccountBean> getAccounts() {
        return accounts;
    }

    public int getChallengeId() {
        return challengeId;
    }
}
