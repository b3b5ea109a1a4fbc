package com.dortefen.loginsdk.model;

import org.json.JSONObject;

/**
 * The passport's answer to a login, register, verify or account call; data holds the account.
 */
public class PassportCommonBean extends BaseCommonBean {

    /** Which button of a conflict dialog led to this answer. */
    public enum DialogAction {
        POSITIVE_BTN, NEGATIVE_BTN, CANCEL
    }

    private DialogAction dialogAction;
    private String token;
    private String userId;
    private String uname;
    private String mobile;
    private String warnkey;
    private String url;
    private String ppu;
    private String authToken;
    private String userToken;
    private String deviceId;
    private String challengeId;
    private int needMobile;
    private String title;
    private String businessToken;
    private String socialNickName;
    private boolean thirdChangeBind;
    private boolean showGuideTip;
    private boolean jumpToWebByCode;
    private boolean forbid;
    private boolean handleAction;
    private JSONObject data;
    private PreCallbackBean preCallbackBean;

    @Override
    public void decode(JSONObject json) {
        super.decode(json);
        if (json == null) {
            return;
        }
        data = json.optJSONObject("data");
        JSONObject d = data != null ? data : new JSONObject();
        token = d.optString("token");
        userId = d.optString("userid");
        uname = d.optString("username");
        mobile = d.optString("mobile");
        warnkey = d.optString("warnkey");
        url = d.optString("url");
        ppu = d.optString("ppu");
        authToken = d.optString("authtoken");
        userToken = d.optString("usertoken");
        deviceId = d.optString("deviceid");
        challengeId = d.optString("challengeid");
        needMobile = d.optInt("needmobile");
        title = d.optString("title");
        businessToken = d.optString("businesstoken");
        socialNickName = d.optString("socialnickname");
        thirdChangeBind = d.optBoolean("thirdchangebind");
        showGuideTip = d.optBoolean("showguidetip");
        jumpToWebByCode = d.optBoolean("jumpwebbycode");
        forbid = d.optBoolean("forbid");
        preCallbackBean = PreCallbackBean.decode(d.optJSONObject("precallback"));
    }

    /** The phone was registered for the user by someone else; the user confirms (regtoken). */
    public boolean isProxyRegister() {
        return data != null && data.optBoolean("proxyregister");
    }

    public String getRegToken() {
        return data != null ? data.optString("regtoken") : "";
    }

    public DialogAction getDialogAction() {
        return dialogAction;
    }

    public void setDialogAction(DialogAction dialogAction) {
        this.dialogAction = dialogAction;
    }

    /** The face (avatar) address of the account the answer is about. */
    public String getFaceUrl() {
        return data != null ? data.optString("faceurl") : "";
    }

    public String getNickName() {
        return data != null ? data.optString("nickname") : "";
    }

    /** The account's phone with its middle digits hidden, where the answer gives no plain one. */
    public String getSecretMobile() {
        return data != null ? data.optString("secretmobile") : "";
    }

    /** The enterprise (company) accounts of an enterprise list answer ("list"). */
    public java.util.ArrayList<app.business.CompanyInfo> getEnterpriseModels() {
        java.util.ArrayList<app.business.CompanyInfo> list = new java.util.ArrayList<>();
        org.json.JSONArray array = data != null ? data.optJSONArray("list") : null;
        for (int i = 0; array != null && i < array.length(); i++) {
            app.business.CompanyInfo info = new app.business.CompanyInfo();
            info.decode(array.optJSONObject(i));
            list.add(info);
        }
        return list;
    }

    /** The companies of a SaaS account answer ("list"), to pick one to log in as. */
    public java.util.ArrayList<com.dortefen.loginsdk.saas.model.CompanyBean> getCompanyBeans() {
        java.util.ArrayList<com.dortefen.loginsdk.saas.model.CompanyBean> list = new java.util.ArrayList<>();
        org.json.JSONArray array = data != null ? data.optJSONArray("list") : null;
        for (int i = 0; array != null && i < array.length(); i++) {
            com.dortefen.loginsdk.saas.model.CompanyBean company = new com.dortefen.loginsdk.saas.model.CompanyBean();
            company.decode(array.optJSONObject(i));
            list.add(company);
        }
        return list;
    }

    public JSONObject getData() {
        return data;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWarnkey() {
        return warnkey;
    }

    public String getUrl() {
        return url;
    }

    public String getPpu() {
        return ppu;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChallengeId() {
        return challengeId;
    }

    public int getNeedMobile() {
        return needMobile;
    }

    public boolean hasForbid() {
        return forbid;
    }

    public PreCallbackBean getPreCallbackBean() {
        return preCallbackBean;
    }

    public boolean isHandleAction() {
        return handleAction;
    }

    public void setHandleAction(boolean handleAction) {
        this.handleAction = handleAction;
    }

    public String getTitle() {
        return title;
    }

    public String getBusinessToken() {
        return businessToken;
    }

    public String getSocialNickName() {
        return socialNickName;
    }

    public boolean isThirdChangeBind() {
        return thirdChangeBind;
    }

    public boolean isShowGuildTip() {
        return showGuideTip;
    }

    public boolean isJumpToWebByCode() {
        return jumpToWebByCode;
    }
}
