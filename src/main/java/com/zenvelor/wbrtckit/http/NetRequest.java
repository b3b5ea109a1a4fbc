/*
 * Base for every request. Callers fill the public fields, and the object runs in one of two ways:
 * as a Runnable, for example through RequestExecutor.enqueue, whose run() passes it to the
 * engine's process, or synchronously through SyncRequest. getUrl builds the final address from
 * url, and subclasses supply body parsing and the content type.
 */
package com.zenvelor.wbrtckit.http;

import android.text.TextUtils;

import com.zenvelor.wbrtckit.WLogger;

import java.util.Map;

public abstract class NetRequest implements Runnable{

    /** 接口标识，客户端用于判断接口 */
    public int tag = -1;
    /** 接口的url */
    public String url;
    /** 是否gzip 默认是false*/
    public boolean gzip = false;
    /**
     * 建立连接超时时间
     */
    public int timeoutConnection;
    /**
     * 完成http数据读取的超时时间
     */
    public int timeoutSocket;

    /**
     * Checked before processing starts, in run() and in SyncRequest.execute.
     */
    public boolean cancelled = false;
    /**
     * 是否可以使用非域名的方式进行请求，默认是true
     */
    public boolean canDirectIp = true;
    public boolean needCookie = false;
    public boolean hasSystemInfo = false;
    public String extraInfo = null;
    public Map<String, String> headers;
    public Map<String, String> respHeaders;
    public HttpReqListener listener;

    public NetRequest() {

    }

    abstract public Object parseResponse(String inputStr);

    abstract public String getContentType();

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        StringBuffer sb = new StringBuffer();
        if (url.contains("?")) {
            sb.append(url);
        } else {
            sb.append(url + "?");
        }

        if (hasSystemInfo) {
            String systeminfo = getSystemInfoSuffix();
            if (!TextUtils.isEmpty(systeminfo)) {
                sb.append(systeminfo);
            }
        }
        WLogger.debug("NetRequest", "url = " + sb.toString());
        return sb.toString();
    }

    @Override
    public void run() {
        if (!cancelled) {
            // process runs on whatever thread calls run(), such as a RequestExecutor pool thread.
            NetManager.getInstance().getEngine().process(this);
        }
    }

    @Override
    public String toString() {
        return "NetRequest{" +
                "tag=" + tag +
                ", url='" + url + '\'' +
                ", isGzip=" + gzip +
                ", timeoutConnection=" + timeoutConnection +
                ", timeoutSocket=" + timeoutSocket +
                ", isCancelled=" + cancelled +
                ", header=" + headers +
                ", respHeaders=" + respHeaders +
                ", onHttpReqListener=" + listener +
                ", canDirectIp=" + canDirectIp +
                ", isNeedCookie=" + needCookie+
                ", isHasSystemInfo=" + hasSystemInfo +
                ", extraInfo='" + extraInfo + '\'' +
                '}';
    }

    public String getSystemInfoSuffix() {
        StringBuffer sb = new StringBuffer();
        String urlWithSystemInfo = null;
        try {
            sb.append("&os=android");
            urlWithSystemInfo = sb.toString();
            if (!TextUtils.isEmpty(urlWithSystemInfo)) {
                // These replacements leave the fixed "&os=android" unchanged, so the suffix is
                // always that text.
                urlWithSystemInfo = urlWithSystemInfo.replace(' ', '_');
                urlWithSystemInfo = urlWithSystemInfo.replace('+', '_');
            }
            WLogger.debug("NetRequest", "urlWithSystemInfo: " + urlWithSystemInfo);
        } catch (Exception e) {
            WLogger.error("NetRequest", "NetRequest makeUrlWithSystemInfo 错误" + e);
        }
        return urlWithSystemInfo;
    }
}
