/*
 * Builds the endpoint addresses of the passport service as methods that return strings. Six
 * DOMAIN_ methods join LoginSettings.passportBaseUrl, an optional section prefix and brandCode.
 * Each endpoint method passes one of these domains and a relative path to
 * JumpUrlBuilder.appendPath. A few endpoints skip the brand segment, and one is a fixed absolute
 * address.
 */
package com.dortefen.loginsdk.api;

import com.dortefen.loginsdk.utils.JumpUrlBuilder;

import login2.LoginSettings;

/**
 * Every URL is built on each call from LoginSettings, so changes to passportBaseUrl, brandCode or
 * appId apply to the next call.
 */
public class LoginApiConstant {

    /**
     * This is plain concatenation with no separator added. With passportBaseUrl "b/" and brandCode
     * "p", it gives "b/p", and DOMAIN_SEC gives "b/sec/p".
     */
    public static final String DOMAIN_DEF() {
        return LoginSettings.passportBaseUrl + LoginSettings.brandCode;
    }

    public static final String DOMAIN_THD() {
        // The "thd/" prefix serves the third-party bind, oauth login, change-bind and unbind
        // endpoints. It is a different prefix from DOMAIN_THIRD's "third/".
        return LoginSettings.passportBaseUrl + "thd/" + LoginSettings.brandCode;
    }

    public static final String DOMAIN_THIRD() {
        // Only THIRD_BIND_CHANGE uses this "third/" prefix.
        return LoginSettings.passportBaseUrl + "third/" + LoginSettings.brandCode;
    }

    public static final String DOMAIN_SEC() {
        // The security section, shared by the second SMS code, phone bind, face check, challenge,
        // warning removal and H5 page endpoints.
        return LoginSettings.passportBaseUrl + "sec/" + LoginSettings.brandCode;
    }

    public static final String DOMAIN_USER() {
        // Used by both UPLOAD_FACE_AND_NICKNAME variants.
        return LoginSettings.passportBaseUrl + "usr/" + LoginSettings.brandCode;
    }

    public static final String DOMAIN_AUTH() {
        // The authorization section, used by MOBILE_AUTH, AUTH, AUTH_CONFIG, AUTH_INIT and
        // AUTH_CODE.
        return LoginSettings.passportBaseUrl + "auth/" + LoginSettings.brandCode;
    }

    // 注销接口
    public static final String LOGOUT() {
        // How the slash between the domain and the relative path is handled is left to
        // JumpUrlBuilder.appendPath.
        return JumpUrlBuilder.appendPath(DOMAIN_DEF(), "logout");
    }

    // 发送短信
    public static final String GET_MOBILE_CODE() {
        return JumpUrlBuilder.appendPath(DOMAIN_DEF(), "mobile/getcode");
    }

    // 发送短信
    public static final String GET_SEC_MOBILE_CODE() {
        // Same relative path as GET_MOBILE_CODE, but under DOMAIN_SEC, so the two addresses differ
        // only in the "sec/" segment.
        return JumpUrlBuilder.appendPath(DOMAIN_SEC(), "mobile/getcode");
    }

    // 绑定手机
    public static final String GET_SEC_BIND_PHONE() {
        return JumpUrlBuilder.appendPath(DOMAIN_SEC(), "challengebind/app/bind");
    }

    // 第三方绑定账号
    public static final String THIRD_BIND_ACCOUNT() {
        // Built on DOMAIN_THD, like the other third-party bind endpoints.
        return JumpUrlBuilder.appendPath(DOMAIN_THD(), "bind/app/common");
    }

    // 获取用户信息
    public static final String GET_USER_INFO() {
        return JumpUrlBuilder.appendPath(DOMAIN_DEF(), "user/info");
    }

    // 校验人脸
    public static final String SEC_CHECKOUT_FACE() {
        return JumpUrlBuilder.appendPath(DOMAIN_SEC(), "face/checkface");
    }

    public static final String WARN_REMOVE() {
        return JumpUrlBuilder.appendPath(DOMAIN_SEC(), "warn/app/remove");
    }

    public static final String TEL_VERIFY_REMOVE() {
        return JumpUrlBuilder.appendPath(DOMAIN_SEC(), "feature/app/remove");
    }

    // 登录接口
    public static final String LOGIN() {
        // Password, gateway and SMS logins are three separate endpoints, all under DOMAIN_DEF.
        return JumpUrlBuilder.appendPath(DOMAIN_DEF(), "login/app/dologin");
    }

    // 网关通道登录接口
    public static final String GATEWAY_LOGIN() {
        return JumpUrlBuilder.appendPath(DOMAIN_DEF(), "gateway/app/login");
    }

    // 手机短信登录
    public static final String LOGIN_BY_MOBILE() {
        return JumpUrlBuilder.appendPath(DOMAIN_DEF(), "mobile/app/login");
    }

    // 获取图片验证码
    public static final String GET_VALID_CODE() {
        return JumpUrlBuilder.appendPath(DOMAIN_DEF(), "validcode/get");
    }

    // 二次验证获取图片验证码
    public static final String GET_SEC_VALID_CODE() {
        // Same relative path as GET_VALID_CODE; only the domain differs.
        return JumpUrlBuilder.appendPath(DOMAIN_SEC(), "validcode/get");
    }

    // 注册接口
    public static final String REGISTER() {
        return JumpUrlBuilder.appendPath(DOMAIN_DEF(), "mobile/app/doreg");
    }

    // 忘记密码
    public static final String RESET_PWD() {
        return JumpUrlBuilder.appendPath(DOMAIN_DEF(), "forget/app/forgetpassword");
    }

    // 二次验证接口
    public static final String THIRD_CONFIRMPSW() {
        // Although the name starts with THIRD, this endpoint is built on DOMAIN_SEC.
        return JumpUrlBuilder.appendPath(DOMAIN_SEC(), "confirmpwdchallenge/app/confirm");
    }

    // 第三方换绑
    public static final String THIRD_BIND_CHANGE() {
        return JumpUrlBuilder.appendPath(DOMAIN_THIRD(), "app/bind_change");
    }

    // 第三方登录，然后换绑
    public static final String THIRD_BIND_CHANGE_BY_LOGIN() {
        // Uses the "thd/" prefix, while THIRD_BIND_CHANGE uses "third/".
        return JumpUrlBuilder.appendPath(DOMAIN_THD(), "changebind/android");
    }

    // 第三方登录接口
    @Deprecated
    public static final String THIRD_OAUTH_LOGIN() {
        // THIRD_OAUTH_LOGIN_V2 builds the same path with a "v2/" segment in front.
        return JumpUrlBuilder.appendPath(DOMAIN_THD(), "oauthlogin/android");
    }

    // 第三方登录接口
    public static final String THIRD_OAUTH_LOGIN_V2() {
        return JumpUrlBuilder.appendPath(DOMAIN_THD(), "v2/oauthlogin/android");
    }

    // 第三方绑定接口
    public static final String THIRD_OAUTH_BIND() {
        return JumpUrlBuilder.appendPath(DOMAIN_THD(), "oauthbind/android");
    }

    // 第三方绑定
    public static final String THIRD_AFTER_BIND() {
        return JumpUrlBuilder.appendPath(DOMAIN_THD(), "bind/android");
    }

    // 第三方绑定
    public static final String THIRD_BIND_V2() {
        // Differs from THIRD_AFTER_BIND only by the leading "v2/" segment.
        return JumpUrlBuilder.appendPath(DOMAIN_THD(), "v2/bind/android");
    }

    public static final String MOBILE_AUTH() {
        return JumpUrlBuilder.appendPath(DOMAIN_AUTH(), "app/mobileauth");
    }

    // 票据交换
    public static final String AJK_SWAP_TICKET() {
        return JumpUrlBuilder.appendPath(DOMAIN_DEF(), "ticketexchange/app/login");
    }

    // ppu校验
    public static final String CHECK_PPU() {
        return JumpUrlBuilder.appendPath(DOMAIN_DEF(), "ppu/validate");
    }

    // 上传图像和昵称
    public static final String UPLOAD_FACE_AND_NICKNAME() {
        return JumpUrlBuilder.appendPath(DOMAIN_USER(), "save/app/userinfo");
    }

    // B端登录后上传的图像和昵称
    public static final String UPLOAD_FACE_AND_NICKNAME_B() {
        // Returns exactly the same address as UPLOAD_FACE_AND_NICKNAME.
        return JumpUrlBuilder.appendPath(DOMAIN_USER(), "save/app/userinfo");
    }

    // 解绑
    public static final String THIRD_UNBIND() {
        return JumpUrlBuilder.appendPath(DOMAIN_THD(), "unbind/android");
    }

    // 刷新微信授权
    public static final String UPDATE_WX_CODE() {
        // This joins directly to passportBaseUrl without brandCode, so it does not follow DOMAIN_THD.
        // H5_OFF_ACCOUNT does the same under "sec/".
        return JumpUrlBuilder.appendPath(LoginSettings.passportBaseUrl, "thd/refresh/app/wechat");
    }

    // SOTER免密登录
    public static final String FINGER_SOTER_LOGIN() {
        // Every finger/soter endpoint sits directly under DOMAIN_DEF and differs only in its last
        // segment.
        return JumpUrlBuilder.appendPath(DOMAIN_DEF(), "finger/soter/login");
    }

    // SOTER指纹开通
    public static final String FINGER_SOTER_OPEN() {
        return JumpUrlBuilder.appendPath(DOMAIN_DEF(), "finger/soter/open");
    }

    // SOTER token上传
    public static final String FINGER_SOTER_SAVE_TOKEN() {
        return JumpUrlBuilder.appendPath(DOMAIN_DEF(), "finger/soter/token");
    }

    // SOTER是否支持
    public static final String FINGER_SOTER_IS_SUPPORT() {
        return JumpUrlBuilder.appendPath(DOMAIN_DEF(), "finger/soter/support");
    }

    // SOTER是否询问
    public static final String FINGER_SOTER_ASK() {
        return JumpUrlBuilder.appendPath(DOMAIN_DEF(), "finger/soter/ask");
    }

    // SOTER authkey获取
    public static final String FINGER_SOTER_AUTHKEY() {
        return JumpUrlBuilder.appendPath(DOMAIN_DEF(), "finger/soter/authkey");
    }

    // SOTER关闭指纹
    public static final String FINGER_SOTER_CLOSE() {
        return JumpUrlBuilder.appendPath(DOMAIN_DEF(), "finger/soter/close");
    }

    // 注销页面接口
    public static final String H5_OFF_ACCOUNT() {
        return JumpUrlBuilder.appendPath(LoginSettings.passportBaseUrl, "sec/unsubscribe/app/ui");
    }

    // H5绑定
    public static final String H5_BIND_PAGE() {
        // The query string goes into the path argument, and LoginSettings.appId is inserted as
        // it is, without encoding.
        return JumpUrlBuilder.appendPath(DOMAIN_SEC(), "bindmobile/app/ui?source=" + LoginSettings.appId);
    }

    // H5换绑
    public static final String H5_CHANGE_BIND_PAGE() {
        // Example: with appId "a", the path argument becomes
        // "mobile/changebind/app/changebindui?source=a".
        return JumpUrlBuilder.appendPath(DOMAIN_SEC(), "mobile/changebind/app/changebindui?source=" + LoginSettings.appId);
    }

    // H5修改密码
    public static final String H5_MODIFY_PWD_PAGE() {
        // Same pattern as H5_BIND_PAGE, with the source parameter written into the path text.
        return JumpUrlBuilder.appendPath(DOMAIN_SEC(), "modifypwd/app/ui?source=" + LoginSettings.appId);
    }

    // H5设置密码
    public static final String H5_SET_PWD_PAGE() {
        return JumpUrlBuilder.appendPath(DOMAIN_SEC(), "setpassword/app/ui?source=" + LoginSettings.appId);
    }

    // 网关二次验证
    public static final String GATEWAY_CHALLENGE() {
        // The gateway and face challenge checks both sit under DOMAIN_SEC, with a "challenge/"
        // path.
        return JumpUrlBuilder.appendPath(DOMAIN_SEC(), "challenge/gateway/app/check");
    }

    // 人脸二次验证
    public static final String FACE_CHALLENGE() {
        return JumpUrlBuilder.appendPath(DOMAIN_SEC(), "challenge/face/app/check");
    }

    // 授权
    public static final String AUTH() {
        return JumpUrlBuilder.appendPath(DOMAIN_AUTH(), "app/doauth");
    }

    public static final String AUTH_CONFIG() {
        // Among the auth endpoints this is the only one with an "android/" segment; the others use
        // "app/" or none.
        return JumpUrlBuilder.appendPath(DOMAIN_AUTH(), "android/config");
    }

    public static final String AUTH_INIT() {
        return JumpUrlBuilder.appendPath(DOMAIN_AUTH(), "app/init");
    }

    public static final String AUTH_CODE() {
        // Unlike the other auth endpoints, this path has no "app/" or "android/" segment.
        return JumpUrlBuilder.appendPath(DOMAIN_AUTH(), "getauthcode");
    }

    public static final String UPLOAD_USERINFO() {
        // This is a fixed absolute address and ignores passportBaseUrl and brandCode.
        return "https://user.example/save/app/userinfo";
    }
}
