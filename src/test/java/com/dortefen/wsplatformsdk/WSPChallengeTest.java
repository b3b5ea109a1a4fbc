package com.dortefen.wsplatformsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortefen.house.unify.App;
import com.dortefen.wsplatformsdk.network.WSPRequestConfig;
import com.dortefen.wsplatformsdk.view.WSPChallengeActivity;
import com.google.gson.Gson;
import com.rentafen.android.decorate.common.http.JsonResponseBodyWatcherImpl;
import com.rentafen.android.decorate.common.http.response.Result;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import passport.PassportStandIn;

/**
 * The anti-bot challenge as the app meets it: the app's server answers 101, the challenge page
 * opens, registers the challenge at the anti-bot server and shows the captcha it asks for; the
 * captcha's answer is checked by the server. The page's script does not run in the host, so the
 * test makes its calls (wsphybrid:// addresses) the way the page does.
 */
@RunWith(RobolectricTestRunner.class)
public class WSPChallengeTest {

    private PassportStandIn server;
    private WSPChallengeActivity page;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        server = PassportStandIn.start(0);
        WSPRequestConfig.setServerEnvi(server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        App.onAttachBaseContext(new App.DefaultProperties(app));
        WSPCaptchaClient.Companion.initClient(app);

        // A backend answer with the error code of a challenge, as the app's converter parses it.
        Result<?> result = new Gson().fromJson("{\"errorCode\":\"101\",\"errorData\":{\"resultCode\":"
                + WSPCaptchaType.NETEASE_CHALLENGE.getType() + ",\"serialID\":\"s1\",\"namespace\":\"orders\"}}", Result.class);
        new JsonResponseBodyWatcherImpl().onJsonResponseParsed(result);
        Intent started = shadowOf(app).getNextStartedActivity();
        page = Robolectric.buildActivity(WSPChallengeActivity.class, started).setup().get();
        webView = page.findViewById(R.id.wv_wsp_challenge);
        assertEquals(server.baseUrl() + "disbot/index", shadowOf(webView).getLastLoadedUrl());

        pageCalls("antibotRegister", "registered");
        waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).startsWith("registered("));
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertEquals(0, new JSONObject(answer.substring("registered(".length(), answer.length() - 1)).getInt("code"));
        pageCalls("doChallenge", "");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** The page calls the app: it loads wsphybrid://function?{request}. */
    private void pageCalls(String function, String jsCallback) throws Exception {
        String request = new JSONObject().put("reqFunction", function).put("reqParams", new JSONObject())
                .put("jsCallback", jsCallback).toString();
        Uri url = Uri.parse("wsphybrid://" + function + "?" + URLEncoder.encode(request, StandardCharsets.UTF_8.name()));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            public Uri getUrl() { return url; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPassedCaptchaIsCheckedAndTheTokenKeptForTheNamespace() throws Exception {
        AlertDialog captcha = ShadowAlertDialog.getLatestAlertDialog();
        captcha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(page::isFinishing);

        assertTrue("the challenge page closes", page.isFinishing());
        assertTrue(WSPCaptchaClient.Companion.getInstance().getWSPTokenValue("orders").startsWith("wsp-"));
    }

    @Test
    public void aClosedCaptchaLeavesThePageWithItsRefreshButton() throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_wsp_challenge_refresh_layout).getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        assertTrue(!page.isFinishing());
    }

    @Test
    public void aPageThatFailsToLoadLeavesTheRefreshButton() throws Exception {
        String url = server.baseUrl() + "disbot/index";
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        client.onReceivedError(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        client.onPageFinished(webView, url);
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_wsp_challenge_refresh_layout).getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
    }
}
