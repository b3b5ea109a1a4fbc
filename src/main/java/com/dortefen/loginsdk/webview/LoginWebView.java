package com.dortefen.loginsdk.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortefen.loginsdk.external.LoginH5ProtocolHandler;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

/**
 * The passport's H5 pages: JavaScript on, loading and titles told to the page's handler, and a
 * file the page asked for handed back to it.
 */
public class LoginWebView extends WebView {

    private LoginH5ProtocolHandler handler;
    private ValueCallback<Uri[]> fileCallback;
    private WebViewEvents.Listener webCallback;
    private RequestLoadingView loadingView;
    private boolean loadFailed;

    public LoginWebView(Context context) {
        this(context, null);
    }

    public LoginWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadFailed = false;
                if (loadingView != null) {
                    loadingView.stateToLoading();
                }
                if (handler != null) {
                    handler.onPageStarted(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (handler != null) {
                    handler.onPageFinished(url, view.getTitle());
                }
                if (loadingView != null) {
                    loadingView.stateToNormal();
                }
                if (webCallback != null) {
                    webCallback.dispatchFinish(!loadFailed);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    loadFailed = true;
                    if (webCallback != null) {
                        webCallback.dispatchError();
                    }
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (handler != null) {
                    handler.onPageFinished(view.getUrl(), title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                fileCallback = callback;
                return handler != null && handler.chooseFile(params.createIntent());
            }
        });
    }

    public void setH5ProtocolHandler(LoginH5ProtocolHandler handler) {
        this.handler = handler;
        addJavascriptInterface(handler, "loginsdk");
    }

    /** The container told of each page load (CommonWebActivity). */
    public void setWebCallback(WebViewEvents.Listener webCallback) {
        this.webCallback = webCallback;
    }

    /** Shown while a page loads. */
    public void setRequestLoadingView(RequestLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    /** The file the user picked for the page (null: none). */
    public void onFileChooserResult(Uri uri) {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            fileCallback = null;
        }
    }
}
