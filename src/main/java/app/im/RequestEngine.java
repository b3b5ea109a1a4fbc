/*
 * Builds HTTP form and file-download requests for the chat backend, queues them, and turns each
 * text reply into a callback result. Each public method builds a parameter string and wraps it
 * with a TextResponseListener. The string usually holds the client type, the method's own fields,
 * a token for the given linkType and an app-environment suffix from WChatConstants.ApiUrls. The
 * request is then handed to the shared DownloadManager. On failure the listener reports
 * NETWORK_ERROR_CODE with the message. On success most methods let ResponseParser parse the body
 * and forward the parsed head's errorCode and errorMsg with the parsed object. The two download
 * methods parse on ThreadUtil's executor, and postVerifyCode, convertToText and requestSessionId
 * hold their callbacks only weakly.
 */
package app.im;

import android.net.Uri;
import android.text.TextUtils;

import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.utils.GLog;
import com.dortefen.android.wrtckit.api.PidRequestProvider;
import com.dortefen.wchat.response.ConvertToTextResponseInfo;
import com.dortefen.wchat.response.LoginResponseInfo;
import com.dortefen.wchat.response.PidResponseInfo;
import com.dortefen.wchat.response.ResponseHead;
import com.dortefen.wchat.response.SessionIdResponseInfo;
import com.dortefen.wchat.response.StructureResponseInfo;
import com.dortefen.wchat.response.SyncGroupsResponseInfo;
import com.dortefen.wchat.response.SyncUsersResponseInfo;
import com.dortefen.wchat.response.UpdateResponseInfo;
import com.dortefen.wchat.response.UserDetailResponseInfo;
import com.dortefen.wchat.response.VerifyCodeResponseInfo;

import app.media.ThreadUtil;
import app.media.ToastUtil;
import app.net.DownloadManager;
import app.request.FileDownloadRequest;
import app.request.FormRequest;
import app.request.TextResponseListener;
import app.wchat.WChatConstants;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so each call builds its own request and listener and calls may overlap without
 * sharing state.
 */
public class RequestEngine {
    /**
     * Passed as errorCode by every onFailure that has a callback to notify. It keeps transport
     * failures apart from codes parsed out of server replies; launchNewOrder shows a toast
     * instead.
     */
    public static final int NETWORK_ERROR_CODE = -1024;
    /**
     * Public, so other instances can be made beside the holder's; they behave the same because the
     * class keeps no state.
     */
    public RequestEngine() {

    }

    /**
     * InstanceHolder is initialised on the first call, so the shared instance is created lazily
     * and only once by class initialisation.
     */
    public static RequestEngine getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static RequestEngine INSTANCE = new RequestEngine();
    }

    /**
     * btoken is the empty string whenever the request fails, the body is empty or the JSON does
     * not parse.
     */
    public interface BTokenCallback {
        public void onResult(int errorCode, String errorMsg, String btoken);
    }

    /**
     * Params start with biz_line_id and app_env, then appEnv is appended raw. Anything in appEnv
     * that does not begin with '&' extends the app_env value. Example: userId "42", server env
     * "x", appEnv "&k=v" gives "biz_line_id=42&app_env=x&k=v".
     */
    public void getBToken(String userId, String appEnv, final BTokenCallback callback) {
        // Held strongly: callers pass a fresh callback that nothing else holds, so a weak one could
        // be collected before the answer and the page would never open.
        final BTokenCallback btokenCallback = callback;
        StringBuilder params = new StringBuilder();
        params.append("biz_line_id=").append(userId);
        params.append("&app_env=").append(WChatClient.getServerEnvi());
        params.append(appEnv);
        GLog.d("BangBangLogic", "getBToken params:" + params.toString());
        // Uses request kind 1 like the other form calls here; only checkUpdate uses 0.
        final FormRequest formRequest = new FormRequest(
                1, WChatConstants.ApiUrls.getBTokenUrl(), params.toString(),
                new TextResponseListener() {

                    @Override
                    public void onFailure(String errorMessage) {
                        final BTokenCallback callback = btokenCallback;
                        if (callback != null) {
                            callback.onResult(NETWORK_ERROR_CODE, errorMessage, "");
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        final BTokenCallback callback = btokenCallback;
                        // An empty or null body is reported to the caller as a parse error.
                        if (!TextUtils.isEmpty(response)) {
                            int errCode;
                            String errorMsg;
                            String btoken;
                            try {
                                // optInt and optString return 0 and "" for missing keys, so a body
                                // of "{}" is reported as errCode 0 with an empty message and an
                                // empty btoken.
                                JSONObject jsonObject = new JSONObject(response);
                                errCode = jsonObject.optInt("error_code");
                                errorMsg = jsonObject.optString("error_msg");
                                btoken = jsonObject.optString("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed body is mapped to the shared JSON-parse error so the
                                // caller still gets exactly one onResult.
                                Gmacs.Error parseError = Gmacs.Error.ERROR_JSON_PARSE;
                                errCode = parseError.getErrorCode();
                                errorMsg = parseError.getErrorMessage();
                                btoken = "";
                            }

                            if (callback != null) {
                                callback.onResult(errCode, errorMsg, btoken);
                            }
                        } else if (callback != null) {
                            Gmacs.Error parseError = Gmacs.Error.ERROR_JSON_PARSE;
                            callback.onResult(parseError.getErrorCode(), parseError.getErrorMessage(), "");
                        }
                    }
                });

        // Returns at once; the result arrives later through the listener.
        DownloadManager.getInstance().enqueue(formRequest);
    }

    /**
     * Sends the JSON params as the body to the new-order URL, which carries the client type, the
     * linkType token and the app environment. There is no callback, so the outcome is shown only
     * as a toast and a log line.
     */
    public void launchNewOrder(int linkType, JSONObject params) {
        String url = WChatConstants.ApiUrls.getNewOrderUrl() + WChatConstants.ApiUrls.CLIENT_TYPE_PARAM + WChatConstants.ApiUrls.getTokenParam(linkType) + WChatConstants.ApiUrls.getAppEnvParam();
        GLog.d("RequestEngine", "发起抢单，url：" + url + " param：" + params.toString());
        final FormRequest formRequest = new FormRequest(
                1, url, params,
                new TextResponseListener() {

                    @Override
                    public void onFailure(String errorMessage) {
                        ToastUtil.showToastText("参数异常，准备订单失败！！" + errorMessage);
                        GLog.d("RequestEngine", "launchNewOrder response: " + errorMessage);
                    }

                    @Override
                    public void onSuccess(String response) {
                        GLog.d("RequestEngine", "launchNewOrder response: " + response);
                        // Starts at -1 so a body that fails to parse falls through to the failure
                        // toast with an empty message. A parsed body without error_code gives 0
                        // and counts as success.
                        int errCode = -1;
                        String errMsg = "";
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            errCode = jsonObject.optInt("error_code");
                            errMsg = jsonObject.optString("error_msg");
                            jsonObject.optString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (errCode == 0) {
                            ToastUtil.showToastText("发起抢单成功！" + errMsg);
                        } else {
                            ToastUtil.showToastText("发起抢单失败！" + errMsg);
                        }
                    }
                });

        DownloadManager.getInstance().enqueue(formRequest);
    }

    /**
     * responseInfo is null when the network request itself fails.
     */
    public interface SyncGroupsCallback {
        public void onResult(int errorCode, String errorMsg, SyncGroupsResponseInfo responseInfo);
    }

    /**
     * Query parameters carry start=linkId, offset and version before the token and environment.
     * targetDir goes to FileDownloadRequest. Example from SyncEngine's first page: linkId 0,
     * offset 30000, version 0 gives "...&start=0&offset=30000&version=0".
     */
    public void downloadGroups(int linkType, final long linkId, long offset, long version, File targetDir, final SyncGroupsCallback callback) {
        String params = WChatConstants.ApiUrls.CLIENT_TYPE_PARAM
                + "&start=" + linkId+ "&offset=" + offset+ "&version=" + version+ WChatConstants.ApiUrls.getTokenParam(linkType)
                + WChatConstants.ApiUrls.getAppEnvParam();
        FileDownloadRequest request = new FileDownloadRequest(WChatConstants.ApiUrls.getGroupListUrl(),
                params,
                targetDir, new TextResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Parsing runs on ThreadUtil's executor, so the callback runs on that executor
                // thread rather than on the thread that delivered the reply.
                ThreadUtil.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        SyncGroupsResponseInfo info = ResponseParser.getInstance().parseSyncGroups(response);
                        // Relies on parseSyncGroups returning an object whose responseHead is set,
                        // since the head is read without a check.
                        if (callback != null) {
                            ResponseHead responseHead = info.responseHead;
                            callback.onResult(responseHead.errorCode, responseHead.errorMsg,info);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errorMessage) {
                if (callback != null) {
                    // Failure passes a null info, so callers must check errorCode before using it.
                    callback.onResult(NETWORK_ERROR_CODE, errorMessage,null);
                }
            }

        });

        DownloadManager.getInstance().enqueue(request);

    }


    public interface SyncUsersCallback {
        public void onResult(int errorCode, String errorMsg, SyncUsersResponseInfo responseInfo);
    }

    /**
     * Same flow as downloadGroups against the user-list URL, with its result parsed by
     * parseSyncUsers on the executor.
     */
    public void downloadUsers(int linkType, long linkId, long offset, long version, File targetDir,final SyncUsersCallback callback) {
        String params = WChatConstants.ApiUrls.CLIENT_TYPE_PARAM
                + "&start=" + linkId + "&offset=" + offset + "&version=" + version  + WChatConstants.ApiUrls.getTokenParam(linkType)
                + WChatConstants.ApiUrls.getAppEnvParam();
        FileDownloadRequest request = new FileDownloadRequest(
                WChatConstants.ApiUrls.getUserListUrl(), params, targetDir,
                new TextResponseListener() {

                    @Override
                    public void onSuccess(String response) {
                        // The callback runs on the executor thread.
                        ThreadUtil.getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                SyncUsersResponseInfo info = ResponseParser.getInstance().parseSyncUsers(response);
                                if (callback != null) {
                                    ResponseHead responseHead = info.responseHead;
                                    callback.onResult(responseHead.errorCode, responseHead.errorMsg,info);
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        if (callback != null) {
                            // A null info marks a transport failure, not a server error.
                            callback.onResult(NETWORK_ERROR_CODE, errorMessage,null);
                        }

                    }
                });

        DownloadManager.getInstance().enqueue(request);

    }

    /**
     * responseInfo is null on network failure; otherwise it is the parsed reply whose head
     * supplies errorCode and errorMsg.
     */
    public interface VerifyCodeCallback {
        public void onResult(int errorCode, String errorMsg, VerifyCodeResponseInfo responseInfo);
    }

    /**
     * Sends only the client type, phone and environment, with no linkType token, unlike most calls
     * here.
     */
    public void postVerifyCode(String phone, VerifyCodeCallback callback) {
        // Held weakly. A collected callback means the verify-code result is discarded.
        final WeakReference<VerifyCodeCallback> verifyCodeRequestCallback = new WeakReference<>(callback);
        StringBuilder params = new StringBuilder();
        params.append(WChatConstants.ApiUrls.CLIENT_TYPE_PARAM);
        params.append("&phone=").append(phone);
        params.append(WChatConstants.ApiUrls.getAppEnvParam());

        FormRequest request = new FormRequest(1,
                WChatConstants.ApiUrls.getVerifyCodeUrl(), params.toString(),
                new TextResponseListener() {

                    @Override
                    public void onFailure(String errorMessage) {
                        VerifyCodeCallback callback = verifyCodeRequestCallback.get();
                        if (callback != null) {
                            callback.onResult(NETWORK_ERROR_CODE, errorMessage, null);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        GLog.i("RequestEngine", "postVerifyCodeRequest result: " + response);
                        // The body is parsed even when the callback has already been collected;
                        // the result is then dropped.
                        VerifyCodeResponseInfo info = ResponseParser.getInstance().parseVerifyCode(response);
                        VerifyCodeCallback callback = verifyCodeRequestCallback.get();
                        if (callback != null) {
                            ResponseHead responseHead = info.responseHead;
                            callback.onResult(responseHead.errorCode, responseHead.errorMsg, info);
                        }
                    }
                });

        DownloadManager.getInstance().enqueue(request);

    }

    public interface ConvertToTextCallback {
        public void onResult(int errorCode, String errorMsg, ConvertToTextResponseInfo responseInfo);
    }

    /**
     * Returns without sending anything when callback is null. Each map entry is appended as
     * "&key=value" in the map's iteration order, without URL encoding.
     */
    public void convertToText(String appParam, Map<String, String> params, ConvertToTextCallback callback) {
        if (callback == null) {
            return;
        }
        final WeakReference<ConvertToTextCallback> callbackWeakReference = new WeakReference<>(callback);
        String url = appParam;
        //拼接参数
        if (params != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                stringBuilder.append("&");
                stringBuilder.append(key);
                stringBuilder.append("=");
                stringBuilder.append(value);
            }
            url = appParam + stringBuilder.toString();
        }
        // Splits at the first '?': the part before becomes the request URL, the rest the form
        // body. Example: appParam "h/p?a=1" with {k:v} gives url "h/p?a=1&k=v", realUrl "h/p" and
        // realParams "a=1&k=v".
        int index=url.indexOf("?");
        String realUrl = url.substring(0, index);
        String realParams = url.substring(index+1);
        FormRequest request = new FormRequest(1,
                realUrl, realParams,
                new TextResponseListener() {

                    @Override
                    public void onFailure(String errorMessage) {
                        ConvertToTextCallback callback = callbackWeakReference.get();
                        if (callback != null) {
                            callback.onResult(NETWORK_ERROR_CODE, errorMessage, null);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Parsed before the weak reference is read, so the parse cost is paid even
                        // if the result is dropped.
                        ConvertToTextResponseInfo info = ResponseParser.getInstance().parseConvertToText(response);
                        ConvertToTextCallback callback = callbackWeakReference.get();
                        if (callback != null) {
                            ResponseHead responseHead = info.responseHead;
                            callback.onResult(responseHead.errorCode, responseHead.errorMsg, info);
                        }
                    }
                });

        DownloadManager.getInstance().enqueue(request);

    }


    /**
     * responseInfo is null on network failure.
     */
    public interface LoginCallback2 {
        public void onResult(int errorCode, String errorMsg, LoginResponseInfo responseInfo);
    }
    /**
     * Holds the callback strongly through the anonymous listener, so it survives until the reply.
     * Phone and code are appended without encoding.
     */
    public void postLogin(String phone, String code, final LoginCallback2 callback) {

        StringBuilder params = new StringBuilder();
        params.append(WChatConstants.ApiUrls.CLIENT_TYPE_PARAM);
        params.append("&phone=").append(phone);
        params.append("&code=").append(code);
        params.append(WChatConstants.ApiUrls.getAppEnvParam());

        FormRequest request = new FormRequest(1,
                WChatConstants.ApiUrls.getLoginUrl(), params.toString(),
                new TextResponseListener() {

                    @Override
                    public void onFailure(String errorMessage) {
                        GLog.i("RequestEngine", "postLoginRequest errorMessage: " + errorMessage);
                        if (callback != null) {
                            callback.onResult(NETWORK_ERROR_CODE, errorMessage, null);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        GLog.i("RequestEngine", "postLoginRequest result: " + response);
                        LoginResponseInfo info = ResponseParser.getInstance().parseLogin(response);
                        if (callback != null) {
                            ResponseHead responseHead = info.responseHead;
                            callback.onResult(responseHead.errorCode, responseHead.errorMsg, info);
                        }
                    }
                });

        DownloadManager.getInstance().enqueue(request);

    }

    /**
     * Looks up a pid for targetId using the linkType token. targetId is echoed back to the
     * listener on both paths, so one listener can match replies to requests.
     */
    public void postPidInfo(int linkType, final String targetId, final PidRequestProvider.GetPidListener pidListener){
        StringBuilder params = new StringBuilder();
        params.append(WChatConstants.ApiUrls.CLIENT_TYPE_PARAM);
        params.append("&target_id=").append(targetId);
        params.append(WChatConstants.ApiUrls.getTokenParam(linkType));
        params.append(WChatConstants.ApiUrls.getAppEnvParam());

        FormRequest request = new FormRequest(1,
                WChatConstants.ApiUrls.getPhoneIdUrl(), params.toString(),
                new TextResponseListener() {

                    @Override
                    public void onFailure(String errorMessage) {
                        if (pidListener != null) {
                            // A failed request reports an empty pid string.
                            pidListener.onGetPid(NETWORK_ERROR_CODE, errorMessage, targetId, "");
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        GLog.i("RequestEngine", "postPidInfoRequest response: " + response);
                        //此处在做本地数据解析
                        PidResponseInfo info = ResponseParser.getInstance().parsePid(response);
                        ResponseHead responseHead = info.responseHead;
                        // Passes info.pid from the parsed reply with the head's code and message.
                        pidListener.onGetPid(responseHead.errorCode, responseHead.errorMsg ,targetId ,info.pid);
                    }
                });

        DownloadManager.getInstance().enqueue(request);
    }
    /**
     * Used by postUserInfo; responseInfo is null on network failure.
     */
    public interface UserDetailCallback {
        public void onResult(int errorCode, String errorMsg, UserDetailResponseInfo responseInfo);
    }

    /**
     * Shares StructureResponseInfo with StructureCallback because search replies go through the
     * same parser.
     */
    public interface SearchCallback {
        public void onResult(int errorCode, String errorMsg, StructureResponseInfo responseInfo);
    }
    /**
     * The keyword is Uri.encode'd so spaces or '&' cannot split the form string. Example: "a b&c"
     * is sent as "a%20b%26c".
     */
    public void postSearch(int linkType, String keyword, final SearchCallback callback){
        StringBuilder params = new StringBuilder();
        params.append(WChatConstants.ApiUrls.CLIENT_TYPE_PARAM);
        params.append("&keyword=").append(Uri.encode(keyword));
        params.append(WChatConstants.ApiUrls.getTokenParam(linkType));
        params.append(WChatConstants.ApiUrls.getAppEnvParam());

        FormRequest request = new FormRequest(1,
                WChatConstants.ApiUrls.getSearchGroupUrl(), params.toString(),
                new TextResponseListener() {

                    @Override
                    public void onFailure(String errorMessage) {
                        if(callback != null){
                            callback.onResult(NETWORK_ERROR_CODE, errorMessage ,null);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        GLog.i("RequestEngine", "postSearchRequest response: " + response);
                        // Parsed with parseStructure, the same parser postStructureInfo uses.
                        StructureResponseInfo info = ResponseParser.getInstance().parseStructure(response);
                        if(callback != null){
                            ResponseHead responseHead = info.responseHead;
                            callback.onResult(responseHead.errorCode, responseHead.errorMsg ,info);
                        }
                    }
                });

        DownloadManager.getInstance().enqueue(request);
    }

    public interface SessionIdCallback {
        public void onResult(int errorCode, String errorMsg, SessionIdResponseInfo responseInfo);
    }

    /**
     * Same URL building, '?' split and weak-callback handling as convertToText, but parsed as a
     * session-id reply.
     */
    public void requestSessionId(String appParam, Map<String, String> params, final SessionIdCallback callback){
        if (callback == null) {
            return;
        }
        final WeakReference<SessionIdCallback> callbackWeakReference = new WeakReference<>(callback);
        String url = appParam;
        if (params != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                stringBuilder.append("&");
                stringBuilder.append(key);
                stringBuilder.append("=");
                stringBuilder.append(value);
            }
            url = appParam + stringBuilder.toString();
        }
        // Splits at the first '?'; the text after it, including the appended map entries, becomes
        // the form body.
        int index=url.indexOf("?");
        String realUrl = url.substring(0, index);
        String realParams = url.substring(index+1);
        FormRequest request = new FormRequest(1,
                realUrl, realParams,
                new TextResponseListener() {

                    @Override
                    public void onFailure(String errorMessage) {
                        SessionIdCallback callback = callbackWeakReference.get();
                        if (callback != null) {
                            callback.onResult(NETWORK_ERROR_CODE, errorMessage, null);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Parsed before the weak callback is read, so a collected callback only
                        // discards the result.
                        SessionIdResponseInfo info = ResponseParser.getInstance().parseSessionId(response);
                        SessionIdCallback callback = callbackWeakReference.get();
                        if (callback != null) {
                            ResponseHead responseHead = info.responseHead;
                            callback.onResult(responseHead.errorCode, responseHead.errorMsg, info);
                        }
                    }
                });

        DownloadManager.getInstance().enqueue(request);
    }

    public interface StructureCallback {
        public void onResult(int errorCode, String errorMsg, StructureResponseInfo responseInfo);
    }

    /**
     * Requests one group's structure by group_id with the linkType token; the reply is parsed with
     * parseStructure.
     */
    public void postStructureInfo(int linkType, String groupId, final StructureCallback callback){


        StringBuilder params = new StringBuilder();
        params.append(WChatConstants.ApiUrls.CLIENT_TYPE_PARAM);
        params.append("&group_id=").append(groupId);
        params.append(WChatConstants.ApiUrls.getTokenParam(linkType));
        params.append(WChatConstants.ApiUrls.getAppEnvParam());

        FormRequest request = new FormRequest(1,
                WChatConstants.ApiUrls.getGroupUrl(), params.toString(),
                new TextResponseListener() {

                    @Override
                    public void onFailure(String errorMessage) {
                        if(callback != null){
                            callback.onResult(NETWORK_ERROR_CODE, errorMessage ,null);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Logs the full body before parsing.
                        GLog.i("RequestEngine", "postStructureInfoRequest response: " + response);
                        //此处在做本地数据解析
                        StructureResponseInfo info = ResponseParser.getInstance().parseStructure(response);
                        if(callback != null){
                            ResponseHead responseHead = info.responseHead;
                            callback.onResult(responseHead.errorCode, responseHead.errorMsg ,info);
                        }

                    }
                });

        DownloadManager.getInstance().enqueue(request);

    }
    /**
     * 版本更新接口回调
     */
    public interface UpdateCallback {
        /**
         * errorCode and errorMsg come from the reply's state and error fields, not from a response
         * head.
         */
        public void onResult(int errorCode, String errorMsg, UpdateResponseInfo responseInfo);
    }
    /**
     * 版本更新接口
     */
    public void checkUpdate(final UpdateCallback callback) {
        String urlBuild = "https://beta-server.example/beta/getLatestBetaApp?prodId=15&versionName=1.8.6.0&versionCode=2012021901";
        FormRequest request = new FormRequest(0,
                urlBuild, "",
                new TextResponseListener() {

                    @Override
                    public void onFailure(String errorMessage) {
                        if(callback != null){
                            callback.onResult(NETWORK_ERROR_CODE, errorMessage,null);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        GLog.i("RequestEngine", "UpdateRequestCallback result: " + response);
                        UpdateResponseInfo info = ResponseParser.getInstance().parseUpdate(response);
                        if(callback != null){
                            // Forwards info.state and info.error instead of a ResponseHead, unlike
                            // the other parsed callbacks.
                            callback.onResult(info.state, info.error, info);
                        }

                    }
                });

        DownloadManager.getInstance().enqueue(request);
    }

    /**
     * Requests one user's details by user_id with the linkType token.
     */
    public void postUserInfo(int linkType, String userId, final UserDetailCallback callback){
        StringBuilder params = new StringBuilder();
        params.append(WChatConstants.ApiUrls.CLIENT_TYPE_PARAM);
        params.append("&user_id=").append(userId);
        params.append(WChatConstants.ApiUrls.getTokenParam(linkType));
        params.append(WChatConstants.ApiUrls.getAppEnvParam());

        FormRequest request = new FormRequest(1,
                WChatConstants.ApiUrls.getUserInfoUrl(), params.toString(),
                new TextResponseListener() {

                    @Override
                    public void onFailure(String errorMessage) {
                        // Logs the failure message under the same tag as the success path.
                        GLog.i("RequestEngine", "postUserInfoRequest response: " + errorMessage);
                        if(callback != null){
                            callback.onResult(NETWORK_ERROR_CODE, errorMessage ,null);
                        }

                    }

                    @Override
                    public void onSuccess(String response) {
                        GLog.i("RequestEngine", "postUserInfoRequest response: " + response);
                        UserDetailResponseInfo info = ResponseParser.getInstance().parseUserDetail(response);
                        if(callback != null){
                            ResponseHead responseHead = info.responseHead;
                            callback.onResult(responseHead.errorCode, responseHead.errorMsg ,info);
                        }

                    }
                });

        DownloadManager.getInstance().enqueue(request);
    }


}
