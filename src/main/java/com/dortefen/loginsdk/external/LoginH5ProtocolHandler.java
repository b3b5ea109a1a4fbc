package com.dortefen.loginsdk.external;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.dortefen.loginsdk.activity.IWebPageAction;
import com.dortefen.loginsdk.webview.LoginWebView;

/**
 * What a passport H5 page asks of the app (the "loginsdk" JS object: its title, closing the page)
 * and the page's loading, handed to the page (IWebPageAction).
 */
public class LoginH5ProtocolHandler {

    /** The request code of a file the page asked to pick. */
    public static final int REQUEST_FILE = 10010;

    private LoginWebView webView;
    private IWebPageAction pageAction;

    public LoginH5ProtocolHandler(LoginWebView webView) {
        this.webView = webView;
    }

    public void setWebPageAction(IWebPageAction pageAction) {
        this.pageAction = pageAction;
    }

    public void onPageStarted(String url) {
        if (pageAction != null) {
            pageAction.onLoading();
        }
    }

    public void onPageFinished(String url, String title) {
        if (pageAction != null) {
            pageAction.onLoadFinished();
            pageAction.setActivityTitle(title);
        }
    }

    public boolean chooseFile(Intent intent) {
        if (pageAction instanceof Activity) {
            ((Activity) pageAction).startActivityForResult(intent, REQUEST_FILE);
            return true;
        }
        return false;
    }

    @JavascriptInterface
    public void setTitle(final String title) {
        if (webView != null) {
            webView.post(() -> {
                if (pageAction != null) {
                    pageAction.setActivityTitle(title);
                }
            });
        }
    }

    @JavascriptInterface
    public void close() {
        if (webView != null && pageAction instanceof Activity) {
            webView.post(((Activity) pageAction)::finish);
        }
    }

    @JavascriptInterface
    public void hideKeyboard() {
        if (webView != null) {
            webView.post(() -> {
                if (pageAction != null) {
                    pageAction.hideSoftInput();
                }
            });
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE && resultCode != Activity.RESULT_OK && webView != null) {
            webView.onFileChooserResult(null);
        }
    }

    public void destroy() {
        pageAction = null;
        webView = null;
    }
}
