package com.dortefen.loginsdk.model;

/**
 * The passport's answer about an SSO authorization: the account (as any passport answer), whether
 * it has authorized the asking app already (authstatus 1) or not yet (0), and the two apps.
 */
public class AuthInfoBean extends PassportCommonBean {

    private String value(String key) {
        return getData() != null ? getData().optString(key) : "";
    }

    public int getAuthStatus() {
        return getData() != null ? getData().optInt("authstatus", -1) : -1;
    }

    public String getProviderName() {
        return value("providername");
    }

    public String getProviderLogo() {
        return value("providerlogo");
    }

    public String getReceiverName() {
        return value("receivername");
    }

    public String getReceiverLogo() {
        return value("receiverlogo");
    }

    public String getAuthDesc() {
        return value("authdesc");
    }

    public String getAuthCode() {
        return value("authcode");
    }
}
