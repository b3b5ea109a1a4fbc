/*
 * Describes one resumable-download HTTP request: its URL, charset, method, parameters, header,
 * timeout and task id, plus a process-wide increasing request id. Task code reads these fields to
 * open the connection, and buildQueryString turns the parameter map into the GET query or POST
 * body. Equality and hash depend only on the URL, so requests for the same address collide in
 * hash-based collections whatever their parameters.
 */
package com.android.gmacs.downloader.resumable;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 可断点下载请求基类
 */
public class BaseDownloadRequest {

    protected static final String METHOD_GET = "GET";

    protected static final String METHOD_POST = "POST";

    /**
     * 与该请求绑定的下载任务
     */
    protected BaseDownloadTask task;
    /**
     * 编码
     */
    protected String charset = "UTF-8";

    /**
     * url
     */
    protected String url;

    /**
     * 请求唯一身份标识，动态递增
     */
    protected int requestId = 0;

    /**
     * 发送方式
     */
    protected String method = METHOD_GET;

    /**
     * 请求http参数
     */
    protected Map<String, String> params = new HashMap<String, String>();

    /**
     * 请求的消息头
     */
    protected HttpRequestHeader header = null;

    /**
     * 连接及读取超时时间
     */
    protected int timeout = 5000;

    /**
     * 是否可用
     */
    protected boolean enabled = true;

    /**
     * 任务id
     */
    protected String taskId;

    /**
     * 自增的id
     */
    private static AtomicInteger idCounter = new AtomicInteger(0);

    /**
     * Shared by the other constructors through this(); the first request created in the process
     * gets id 1, the next 2, and so on.
     */
    public BaseDownloadRequest() {
        this.requestId = generateRequestId();
    }

    public BaseDownloadRequest(String url) {
        this();
        // Rejects a null or empty URL before any field other than requestId is set.
        if(url == null || url.length() <= 0) {
            throw new IllegalArgumentException("please give the appropriate parameters");
        }
        this.url = url;
        // A random UUID with its dashes stripped, leaving 32 hex characters.
        this.taskId = UUID.randomUUID().toString().replace("-", "");
    }

    public BaseDownloadRequest(String url, String taskId) {
        this();
        if(url == null || url.length() <= 0) {
            throw new IllegalArgumentException("please give the appropriate parameters");
        }
        this.url = url;
        // A null or empty task id falls back to a generated one, as in the single-argument
        // constructor.
        if (taskId == null || taskId.length() <= 0) {
            this.taskId = UUID.randomUUID().toString().replace("-", "");
        } else {
            this.taskId = taskId;
        }
    }

    protected Map<String, String> addParam(String key, String value) {
        // Empty keys or values are silently dropped; the live map is returned either way.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return this.params;
        }
        this.params.put(key, value);
        return this.params;
    }

    /**
     * Encodes each parameter with URLEncoder in the request charset and joins them with '&', e.g.
     * {a=1, b=x y} becomes a=1&b=x+y; pair order follows HashMap iteration. Returns null when
     * there are no parameters or when encoding throws, such as for an unknown charset.
     */
    protected String buildQueryString() {
        if (params.size() > 0) {
            try {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String name = entry.getKey();
                    String value = entry.getValue();
                    sb.append(URLEncoder.encode(name, charset)).append('=')
                            .append(URLEncoder.encode(value, charset)).append('&');
                }
                if (sb.length() > 0) {
                    // Drops the trailing '&' left by the loop.
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getTaskId() {
        return this.taskId;
    }

    protected void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getRequestId() {
        return requestId;
    }

    /**
     * 获取唯一id
     */
    protected int generateRequestId() {
        // The atomic increment keeps ids distinct even when requests are built on several threads.
        return idCounter.incrementAndGet();
    }

    /**
     * 获取url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 获取charset
     */
    public String getCharset() {
        return charset;
    }

    /**
     * 设置charset
     */
    public void setCharset(String charset) {
        this.charset = charset;
    }

    /**
     * 获取消息头
     */
    public HttpRequestHeader getHeader() {
        return header;
    }

    /**
     * 设置消息头
     */
    public void setHeader(HttpRequestHeader header) {
        this.header = header;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares only the URL; two requests with equal URLs are equal even if parameters, method
        // or task id differ.
        if (obj instanceof BaseDownloadRequest) {
            BaseDownloadRequest other = (BaseDownloadRequest) obj;
            if (url != null) {
                return url.equals(other.url);
            } else {
                return other.url == null;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the URL alone, using 0 when it is null.
        return url != null ? url.hashCode() : 0;
    }

    public BaseDownloadTask getTask() {
        return task;
    }

    public void setTask(BaseDownloadTask task) {
        this.task = task;
    }

}
