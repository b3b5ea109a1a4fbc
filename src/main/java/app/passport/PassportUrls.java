/*
 * Builds the passport endpoint addresses from the static settings LoginSettings.passportBaseUrl,
 * brandCode, saasCode and appId. A few base builders put a service segment (none, sec/, auth/,
 * thd/, third/, usr/ or ean/) and then the brand or saas code after passportBaseUrl, and most
 * endpoint methods join a fixed path onto one of these bases with JumpUrlBuilder.appendPath. The
 * class keeps no fields, so each call reads the settings again and a change to them appears on the
 * next call. The second half maps the getter names the SDK asks for onto these builders, often
 * several names onto one address.
 */
package app.passport;

import com.dortefen.loginsdk.utils.JumpUrlBuilder;

import login2.LoginSettings;

public class PassportUrls {

    /**
     * The one address here written out in full instead of derived from LoginSettings;
     * saveUserInfoUrl joins the same path onto usrBaseUrl instead.
     */
    public static final String saveUserInfoFullUrl() {
        return "https://user.portal.example/save/app/userinfo";
    }

    /**
     * The same validcode/get path also exists under secBaseUrl as secValidCodeUrl; the two differ
     * only in their base.
     */
    public static final String validCodeUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "validcode/get");
    }

    public static String appConfigUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "app/config");
    }

    /**
     * Gateway checkmobile and login sit under baseUrl, while the gateway check below goes under
     * secBaseUrl and gateway auth under authBaseUrl.
     */
    public static String gatewayCheckMobileUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "gateway/app/checkmobile");
    }

    public static final String gatewayLoginUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "gateway/app/login");
    }

    public static final String gatewayCheckUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "challenge/gateway/app/check");
    }

    public static String gatewayAuthUrl() {
        return JumpUrlBuilder.appendPath(authBaseUrl(), "app/gatewayauth");
    }

    /**
     * Scan init and scan check both use the challenge/scan/app prefix under secBaseUrl and differ
     * only in the last segment.
     */
    public static final String challengeScanInitUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "challenge/scan/app/init");
    }

    public static final String challengeScanCheckUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "challenge/scan/app/check");
    }

    public static final String challengeBindUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "challengebind/app/bind");
    }

    public static final String checkFaceUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "face/checkface");
    }

    public static final String challengeFaceCheckUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "challenge/face/app/check");
    }

    public static final String secValidCodeUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "validcode/get");
    }

    /**
     * mobile/getcode is built twice, here under baseUrl and in secMobileGetCodeUrl under
     * secBaseUrl.
     */
    public static final String mobileGetCodeUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "mobile/getcode");
    }

    public static final String secMobileGetCodeUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "mobile/getcode");
    }

    public static String setNewPasswordUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "newsetpassword/app/set");
    }

    public static final String mobileLoginUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "mobile/app/login");
    }

    public static String mobileOpenUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "mobile/app/open");
    }

    public static final String logoutUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "logout");
    }

    public static final String ticketExchangeLoginUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "ticketexchange/app/login");
    }

    public static final String mobileRegisterUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "mobile/app/doreg");
    }

    public static final String confirmPwdChallengeUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "confirmpwdchallenge/app/confirm");
    }

    public static final String authInitUrl() {
        return JumpUrlBuilder.appendPath(authBaseUrl(), "app/init");
    }

    /**
     * The finger endpoints are split across bases: login init, login and soter login go under
     * baseUrl, while open, close, verify, support, token, ask and authkey go under secBaseUrl.
     */
    public static final String fingerLoginInitUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "finger/android/login/init");
    }

    public static final String fingerOpenUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "finger/android/open");
    }

    public static final String fingerCloseUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "finger/android/close");
    }

    public static final String fingerVerifyUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "finger/android/verify");
    }

    public static final String forgetPasswordUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "forget/app/forgetpassword");
    }

    public static final String fingerSupportUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "finger/android/support");
    }

    public static final String fingerLoginUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "finger/android/login");
    }

    public static final String fingerSoterLoginUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "finger/soter/login");
    }


    public static final String fingerTokenSecUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "finger/android/token");
    }

    /**
     * Builds exactly the same address as fingerTokenSecUrl above.
     */
    public static final String fingerTokenUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "finger/android/token");
    }

    public static final String fingerAskUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "finger/android/ask");
    }

    public static final String fingerAuthKeyUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "finger/android/authkey");
    }

    /**
     * Uses saasCode where the other bases use brandCode; innerLoginUrl, afterInnerLoginUrl,
     * preInnerLoginUrl and getSaasSignUrl are the only callers shown.
     */
    public static final String thdSaasBaseUrl() {
        return LoginSettings.passportBaseUrl + "thd/" + LoginSettings.saasCode;
    }

    /**
     * thdBaseUrl and thirdBaseUrl differ only in the service segment, thd/ against third/; only
     * bindChangeUrl uses the third/ base.
     */
    public static final String thdBaseUrl() {
        return LoginSettings.passportBaseUrl + "thd/" + LoginSettings.brandCode;
    }

    public static final String thirdBaseUrl() {
        return LoginSettings.passportBaseUrl + "third/" + LoginSettings.brandCode;
    }

    //账号绑定第三方账号
    public static final String bindAndroidUrl() {
        return JumpUrlBuilder.appendPath(thdBaseUrl(), "bind/android");
    }

    public static final String bindV2Url() {
        // The unversioned, v1 and v2 bind paths differ only in a leading version segment under the
        // same thd base.
        return JumpUrlBuilder.appendPath(thdBaseUrl(), "v2/bind/android");
    }

    public static String bindV1Url() {
        return JumpUrlBuilder.appendPath(thdBaseUrl(), "v1/bind/android/");
    }

    public static final String bindChangeUrl() {
        return JumpUrlBuilder.appendPath(thirdBaseUrl(), "app/bind_change");
    }

    public static String confirmAccountUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "forgetpwd/app/confirmaccount");
    }

    //获取验证码URL
    public static String sendMailCodeUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "email/app/sendmailcode");

    }

    public static String emailForgetPasswordUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "email/app/forgetpassword");
    }

    public static String resetPwdUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "forgetpwd/app/resetpwd");
    }

    public static String emailRegisterUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "emailreg/app/doregister");
    }

    //初始化忘记密码
    public static String forgetPwdInitUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "forgetpwd/app/init");
    }

    //信息绑定
    public static final String dataBindUrl() {
        return JumpUrlBuilder.appendPath(thdBaseUrl(), "databind/android");
    }

    public static final String saveUserInfoUrl() {
        // Same path as the fixed saveUserInfoFullUrl, but under the usr/ base built from the
        // settings.
        return JumpUrlBuilder.appendPath(usrBaseUrl(), "save/app/userinfo");
    }

    public static final String refreshAndroidUrl() {
        return JumpUrlBuilder.appendPath(thdBaseUrl(), "refresh/android");
    }

    //用户信息
    public static final String userInfoUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "user/info");
    }

    @Deprecated
    public static final String oauthLoginUrl() {
        // Unversioned form of the oauthlogin path; oauthLoginV2Url puts v2/ in front of the same
        // path.
        return JumpUrlBuilder.appendPath(thdBaseUrl(), "oauthlogin/android");
    }

    public static final String oauthBindV2Url() {
        return JumpUrlBuilder.appendPath(thdBaseUrl(), "v2/oauthbind/android");
    }

    public static final String oauthLoginV2Url() {
        return JumpUrlBuilder.appendPath(thdBaseUrl(), "v2/oauthlogin/android");
    }

    public static final String unbindAndroidUrl() {
        return JumpUrlBuilder.appendPath(thdBaseUrl(), "unbind/android");
    }

    //主动换绑
    public static final String changeBindUrl() {
        return JumpUrlBuilder.appendPath(thdBaseUrl(), "changebind/android");
    }

    //主动换绑
    public static final String changeBindV1Url() {
        return JumpUrlBuilder.appendPath(thdBaseUrl(), "v1/changebind/android");
    }

    //主动换绑
    public static final String changeBindV2Url() {
        return JumpUrlBuilder.appendPath(thdBaseUrl(), "v2/changebind/android");
    }

    public static final String directLoginUrl() {
        return JumpUrlBuilder.appendPath(thdBaseUrl(), "directlogin/android");
    }

    /**
     * The auth/ base also serves getTokenAuthUrl as a bare base and gatewayAuthUrl, authInitUrl,
     * authCodeUrl, doAuthUrl, mobileAuthUrl and androidConfigUrl as endpoints.
     */
    public static final String authBaseUrl() {
        return LoginSettings.passportBaseUrl + "auth/" + LoginSettings.brandCode;
    }

    public static final String authCodeUrl() {
        return JumpUrlBuilder.appendPath(authBaseUrl(), "getauthcode");
    }

    /**
     * All buser and cuser paths for sub accounts and enterprise binding go under this ean/ base.
     */
    public static final String eanBaseUrl() {
        return LoginSettings.passportBaseUrl + "ean/" + LoginSettings.brandCode;
    }

    public static String validateSwitchAccountUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "ppu/validateswitchaccount");
    }

    public static String createSubAccountUrl() {
        return JumpUrlBuilder.appendPath(eanBaseUrl(), "buser/app/createsubaccount");
    }

    public static String updateAccountUrl() {
        return JumpUrlBuilder.appendPath(eanBaseUrl(), "buser/app/updateaccount");
    }

    public static String bindFrontDataUrl() {
        return JumpUrlBuilder.appendPath(eanBaseUrl(), "cuser/app/bindfrontdata");
    }

    public static final String validatePpuUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "ppu/validate");
    }

    public static String cuserLoadListUrl() {
        return JumpUrlBuilder.appendPath(eanBaseUrl(), "cuser/app/loadlist");
    }

    public static String cuserBindAndLoginUrl() {
        return JumpUrlBuilder.appendPath(eanBaseUrl(), "cuser/app/bindandlogin");
    }

    public static String cuserUnbindUrl() {
        return JumpUrlBuilder.appendPath(eanBaseUrl(), "cuser/app/unbind");
    }

    public static String childUnbindUrl() {
        return JumpUrlBuilder.appendPath(eanBaseUrl(), "buser/app/childunbind");
    }

    public static String parentUnbindUrl() {
        return JumpUrlBuilder.appendPath(eanBaseUrl(), "buser/app/parentunbind");
    }

    public static String innerLoginUrl() {
        // The three inner-login paths go under the saas base and share the same trailing segment,
        // differing only in innerlogin, afterinnerlogin and preinnerlogin.
        return JumpUrlBuilder.appendPath(thdSaasBaseUrl(), "innerlogin/android/58");
    }

    public static String afterInnerLoginUrl() {
        return JumpUrlBuilder.appendPath(thdSaasBaseUrl(), "afterinnerlogin/android/58");
    }

    public static String preInnerLoginUrl() {
        return JumpUrlBuilder.appendPath(thdSaasBaseUrl(), "preinnerlogin/android/58");
    }

    public static String getRealUrl() {
        // Joined straight onto passportBaseUrl with no service or brand segment.
        return JumpUrlBuilder.appendPath(LoginSettings.passportBaseUrl, "common/getrealurl");
    }

    public static String bindInitUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "bind/app/init");
    }

    public static String bindDoRegUrl(String type) {
        // The type argument becomes the first path segment after passportBaseUrl, with no brand
        // code; for type "t" the path joined on is "t/bind/app/doreg".
        return JumpUrlBuilder.appendPath(LoginSettings.passportBaseUrl, type + "/bind/app/doreg");
    }

    public static String forgetUserListUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "username/forget/app/userlist");
    }

    public static String forgetFrontDataUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "username/forget/app/frontdata");
    }

    public static final String baseUrl() {
        // Plain concatenation with no separator, so passportBaseUrl needs a trailing slash to keep
        // the segments apart; with base "P/" and brand "b" this gives "P/b", and secBaseUrl gives
        // "P/sec/b".
        return LoginSettings.passportBaseUrl + LoginSettings.brandCode;
    }

    public static final String usrBaseUrl() {
        return LoginSettings.passportBaseUrl + "usr/" + LoginSettings.brandCode;
    }

    public static final String secBaseUrl() {
        return LoginSettings.passportBaseUrl + "sec/" + LoginSettings.brandCode;
    }

    public static final String warnRemoveUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "warn/app/remove");
    }

    public static final String featureRemoveUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "feature/app/remove");
    }

    public static final String proxyRegUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "proxy/app/reg");
    }


    public static final String doAuthUrl() {
        return JumpUrlBuilder.appendPath(authBaseUrl(), "app/doauth");
    }

    public static final String mobileAuthUrl() {
        return JumpUrlBuilder.appendPath(authBaseUrl(), "app/mobileauth");
    }

    public static final String androidConfigUrl() {
        return JumpUrlBuilder.appendPath(authBaseUrl(), "android/config");
    }

    public static final String doLoginUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "login/app/dologin");
    }

    public static final String modifyPwdUiUrl() {
        // The query string rides inside the path argument; with appId "a" the joined path is
        // "envircheck/modifypwd/app/ui?type=1&passportCallBackType=1&source=a" under the sec base.
        return JumpUrlBuilder.appendPath(secBaseUrl(), "envircheck/modifypwd/app/ui?type=" + 1 + "&passportCallBackType=1&source=" + LoginSettings.appId);
    }

    public static final String changeBindType6Url() {
        // Same envircheck changebind page as changeBindType8Url below; the two differ only in
        // type=6 against type=8.
        return JumpUrlBuilder.appendPath(secBaseUrl(), "envircheck/changebind/app/ui?type=" + 6 + "&passportCallBackType=1&source=" + LoginSettings.appId);
    }

    public static String changeBindType8Url() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "envircheck/changebind/app/ui?type=" + 8 + "&passportCallBackType=1&source=" + LoginSettings.appId);
    }

    public static final String bindMobileUiUrl() {
        // bindMobileUiUrl and unsubscribeUiUrl carry only source=appId, without the type and
        // callback-type parameters of the envircheck pages.
        return JumpUrlBuilder.appendPath(secBaseUrl(), "bindmobile/app/ui?source=" + LoginSettings.appId);
    }

    public static final String unsubscribeUiUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "unsubscribe/app/ui?source=" + LoginSettings.appId);
    }

    public static String complainUiUrl() {
        // Uses passportCallBackType=3, where the envircheck pages above use 1.
        return JumpUrlBuilder.appendPath(secBaseUrl(), "complainv2/app/index?passportCallBackType=3&source=" + LoginSettings.appId);
    }

    public static String userCenterUrl() {
        return JumpUrlBuilder.appendPath(secBaseUrl(), "usercenter/app/index?source=" + LoginSettings.appId);
    }

    // 格式模板，%s 由调用方填入
    public static final String bootPageUrl() {
        // A format template with three %s slots filled in order: the segment before the brand, the
        // segment after bootpage/, and the entranceid value; String.format with "x", "y", "z"
        // gives passportBaseUrl + "x/" + brandCode + "/bootpage/y?entranceid=z&source=" + appId.
        return LoginSettings.passportBaseUrl + "%s/" + LoginSettings.brandCode +
                "/bootpage/%s?entranceid=%s&source=" + LoginSettings.appId;
    }

    // The names the SDK calls, joined to the paths above.
    public static String getPassportUrl() {
        // Delegates to LoginSettings.getPassportUrl; the address comes from there, not from the
        // builders in this class.
        return LoginSettings.getPassportUrl();
    }

    public static String getBaseUrl() {
        return baseUrl();
    }

    public static String getJumpBaseUrl() {
        // getJumpBaseUrl, getHelperBaseUrl, getLoginHost and getRegisterHost all return the bare
        // passportBaseUrl, with no brand segment.
        return LoginSettings.passportBaseUrl;
    }

    public static String getHelperBaseUrl() {
        return LoginSettings.passportBaseUrl;
    }

    public static String getLoginHost() {
        return LoginSettings.passportBaseUrl;
    }

    public static String getRegisterHost() {
        return LoginSettings.passportBaseUrl;
    }

    public static String getAccountHost() {
        // Returns the full ean/ base including the brand code, not only a host.
        return eanBaseUrl();
    }

    public static String getUserCenterHost() {
        // Returns the whole user center page address, query string included.
        return userCenterUrl();
    }

    public static String getSafeGuardUrl() {
        // Joins only "warn" onto the sec base, not the warn/app/remove path of warnRemoveUrl.
        return JumpUrlBuilder.appendPath(secBaseUrl(), "warn");
    }

    public static String getSendCodeUrl() {
        return mobileGetCodeUrl();
    }

    public static String getSendVoiceCodeUrl() {
        // The voice variant maps to the getcode path under secBaseUrl, the plain one above to the
        // same path under baseUrl.
        return secMobileGetCodeUrl();
    }

    public static String getVerifyMobileCodeUrl() {
        return mobileLoginUrl();
    }

    public static String getMobileRegisterUrl() {
        return mobileRegisterUrl();
    }

    public static String getHttpsLoginUrl() {
        // getHttpsLoginUrl and getPasswordLoginUrl both resolve to the same dologin address.
        return doLoginUrl();
    }

    public static String getPasswordLoginUrl() {
        return doLoginUrl();
    }

    public static String getImageCaptchaUrl() {
        return validCodeUrl();
    }

    public static String getImageCaptchaAltUrl() {
        // The captcha pair differs only in base: baseUrl for the plain one, secBaseUrl for the
        // alternative.
        return secValidCodeUrl();
    }

    public static String getGatewayLoginUrl() {
        return gatewayLoginUrl();
    }

    public static String getGatewayCheckUrl() {
        return gatewayCheckUrl();
    }

    public static String getGatewayAuthUrl() {
        return gatewayAuthUrl();
    }

    public static String getSettingsUrl() {
        // Resolves to the gateway checkmobile address.
        return gatewayCheckMobileUrl();
    }

    public static String getBiometricLoginUrl() {
        return fingerLoginUrl();
    }

    public static String getBiometricTokenUrl() {
        return fingerTokenUrl();
    }

    public static String getBiometricCloseUrl() {
        return fingerCloseUrl();
    }

    public static String getQrAuthInitUrl() {
        return challengeScanInitUrl();
    }

    public static String getQrAuthUrl() {
        return challengeScanCheckUrl();
    }

    public static String getLogoutUrl() {
        return logoutUrl();
    }

    public static String getJsonBackUrl() {
        // The query is appended as plain text after the logout address; with baseUrl "P/b" the
        // path is P/b joined with logout, followed by "?jsonback=true".
        return logoutUrl() + "?jsonback=true";
    }

    public static String getUserInfoUrl() {
        return userInfoUrl();
    }

    public static String getNameAvatarUrl() {
        // getNameAvatarUrl and getPassportEditUrl both resolve to the usr/ save userinfo address.
        return saveUserInfoUrl();
    }

    public static String getPassportEditUrl() {
        return saveUserInfoUrl();
    }

    public static String getPasswordResetUrl() {
        return forgetPasswordUrl();
    }

    public static String getCheckAccountUrl() {
        return confirmAccountUrl();
    }

    public static String getVerifyPasswordUrl() {
        return confirmPwdChallengeUrl();
    }

    public static String getVerifySecretKeyUrl() {
        return setNewPasswordUrl();
    }

    public static String getVerifyMobileUrl() {
        // Resolves to warnRemoveUrl, the warn/app/remove path under secBaseUrl.
        return warnRemoveUrl();
    }

    public static String getFaceVerifyUrl() {
        return checkFaceUrl();
    }

    public static String getSubmitFaceUrl() {
        return challengeFaceCheckUrl();
    }

    public static String getPassportLoginUrl() {
        // Built inline, but yields the same path as oauthLoginV2Url; getPassportBindUrl below
        // likewise matches oauthBindV2Url.
        return JumpUrlBuilder.appendPath(thdBaseUrl(), "v2/oauthlogin/android");
    }

    public static String getPassportBindUrl() {
        return JumpUrlBuilder.appendPath(thdBaseUrl(), "v2/oauthbind/android");
    }

    public static String getWeixinLoginUrl() {
        return oauthLoginV2Url();
    }

    public static String getThirdPlatUrl() {
        // getThirdPlatUrl and the getter above it share the v2 oauthlogin address; the Alt variant
        // below uses the v2 oauthbind one.
        return oauthLoginV2Url();
    }

    public static String getThirdPlatAltUrl() {
        return oauthBindV2Url();
    }

    public static String getExchangeTicketUrl() {
        return ticketExchangeLoginUrl();
    }

    public static String getPassportAuthUrl() {
        // getPassportAuthUrl and getAuthWithAppTokenUrl both resolve to the auth/ app/init
        // address.
        return authInitUrl();
    }

    public static String getAuthWithAppTokenUrl() {
        return authInitUrl();
    }

    public static String getAuthAppTokenUrl() {
        return authCodeUrl();
    }

    public static String getQueryAppTokenUrl() {
        return doAuthUrl();
    }

    public static String getTokenAuthUrl() {
        // These two return bare bases (auth/ and sec/), so callers must join their own path onto
        // them.
        return authBaseUrl();
    }

    public static String getTokenAuthAltUrl() {
        return secBaseUrl();
    }

    public static String getEnterpriseListUrl() {
        // The enterprise getters map one-to-one onto the ean/ cuser and buser builders above.
        return cuserLoadListUrl();
    }

    public static String getAgreeJoinUrl() {
        return cuserBindAndLoginUrl();
    }

    public static String getRefuseJoinUrl() {
        return cuserUnbindUrl();
    }

    public static String getQuitEnterpriseUrl() {
        return childUnbindUrl();
    }

    public static String getRemoveMemberUrl() {
        return parentUnbindUrl();
    }

    public static String getSubAccountUrl() {
        return createSubAccountUrl();
    }

    public static String getUpgradeAccountUrl() {
        return updateAccountUrl();
    }

    public static String getSubBindTokenUrl() {
        return bindFrontDataUrl();
    }

    public static String getMailVerifyUrl() {
        return sendMailCodeUrl();
    }

    public static String getMailRetrievePwdUrl() {
        return emailForgetPasswordUrl();
    }

    public static String getMailRegisterUrl() {
        return emailRegisterUrl();
    }

    public static String getFormSubmitUrl() {
        // Resolves to getRealUrl, which has no brand segment.
        return getRealUrl();
    }

    public static String getBindUrl() {
        return bindMobileUiUrl();
    }

    public static String getUnbindUrl() {
        // Resolves to the type=6 changebind page, not to unbindAndroidUrl.
        return changeBindType6Url();
    }

    public static String getH5BizUrlFormat() {
        // Returns the unformatted bootPageUrl template, so the %s slots are still in it.
        return bootPageUrl();
    }

    public static String getSaasLoginUrl() {
        return innerLoginUrl();
    }

    public static String getSaasTicketUrl() {
        return afterInnerLoginUrl();
    }

    public static String getSaasAccountUrl() {
        return preInnerLoginUrl();
    }

    public static String getSaasSignUrl() {
        // Under the saas base like the inner-login calls, with the same trailing segment.
        return JumpUrlBuilder.appendPath(thdSaasBaseUrl(), "sign/android/58");
    }

    public static String getServiceAgreementUrl() {
        // The protocol pages and the help center all sit directly under baseUrl.
        return JumpUrlBuilder.appendPath(baseUrl(), "protocol/service");
    }

    public static String getUserProtocolUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "protocol/user");
    }

    public static String getPrivacyPolicyUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "protocol/privacy");
    }

    public static String getHelpCenterUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "helpcenter");
    }

    public static String getFeedbackUrl() {
        return complainUiUrl();
    }

    public static String getBindMobileUrl(String brand) {
        // Like mobileAuthUrl, but the brand segment comes from the argument instead of
        // LoginSettings.brandCode; brand "x" gives passportBaseUrl + "auth/x" joined with
        // app/mobileauth.
        return JumpUrlBuilder.appendPath(LoginSettings.passportBaseUrl + "auth/" + brand, "app/mobileauth");
    }

    public static String getDefaultAccountUrl() {
        // From here to the end every getter joins an app/ path directly onto baseUrl.
        return JumpUrlBuilder.appendPath(baseUrl(), "app/defaultaccount");
    }

    public static String getDefaultInfoUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "app/defaultinfo");
    }

    public static String getXw58InfoUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "app/xw58info");
    }

    public static String getBrokerPhoneUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "app/brokerphone");
    }

    public static String getUserSecurityInfoUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "app/usersecurityinfo");
    }

    public static String getFetchByAppIdUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "app/fetchbyappid");
    }

    public static String getFetchByTokenUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "app/fetchbytoken");
    }

    public static String getUserTokenUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "app/usertoken");
    }

    public static String getVerifyTokenUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "app/verifytoken");
    }

    public static String getTokenInfoUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "app/tokeninfo");
    }

    public static String getCallbackInfoUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "app/callbackinfo");
    }

    public static String getBindAuthorizeUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "app/bindauthorize");
    }

    public static String getBindAuthAppUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "app/bindauthapp");
    }

    public static String getLoginBasicInfoUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "app/loginbasicinfo");
    }

    public static String getStringConfigUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "app/stringconfig");
    }

    public static String getRegisterInfoUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "app/registerinfo");
    }

    public static String getRegisterCodeUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "app/registercode");
    }

    public static String getRegisterWithSecretUrl() {
        return JumpUrlBuilder.appendPath(baseUrl(), "app/registerwithsecret");
    }

    public static String getAccountListUrl() {
        // Same pattern as the app/ getters above it: baseUrl joined with app/accountlist.
        return JumpUrlBuilder.appendPath(baseUrl(), "app/accountlist");
    }
}
