/*
 * Holds one company entry read from a JSON object. decode copies the logo, name, account token and
 * the admin and current-user flags, but only for keys that are present, so a missing key keeps the
 * field's earlier value or its default. encode writes nothing, and decode never touches IS_MARKED.
 */
package app.business;

import com.dortefen.loginsdk.model.IBaseCommonBeanAction;

import org.json.JSONObject;

/**
 * 公司信息
 */
public class CompanyInfo implements IBaseCommonBeanAction {
    /** LOGO */
    public String COMPANY_LOGO;
    /** 公司名称 */
    public String COMPANY_NAME;
    /** 企业账号 token */
    public String BUSINESS_ACCOUNT_TOKEN;

    /** 是否为企业管理员 */
    public boolean IS_BUSINESS_ADMIN = false;
    /** 是否为当前用户 */
    public boolean IS_CURRENT_USER = false;
    /**
     * Not read from JSON, so it stays false unless other code sets it.
     */
    public boolean IS_MARKED = false;

    @Override
    public void encode(JSONObject jsonObject) {

    }

    @Override
    public void decode(JSONObject jsonObject) {
        // A null object leaves every field unchanged.
        if (jsonObject != null) {
            if (jsonObject.has("companyLogo")) {
                COMPANY_LOGO = jsonObject.optString("companyLogo");
            }

            if (jsonObject.has("companyName")) {
                COMPANY_NAME = jsonObject.optString("companyName");
            }

            if (jsonObject.has("businessAccountToken")) {
                BUSINESS_ACCOUNT_TOKEN = jsonObject.optString("businessAccountToken");
            }

            if (jsonObject.has("isBusinessAdmin")) {
                // The false fallback only applies when the key exists but its value is not a
                // boolean.
                IS_BUSINESS_ADMIN = jsonObject.optBoolean("isBusinessAdmin", false);
            }

            if (jsonObject.has("isCurrentUser")) {
                IS_CURRENT_USER = jsonObject.optBoolean("isCurrentUser");
            }
        }
    }
}
