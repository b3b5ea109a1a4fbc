package com.dortefen.wsplatformsdk.model;

import org.json.JSONObject;

/**
 * One anti-bot challenge as the app's server asked for it: the kind of check (verifyType), its
 * registration data and scene, the page title, and for a login check the account it is for.
 */
public class WSPChallengeOption {
    private int verifyType;
    private String registerCn;
    private String serilId;
    private String namespace;
    private String sceneRange;
    private String registerData;
    private JSONObject extend = new JSONObject();
    private final TitleOption titleOption = new TitleOption();
    private LoginChallengeOption loginChallengeOption;

    public WSPChallengeOption() {
    }

    public WSPChallengeOption(int verifyType, String registerCn, String serilId, String namespace) {
        this.verifyType = verifyType;
        this.registerCn = registerCn;
        this.serilId = serilId;
        this.namespace = namespace;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public String getRegisterCn() {
        return registerCn;
    }

    public String getSerilId() {
        return serilId;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getSceneRange() {
        return sceneRange;
    }

    public void setSceneRange(String sceneRange) {
        this.sceneRange = sceneRange;
    }

    public String getRegisterData() {
        return registerData;
    }

    public void setRegisterData(String registerData) {
        this.registerData = registerData;
    }

    public JSONObject getExtend() {
        return extend;
    }

    public void setExtend(JSONObject extend) {
        this.extend = extend != null ? extend : new JSONObject();
    }

    public TitleOption getTitleOption() {
        return titleOption;
    }

    public LoginChallengeOption getLoginChallengeOption() {
        return loginChallengeOption;
    }

    public void setLoginChallengeOption(LoginChallengeOption loginChallengeOption) {
        this.loginChallengeOption = loginChallengeOption;
    }

    @Override
    public String toString() {
        return "WSPChallengeOption{verifyType=" + verifyType + ", serilId=" + serilId + ", namespace=" + namespace + "}";
    }

    /** The challenge page's title bar. */
    public static class TitleOption {
        private String title;
        private boolean show;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
