/*
 * Hosts a web page that exchanges messages with native code in both directions. setupWebView
 * enables JavaScript, optionally exposes a native object to the page, and installs clients that
 * log page activity, grant camera or microphone requests only to the loaded page's own origin, and
 * answer alerts silently. The clients also pass resource requests to an optional
 * ResourceInterceptor and report page results to an optional PageListener, 1000 when a page
 * finishes and 1001 on a main-frame error. Native code sends messages into the page through
 * postMessageToJs, which moves the call onto the main thread. Both listeners are dropped when the
 * view is detached from its window.
 */
package com.dortefen.wvrchat.kit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.dortefen.wvrchat.util.WvrLog;

import java.util.Map;

public class VRWebView extends WebView {

    /**
     * Lets a caller serve resources itself. Returning null lets the WebView load the resource
     * normally.
     */
    public interface ResourceInterceptor {
        /**
         * 拦截请求
         * @param url url
         * @param header header
         * @return WebResourceResponse
         */
        WebResourceResponse interceptRequest(String url, Map<String, String> header);
    }

    public interface PageListener {
        /**
         * 加载结果通知
         * @param result 1000 表示加载完成, 1001 表示加载失败
         */
        void onPageResult(int result);
    }
    /**
     * 向js传递消息
     *
     * @param messageType 消息类型
     * @param json 消息内容
     */
    public final void sendMessageToJs(String messageType, String json) {
        // Builds a call to the page's receiveMessageFromNative, with both values as single-quoted
        // string arguments. evaluateJavascript must run on the WebView's thread, which
        // postMessageToJs ensures. The result callback is null, so any return value is dropped.
        evaluateJavascript("javascript:receiveMessageFromNative('" + escapeForJs(messageType) + "','"
                + escapeForJs(json) + "');", null);
    }

    // 转义为 js 单引号字符串内容
    private static String escapeForJs(String value) {
        // A null value stays null, and concatenation then puts the text null inside the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again. For example, it's becomes it\'s, and a newline becomes backslash n,
        // keeping the literal on one line.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public VRWebView(Context context) {
        super(context);
    }

    /**
     * Configures the settings and installs both clients; each call replaces the clients from any
     * earlier call. A null interface skips the bridge, so the page gets no native object.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public void setupWebView(Object javascriptInterface) {
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webSettings.setMediaPlaybackRequiresUserGesture(false);

        if (javascriptInterface != null) {
            // The page reaches this object under the global name WVRChatNativeFunction.
            addJavascriptInterface(javascriptInterface, "WVRChatNativeFunction");
        }

        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Console output is logged with its level and source, then the default handling
                // still runs.
                WvrLog.logConsole("WVRWebView onConsole [" + consoleMessage.messageLevel() + "] " + consoleMessage.message() +
                            ", source:" + consoleMessage.sourceId());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Only the room's own page (the origin loaded here) gets the camera or microphone.
                Uri page = Uri.parse(String.valueOf(getUrl()));
                // String.valueOf turns a null page url into the text null, whose parsed scheme and
                // host are null. A request is granted only when scheme, host and port all match
                // the loaded page, and then every requested resource is granted; anything else is
                // denied.
                Uri origin = request.getOrigin();
                if (origin != null && TextUtils.equals(origin.getScheme(), page.getScheme())
                        && TextUtils.equals(origin.getHost(), page.getHost()) && origin.getPort() == page.getPort()) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }

            // Confirms at once and returns true, so no dialog appears and the page's script
            // carries on as if OK was pressed.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }
        });
        this.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Only logs; returning the default result leaves the WebView to load the url
                // itself.
                WvrLog.log("WVRWebView shouldOverrideUrlLoading " + request.toString());
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                WvrLog.log("WVRWebView ===onPageStarted===" + url);
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                WvrLog.log("WVRWebView ===onPageFinished===" + url);
                // The result goes through runOnMainThread so the listener is called on the main
                // thread.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getPageListener(VRWebView.this) != null) {
                            getPageListener(VRWebView.this).onPageResult(1000);
                        }
                    }
                });
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                ResourceInterceptor interceptor = getResourceInterceptor(VRWebView.this);
                // Newer request path, which passes the request headers along. A request without a
                // URL is offered as an empty string, and without an interceptor null is returned
                // so the WebView loads normally.
                if (request != null && interceptor != null) {
                    String url ="";
                    if(request.getUrl()!=null) {
                        url = request.getUrl().toString();
                    }
                    return interceptor.interceptRequest(url, request.getRequestHeaders());
                }
                return null;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Error code and description are read only from API 23, where WebResourceError
                // provides them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int statsCode = error.getErrorCode();
                    CharSequence message = error.getDescription();
                    WvrLog.log("WVRWebView onReceivedError=== " + statsCode + " " + message);
                }
                // Subresource failures are only logged. Only a main-frame failure reports 1001, so
                // a broken image or script does not mark the page as failed.
                if (!request.isForMainFrame()) {
                    return;
                }
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getPageListener(VRWebView.this) != null) {
                            getPageListener(VRWebView.this).onPageResult(1001);
                        }
                    }
                });
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                WvrLog.logError("WVRWebView onReceivedHttpError");
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                WvrLog.logError("WVRWebView onRenderProcessGone");
                return super.onRenderProcessGone(view, detail);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                WvrLog.logError("WVRWebView onReceivedSslError");
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Older overload with no headers available, so the interceptor receives null for
                // them.
                if (getResourceInterceptor(VRWebView.this) != null){
                    return getResourceInterceptor(VRWebView.this).interceptRequest(url, null);
                }
                return null;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, final String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                WvrLog.logError("WVRWebView onReceivedError  " + errorCode + " " + description);
                // From API 23 the newer onReceivedError reports main-frame failures, and its
                // default implementation forwards here, so returning avoids a second 1001. Below
                // 23 only this callback fires, and it reports the failure.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getPageListener(VRWebView.this) != null) {
                            getPageListener(VRWebView.this).onPageResult(1001);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs task immediately when already on the main looper; otherwise posts it to this view's
     * message queue. A null task is ignored.
     */
    public void runOnMainThread(Runnable task) {
        if (task == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            post(task);
        }
    }

    /**
     * Entry point for callers on any thread; the message reaches sendMessageToJs on the main
     * thread.
     */
    public void postMessageToJs(final String messageType, final String json) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dispatchMessageToJs(VRWebView.this, messageType, json);
            }
        });
    }

    /**
     * These static accessors read the fields directly. The callbacks call them on every event, so
     * a listener set or cleared after setup takes effect on the next event.
     */
    public static PageListener getPageListener(VRWebView webView) {
        return webView.pageListener;
    }
    public static ResourceInterceptor getResourceInterceptor(VRWebView webView) {
        return webView.resourceInterceptor;
    }
    public static void dispatchMessageToJs(VRWebView webView, String messageType, String json) {
        webView.sendMessageToJs(messageType, json);
    }

    /**
     * Both are optional and may be null; every use checks for null first.
     */
    public PageListener pageListener;
    public ResourceInterceptor resourceInterceptor;

    /**
     * Dropping both listeners on detach stops later callbacks from reaching them and releases
     * their references. A caller that reattaches the view must set them again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pageListener = null;
        resourceInterceptor = null;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setResourceInterceptor(ResourceInterceptor resourceInterceptor) {
        this.resourceInterceptor = resourceInterceptor;
    }
}
