/*
 * Rewrites each outgoing request before sending it. buildSignedRequest computes signature headers
 * from path, parameters, a timestamp and the access token, and may turn a form POST into a JSON
 * body. proceedWithLogging then adds those headers and the auth ticket, appends common query
 * parameters built from the same timestamp, and moves whitelisted paths to another host. The
 * headers pass through the per-thread requestParams, so both steps must run in that order on one
 * thread.
 */
package app.network;

import android.net.TrafficStats;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util.TokenStore;

import com.alibaba.fastjson.JSON;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.dortefen.wblog.WLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import app.http3.ApiHeaders;
import app.http3.CommonParams;
import app.http3.SignUtils;

public class NetInterceptor implements Interceptor {
    public static final String TAG = "BaseNetInterceptor";

    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";

    /**
     * Matched exactly against the final url's encoded path, so "/jiazhuang/v1/shop/list/" with a
     * trailing slash keeps its original host.
     */
    public static final HashSet whitelistPaths = new HashSet(CollectionsKt.listOf(
            new String[]{"/jiazhuang/v1/user/info",
                    "/jiazhuang/v1/home/workdesk",
                    "/jiazhuang/v1/staff/users",
                    "/jiazhuang/v1/appointmentUser/list",
                    "/jiazhuang/v1/appointmentUser/orderList",
                    "/jiazhuang/v1/appointmentUser/userInfo",
                    "/jiazhuang/v1/customerPool/list",
                    "/jiazhuang/v1/customerPool/cityList",
                    "/jiazhuang/v1/customerPool/ackFilterConfig",
                    "/jiazhuang/v1/phone/list400",
                    "/jiazhuang/v1/shop/list"
            }
    ));

    //签名时从路径开头去掉的前缀
    public String baseUrl = "/";
    /**
     * Per-thread slot for the current request's headers, cleared and refilled by
     * buildSignedRequest and read by proceedWithLogging.
     */
    public ThreadLocal<Map<String, String>> requestParams = new ThreadLocal<Map<String, String>>();

    /**
     * 给url添加参数
     * @param url  完整的url
     */
    public String appendParam(String url, String compactParams) {
        StringBuffer encodeUrl = new StringBuffer(url);
        if (url.contains("?")) {
            encodeUrl.append("&");
        } else {
            encodeUrl.append("?");
        }

        encodeUrl.append(CommonParams.buildQueryStringCompact(compactParams));
        return encodeUrl.toString();
    }

    /**
     * 将map转换成json字符串
     */
    public final String toJsonString(Map<String, String> params) {
        if (params == null) {
            return "";
        }

        // Serialization failures are swallowed, so a null map and a failed conversion both yield
        // an empty string.
        String jsonStr = "";
        try {
            jsonStr = JSON.toJSONString(params);
        } catch (Exception e) {

        }

        return jsonStr != null ? jsonStr : "";
    }

    /**
     * 构建请求参数并发起请求
     */
    public Response proceedWithLogging(Interceptor.Chain chain, Request request, HttpUrl url) throws IOException {
        long milliStartTime = System.currentTimeMillis();

        Request.Builder requestBuilder = request.newBuilder();

        String nowTime = SignUtils.formatNow();

        //构建新头和新参数的请求
        requestBuilder = buildSignedRequest(request, url, requestBuilder, nowTime);

        // Reads the headers buildSignedRequest just stored for this thread; a missing or empty map
        // adds nothing.
        Map<String, String> params = requestParams.get();
        if (params != null && params.size() > 0) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                // addHeader appends, so a header of the same name already on the request stays
                // alongside the new one.
                requestBuilder.addHeader(key, params.get(key));
            }
        }

        requestBuilder.addHeader("jzAuthTicket", AccountManager.getJzAuthTicket());

        //拼接到url上的参数
        HttpUrl finalUrl = HttpUrl.parse(appendParam(url.toString(), nowTime));
        // Whitelisted paths go to a fixed other host, keeping scheme, path and query.
        if (whitelistPaths.contains(finalUrl.encodedPath())) {
            finalUrl = finalUrl.newBuilder().host("decoration.service.example").build();
        }
        requestBuilder.url(finalUrl);

        long milliBeforeTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("request:");
        sb.append(finalUrl.encodedPath());
        sb.append(" param completion:");
        sb.append(milliBeforeTime - milliStartTime);
        sb.append("ms ");
        Response response = null;
        String msgError = null;
        try {
            TrafficStats.setThreadStatsTag((int) Thread.currentThread().getId());
            response = chain.proceed(requestBuilder.build());
        } catch (Exception e) {
            msgError = "request error：" + e.getMessage();
            throw e;
        } finally {

            // Runs on success and failure alike, so one log line records parameter build time,
            // request time and any error message before the exception propagates.
            long milliEndTime = System.currentTimeMillis();

            sb.append("request:");
            sb.append(milliEndTime - milliBeforeTime);
            sb.append("ms ");

            if (!TextUtils.isEmpty(msgError)) {
                sb.append(msgError);
            }

            WLog.i(TAG, sb.toString());
        }

        return response;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final HttpUrl url = chain.request().url();
        final Request request = chain.request();

        return proceedWithLogging(chain, request, url);
    }

    public final int hostHash(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);

            if (null != uri) {
                String host = uri.getHost();

                if (null != host) {
                    return host.hashCode();
                }

            }
        }

        return 0;
    }

    @NonNull
    public final String encodedPath(HttpUrl url) {
        String path = url.url().getPath();
        // replaceFirst treats baseUrl as a regular expression and removes its first match. With
        // the default "/", "/jiazhuang/v1/user/info" becomes "jiazhuang/v1/user/info".
        return path.replaceFirst(baseUrl, "");
    }

    public final Request.Builder buildSignedRequest(Request originalRequest, HttpUrl url, Request.Builder builder, String nowTime) {
        String encodedPath = encodedPath(url);
        String method = originalRequest.method();
        String accessToken = TokenStore.getAccessToken();
        // Clears headers left from an earlier request on this thread. Methods other than GET and
        // POST then leave the slot empty, so no signature headers are added for them.
        requestParams.remove();

        HashMap<String, String> params = new HashMap<>();
        if (METHOD_GET.equals(method)) {
            // Names come from a set and queryParameter returns the first value, so a repeated
            // parameter is signed with its first value only.
            for (String key : url.queryParameterNames()) {
                String val = url.queryParameter(key);
                params.put(key, val);
            }
            requestParams.set(ApiHeaders.buildHeaders(encodedPath, baseUrl, params, nowTime, accessToken));
        } else if (METHOD_POST.equals(method)) {
            RequestBody body = originalRequest.body();
            if (body instanceof FormBody) {
                FormBody fb = (FormBody) body;
                for (int i = 0, size = fb.size(); i < size; i++) {
                    // Encoded names and values are copied as they appear in the form, re-sent as a
                    // JSON body with the same method, and signed as a JSON body.
                    String key = fb.encodedName(i);
                    String val = fb.encodedValue(i);
                    params.put(key, val);
                }

                String jsonBody = toJsonString(params);
                builder = builder.method(method, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody));
                requestParams.set(ApiHeaders.buildJsonBodyHeaders(encodedPath, baseUrl, params, nowTime, accessToken));
            } else {
                // Any other body is read as UTF-8 text and signed as a string. If writing it
                // fails, the trace is printed and no signature headers are set.
                String content = null;
                try {
                    Buffer buffer = new Buffer();
                    body.writeTo(buffer);
                    content = buffer.readUtf8();
                    buffer.close();
                    requestParams.set(ApiHeaders.buildApiKeyHeaders(encodedPath, baseUrl, content, nowTime, accessToken));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        return builder;
    }
}
