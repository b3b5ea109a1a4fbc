package com.dortefen.loginsdk.api;

import com.dortefen.loginsdk.model.ImageVerifyCode;
import com.dortefen.loginsdk.model.NameAvatarResponse;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.VerifyMsgBean;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * Most calls declare throws Exception, so callers must handle failure themselves. postForm and
 * uploadAvatar declare no checked exception. The fetchBy methods differ by what the upload
 * carries: plain fields, a token, a ticket or a code. sendJsonRequest and postJsonRequest take the
 * same arguments: a URL, an action, common and phone info, and a JSON content object.
 * sendJsonRequestSimple sends only the content.
 */
public interface PassportApi {
    /**
     * 上行参数为普通文本的调用
     * @param viewType
     * @param action
     * @param channel
     * @param opt
     */
    PassportCommonBean fetchByType(int viewType, String action, String channel, String opt) throws Exception;

    /**
     * 上行参数为普通文本的调用
     * @param action
     * @param channel
     * @param opt
     * @param data
     */
    PassportCommonBean fetchByParams(String action, String channel, String opt, String data) throws Exception;

    /**
     * 上行参数为Token的调用
     * @param details
     */
    PassportCommonBean fetchByToken(String details) throws Exception;

    /**
     * 上行参数为Ticket的调用
     * @param thd
     */
    PassportCommonBean fetchByTicket(String thd) throws Exception;

    /**
     * 上行参数为Code的调用
     * @param details
     */
    PassportCommonBean fetchByCode(String details) throws Exception;

    /**
     * 校验短信验证码
     * @param phone
     * @param phoneKey
     * @param smscode
     * @param finger_open
     * @param finger_token
     * @param resend_code
     * @param type
     * @param imageVerifyCode
     */
    VerifyMsgBean verifyMessage(String phone, String phoneKey, String smscode, String finger_open, String finger_token,
                                String resend_code, int type, ImageVerifyCode imageVerifyCode) throws Exception;

    /**
     * 上行参数为map的调用方式
     * @param params
     */
    PassportCommonBean postForm(Map<String, String> params);

    /**
     * 上行参数为json的调用方式
     * @param url
     * @param action
     * @param commonInfo
     * @param phoneInfo
     * @param content
     */
    PassportCommonBean sendJsonRequest(String url, String action, JSONObject commonInfo, JSONObject phoneInfo, JSONObject content) throws Exception;

    /**
     * 只有上行参数为json的调用方式
     * @param url
     * @param content
     */
    PassportCommonBean sendJsonRequestSimple(String url, JSONObject content) throws Exception;

    /**
     * 上传头像
     * @param dir
     * @param file
     * @param type
     * @param token
     */
    NameAvatarResponse uploadAvatar(String dir, File file, int type, String token);

    /**
     * 以json方式发送请求
     * @param url
     * @param action
     * @param commonInfo
     * @param phoneInfo
     * @param content
     */
    PassportCommonBean postJsonRequest(String url, String action, JSONObject commonInfo, JSONObject phoneInfo, JSONObject content) throws Exception;

}
