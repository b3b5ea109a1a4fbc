package com.dortefen.loginsdk.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.loginsdk.webview.LoginWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Map;

/** The SDK's plain web page: it loads the address it was opened with and shows the page or the retry view. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    private static final String URL = "http://127.0.0.1:1/help";

    @Test
    public void aLoadedPageIsShownAndAFailedOneOffersRetry() {
        Application app = RuntimeEnvironment.getApplication();
        LoginSdk.register(app, new LoginSdk.LoginConfig(), null);
        CommonWebActivity.start(app, URL);
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        LoginWebView webView = page.findViewById(R.id.loginsdk_webview);
        View retry = page.findViewById(R.id.loginsdk_weberror);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());

        client.onPageStarted(webView, URL, null);
        client.onPageFinished(webView, URL);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, retry.getVisibility());

        client.onPageStarted(webView, URL, null);
        client.onReceivedError(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(URL); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, null);
        client.onPageFinished(webView, URL);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
    }
}
