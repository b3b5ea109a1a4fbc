package authconfig;

import android.net.Uri;
import android.text.TextUtils;

import com.dortefen.loginsdk.auth.bean.ResponseAuthBean;
import com.dortefen.loginsdk.log.LOGGER;

import java.util.HashSet;
import java.util.Set;

import authparam.AuthParam;
import login2.LoginSettings;

/**
 * SSO between apps: which apps may ask this one for authorization (the host's authLoginAppIds),
 * the request another app passed in ({@code authsource=..&authdata=..}) and the answer that came
 * back.
 */
public final class AuthConfigManager {

    private static final AuthConfigManager INSTANCE = new AuthConfigManager();
    private final Set<String> supported = new HashSet<>();
    private AuthParam authParam;
    private ResponseAuthBean lastResponse;

    public static AuthConfigManager getInstance() {
        return INSTANCE;
    }

    public void loadConfig() {
        supported.clear();
        if (LoginSettings.authLoginAppIds != null) {
            for (String id : LoginSettings.authLoginAppIds) {
                if (!TextUtils.isEmpty(id)) {
                    supported.add(id);
                }
            }
        }
    }

    public void refresh() {
        loadConfig();
    }

    public boolean isSupportAuth(String authAppName) {
        return supported.contains(authAppName);
    }

    public AuthParam getAuthParam() {
        return authParam;
    }

    public void handleRequestAuthData(String requestData) {
        Uri uri = Uri.parse("auth://request?" + requestData);
        authParam = new AuthParam(uri.getQueryParameter("authsource"), uri.getQueryParameter("authdata"));
    }

    public void handleResponseAuthData(String responseData) {
        Uri uri = Uri.parse("auth://response?" + responseData);
        ResponseAuthBean bean = new ResponseAuthBean();
        String code = uri.getQueryParameter("code");
        bean.setCode(TextUtils.isEmpty(code) ? -1 : Integer.parseInt(code));
        bean.setMsg(uri.getQueryParameter("msg"));
        bean.setAuthCode(uri.getQueryParameter("authcode"));
        onAuthTokenFinished(bean);
    }

    public void onAuthTokenFinished(ResponseAuthBean bean) {
        LOGGER.d("AuthConfigManager", "auth finished: " + bean);
        lastResponse = bean;
    }

    public ResponseAuthBean getLastResponse() {
        return lastResponse;
    }
}
