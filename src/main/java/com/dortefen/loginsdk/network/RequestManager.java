/*
 * Builds the client's calls to the passport server. Each static method gathers the fields for one
 * endpoint, wraps them in a POST or GET request with a parser that turns the response text into a
 * bean, and attaches the caller's callback. Sensitive values such as passwords, phone numbers,
 * codes and tokens are joined with the device fingerprint token and RSA-encrypted before they are
 * added. Most calls also carry the app id as source and the encrypted fingerprint token alone as
 * security. Most methods return the result of createRequest without calling execute;
 * fetchStringConfig, fetchSettings, postJsonBackRequest, faceVerify, fetchByUrl and
 * sendVoiceVerifyCode call execute themselves.
 */
package com.dortefen.loginsdk.network;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dortefen.loginsdk.data.KVCache;
import com.dortefen.loginsdk.database.dao.biometric.UserBiometricBean;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.AuthInfoBean;
import com.dortefen.loginsdk.model.BrokerPhoneInfoBean;
import com.dortefen.loginsdk.model.LoginBasicInfoBean;
import com.dortefen.loginsdk.model.NameAvatarResponse;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.SliderCodeReqBean;
import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.task.callback.ICallback;
import com.dortefen.loginsdk.thirdapi.qqauth.QQAuthClient;
import com.dortefen.loginsdk.thirdapi.wxauth.WXAuth;
import com.dortefen.loginsdk.utils.DeviceUtils;
import com.dortefen.loginsdk.utils.JumpUrlBuilder;
import com.dortefen.uc.RsaCryptService;
import com.dortefen.wblog.WLog;

import app.passport.BeanParser;
import app.passport.HttpRequestBuilder;
import app.passport.PassportUrls;
import app.passport.ResultCallback;
import app.passport.StringParser;

import fingerprint.FingerPrintProvider;
import cipher.AesCipher;
import login2.LoginSettings;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance state: every method is static and builds its request only from its arguments,
 * LoginSettings.appId and the fingerprint token. Apart from fetchLoginBasicInfo writing to
 * KVCache, no method leaves anything behind that another method reads, so they can be called in
 * any order.
 */
public final class RequestManager<T> {

    /**
     * Log tag for the LOGGER calls in this class. A few calls log under other literal tags
     * instead, such as "PassportCommonBean", "webHttpsRequest" and "getImageAuthenticationUrl".
     */
    public static final String TAG = "RequestManager";

    /**
     * Sends a token check to one of two token-auth endpoints, with authUrl appended as a path
     * segment. The response text is parsed into a PassportCommonBean and delivered to callback.
     */
    public static WuBaRequest<PassportCommonBean> fetchTokenAuth(String authUrl, String token, boolean onlyRecordValidCode,
                                            ResultCallback<PassportCommonBean> callback) {
        // onlyRecordValidCode picks the base URL: true uses getTokenAuthUrl and false uses
        // getTokenAuthAltUrl. In both cases authUrl becomes the trailing path segment.
        String url = JumpUrlBuilder.appendPath(onlyRecordValidCode ? PassportUrls.getTokenAuthUrl() : PassportUrls
                .getTokenAuthAltUrl(), authUrl);
        HttpRequestBuilder request;
        // The token is concatenated with the fingerprint token before RSA encryption, so one
        // ciphertext covers both. The security field added below encrypts the fingerprint token on
        // its own.
        String param1 = RsaCryptService.doEncrypt(token + FingerPrintProvider.getToken());
        request = new WuBaRequest.PostRequest<PassportCommonBean>(url)
                .setEncryptRequired(true)
                .addCommonParam("token", param1)
                .addCommonParam("source", LoginSettings.appId)
                .addCommonParam("resultFormat", "0")
                .addCommonParam("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()))
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);
        return request.createRequest();
    }

    /**
     * Asks the token-info endpoint about tokenInfo. Unlike fetchTokenAuth, the token is sent
     * exactly as given, not encrypted. All fields go into the builder through one map.
     */
    public static WuBaRequest<PassportCommonBean> fetchTokenInfo(String tokenInfo,
                                            ResultCallback<PassportCommonBean> callback) {
        HttpRequestBuilder reqBuilder = null;
        String url = PassportUrls.getTokenInfoUrl();
        Map<String, String> params = new HashMap<>();
        params.put("source", LoginSettings.appId);
        params.put("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()));
        params.put("token", tokenInfo);

        reqBuilder = new WuBaRequest.PostRequest<PassportCommonBean>(url).addCommonParams(params)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        return reqBuilder.createRequest();
    }

    public static WuBaRequest<PassportCommonBean> httpsLogin(String username,
                                            String password,
                                            boolean remember,
                                            String vcode,
                                            String vcodeKey,
                                            SliderCodeReqBean sliderCodeBean,
                                            ResultCallback<PassportCommonBean> callback) {

        // Hands the raw user name to WLog before anything else, so that happens even if building
        // or sending the request later fails.
        WLog.saveUserInfo(username);
        String url = PassportUrls.getHttpsLoginUrl();
        HashMap<String, String> dataMap = new HashMap<>();
        // isremember is always present, either as the text "true" or as the text "false".
        if (remember) {
            dataMap.put("isremember", "true");
        } else {
            dataMap.put("isremember", "false");
        }
        // The captcha answer and its key are each sent only when non-empty. validcodetype is added
        // whether or not a captcha was given.
        if (!TextUtils.isEmpty(vcode)) {
            dataMap.put("validcode", vcode);
        }
        if (!TextUtils.isEmpty(vcodeKey)) {
            dataMap.put("vcodekey", vcodeKey);
        }
        dataMap.put("validcodetype", "200");
        // The slider bean fills its fields after validcodetype is set. If it puts a key that is
        // already in the map, HashMap put rules make its value replace the earlier one.
        if (null != sliderCodeBean) {
            sliderCodeBean.fillRequestMap(dataMap);
        }
        dataMap.put("passportCallBackType", "2");
        dataMap.put("vptype", "RSA2");
        dataMap.put("rsakeyversion", "1");
        dataMap.put("source", LoginSettings.appId);
        JSONObject loginInfo = new JSONObject();
        try {
            // JSONObject.putOpt does nothing for a null value, so a null username or password just
            // leaves that key out of the JSON.
            loginInfo.putOpt("username", username);
            loginInfo.putOpt("password", password);
        } catch (JSONException e) {
            // On a JSON error the method carries on with whatever the object already holds, so a
            // request is still built and returned.
            LOGGER.e(TAG, "httpsLogin:exception", e);
        }
        // The whole JSON text, for example {"username":"a","password":"b"} followed by the
        // fingerprint token, is encrypted as one value and sent as logininfo. The plain username
        // and password never enter the parameter map.
        String loginInfoStr = RsaCryptService.doEncrypt(loginInfo.toString() + FingerPrintProvider.getToken());
        dataMap.put("logininfo", loginInfoStr);
        HttpRequestBuilder request = null;

        request = new WuBaRequest.PostRequest<PassportCommonBean>(url)
                .setEncryptRequired(true)
                .addCommonParams(dataMap)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        WuBaRequest<PassportCommonBean> wubaRequest = request.createRequest();

        return wubaRequest;
    }

    public static WuBaRequest<PassportCommonBean> fetchCallbackInfo(String appToken,
                                               ResultCallback<PassportCommonBean> callback) {

        String url = PassportUrls.getCallbackInfoUrl();
        // appToken is made a path segment of the callback-info URL rather than a form field.
        url = JumpUrlBuilder.appendPath(url, appToken);
        HttpRequestBuilder request = new WuBaRequest.PostRequest<PassportCommonBean>(url)
                .setEncryptRequired(true)
                .addCommonParam("source", LoginSettings.appId)
                .addCommonParam("passportCallBackType", "8")
                .addCommonParam("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()))
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);
        return request.createRequest();
    }

    public static WuBaRequest<PassportCommonBean> bindMobileCode(String mobile,
                                                String code,
                                                boolean plotCity,
                                                String cellPhone,
                                                String token,
                                                ResultCallback<PassportCommonBean> callback) {

        Map<String, String> dataMap = new HashMap<>();
        // The number to bind comes from cellPhone, joined with the fingerprint token and
        // encrypted. The mobile argument is sent unencrypted under the source key, and the app id
        // goes under authsource instead.
        String mobileEncrypt = RsaCryptService.doEncrypt(cellPhone + FingerPrintProvider.getToken());
        dataMap.put("authsource", LoginSettings.appId);
        dataMap.put("source", mobile);
        dataMap.put("mobilecode", code);
        dataMap.put("rsakeyversion", "1");
        dataMap.put("mobile", mobileEncrypt);
        dataMap.put("tokencode", token);
        // plotCity becomes "1" when true and "0" when false, and it is sent under the key
        // pilotcity.
        dataMap.put("pilotcity", plotCity ? "1" : "0");

        // Fields go in through addParams rather than addCommonParams, and the bind URL is built
        // from a fixed literal argument.
        HttpRequestBuilder requestBuilder = new WuBaRequest.PostRequest<PassportCommonBean>(PassportUrls.getBindMobileUrl("58"))
                .addParams(dataMap)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        return requestBuilder.createRequest();
    }

    public static WuBaRequest<PassportCommonBean> weixinLogin(String code,
                                             ResultCallback<PassportCommonBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The authorization code is joined with the fingerprint token and encrypted as info. appId
        // takes the value returned by WXAuth.getOpenId.
        params.put("info", RsaCryptService.doEncrypt(code + FingerPrintProvider.getToken()));
        params.put("appId", WXAuth.getOpenId());
        String url = JumpUrlBuilder.appendPath(PassportUrls.getWeixinLoginUrl(), "weixin");
        return postPassportRequest(url, params, callback);
    }

    /**
     * Shared POST helper for weixinLogin, weixinBind, weixinAuthWithScene, accountAccess, qqAuth
     * and sinaAuth. It adds the caller's map, then source, turns on encryption and installs the
     * common-bean parser. Callers pick the URL and fill the map beforehand.
     */
    public static WuBaRequest<PassportCommonBean> postPassportRequest(String url,
                                                      Map<String, String> params,
                                                      ResultCallback<PassportCommonBean> callback) {
        HttpRequestBuilder requestBuilder = new WuBaRequest.PostRequest<PassportCommonBean>(url)
                .setEncryptRequired(true)
                .addCommonParams(params)
                .addCommonParam("source", LoginSettings.appId)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

       return requestBuilder.createRequest();

    }

    public static WuBaRequest<PassportCommonBean> weixinBind(String code,
                                            ResultCallback<PassportCommonBean> callback) {
        // buildCodeParams returns a fresh map holding the encrypted code and resultFormat, and
        // this method adds appId and the callback type on top. The URL used is the passport login
        // URL with the weixin segment appended.
        HashMap<String, String> params = buildCodeParams(code);
        String url = JumpUrlBuilder.appendPath(PassportUrls.getPassportLoginUrl(), "weixin");
        params.put("appId", WXAuth.getOpenId());
        params.put("passportCallBackType", "2");

        return postPassportRequest(url, params, callback);
    }

    public static WuBaRequest<PassportCommonBean> postJsonBackRequest(Map<String, String> params) {
        // Copying first keeps the jsonback entry out of the caller's map. A null map throws
        // NullPointerException from the HashMap copy constructor.
        params = new HashMap<>(params);
        params.put("jsonback", "true");

       // Sends a GET with all fields in the query. No parser or callback is set, execute is called
       // at once, and its result is what the method returns.
       return new WuBaRequest.GetRequest<PassportCommonBean>(PassportUrls.getJsonBackUrl())
                .addParams(params)
                .addParam("source", LoginSettings.appId)
                .addParam("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()))
                .createRequest().execute();
    }

    public static WuBaRequest<PassportCommonBean> submitForm(Map<String, String> params,
                                            ResultCallback<PassportCommonBean> callback) {
        Map<String, String> paramMap = new HashMap<>();
        // A null or empty map is accepted. It just yields a request carrying only source and
        // security.
        if (params != null && params.size() > 0) {
            paramMap.putAll(params);
        }
        // security and source are put after the caller's entries, so they replace any same-named
        // keys the caller passed.
        paramMap.put("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()));
        paramMap.put("source", LoginSettings.appId);


        HttpRequestBuilder httpRequestBuilder = new WuBaRequest.PostRequest<PassportCommonBean>(PassportUrls.getFormSubmitUrl())
                .setEncryptRequired(true)
                .addCommonParams(paramMap)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        return httpRequestBuilder.createRequest();
    }

    public static WuBaRequest<PassportCommonBean> requestWithFlag(boolean flag, String url,
                                               ResultCallback<PassportCommonBean> callback) {

        // The flag only drives setCacheRequired; requestWithoutFlag is this same call with false.
        // The URL is used exactly as given, with source and security as the only fields.
        HttpRequestBuilder requestBuilder = new WuBaRequest.PostRequest<PassportCommonBean>(url)
                .setEncryptRequired(true)
                .setCacheRequired(flag)
                .addCommonParam("source", LoginSettings.appId)
                .addCommonParam("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()))
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);
        return requestBuilder.createRequest();
    }

    public static WuBaRequest<PassportCommonBean> mobileRegister(boolean autoReg,
                                                String cmcCountryCode,
                                                String userName,
                                                String code,
                                                String token,
                                                String validcode,
                                                String vcodeKey,
                                                SliderCodeReqBean sliderCodeBean,
                                                ResultCallback<PassportCommonBean> callback) {

        String url = PassportUrls.getMobileRegisterUrl();

        // The plain user name goes to WLog before it is encrypted.
        WLog.saveUserInfo(userName);

        // The user name plus fingerprint token is encrypted for the mobile field. If encryption
        // returns null or empty, the branch below puts the plain userName instead, so the field is
        // still filled.
        String username = RsaCryptService.doEncrypt(userName + FingerPrintProvider.getToken());

        Map<String, String> dataMap = new HashMap<>();

        dataMap.put("source", LoginSettings.appId);
        if (!TextUtils.isEmpty(username)) {
            dataMap.put("mobile", username);
        } else {
            dataMap.put("mobile", userName);
        }

        // autoReg true sends autoreg "1" and false sends "2"; there is no "0" value.
        if (autoReg) {
            dataMap.put("autoreg", "1");
        } else {
            dataMap.put("autoreg", "2");
        }

        dataMap.put("mobilecode", code);
        dataMap.put("tokencode", token);
        dataMap.put("rsakeyversion", "1");

        if (!TextUtils.isEmpty(validcode)) {
            dataMap.put("validcode", validcode);
        }

        if (!TextUtils.isEmpty(vcodeKey)) {
            dataMap.put("vcodekey", vcodeKey);
        }

        dataMap.put("validcodetype", "200");

        // Runs after validcodetype is set, so any key the slider bean writes with the same name
        // replaces the earlier value.
        if (null != sliderCodeBean) {
            sliderCodeBean.fillRequestMap(dataMap);
        }

        dataMap.put("passportCallBackType", "2");

        HttpRequestBuilder request = null;

        // cmcCountryCode is added as the extra parameter verifyType, separately from the common
        // map.
        request = new WuBaRequest.PostRequest<PassportCommonBean>(url)
                .setEncryptRequired(true)
                .addExtraParam("verifyType", cmcCountryCode)
                .addCommonParams(dataMap)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        WuBaRequest<PassportCommonBean> wubaRequest = request.createRequest();

        return wubaRequest;
    }

    // Maps the carrier type to the simtype code sent to the server
    public static String convertSimType(int type) {
        // Only 1, 2 and 3 are passed through. Every other value falls to the default "0": for
        // example, 2 gives "2", while 0, 4 or -1 all give "0". gatewayCheck, gatewayLogin and
        // gatewayAuth send the result as simtype.
        String typeConverted = "0";
        switch (type) {
            case 1:
                typeConverted = "1";
                break;
            case 2:
                typeConverted = "2";
                break;
            case 3:
                typeConverted = "3";
                break;
        }
        return typeConverted;
    }

    /**
     * Flattens three optional JSON objects into one string map in a fixed order. Values from
     * params are encrypted with the fingerprint token appended, values from parallelParams are
     * encrypted alone, and values from parallelVParams are copied as plain text. A key found in a
     * later object overwrites the one from an earlier object; for example, a key present in both
     * params and parallelVParams ends up plain. A null object is skipped.
     */
    public static Map<String, String> jsonToEncryptedMap(JSONObject params,
                                                      JSONObject parallelParams,
                                                      JSONObject parallelVParams) {
        Map<String, String> bodyMap = new HashMap<>();
        // One try block covers all three loops. An exception stops filling at the point where it
        // happened, and the map built so far is still returned, so the method never throws.
        try {
            String key;
            if (null != params) {
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    key = keys.next();
                    // getString coerces non-string values to text, so a number 5 is sent as the
                    // encryption of "5" followed by the fingerprint token.
                    bodyMap.put(key, RsaCryptService.doEncrypt(params.getString(key) + FingerPrintProvider.getToken()));
                }
            }

            if (null != parallelParams) {
                Iterator<String> keys = parallelParams.keys();
                while (keys.hasNext()) {
                    key = keys.next();
                    bodyMap.put(key, RsaCryptService.doEncrypt(parallelParams.getString(key)));
                }
            }

            if (null != parallelVParams) {
                Iterator<String> keys = parallelVParams.keys();
                while (keys.hasNext()) {
                    key = keys.next();
                    bodyMap.put(key, parallelVParams.getString(key));
                }
            }
        } catch (Exception e) {
            LOGGER.d("webHttpsRequest", "request-error");
        }

        return bodyMap;
    }

    public static Call fetchImageCaptcha(String vcodekey,
                               String validcodetype,
                               ICallback<Bitmap> callback) {

        String url;
        url = PassportUrls.getImageCaptchaUrl();
        // shouldUseAltUrl returns true for any input, so the alternate captcha URL is the one
        // actually used.
        if (shouldUseAltUrl(validcodetype)) {
            url = PassportUrls.getImageCaptchaAltUrl();
        }

        LOGGER.d("getImageAuthenticationUrl", "url = " + url);
        // From here on the argument is replaced. The query always carries validcodetype 200, and
        // the value passed in only reached shouldUseAltUrl.
        validcodetype = "200";
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("source", LoginSettings.appId);
        dataMap.put("vcodekey", vcodekey);
        dataMap.put("validcodetype", validcodetype);
        String security = RsaCryptService.doEncrypt(FingerPrintProvider.getToken());
        dataMap.put("security", security);
        // The fields are appended to the URL as a query string, and ImageLoader fetches the image.
        // The returned okhttp Call lets the caller cancel the load, and the Bitmap arrives through
        // callback.
        url = JumpUrlBuilder.appendParams(url, dataMap);

        return ImageLoader.load(url, callback);
    }

    // The alternate captcha URL is used for every type
    public static boolean shouldUseAltUrl(String validcodetype) {
        return true;
    }


    public static WuBaRequest<PassportCommonBean> createSubAccount(int bizType,
                                                  ResultCallback<PassportCommonBean> callback) {
        // Only source and businessType are sent, and no security field is added. bizType is sent
        // as decimal text, so 3 becomes "3".
        LOGGER.d(TAG, "createSubAccount: businessType:" + bizType);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("source", LoginSettings.appId);
        dataMap.put("businessType", String.valueOf(bizType));

        HttpRequestBuilder request = new WuBaRequest.PostRequest<PassportCommonBean>(PassportUrls.getSubAccountUrl())
                .addCommonParams(dataMap)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);
        return request.createRequest();
    }

    public static WuBaRequest<PassportCommonBean> loadXw58Info(String authToken,
                                              ResultCallback<PassportCommonBean> callback) {

        String url = PassportUrls.getXw58InfoUrl();
        // GET request: source, authToken as given and security go into the query of the info URL,
        // with the literal path segment xw58 appended.
        url = JumpUrlBuilder.appendPath(url, "xw58");
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("source", LoginSettings.appId);
        dataMap.put("authToken", authToken);
        dataMap.put("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()));
        HttpRequestBuilder request = new WuBaRequest.GetRequest<PassportCommonBean>(url)
                .addParams(dataMap)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);
        return request.createRequest();
    }

    public static WuBaRequest<PassportCommonBean> queryAppToken(String authSource,
                                               String authAppToken,
                                               ResultCallback<PassportCommonBean> callback) {
        // authAppToken is joined with the fingerprint token and encrypted as apptoken. authSource
        // is sent as given, and this call adds no security field.
        String appToken = RsaCryptService.doEncrypt(authAppToken + FingerPrintProvider.getToken());

        HttpRequestBuilder request = new WuBaRequest.PostRequest<PassportCommonBean>(PassportUrls.getQueryAppTokenUrl())
                .addCommonParam("authsource", authSource)
                .addCommonParam("rsakeyversion", "1")
                .addCommonParam("apptoken", appToken)
                .addCommonParam("source", LoginSettings.appId)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        return request.createRequest();
    }

    public static WuBaRequest<PassportCommonBean> accountAccess(String type, String code, String appId,
                                               ResultCallback<PassportCommonBean> callback) {

        Map<String, String> dataMap = new HashMap<>();
        // The code is encrypted together with the fingerprint token, while appId is sent
        // unchanged.
        code = RsaCryptService.doEncrypt(code + FingerPrintProvider.getToken());
        dataMap.put("code", code);
        dataMap.put("resultFormat", "0");
        dataMap.put("appId", appId);

        String url;
        // "login" in any letter case picks the login URL and adds callback type 2. Any other
        // value, including null, goes to the bind URL without a callback type.
        if ("login".equalsIgnoreCase(type)) {
            url = JumpUrlBuilder.appendPath(PassportUrls.getPassportLoginUrl(), "accountAccess");
            dataMap.put("passportCallBackType", "2");
        } else {
            url = JumpUrlBuilder.appendPath(PassportUrls.getPassportBindUrl(), "accountAccess");
        }

       return postPassportRequest(url, dataMap, callback);
    }

    public static WuBaRequest<AuthInfoBean> authWithValidCode(String authSource, String appToken, String validcode,
                                                 String vcodeKey,
                                                 SliderCodeReqBean sliderCodeBean,
                                                 ResultCallback<AuthInfoBean> callback) {
        // The parameter is reassigned to its encrypted form, so the plain appToken isn't used
        // after this line.
        appToken = RsaCryptService.doEncrypt(appToken + FingerPrintProvider.getToken());

        HttpRequestBuilder request = new WuBaRequest.PostRequest<AuthInfoBean>(PassportUrls.getAuthAppTokenUrl())
                .addCommonParam("authsource", authSource)
                .addCommonParam("rsakeyversion", "1")
                .addCommonParam("apptoken", appToken)
                .addCommonParam("source", LoginSettings.appId)
                .addCommonParam("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()))
                .setEncryptRequired(true)
                .setParser(new StringParser<AuthInfoBean>() {
                    @Override
                    public AuthInfoBean parse(String response) throws Exception {
                        return BeanParser.parseAuthInfo(response);
                    }
                })
                .setCallback(callback);
        // The optional captcha fields are added to the same builder after setCallback but before
        // createRequest.
        if (!TextUtils.isEmpty(validcode)) {
            request.addCommonParam("validcode", validcode);
        }

        if (!TextUtils.isEmpty(vcodeKey)) {
            request.addCommonParam("vcodekey", vcodeKey);
        }
        request.addCommonParam("validcodetype", "200");

        if (null != sliderCodeBean) {
            // The slider bean writes into the map returned by getCommonParams. It runs after
            // validcodetype is added.
            sliderCodeBean.fillRequestMap(request.getCommonParams());
        }


        WuBaRequest<AuthInfoBean> httpRequest = request.createRequest();

        return httpRequest;
    }

    public static WuBaRequest<PassportCommonBean> verifyRaw(String action,
                                           String password,
                                           String challengeToken,
                                           String token,
                                           ResultCallback<PassportCommonBean> callback) {
        String url = PassportUrls.getPasswordLoginUrl();

        Map<String, String> params = new HashMap<>();
        params.put("source", LoginSettings.appId);
        // The action argument is what goes out as userName. Only the password is encrypted;
        // challengeToken and token are sent as given.
        params.put("userName", action);
        params.put("password", RsaCryptService.doEncrypt(password + FingerPrintProvider.getToken()));
        params.put("challengeToken", challengeToken);
        params.put("token", token);
        params.put("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()));


        HttpRequestBuilder request = new WuBaRequest.PostRequest<PassportCommonBean>(url)
                .addParams(params)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        WuBaRequest<PassportCommonBean> passportCommonBeanWuBaRequest = request.createRequest();

        return passportCommonBeanWuBaRequest;
    }

    public static WuBaRequest<PassportCommonBean> verifyMobileCode(String mobile,
                                                  String mobilecode,
                                                  String tokencode,
                                                  String authtoken,
                                                  String validcode,
                                                  String vcodekey,
                                                  SliderCodeReqBean sliderCodeBean,
                                                  ResultCallback<PassportCommonBean> callback) {

        WLog.saveUserInfo(mobile);

        Map<String, String> dataMap = new HashMap<>();

        // Same fallback as in mobileRegister: an empty encryption result makes the plain mobile
        // number go out instead.
        String mobileEncrypt = RsaCryptService.doEncrypt(mobile + FingerPrintProvider.getToken());
        if (!TextUtils.isEmpty(mobileEncrypt)) {
            dataMap.put("mobile", mobileEncrypt);
        } else {
            dataMap.put("mobile", mobile);
        }
        dataMap.put("mobilecode", mobilecode);
        dataMap.put("tokencode", tokencode);
        dataMap.put("rsakeyversion", "1");

        if (!TextUtils.isEmpty(validcode)) {
            dataMap.put("validcode", validcode);
        }

        if (!TextUtils.isEmpty(vcodekey)) {
            dataMap.put("vcodekey", vcodekey);
        }

        dataMap.put("validcodetype", "200");

        if (null != sliderCodeBean) {
            sliderCodeBean.fillRequestMap(dataMap);
        }

        // authtoken is added only when non-empty, and after the slider bean has run.
        if (!TextUtils.isEmpty(authtoken)) {
            dataMap.put("authtoken", authtoken);
        }


        // source and security are added after the map rather than placed in it.
        HttpRequestBuilder request = new WuBaRequest.PostRequest<PassportCommonBean>(PassportUrls.getVerifyMobileCodeUrl())
                .setEncryptRequired(true)
                .addCommonParams(dataMap)
                .addCommonParam("source", LoginSettings.appId)
                .addCommonParam("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()))
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        WuBaRequest<PassportCommonBean> passportCommonBeanWuBaRequest = request.createRequest();

        return passportCommonBeanWuBaRequest;
    }

    public static WuBaRequest<PassportCommonBean> mailRegister(String mailAddress,
                                              String domain,
                                              String account,
                                              String mailCaptcha,
                                              String token,
                                              String validcode,
                                              String vcodeKey,
                                              SliderCodeReqBean sliderCodeBean,
                                              ResultCallback<PassportCommonBean> callback) {
        // Logs the mail address unencrypted under TAG.
        LOGGER.d(TAG, "mailRegister: mail:" + mailAddress);
        Map<String, String> dataMap = new HashMap<>();

        dataMap.put("source", LoginSettings.appId);
        // Joins account, mailAddress and domain with the full-width ＃ separator and then appends
        // the fingerprint token. For example, "a＃b＃c" plus the token is encrypted as a whole and
        // sent as emailsecret.
        String emailEncrypt = RsaCryptService.doEncrypt(account + "＃" + mailAddress + "＃" + domain + FingerPrintProvider
                .getToken());
        dataMap.put("emailsecret", emailEncrypt);
        dataMap.put("mailcode", mailCaptcha);
        dataMap.put("emailtoken", token);

        if (!TextUtils.isEmpty(validcode)) {
            dataMap.put("validcode", validcode);
        }

        if (!TextUtils.isEmpty(vcodeKey)) {
            dataMap.put("vcodekey", vcodeKey);
        }

        dataMap.put("validcodetype", "200");

        if (null != sliderCodeBean) {
            sliderCodeBean.fillRequestMap(dataMap);
        }

        WuBaRequest<PassportCommonBean> request = new WuBaRequest.PostRequest<PassportCommonBean>(PassportUrls.getMailRegisterUrl())
                .addCommonParams(dataMap)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback)
                .createRequest();

        return request;
    }


    public static WuBaRequest<PassportCommonBean> postJsonRequest(String url,
                                                 String method, JSONObject jsonObject,
                                                 JSONObject rsaJsonObject,
                                                 JSONObject plainJson,
                                                 ResultCallback<PassportCommonBean> callback) {

        // Builds the body from the three JSON parts; see jsonToEncryptedMap for the order and for
        // how keys overwrite one another.
        Map<String, String> bodyMap = jsonToEncryptedMap(jsonObject, rsaJsonObject, plainJson);
        // source and security always overwrite any same keys that came from the JSON.
        // sendJsonWithMainSource keeps a JSON-supplied source instead.
        bodyMap.put("source", LoginSettings.appId);
        bodyMap.put("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()));

        HttpRequestBuilder request;

        // "POST" in any letter case sends the body as common params. GET or any other value,
        // including null, sends it as query params on a GetRequest.
        if ("POST".equalsIgnoreCase(method)) {
            request = new WuBaRequest.PostRequest<PassportCommonBean>(url)
                    .addCommonParams(bodyMap);
        } else {
            request = new WuBaRequest.GetRequest<PassportCommonBean>(url)
                    .addParams(bodyMap);
        }

        // Retries and signing are turned off and encryption is turned on, on whichever builder the
        // branch chose.
        request.setAutoRetry(false)
                .setSignRequired(false)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        return request.createRequest();
    }

    public static void fetchStringConfig(ResultCallback<String> callback) {
        String url = PassportUrls.getStringConfigUrl();
        Map<String, String> params = new HashMap<>();
        params.put("source", LoginSettings.appId);
        params.put("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()));
        params.put("rsakeyversion", "1");

        // The parser hands back the response text untouched, so callback receives the raw body.
        // Encryption is not set on this builder.
        HttpRequestBuilder request = new WuBaRequest.PostRequest<String>(url)
                .addCommonParams(params)
                .setParser(new StringParser<String>() {
                    @Override
                    public String parse(String response) throws Exception {
                        return response;
                    }
                })
                .setCallback(callback);

        WuBaRequest<String> stringWuBaRequest = request.createRequest();
        // The request is sent immediately. Nothing is returned, so the caller can react only
        // through callback.
        stringWuBaRequest.execute();
    }

    public static boolean isSpecialBusinessType(String businessType) {
        // Null or empty returns false. Otherwise only the exact strings "5", "6" and "15" match,
        // so "05" or " 5" give false. sendVoiceVerifyCode uses this to choose its URL.
        if (TextUtils.isEmpty(businessType)) {
            return false;
        }

        return "5".equals(businessType) ||
                "6".equals(businessType) ||
                "15".equals(businessType);
    }

    public static WuBaRequest<PassportCommonBean> upgradeAccount(int bizType,
                                                ResultCallback<PassportCommonBean> callback) {
        // Mirrors createSubAccount, posting to the upgrade URL with only source and businessType.
        LOGGER.d(TAG, "upgradeAccount: businessType:" + bizType);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("source", LoginSettings.appId);
        dataMap.put("businessType", String.valueOf(bizType));

        HttpRequestBuilder request = new WuBaRequest.PostRequest<PassportCommonBean>(PassportUrls.getUpgradeAccountUrl())
                .addCommonParams(dataMap)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);
        return request.createRequest();
    }

    public static WuBaRequest<PassportCommonBean> fetchUserInfo(ResultCallback<PassportCommonBean> callback) {
        // Sends only source and security; the account is left for the request layer to identify.
        Map<String, String> params = new HashMap<>();
        params.put("source", LoginSettings.appId);
        String security = RsaCryptService.doEncrypt(FingerPrintProvider.getToken());

        params.put("security", security);

        HttpRequestBuilder request = new WuBaRequest.PostRequest<PassportCommonBean>(PassportUrls.getUserInfoUrl())
                .addCommonParams(params)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);
        return request.createRequest();
    }

    public static WuBaRequest<BrokerPhoneInfoBean> fetchBrokerPhone(String authSource,
                                                   ResultCallback<BrokerPhoneInfoBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("source", LoginSettings.appId);
        String security = RsaCryptService.doEncrypt(FingerPrintProvider.getToken());
        params.put("security", security);
        // The suffix is appended as text, so "abc" becomes "abc-android" and a null authSource
        // becomes "null-android".
        params.put("authsource", authSource + "-android");

        HttpRequestBuilder request = new WuBaRequest.PostRequest<BrokerPhoneInfoBean>(PassportUrls.getBrokerPhoneUrl())
                .addParams(params)
                .setEncryptRequired(true)
                .setParser(new StringParser<BrokerPhoneInfoBean>() {
                    @Override
                    public BrokerPhoneInfoBean parse(String response) throws Exception {
                        return BeanParser.parseBrokerPhoneInfo(response);
                    }
                })
                .setCallback(callback);
        return request.createRequest();
    }


    public static WuBaRequest<PassportCommonBean> weixinAuthWithScene(int autoAddSession,
                                                 int authScene,
                                                 String code,
                                                 ResultCallback<PassportCommonBean> callback) {
        HashMap<String, String> params = buildCodeParams(code);
        params.put("passportCallBackType", "8");
        String url;
        // autoAddSession equal to 2 uses the auth URL. Any other value uses the bind URL.
        if (autoAddSession == 2) {
            url = JumpUrlBuilder.appendPath(PassportUrls.getPassportAuthUrl(), "weixin");
        } else {
            url = JumpUrlBuilder.appendPath(PassportUrls.getPassportBindUrl(), "weixin");
        }
        // This call uses the lower-case key appid, while weixinLogin and weixinBind use appId.
        // authScene is sent as decimal text.
        params.put("appid", WXAuth.getOpenId());
        params.put("authScenes", String.valueOf(authScene));

        return postPassportRequest(url, params, callback);
    }

    public static WuBaRequest<PassportCommonBean> verifyTokenRequest(String appToken,
                                            String validToken, ResultCallback<PassportCommonBean> callback) {
        // appToken becomes a path segment, and validToken is encrypted with the fingerprint token
        // as token.
        String url = JumpUrlBuilder.appendPath(PassportUrls.getVerifyTokenUrl(), appToken);

        String token = RsaCryptService.doEncrypt(validToken + FingerPrintProvider.getToken());
        return new WuBaRequest.PostRequest<PassportCommonBean>(url).setEncryptRequired(true)
                .addCommonParam("token", token)
                .addCommonParam("source", LoginSettings.appId)
                .addCommonParam("resultFormat", "0")
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback).createRequest();
    }

    public static WuBaRequest<PassportCommonBean> biometricClose(int closeType,
                                                int fingerSceneId,
                                                String userToken,
                                                String challengeToken,
                                                ResultCallback<PassportCommonBean> callback) {
        LOGGER.d(TAG, "biometricLogin:biometricClose : closeType :" + closeType);
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("source", LoginSettings.appId);
        dataMap.put("type", String.valueOf(closeType));
        dataMap.put("rsakeyversion", "1");
        dataMap.put("fingerSceneId", String.valueOf(fingerSceneId));
        // Nulls are turned into empty strings so the concatenation never contains the text "null".
        // For example, challengeToken null and userToken "u" give "＃u" followed by the fingerprint
        // token.
        challengeToken = null == challengeToken ? "" : challengeToken;
        userToken = null == userToken ? "" : userToken;
        // Here security carries both tokens joined by ＃, not the usual encrypted fingerprint token
        // alone.
        String secretKey = challengeToken + "＃" + userToken + FingerPrintProvider.getToken();
        String secret = RsaCryptService.doEncrypt(secretKey);
        dataMap.put("security", secret);
        HttpRequestBuilder requestBuilder = new WuBaRequest.PostRequest<PassportCommonBean>
                (PassportUrls.getBiometricCloseUrl())
                .addCommonParams(dataMap)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);
        // Auto retry is switched off on the builder after the chain and before createRequest.
        requestBuilder.setAutoRetry(false);

        return requestBuilder.createRequest();
    }

    public static WuBaRequest<PassportCommonBean> qqAuth(String type, String openId,
                                        String openToken, ResultCallback<PassportCommonBean> callback) {
        Map<String, String> params = new HashMap<>();
        String url = "";
        // openId and openToken are joined by two full-width ＃ characters, then the fingerprint
        // token, and encrypted as info.
        params.put("info", RsaCryptService.doEncrypt(openId + "＃＃" + openToken + FingerPrintProvider
                .getToken()));
        params.put("resultFormat", "0");
        // The login branch uses the key appId and callback type 2, while the bind branch uses
        // appid. Any other type leaves url as "" and still passes it to postPassportRequest.
        if ("login".equalsIgnoreCase(type)) {
            url = JumpUrlBuilder.appendPath(PassportUrls.getPassportLoginUrl(), "qq");
            params.put("appId", QQAuthClient.getAppId());
            params.put("passportCallBackType", "2");
        } else if ("bind".equalsIgnoreCase(type)) {
            url = JumpUrlBuilder.appendPath(PassportUrls.getPassportBindUrl(), "qq");
            params.put("appid", QQAuthClient.getAppId());
        }

      return postPassportRequest(url, params, callback);
    }

    public static WuBaRequest<PassportCommonBean> biometricToken(int fingerSceneId,
                                                ResultCallback<PassportCommonBean> callback) {
        LOGGER.d(TAG, "biometricToken");
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("source", LoginSettings.appId);
        String security = RsaCryptService.doEncrypt(FingerPrintProvider.getToken());
        dataMap.put("security", security);
        dataMap.put("rsakeyversion", "1");
        dataMap.put("fingerSceneId", String.valueOf(fingerSceneId));
        // Same shape as biometricClose without user data: source, security, key version and the
        // scene id as decimal text, with auto retry off.
        HttpRequestBuilder requestBuilder = new WuBaRequest.PostRequest<PassportCommonBean>
                (PassportUrls.getBiometricTokenUrl())
                .addCommonParams(dataMap)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);
        requestBuilder.setAutoRetry(false);

        return requestBuilder.createRequest();
    }

    public static WuBaRequest<AuthInfoBean> authWithAppToken(String authsource,
                                           String authAppToken, String validcode, String vcodekey,
                                           SliderCodeReqBean sliderCodeBean,
                                           ResultCallback<AuthInfoBean> callback) {
        // Same flow as authWithValidCode with a different URL and no security field. Captcha
        // fields are added after the chain and before createRequest.
        String appToken = RsaCryptService.doEncrypt(authAppToken + FingerPrintProvider.getToken());

        HttpRequestBuilder requestBuilder = new WuBaRequest.PostRequest<AuthInfoBean>
                (PassportUrls.getAuthWithAppTokenUrl())
                .addCommonParam("authsource", authsource)
                .addCommonParam("rsakeyversion", "1")
                .addCommonParam("apptoken", appToken)
                .addCommonParam("source", LoginSettings.appId)
                .setEncryptRequired(true)
                .setParser(new StringParser<AuthInfoBean>() {
                    @Override
                    public AuthInfoBean parse(String response) throws Exception {
                        return BeanParser.parseAuthInfo(response);
                    }
                })
                .setCallback(callback);

        if (!TextUtils.isEmpty(validcode)) {
            requestBuilder.addCommonParam("validcode", validcode);
        }

        if (!TextUtils.isEmpty(vcodekey)) {
            requestBuilder.addCommonParam("vcodekey", vcodekey);
        }
        requestBuilder.addCommonParam("validcodetype", "200");
        if (null != sliderCodeBean) {
            // The slider bean writes into the builder's common-param map after validcodetype is
            // added.
            sliderCodeBean.fillRequestMap(requestBuilder.getCommonParams());
        }

        return requestBuilder.createRequest();
    }

    public static WuBaRequest<PassportCommonBean> faceVerify(int type, String sessionId,
                                        String faceCode, String offset,
                                        ResultCallback<PassportCommonBean> callback) {
        String url = PassportUrls.getFaceVerifyUrl();
        // A raw Map holds the fields. type is sent as decimal text, so 1 becomes "1", and null or
        // empty strings are sent as "".
        Map params = new HashMap<>();
        params.put("code", type + "");
        params.put("sessionid", TextUtils.isEmpty(sessionId) ? "" : sessionId);
        params.put("facetype", TextUtils.isEmpty(faceCode) ? "" : faceCode);
        params.put("ext", TextUtils.isEmpty(offset) ? "" : offset);
        params.put("source", LoginSettings.appId);
        String security = RsaCryptService.doEncrypt(FingerPrintProvider.getToken());
        params.put("security", security);

        WuBaRequest<PassportCommonBean> wuBaRequest = new WuBaRequest.PostRequest<PassportCommonBean>(url)
                .addCommonParams(params)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback).createRequest();
        // Sent immediately; the value that execute returns is handed back to the caller.
        return wuBaRequest.execute();
    }

    public static WuBaRequest<PassportCommonBean> verifySecretKey(String accountNum,
                                                 String secret,
                                                 String mobilecode,
                                                 String tokenCode,
                                                 String validcode,
                                                 String vcodekey,
                                                 SliderCodeReqBean sliderCodeBean,
                                                 ResultCallback<PassportCommonBean> callback) {
        // The account number goes to WLog before the request is built.
        WLog.saveUserInfo(accountNum);
        HttpRequestBuilder requestBuilder = new WuBaRequest.PostRequest<PassportCommonBean>
                (PassportUrls.getVerifySecretKeyUrl())
                .setEncryptRequired(true)
                .addCommonParam("source", LoginSettings.appId)
                .addCommonParam("secretkey", RsaCryptService.doEncrypt(accountNum + "＃" + secret + FingerPrintProvider.getToken()))
                .addCommonParam("mobilecode", mobilecode)
                .addCommonParam("tokencode", tokenCode)
                .addCommonParam("vptype", "RSA2")
                .addCommonParam("rsakeyversion", "1")
                .addCommonParam("passportCallBackType", "2")
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        // Unlike most captcha flows here, vcodekey and validcodetype are sent only together with a
        // non-empty validcode. vcodekey may be null in that case.
        if (!TextUtils.isEmpty(validcode)) {
            requestBuilder.addCommonParam("validcode", validcode);
            requestBuilder.addCommonParam("vcodekey", vcodekey);
            requestBuilder.addCommonParam("validcodetype", "200");
        }

        if (null != sliderCodeBean) {
            sliderCodeBean.fillRequestMap(requestBuilder.getCommonParams());
        }

        return requestBuilder.createRequest();
    }

    public static WuBaRequest<PassportCommonBean> biometricLogin(UserBiometricBean biometricBean,
                                                ResultCallback<PassportCommonBean> callback) {
        // biometricBean must not be null, since getUid is called on it directly.
        LOGGER.d(TAG, "biometricLogin:userId:" + biometricBean.getUid());
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("source", LoginSettings.appId);
        // Four fields are joined by ＃ and then the fingerprint token is appended. For example, uid
        // 7, user "a", mobile "m" and token "t" give "7＃a＃m＃t" plus the token before encryption; a
        // null field appears as "null".
        String userToken = biometricBean.getUid() + "＃" +
                biometricBean.getUserName() + "＃" +
                biometricBean.getMobile() + "＃" +
                biometricBean.getBiometricToken() + FingerPrintProvider.getToken();
        dataMap.put("usertoken", RsaCryptService.doEncrypt(userToken));
        dataMap.put("rsakeyversion", "1");
        HttpRequestBuilder requestBuilder = new WuBaRequest.PostRequest<PassportCommonBean>
                (PassportUrls.getBiometricLoginUrl())
                .addCommonParams(dataMap)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);
        requestBuilder.setAutoRetry(false);

        return requestBuilder.createRequest();
    }

    public static WuBaRequest<PassportCommonBean> registerWithSecret(String secret,
                                                String mobile,
                                                String mobilecode,
                                                String warnKey,
                                                String tokenCode,
                                                String validcode,
                                                String vcodekey,
                                                SliderCodeReqBean sliderCodeBean,
                                                ResultCallback<PassportCommonBean> callback) {

        WLog.saveUserInfo(mobile);
        HashMap<String, String> dataMap = new HashMap<>();

        // mobile＃secret plus the fingerprint token is encrypted as the secret key.
        String secretkeyEncrypt = RsaCryptService.doEncrypt(mobile + "＃" + secret + FingerPrintProvider.getToken());
        LOGGER.d("PassportCommonBean", "secretkey empty = " + TextUtils.isEmpty(secretkeyEncrypt));

        // An empty encryption result is sent as "". There is no plain-text fallback here, unlike
        // mobileRegister.
        if (!TextUtils.isEmpty(secretkeyEncrypt)) {
            dataMap.put("secretkey", secretkeyEncrypt);
        } else {
            dataMap.put("secretkey", "");
        }

        dataMap.put("warnkey", warnKey);
        dataMap.put("tokencode", tokenCode);
        dataMap.put("mobilecode", mobilecode);

        dataMap.put("rsakeyversion", "1");
        dataMap.put("source", LoginSettings.appId);

        // The captcha key and type are sent only along with a non-empty validcode.
        if (!TextUtils.isEmpty(validcode)) {
            dataMap.put("validcode", validcode);
            dataMap.put("vcodekey", vcodekey);
            dataMap.put("validcodetype", "200");
        }

        if (null != sliderCodeBean) {
            sliderCodeBean.fillRequestMap(dataMap);
        }


        HttpRequestBuilder builder = new WuBaRequest.PostRequest<PassportCommonBean>(PassportUrls
                .getRegisterWithSecretUrl())
                .setEncryptRequired(true)
                .addCommonParams(dataMap)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        return builder.createRequest();
    }

    public static WuBaRequest<PassportCommonBean> fetchDefaultInfo(ResultCallback<PassportCommonBean> callback) {
        // Standard fetch: only source and security are sent, parsed into the common bean.
        HttpRequestBuilder requestBuilder = new WuBaRequest.PostRequest<PassportCommonBean>
                (PassportUrls.getDefaultInfoUrl())
                .addCommonParam("source", LoginSettings.appId)
                .addCommonParam("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()))
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setEncryptRequired(true).setCallback(callback);

        return requestBuilder.createRequest();

    }

    public static HashMap<String, String> buildCodeParams(String code) {
        // Each call returns a new mutable map, so callers such as weixinBind can add their own
        // keys without affecting one another.
        HashMap<String, String> params = new HashMap<>();
        params.put("code", RsaCryptService.doEncrypt(code + FingerPrintProvider.getToken()));
        params.put("resultFormat", "0");
        return params;
    }

    public static WuBaRequest<PassportCommonBean> biometricLoginByUrl(String loginUrl,
                                                 int biometricType, ResultCallback<PassportCommonBean>
                                                         callback) {
        // loginUrl comes from the caller and is also logged. biometricType is sent as decimal text
        // under type.
        LOGGER.d(TAG, "biometricLogin:loginUrl :" + loginUrl + "  biometricType:" + biometricType);
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("source", LoginSettings.appId);
        dataMap.put("rsakeyversion", "1");
        dataMap.put("type", String.valueOf(biometricType));
        String secret = RsaCryptService.doEncrypt(FingerPrintProvider.getToken());
        dataMap.put("security", secret);
        dataMap.put("passportCallBackType", "2");
        HttpRequestBuilder requestBuilder = new WuBaRequest.PostRequest<PassportCommonBean>
                (loginUrl)
                .addCommonParams(dataMap)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        return requestBuilder.createRequest();
    }

    public static WuBaRequest<LoginBasicInfoBean> fetchLoginBasicInfo(ResultCallback<LoginBasicInfoBean> callback) {
        // A fresh AES key and random id are made for each call. KVCache stores the key under the
        // id, so the key can be found again later by that id.
        String key = AesCipher.generateKey();
        String rid = DeviceUtils.getRandomUUID();
        KVCache.put(rid, key);
        // Only the encrypted form of the key plus the fingerprint token leaves the device, as
        // stkey. The id itself is sent in clear as randomid.
        String stkey = RsaCryptService.doEncrypt(key + FingerPrintProvider.getToken());

        WuBaRequest<LoginBasicInfoBean> passportCommonBeanWuBaRequest = new WuBaRequest.GetRequest<LoginBasicInfoBean>
                (PassportUrls.getLoginBasicInfoUrl())
                .addParam("requesturl", LoginSettings.passportBaseUrl)
                .addParam("params", "1000|1001|1002|2001|2002|2003|2005|2006")
                .addParam("source", LoginSettings.appId)
                .addParam("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()))
                .addParam("randomid", rid)
                .addParam("stkey", stkey)
                .setEncryptRequired(true)
                .setParser(new StringParser<LoginBasicInfoBean>() {
                    @Override
                    public LoginBasicInfoBean parse(String response) throws Exception {
                        return BeanParser.parseLoginBasicInfo(response);
                    }
                })
                .setCallback(callback).createRequest();
        return passportCommonBeanWuBaRequest;
    }

    public static WuBaRequest<PassportCommonBean> agreeJoinEnterprise(String msgToken,
                                                     ResultCallback<PassportCommonBean> callback) {
        // msgToken is logged in plain. It is sent as businessAccountToken, with no security field.
        LOGGER.d(TAG, "agreeJoinEnterprise: token:" + msgToken);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("source", LoginSettings.appId);
        dataMap.put("businessAccountToken", msgToken);

        HttpRequestBuilder request = new WuBaRequest.PostRequest<PassportCommonBean>(PassportUrls.getAgreeJoinUrl())
                .addCommonParams(dataMap)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        return request.createRequest();

    }

    public static WuBaRequest<PassportCommonBean> fetchByUrl(String url,
                                              ResultCallback<PassportCommonBean> callback) {
        HttpRequestBuilder request = new WuBaRequest.PostRequest<PassportCommonBean>(url)
                .setEncryptRequired(true)
                .addCommonParam("source", LoginSettings.appId)
                .addCommonParam("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()))
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);
        WuBaRequest<PassportCommonBean> passportCommonBeanWuBaRequest = request.createRequest();

        // Sent immediately; the result of execute is returned, not just the built request.
        return passportCommonBeanWuBaRequest.execute();

    }

    public static WuBaRequest<PassportCommonBean> exchangeBusinessTicket(String businessUserId,
                                                    String businessTicket,
                                                    int exchangeType,
                                                    Map<String, String> extendsParams,
                                                    ResultCallback<PassportCommonBean> callback) {

        HttpRequestBuilder request = new WuBaRequest.PostRequest<PassportCommonBean>(PassportUrls.getExchangeTicketUrl())
                .addCommonParam("exchangetype", String.valueOf(exchangeType))
                .addCommonParams(extendsParams)
                .addCommonParam("source", LoginSettings.appId)
                .addCommonParam("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()))
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                }).setCallback(callback);

        // The optional business user id and ticket are added only when non-empty, after
        // extendsParams, source and security.
        if (!TextUtils.isEmpty(businessUserId)) {
            request.addCommonParam("businessUserId", businessUserId);
        }

        if (!TextUtils.isEmpty(businessTicket)) {
            request.addCommonParam("businessTicket", businessTicket);
        }

        WuBaRequest<PassportCommonBean> passportCommonBeanWuBaRequest = request.createRequest();

        return passportCommonBeanWuBaRequest;
    }

    public static WuBaRequest<PassportCommonBean> verifyPassword(String password, String uid,
                                                ResultCallback<PassportCommonBean> callback) {

        String url = PassportUrls.getVerifyPasswordUrl();
        Map<String, String> params = new HashMap<>();
        params.put("source", LoginSettings.appId);
        params.put("password", RsaCryptService.doEncrypt(password + FingerPrintProvider.getToken()));
        // The uid argument is sent under the key token, and only the password is encrypted.
        params.put("token", uid);
        params.put("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()));

        HttpRequestBuilder requestBuilder = new WuBaRequest.PostRequest<PassportCommonBean>(url)
                .addParams(params)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        return requestBuilder.createRequest();
    }

    public static WuBaRequest<PassportCommonBean> checkAccount(String account,
                                              String challengeToken,
                                              SliderCodeReqBean captchaBean,
                                              ResultCallback<PassportCommonBean> callback) {

        String url = PassportUrls.getCheckAccountUrl();
        Map<String, String> params = new HashMap<>();
        params.put("source", LoginSettings.appId);
        params.put("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()));
        // The account is encrypted with the fingerprint token, while challengeToken is sent as
        // given.
        params.put("account", RsaCryptService.doEncrypt(account + FingerPrintProvider.getToken()));
        params.put("challengeToken", challengeToken);
        params.put("passportCallBackType", "8");
        params.put("validcodetype", "200");

        // The slider bean fills its fields after validcodetype is set, so a same-named key it
        // writes replaces that value.
        if (null != captchaBean) {
            captchaBean.fillRequestMap(params);
        }
        HttpRequestBuilder requestBuilder = new WuBaRequest.PostRequest<PassportCommonBean>(url)
                .addCommonParams(params)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);
        return requestBuilder.createRequest();
    }

    public static WuBaRequest<PassportCommonBean> queryUserToken(String appToken,
                                            String validToken,
                                            String userToken,
                                            ResultCallback<PassportCommonBean> callback) {

        // appToken is a path segment, validToken is encrypted as token, and userToken is sent
        // plain.
        String url = JumpUrlBuilder.appendPath(PassportUrls.getUserTokenUrl(), appToken);
        String secret = RsaCryptService.doEncrypt(validToken + FingerPrintProvider.getToken());
        HashMap<String, String> params = new HashMap<>();
        params.put("token", secret);
        params.put("source", LoginSettings.appId);
        params.put("userToken", userToken);
        params.put("resultFormat", "0");
        return new WuBaRequest.PostRequest<PassportCommonBean>(url)
                .setEncryptRequired(true)
                .addCommonParams(params)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback)
                .createRequest();
    }

    public static WuBaRequest<PassportCommonBean> fetchByToken(String appId,
                                             String appToken,
                                             ResultCallback<PassportCommonBean> callback) {


        // GET request whose source is the appId argument rather than LoginSettings.appId. No
        // security field is sent.
        WuBaRequest<PassportCommonBean> passportCommonBeanWuBaRequest = new WuBaRequest.GetRequest<PassportCommonBean>(PassportUrls.getFetchByTokenUrl())
                .addParam("source", appId)
                .addParam("token", appToken)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback).createRequest();
        return passportCommonBeanWuBaRequest;
    }

    public static WuBaRequest<VerifyMsgBean> mailVerifyCode(String mail, String useType,
                                               String validcode, String vcodeKey,
                                               SliderCodeReqBean sliderCodeBean,
                                               ResultCallback<VerifyMsgBean> callback) {
        LOGGER.d(TAG, "mailVerifyCode: mail:" + mail);

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("source", LoginSettings.appId);
        // The mail address plus the fingerprint token is encrypted as emailsecret. The response is
        // parsed as a VerifyMsgBean, not the common bean.
        String emailEncrypt = RsaCryptService.doEncrypt(mail + FingerPrintProvider.getToken());
        dataMap.put("emailsecret", emailEncrypt);
        dataMap.put("codetype", useType);

        if (!TextUtils.isEmpty(validcode)) {
            dataMap.put("validcode", validcode);
        }

        if (!TextUtils.isEmpty(vcodeKey)) {
            dataMap.put("vcodekey", vcodeKey);
        }

        dataMap.put("validcodetype", "200");

        if (null != sliderCodeBean) {
            sliderCodeBean.fillRequestMap(dataMap);
        }

        WuBaRequest<VerifyMsgBean> request = new WuBaRequest.PostRequest<VerifyMsgBean>(PassportUrls.getMailVerifyUrl())
                .addCommonParams(dataMap)
                .setEncryptRequired(true)
                .setParser(new StringParser<VerifyMsgBean>() {
                    @Override
                    public VerifyMsgBean parse(String response) throws Exception {
                        return BeanParser.parseVerifyMsg(response);
                    }
                })
                .setCallback(callback)
                .createRequest();

        return request;
    }

    public static WuBaRequest<PassportCommonBean> fetchByAppId(String appToken,
                                             String source,
                                             String appId,
                                             ResultCallback<PassportCommonBean> callback) {
        // Arguments map to keys as written: appToken goes out under appId, source is the caller's
        // value, and appId goes out under token.
        return new WuBaRequest.GetRequest<PassportCommonBean>(PassportUrls.getFetchByAppIdUrl())
                .addParam("appId", appToken)
                .addParam("source", source)
                .addParam("token", appId)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {

                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback).createRequest();
    }

    public static WuBaRequest<PassportCommonBean> sendMobileRegisterCode(String warnkey,
                                                         String tokencode,
                                                         String mobileDecrypt,
                                                         String mobilecode,
                                                         String validcode,
                                                         String vcodekey,
                                                         SliderCodeReqBean sliderCodeBean,
                                                         ResultCallback<PassportCommonBean> callback) {
        WLog.saveUserInfo(mobileDecrypt);
        String mobileEncrypt = RsaCryptService.doEncrypt(mobileDecrypt + FingerPrintProvider.getToken());
        // Logs the encrypted value, then replaces a null or empty result with "" so the mobile
        // field is never null.
        LOGGER.d("PassportCommonBean", "mobileEncrypt = " + mobileEncrypt);
        if (TextUtils.isEmpty(mobileEncrypt)) {
            mobileEncrypt = "";
        }
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("warnkey", warnkey);
        dataMap.put("tokencode", tokencode);
        dataMap.put("mobile", mobileEncrypt);
        dataMap.put("mobilecode", mobilecode);
        dataMap.put("source", LoginSettings.appId);
        dataMap.put("rsakeyversion", "1");


        // vcodekey and validcodetype go out only together with a non-empty validcode.
        if (!TextUtils.isEmpty(validcode)) {
            dataMap.put("validcode", validcode);
            dataMap.put("vcodekey", vcodekey);
            dataMap.put("validcodetype", "200");
        }

        if (null != sliderCodeBean) {
            sliderCodeBean.fillRequestMap(dataMap);
        }


        HttpRequestBuilder request = new WuBaRequest.PostRequest<PassportCommonBean>(PassportUrls.getRegisterCodeUrl())
                .setEncryptRequired(true)
                .addCommonParams(dataMap)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        return request.createRequest();
    }

    public static WuBaRequest<NameAvatarResponse> uploadProfile(String source,
                                               String url,
                                               @Nullable String nickName,
                                               @Nullable File file,
                                               @Nullable String faceUrl,
                                               @Nullable String sex,
                                               @Nullable String birthDay,
                                               ResultCallback<NameAvatarResponse> callback) {

        // The URL comes from the caller. Source and security are the only fields that are always
        // sent.
        HttpRequestBuilder request = new WuBaRequest.PostRequest<NameAvatarResponse>(url)
                .setEncryptRequired(true)
                .addCommonParam("source", LoginSettings.appId)
                .addCommonParam("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()))
                .setParser(new StringParser<NameAvatarResponse>() {
                    @Override
                    public NameAvatarResponse parse(String response) throws Exception {
                        return BeanParser.parseNameAvatar(response);
                    }
                })
                .setCallback(callback);

        // Each optional text field is sent only when non-empty.
        if (!TextUtils.isEmpty(nickName)) {
            request.addCommonParam("nickName", nickName);
        }

        // faceUrl takes precedence. With a faceUrl, uploadFaceType is 1 and any file is ignored.
        // With no faceUrl but a file, uploadFaceType is 2 and the file is attached as facebyte.
        // With neither, no face fields are sent.
        if (!TextUtils.isEmpty(faceUrl)) {
            request.addCommonParam("faceUrl", faceUrl);
            request.addCommonParam("uploadFaceType", "1");
        } else if (null != file) {
            request.addCommonParam("uploadFaceType", "2");
            request.setFile("facebyte", file);
        }

        if (!TextUtils.isEmpty(sex)) {
            request.addCommonParam("sex", sex);
        }
        if (!TextUtils.isEmpty(birthDay)) {
            request.addCommonParam("birthday", birthDay);
        }
        // The source argument goes out as entranceId; the app id is still sent as source.
        if (!TextUtils.isEmpty(source)) {
            request.addCommonParam("entranceId", source);
        }

        WuBaRequest<NameAvatarResponse> nameAvatarResponseWuBaRequest = request.createRequest();

        return nameAvatarResponseWuBaRequest;
    }

    /**
     * A profile upload for the page that names it by its tag (sent as entranceId); a token, when
     * given, names the account that is not logged in yet.
     */
    public static WuBaRequest<NameAvatarResponse> uploadNameAvatar(String token, String url, String tag,
                                                                   @Nullable File file, @Nullable String nickName,
                                                                   @Nullable String sex, @Nullable String birthDay,
                                                                   ResultCallback<NameAvatarResponse> callback) {
        // When a token is given it is added as a query parameter through Uri.Builder, which
        // percent-encodes it; an empty token leaves url untouched. faceUrl is passed as null, so
        // only the file route can set a face.
        String target = TextUtils.isEmpty(token) ? url
                : android.net.Uri.parse(url).buildUpon().appendQueryParameter("token", token).build().toString();
        return uploadProfile(tag, target, nickName, file, null, sex, birthDay, callback);
    }

    public static WuBaRequest<PassportCommonBean> requestWithoutFlag(String url,
                                                    ResultCallback<PassportCommonBean> callback) {
        // Same as requestWithFlag with the cache flag false.
        return requestWithFlag(false, url, callback);
    }

    public static WuBaRequest<PassportCommonBean> gatewayCheck(String appId,
                                              String sessionId,
                                              String challengeToken,
                                              String gatewayData,
                                              int type,
                                              ResultCallback<PassportCommonBean> callback) {
        // The carrier type is mapped to its simtype code and logged before it is sent.
        String typeString = convertSimType(type);

        LOGGER.d(TAG, "challenge/gateway/app/check接口传递给服务端的运营商信息（本地API获取）是：" + typeString);
        HttpRequestBuilder requestBuilder = new WuBaRequest.PostRequest<PassportCommonBean>(PassportUrls.getGatewayCheckUrl())
                .addCommonParam("appid", appId)
                .addCommonParam("sessionid", sessionId)
                .addCommonParam("challengeToken", challengeToken)
                .addCommonParam("data", gatewayData)
                .addCommonParam("simtype", typeString)
                .addCommonParam("source", LoginSettings.appId)
                .addCommonParam("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()))
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                }).setCallback(callback);

        return requestBuilder.createRequest();
    }

    public static WuBaRequest<PassportCommonBean> queryBindAuthorize(String appId, String authSource,
                                            ResultCallback<PassportCommonBean> callback) {
        // GET request with type fixed to "2" and authSource as given; no security field is sent.
        return new WuBaRequest.GetRequest<PassportCommonBean>(PassportUrls.getBindAuthorizeUrl())
                .addParam("appId", appId)
                .addParam("type", "2")
                .addParam("source", LoginSettings.appId)
                .addParam("authSource", authSource)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback).createRequest();
    }

    public static WuBaRequest<PassportCommonBean> bindAuthApp(String authAppId, String authsource,
                                             String validcode, String vcodekey,
                                             SliderCodeReqBean sliderCodeBean,
                                             ResultCallback<PassportCommonBean> callback) {
        // validcodetype is always added here, and validcode and vcodekey are each added only when
        // non-empty.
        HttpRequestBuilder requestBuilder = new WuBaRequest.PostRequest<PassportCommonBean>
                (PassportUrls.getBindAuthAppUrl())
                .addCommonParam("authsource", authsource)
                .addCommonParam("authappid", authAppId)
                .addCommonParam("validcodetype", "200")
                .addCommonParam("source", LoginSettings.appId)
                .addCommonParam("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()))
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        if (!TextUtils.isEmpty(validcode)) {
            requestBuilder.addCommonParam("validcode", validcode);
        }

        if (!TextUtils.isEmpty(vcodekey)) {
            requestBuilder.addCommonParam("vcodekey", vcodekey);
        }

        if (null != sliderCodeBean) {
            sliderCodeBean.fillRequestMap(requestBuilder.getCommonParams());
        }

        return requestBuilder.createRequest();
    }

    public static void fetchSettings(ResultCallback<PassportCommonBean> callback) {
        // Sent at once. Nothing is returned, so the outcome reaches the caller only through
        // callback.
        new WuBaRequest.PostRequest<PassportCommonBean>(PassportUrls.getSettingsUrl())
                .addCommonParam("source", LoginSettings.appId)
                .addCommonParam("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()))
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback).createRequest().execute();
    }

    public static WuBaRequest<PassportCommonBean> verifyMobile(String mobile, String uid,
                                              String mobilecode,
                                              String warnKey,
                                              ResultCallback<PassportCommonBean> callback) {
        WLog.saveUserInfo(mobile);
        // The mobile number plus the fingerprint token is encrypted. uid is sent as tokencode, and
        // no security field is added.
        String mobileEncode = RsaCryptService.doEncrypt(mobile + FingerPrintProvider.getToken());
        String url = PassportUrls.getVerifyMobileUrl();
        Map<String, String> params = new HashMap<>();
        params.put("rsakeyversion", "1");
        params.put("mobile", mobileEncode);
        params.put("source", LoginSettings.appId);
        params.put("tokencode", uid);
        params.put("mobilecode", mobilecode);
        params.put("warnkey", warnKey);


        HttpRequestBuilder requestBuilder = new WuBaRequest.PostRequest<PassportCommonBean>(url)
                .addCommonParams(params)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        return requestBuilder.createRequest();
    }

    public static WuBaRequest<PassportCommonBean> fetchAccountList(ResultCallback<PassportCommonBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("source", LoginSettings.appId);
        String security = RsaCryptService.doEncrypt(FingerPrintProvider.getToken());
        params.put("security", security);

        // Fields go in through addParams. Only source and security are sent.
        HttpRequestBuilder requestBuilder = new WuBaRequest.PostRequest<PassportCommonBean>(PassportUrls
                .getAccountListUrl())
                .addParams(params)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        WuBaRequest<PassportCommonBean> passportCommonBeanWuBaRequest = requestBuilder.createRequest();

        return passportCommonBeanWuBaRequest;
    }

    public static WuBaRequest<PassportCommonBean> gatewayLogin(String credential, String gatewayData,
                                              String gatewayAppId, String vcode,
                                              String vcodeKey, int type,
                                              SliderCodeReqBean sliderCodeBean,
                                              ResultCallback<PassportCommonBean> callback) {

        String typeString = convertSimType(type);
        LOGGER.d(TAG, "gateway/app/login接口传递给服务端的运营商信息是：" + typeString);

        // credential is sent as sessionid. validcode and vcodekey are added even when null or
        // empty, and there is no validcodetype here.
        HttpRequestBuilder serverRequestBuiler = new WuBaRequest.PostRequest<PassportCommonBean>
                (PassportUrls.getGatewayLoginUrl())
                .addCommonParam("sessionid", credential)
                .addCommonParam("appid", gatewayAppId)
                .addCommonParam("data", gatewayData)
                .addCommonParam("appid", gatewayAppId)
                .addCommonParam("validcode", vcode)
                .addCommonParam("vcodekey", vcodeKey)
                .addCommonParam("simtype", typeString)
                .addCommonParam("source", LoginSettings.appId)
                .addCommonParam("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()))
                .addCommonParam("passportCallBackType", "2").setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        if (null != sliderCodeBean) {
            // The slider bean writes into the builder's common-param map after the chain has run.
            sliderCodeBean.fillRequestMap(serverRequestBuiler.getCommonParams());
        }


        return serverRequestBuiler.createRequest();

    }

    public static WuBaRequest<PassportCommonBean> createSubBindToken(String subUserName,
                                                    ResultCallback<PassportCommonBean> callback) {
        LOGGER.d(TAG, "createSubBindToken: subUserName:" + subUserName);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("source", LoginSettings.appId);
        // String.valueOf turns a null subUserName into the text "null" rather than leaving the
        // field null.
        dataMap.put("userName", String.valueOf(subUserName));

        HttpRequestBuilder request = new WuBaRequest.PostRequest<PassportCommonBean>(PassportUrls.getSubBindTokenUrl())
                .addCommonParams(dataMap)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);
        return request.createRequest();
    }

    public static WuBaRequest<VerifyMsgBean> sendVoiceVerifyCode(String mobile,
                                                String useType,
                                                String validcode, String vcodeKey,
                                                String warnKey,
                                                int bizId,
                                                String bizToken,
                                                String authSource,
                                                SliderCodeReqBean sliderCodeBean,
                                                ResultCallback<VerifyMsgBean> callback) {
        String url = PassportUrls.getSendCodeUrl();
        // For useType "5", "6" or "15" the voice-code URL replaces the default send-code URL.
        if (isSpecialBusinessType(useType)) {
            url = PassportUrls.getSendVoiceCodeUrl();
        }
        String mobileEncrypt = RsaCryptService.doEncrypt(mobile + FingerPrintProvider.getToken());

        Map<String, String> dataMap = new HashMap<>();

        // When authSource is given, source carries authSource and the app id moves to authsource.
        // Otherwise the app id is sent as source.
        if (!TextUtils.isEmpty(authSource)) {
            dataMap.put("source", authSource);
            dataMap.put("authsource", LoginSettings.appId);
        } else {
            dataMap.put("source", LoginSettings.appId);
        }

        dataMap.put("rsakeyversion", "1");
        dataMap.put("mobile", mobileEncrypt);
        dataMap.put("codetype", useType);
        // This call sends validcodetype 180, not the 200 used elsewhere. bizId goes out as decimal
        // text under voicetype.
        dataMap.put("validcodetype", "180");
        dataMap.put("voicetype", bizId + "");
        dataMap.put("warnkey", warnKey);

        if (!TextUtils.isEmpty(bizToken)) {
            dataMap.put("biztoken", bizToken);
        }

        // vcodeKey is sent only along with a non-empty validcode.
        if (!TextUtils.isEmpty(validcode)) {
            dataMap.put("validcode", validcode);
            dataMap.put("vcodekey", vcodeKey);
        }

        if (null != sliderCodeBean) {
            sliderCodeBean.fillRequestMap(dataMap);
        }

        WuBaRequest<VerifyMsgBean> verifyMsgBeanRequest = new WuBaRequest.PostRequest<VerifyMsgBean>
                (url).addCommonParams(dataMap)
                .setEncryptRequired(true)
                .setParser(new StringParser<VerifyMsgBean>() {
                    @Override
                    public VerifyMsgBean parse(String response) throws Exception {
                        return BeanParser.parseVerifyMsg(response);
                    }
                })
                .setCallback(callback).createRequest();
        // Sent immediately; the result of execute is returned.
        return verifyMsgBeanRequest.execute();
    }

    public static WuBaRequest<PassportCommonBean> qrAuth(String qrToken,
                                        String subMsgToken, ResultCallback<PassportCommonBean> callback)

    {
        LOGGER.d(TAG, "qrAuth: challengeToken:" + qrToken);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("source", LoginSettings.appId);
        // A null or empty qrToken is sent as "". subMsgToken is sent as given under subject, and
        // auto retry is turned off below.
        qrToken = TextUtils.isEmpty(qrToken) ? "" : qrToken;
        String token = RsaCryptService.doEncrypt(FingerPrintProvider.getToken());
        dataMap.put("security", token);
        dataMap.put("challengeToken", qrToken);
        dataMap.put("subject", subMsgToken);
        HttpRequestBuilder requestBuilder = new WuBaRequest.PostRequest<PassportCommonBean>
                (PassportUrls.getQrAuthUrl())
                .addCommonParams(dataMap)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);
        requestBuilder.setAutoRetry(false);

        return requestBuilder.createRequest();
    }

    public static WuBaRequest<PassportCommonBean> passwordReset(String uid, String newPassword,
                                               String validCode, String vCodeKey,
                                               String warnkey,
                                               SliderCodeReqBean sliderCodeBean,
                                               ResultCallback<PassportCommonBean> callback) {
        // uid goes out as token and only the new password is encrypted. validcode, vcodekey and
        // warnkey are added even when null, and no validcodetype or security field is sent.
        HttpRequestBuilder request = new WuBaRequest.PostRequest<PassportCommonBean>
                (PassportUrls.getPasswordResetUrl())
                .setEncryptRequired(true)
                .addCommonParam("token", uid)
                .addCommonParam("source", LoginSettings.appId)
                .addCommonParam("password", RsaCryptService.doEncrypt(newPassword + FingerPrintProvider.getToken()))
                .addCommonParam("validcode", validCode)
                .addCommonParam("vcodekey", vCodeKey)
                .addCommonParam("warnkey", warnkey)
                .addCommonParam("rsakeyversion", "1")

                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        if (null != sliderCodeBean) {
            // The slider bean writes into the builder's common-param map after all fixed fields
            // have been added.
            sliderCodeBean.fillRequestMap(request.getCommonParams());
        }

        return request.createRequest();

    }

    public static WuBaRequest<PassportCommonBean> fetchUserSecurityInfo(ResultCallback<PassportCommonBean> callback){
        Map<String, String> params = new HashMap<>();
        params.put("source", LoginSettings.appId);
        // Sends source, security and a fixed callback type.
        params.put("passportCallBackType", "8");
        String security = RsaCryptService.doEncrypt(FingerPrintProvider.getToken());
        params.put("security", security);
        WuBaRequest<PassportCommonBean> wuBaRequest = new WuBaRequest.PostRequest<PassportCommonBean>(PassportUrls.getUserSecurityInfoUrl())
                .addCommonParams(params)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback).createRequest();
        return wuBaRequest;

    }

    public static WuBaRequest<PassportCommonBean> sinaAuth(String type, String uid, String token,
                                           String experShow,
                                           String appId,
                                           ResultCallback<PassportCommonBean> callback) {
        Map<String, String> params = new HashMap<>();
        String url = "";
        // uid, token and experShow are joined by ＃, followed by the fingerprint token, and
        // encrypted as info.
        params.put("info", RsaCryptService.doEncrypt(uid + "＃" + token + "＃" + experShow + FingerPrintProvider
                .getToken()));
        params.put("resultFormat", "0");
        // Same branching as qqAuth: login uses appId and callback type 2, bind uses appid, and any
        // other type posts to an empty URL.
        if ("login".equalsIgnoreCase(type)) {
            url = JumpUrlBuilder.appendPath(PassportUrls.getPassportLoginUrl(), "sina");
            params.put("appId", appId);
            params.put("passportCallBackType", "2");
        } else if ("bind".equalsIgnoreCase(type)) {
            url = JumpUrlBuilder.appendPath(PassportUrls.getPassportBindUrl(), "sina");
            params.put("appid", appId);
        }

        return postPassportRequest(url, params, callback);
    }

    public static WuBaRequest<PassportCommonBean> loadEnterpriseList(String userToken,
                                                ResultCallback<PassportCommonBean> callback) {
        LOGGER.d(TAG, "loadEnterpriseList");
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("source", LoginSettings.appId);
        // userToken is sent only when non-empty. No security field is added.
        if (!TextUtils.isEmpty(userToken)) {
            dataMap.put("userToken", String.valueOf(userToken));
        }

        HttpRequestBuilder request = new WuBaRequest.PostRequest<PassportCommonBean>(PassportUrls.getEnterpriseListUrl())
                .addCommonParams(dataMap)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);
        return request.createRequest();
    }

    public static WuBaRequest<PassportCommonBean> gatewayAuth(String sessionId,
                                            String gatewayData,
                                            String gatewayAppId,
                                            String authToken,
                                            String validcode,
                                            String vcodeKey,
                                            int type,
                                            SliderCodeReqBean sliderCodeBean,
                                            ResultCallback<PassportCommonBean> callback) {
        // Logs the session id and gateway data in plain text.
        LOGGER.d(TAG, "gatewayAuth:sessionId :" + sessionId + "  gatewayData:" + gatewayData +
                "  gatewayAppId:" + gatewayAppId);
        String typeString = convertSimType(type);
        LOGGER.d(TAG, "app/gatewayauth传递给服务端的运营商信息是：" + typeString);

        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("sessionid", sessionId);
        dataMap.put("appid", gatewayAppId);
        dataMap.put("data", gatewayData);
        // validcode is put as given, even null or empty. The non-empty check below only re-puts
        // the same value.
        dataMap.put("validcode", validcode);
        dataMap.put("simtype", typeString);
        dataMap.put("source", LoginSettings.appId);
        String security = RsaCryptService.doEncrypt(FingerPrintProvider.getToken());
        dataMap.put("security", security);
        dataMap.put("rsakeyversion", "1");
        dataMap.put("authtoken", authToken);

        if (!TextUtils.isEmpty(validcode)) {
            dataMap.put("validcode", validcode);
        }
        if (!TextUtils.isEmpty(vcodeKey)) {
            dataMap.put("vcodekey", vcodeKey);
        }

        dataMap.put("validcodetype", "200");

        // The slider bean runs after validcodetype is set, so a same-named key it writes replaces
        // that value.
        if (null != sliderCodeBean) {
            sliderCodeBean.fillRequestMap(dataMap);
        }

        HttpRequestBuilder requestBuilder = new WuBaRequest.PostRequest<PassportCommonBean>(PassportUrls
                .getGatewayAuthUrl())
                .addCommonParams(dataMap)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);
        return requestBuilder.createRequest();

    }

    public static WuBaRequest<PassportCommonBean> qrAuthInit(String qrToken,
                                            String subMsgToken, ResultCallback<PassportCommonBean> callback) {

        LOGGER.d(TAG, "qrAuthInit: challengeToken:" + qrToken);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("source", LoginSettings.appId);
        // Same as qrAuth except that it posts to the init URL.
        qrToken = TextUtils.isEmpty(qrToken) ? "" : qrToken;
        String token = RsaCryptService.doEncrypt(FingerPrintProvider.getToken());
        dataMap.put("security", token);
        dataMap.put("challengeToken", qrToken);
        dataMap.put("subject", subMsgToken);
        HttpRequestBuilder requestBuilder = new WuBaRequest.PostRequest<PassportCommonBean>
                (PassportUrls.getQrAuthInitUrl())
                .addCommonParams(dataMap)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);
        requestBuilder.setAutoRetry(false);

        return requestBuilder.createRequest();

    }

    public static WuBaRequest<PassportCommonBean> mailRetrievePwd(String username,
                                                 String source,
                                                 String account,
                                                 String token,
                                                 String validcode,
                                                 String vcodekey,
                                                 SliderCodeReqBean sliderCodeBean,
                                                 ResultCallback<PassportCommonBean> callback) {
        LOGGER.d(TAG, "mailRetrievePwd: mail:" + username);
        Map<String, String> dataMap = new HashMap<>();
        // username＃source plus the fingerprint token is encrypted as emailsecret. The account
        // argument is sent under mailcode.
        String emailEncrypt = RsaCryptService.doEncrypt(username + "＃" + source + FingerPrintProvider.getToken());
        dataMap.put("source", LoginSettings.appId);
        dataMap.put("emailsecret", emailEncrypt);
        dataMap.put("mailcode", account);
        dataMap.put("emailtoken", token);

        if (!TextUtils.isEmpty(validcode)) {
            dataMap.put("validcode", validcode);
        }

        if (!TextUtils.isEmpty(vcodekey)) {
            dataMap.put("vcodekey", vcodekey);
        }

        dataMap.put("validcodetype", "200");

        if (null != sliderCodeBean) {
            sliderCodeBean.fillRequestMap(dataMap);
        }


        HttpRequestBuilder request = new WuBaRequest.PostRequest<PassportCommonBean>
                (PassportUrls.getMailRetrievePwdUrl())
                .addCommonParams(dataMap)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                }).setCallback(callback);

        return request.createRequest();

    }

    public static WuBaRequest<PassportCommonBean> fetchDefaultAccount(ResultCallback<PassportCommonBean> callback) {
        // Standard fetch with only source and security, returned without being sent.
        WuBaRequest<PassportCommonBean> reqBuilder = new WuBaRequest.PostRequest<PassportCommonBean>
                (PassportUrls.getDefaultAccountUrl())
                .addCommonParam("source", LoginSettings.appId)
                .addCommonParam("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()))
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setEncryptRequired(true).setCallback(callback).createRequest();
        return reqBuilder;
    }

    public static WuBaRequest<PassportCommonBean> submitFaceVerify(String appId, String faceType,
                                              String faceCode,
                                              String offset,
                                              String sessionId,
                                              String token,
                                              ResultCallback<PassportCommonBean> callback) {

        // Every face field is sent as given, including nulls, under the keys shown.
        HttpRequestBuilder requestBuilder = new WuBaRequest.PostRequest<PassportCommonBean>(PassportUrls
                .getSubmitFaceUrl())
                .addCommonParam("facetype", faceType)
                .addCommonParam("code", faceCode)
                .addCommonParam("ext", offset)
                .addCommonParam("appid", appId)
                .addCommonParam("sessionid", sessionId)
                .addCommonParam("challengeToken", token)
                .addCommonParam("source", LoginSettings.appId)
                .addCommonParam("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()))
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);


        return requestBuilder.createRequest();

    }

    public static WuBaRequest<PassportCommonBean> fetchRegisterInfo(String tokenInfo, ResultCallback<PassportCommonBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("source", LoginSettings.appId);
        // tokenInfo is sent plain as regtoken, with no security field.
        params.put("regtoken", tokenInfo);

        HttpRequestBuilder requestBuilder = new WuBaRequest.PostRequest<PassportCommonBean>
                (PassportUrls.getRegisterInfoUrl())
                .setEncryptRequired(true)
                .addCommonParams(params)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        WuBaRequest<PassportCommonBean> passportCommonBeanWuBaRequest = requestBuilder.createRequest();


        return passportCommonBeanWuBaRequest;
    }

    public static WuBaRequest<PassportCommonBean> setPasswordWithSecret(String uid,
                                                       String mobileCode,
                                                       String secret,
                                                       String tokenCode,
                                                       @Nullable String userName,
                                                       String vcode,
                                                       String vcodeKey,
                                                       SliderCodeReqBean sliderCodeBean,
                                                       ResultCallback<PassportCommonBean> callback) {

        // The uid goes to WLog, then uid＃secret plus the fingerprint token is encrypted as
        // secretkey.
        WLog.saveUserInfo(uid);

        String secretkeyEncrypt = RsaCryptService.doEncrypt(uid + "＃" + secret + FingerPrintProvider.getToken());

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("mobilecode", mobileCode);
        dataMap.put("rsakeyversion", "1");
        dataMap.put("tokencode", tokenCode);
        dataMap.put("secretkey", secretkeyEncrypt);


        // Only null is excluded, so an empty userName is still sent.
        if (userName != null) {
            dataMap.put("username", userName);
        }

        // The slider bean runs before the captcha block, so validcode, validcodetype and vcodekey
        // put afterwards replace any same keys the bean wrote.
        if (null != sliderCodeBean) {
            sliderCodeBean.fillRequestMap(dataMap);
        }

        if (!TextUtils.isEmpty(vcode)) {
            dataMap.put("validcode", vcode);
            dataMap.put("validcodetype", "200");
            dataMap.put("vcodekey", vcodeKey);
        }

        dataMap.put("passportCallBackType", "2");


        HttpRequestBuilder requestBuilder = new WuBaRequest.PostRequest<PassportCommonBean>
                (PassportUrls.getPassportEditUrl())
                .setEncryptRequired(true)
                .addCommonParams(dataMap)
                .addCommonParam("source", LoginSettings.appId)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        WuBaRequest<PassportCommonBean> passportCommonBeanWuBaRequest = requestBuilder.createRequest();

        return passportCommonBeanWuBaRequest;
    }

    public static WuBaRequest<PassportCommonBean> removeMember(String companyUserName,
                                                 String bindUserName, ResultCallback<PassportCommonBean> callback) {
        // Both user names are logged in plain and sent as given, with no security field.
        LOGGER.d(TAG, "removeMember: cUserName:" + companyUserName + " bUserName " + bindUserName);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("source", LoginSettings.appId);
        dataMap.put("cUserName", companyUserName);
        dataMap.put("bUserName", bindUserName);

        HttpRequestBuilder request = new WuBaRequest.PostRequest<PassportCommonBean>(PassportUrls.getRemoveMemberUrl())
                .addCommonParams(dataMap)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        return request.createRequest();
    }

    public static WuBaRequest<String> sendRawRequest(String url,
                                                 String method,
                                                 HashMap<String, String> headers,
                                                 HashMap<String, String> params,
                                                 ResultCallback<String> callback) {

        HttpRequestBuilder request;

        // A null map is replaced by a new one. Otherwise source and security are written into the
        // caller's own map and stay there after this call.
        if (null == params) {
            params = new HashMap<>();
        }
        params.put("source", LoginSettings.appId);
        params.put("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()));

        // "POST" in any letter case sends the fields as common params. Any other method value
        // sends them in the query.
        if ("POST".equalsIgnoreCase(method)) {
            request = new WuBaRequest.PostRequest<String>(url)
                    .addCommonParams(params);
        } else {
            request = new WuBaRequest.GetRequest<String>(url)
                    .addParams(params);
        }

        // Headers are added only when the map is non-null and non-empty.
        if (null != headers && headers.size() > 0) {
            request.addHeaders(headers);
        }

        // Encryption is turned off for this builder, unlike the other requests here, and the
        // parser returns the raw body unchanged.
        request.setAutoRetry(false)
                .setEncryptRequired(false)
                .setParser(new StringParser<String>() {
                    @Override
                    public String parse(String response) throws Exception {
                        return response;
                    }
                })
                .setCallback(callback);

        WuBaRequest<String> passportCommonBeanWuBaRequest = request.createRequest();

        return passportCommonBeanWuBaRequest;


    }

    public static WuBaRequest<PassportCommonBean> quitEnterprise(String loginName,
                                                ResultCallback<PassportCommonBean> callback) {
        LOGGER.d(TAG, "quitEnterprise: cUserName:" + loginName);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("source", LoginSettings.appId);
        // Sent with only source and cUserName; loginName is logged in plain.
        dataMap.put("cUserName", loginName);

        HttpRequestBuilder request = new WuBaRequest.PostRequest<PassportCommonBean>(PassportUrls.getQuitEnterpriseUrl())
                .addCommonParams(dataMap)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        return request.createRequest();
    }

    public static WuBaRequest<PassportCommonBean> sendJsonWithMainSource(String url,
                                                             String method, JSONObject jsonObject,
                                                             JSONObject rsaJsonObject,
                                                             JSONObject plainJson,
                                                             ResultCallback<PassportCommonBean> callback) {

        Map<String, String> bodyMap = jsonToEncryptedMap(jsonObject, rsaJsonObject, plainJson);
        // A source supplied in the JSON is kept here. main_source always carries the app id, and
        // security is always overwritten.
        if (!bodyMap.containsKey("source")) {
            bodyMap.put("source", LoginSettings.appId);
        }
        bodyMap.put("main_source", LoginSettings.appId);
        bodyMap.put("security", RsaCryptService.doEncrypt(FingerPrintProvider.getToken()));

        HttpRequestBuilder request;

        if ("POST".equalsIgnoreCase(method)) {
            request = new WuBaRequest.PostRequest<PassportCommonBean>(url)
                    .addCommonParams(bodyMap);
        } else {
            request = new WuBaRequest.GetRequest<PassportCommonBean>(url)
                    .addParams(bodyMap);
        }

        // Same flags as postJsonRequest: no retry, no signing, encryption on.
        request.setAutoRetry(false)
                .setSignRequired(false)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);

        return request.createRequest();
    }

    public static WuBaRequest<PassportCommonBean> refuseJoinEnterprise(String msgToken,
                                                      ResultCallback<PassportCommonBean> callback) {
        LOGGER.d(TAG, "refuseJoinEnterprise: token:" + msgToken);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("source", LoginSettings.appId);
        // Mirrors agreeJoinEnterprise but posts to the refuse URL.
        dataMap.put("businessAccountToken", msgToken);

        HttpRequestBuilder request = new WuBaRequest.PostRequest<PassportCommonBean>(PassportUrls.getRefuseJoinUrl())
                .addCommonParams(dataMap)
                .setEncryptRequired(true)
                .setParser(new StringParser<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return BeanParser.parsePassportCommon(response);
                    }
                })
                .setCallback(callback);
        return request.createRequest();
    }
}
