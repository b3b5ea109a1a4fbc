/*
 * Shows a web page inside a WebView, with a title bar around it, using a URL and title passed in
 * the launching Intent. onCreate sets the layout, initView finds the WebView, and initData reads
 * the extras, wires the title bar and loads the page. initView must run before initData, because
 * initData calls loadUrl on the WebView it finds. One WebFileChooser acts as the page's chrome
 * client and also receives the activity results and permission results that this activity forwards
 * to it. Back presses and the title-bar back view step back through the page history before they
 * leave the activity.
 */
package com.android.gmacs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.gmacs.R;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.WebFileChooser;

public class WChatShopManageActivity extends BaseActivity {
    /**
     * Intent extra keys read in initData; if EXTRA_IS_SHOW_TITLE is absent it counts as false.
     */
    public static final String EXTRA_URL = "shop_manage_url";
    public static final String EXTRA_TITLE = "shop_manage_title";
    public static final String EXTRA_IS_SHOW_TITLE = "shop_manage_is_show_title";
    public final String tag = "WChatShopManageActivity";
    public WebView webView;
    public WebFileChooser resultHandler;
    /**
     * Appended to the URL exactly as written, so its leading '&' joins it to a query string that
     * is already on the URL.
     */
    public final String hideHeadParam = "&show_head=false";

    /**
     * Turns on JavaScript and DOM storage and turns off file access on the shared settings, then
     * starts the load and attaches the file chooser as the chrome client.
     */
    public final void loadUrl(final String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setDomStorageEnabled(true);
        webView.loadUrl(url);
        webView.setWebChromeClient(resultHandler);
    }

    public final void addListener() {
        // The left text reads "close", so it leaves the activity at once, even when the page has
        // history to go back through.
        titleBar.leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                onBackPressed();
            }
        });
        // The back view goes back one page in the WebView while history exists, and leaves the
        // activity only once the history runs out.
        titleBar.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (webView.canGoBack()) {
                    webView.goBack();
                } else
                    onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // When the extra is missing, isShowTitle is false, so the header-hiding parameter is
        // appended.
        boolean isShowTitle = getIntent().getBooleanExtra(EXTRA_IS_SHOW_TITLE, false);
        setTitle(title);
        titleBar.leftTextView.setVisibility(View.VISIBLE);
        titleBar.leftTextView.setText(R.string.close);
        // Must be created before loadUrl, which installs it as the chrome client, and before any
        // result or permission callback forwards to it.
        resultHandler = new WebFileChooser(this);
        addListener();
        if(!isShowTitle) {
            url += hideHeadParam;
        }
        loadUrl(url);
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.wb_shop_manage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result through to the file chooser, which uses it to complete a file pick
        // the page started.
        resultHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wchat_activity_shop_manage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the WebView after the base teardown, because the view holds native resources.
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hardware back key is used up by page history when there is any; otherwise the default
        // handling runs and the activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Gives permission grants to the file chooser, which can then go on with the request that
        // needed them.
        resultHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
