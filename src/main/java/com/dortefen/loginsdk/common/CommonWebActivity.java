/*
 * Hosts a single web page in a LoginWebView inside a title-bar layout. onCreate inflates the
 * layout, initViews wires the views and registers the activity as the web view's callback, then
 * readUrlFromIntent takes the URL from the launching intent and loads it, finishing the activity
 * when none is given. Load results come back through dispatchError and dispatchFinish, which
 * switch between the page and the error view and copy the page title into the title bar. Back
 * presses walk the web view's history first and close the activity only when there is nothing left
 * to go back to.
 */
package com.dortefen.loginsdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.LoginH5ProtocolHandler;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.utils.NetworkUtils2;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.loginsdk.webview.LoginWebView;
import com.dortefen.loginsdk.webview.WebViewEvents;
import com.dortefen.wmda.autobury.WmdaAgent;

import threading.ThreadUtils2;

/**
 * 通用的webview容器activity，可以加载http或https的网页
 */
public class CommonWebActivity  extends Activity implements WebViewEvents.Listener {
    public static final String TAG = "CommonWebActivity";
    /**
     * Intent extra key that start writes and readUrlFromIntent reads, so both sides stay in step
     * only through this constant.
     */
    public static final String URL_KEY = "CommonWebActivity_URL";

    public LoginWebView webView;
    public TextView titleView;
    public RelativeLayout errorView;
    public ImageButton backButton;
    public RequestLoadingView loadingView;
    public Button retryButton;
    /**
     * URL taken from the intent, kept so the retry button can load the same page again.
     */
    public String url;

    /**
     * 启动跳转
     * @param url 本地或远程网页
     */
    public static void start(Context context, String url) {
        LOGGER.d(TAG, "startActivity: url" + url);
        // A null context or an empty URL makes start a silent no-op.
        if (context == null ||
                TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(URL_KEY, url);
        // NEW_TASK lets callers pass a non-Activity context, such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LOGGER.d(TAG, "startActivity:", e);
        }
    }

    /**
     * Needs initViews to have run first, because loadUrl touches webView and errorView; a missing
     * intent or an empty extra finishes the activity instead of leaving a blank page.
     */
    public final void readUrlFromIntent() {
        Intent intent = getIntent();

        if (intent != null) {
            String url = intent.getStringExtra(URL_KEY);
            if (!TextUtils.isEmpty(url)) {
                this.url = url;
                loadUrl(url);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
    
    public final void loadUrl(final String url) {
        ThreadUtils2.post(new Runnable() {
            @Override
            public void run() {
                // The runnable runs later through ThreadUtils2.post, so the activity may have
                // started finishing in between.
                if (CommonWebActivity.this.isFinishing()) {
                    return;
                }
                if (NetworkUtils2.isNetworkAvailable()) {
                    webView.loadUrl(url);
                } else {
                	// When offline the page is not requested at all; only the error view is shown,
                	// and the retry button can try again.
                	errorView.setVisibility(View.VISIBLE);
                }
            }
        });
        
    }

    @Override
    public void dispatchError() {
        if (isFinishing()) return;
        // Only errors that arrive while offline show the error view here; other failures are left
        // to dispatchFinish.
        if(!NetworkUtils2.isNetworkAvailable()) {
        	errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A failed load or a lost network shows the error view; a loaded page shows the page. The null
     * checks are needed because onDestroy clears webView.
     */
    @Override
    public void dispatchFinish(boolean success) {
        if (isFinishing()) return;
        if (!success || !NetworkUtils2.isNetworkAvailable()) {
            if (null != errorView)
                errorView.setVisibility(View.VISIBLE);
            if (null != webView)
                webView.setVisibility(View.GONE);
        } else {
        	if (null != errorView)
                errorView.setVisibility(View.GONE);
            if (null != webView)
                webView.setVisibility(View.VISIBLE);
        }

        // The title is read after visibility is set; an empty or missing title leaves the previous
        // title bar text in place.
        String mTitle = null;
        if (null != webView) {
            mTitle = webView.getTitle();
        }
        if (!TextUtils.isEmpty(mTitle)) {
            updateTitle(mTitle);
        }
    }
    
    public final void initViews() {
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                handleBackPress();
            }
        });
        loadingView = (RequestLoadingView) findViewById(R.id.loginsdk_request_loading);
        loadingView.setOnButClickListener(null);
        webView = (LoginWebView) findViewById(R.id.loginsdk_webview);
        webView.setRequestLoadingView(loadingView);
        titleView = (TextView) findViewById(R.id.title);
        errorView = (RelativeLayout) findViewById(R.id.loginsdk_weberror);
        retryButton = (Button) findViewById(R.id.loginsdk_wb_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Retry reloads the URL stored by readUrlFromIntent and goes through the same
                // finishing and network checks as the first load.
                loadUrl(url);
            }
        });

        webView.requestFocus();
        webView.setFocusableInTouchMode(true);
        webView.setFocusable(true);

        //设置回调
        webView.setWebCallback(this);
    }

    public final void updateTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Returns true only when it has called finish; false means it stepped back in the web history
     * and the back event is consumed.
     */
    public final boolean handleBackPress() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
            return true;
        }
        return false;
    }

	/**
	 * Results for request code REQUEST_FILE go to the web view; a null data intent is passed on as a null
	 * uri. super is still called for every code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			@Nullable Intent data) {
		// webview 发起的页面请求返回结果
		if( requestCode == LoginH5ProtocolHandler.REQUEST_FILE ) {
			if( null != webView ) {
				webView.onFileChooserResult( data == null ? null : data.getData() );
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
    public void onBackPressed() {
        // super.onBackPressed is reached only after handleBackPress has already finished the
        // activity, so stepping back in history never closes the page.
        if (handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_activity_common_web);
        initViews();
        readUrlFromIntent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The web view is detached from its parent and destroyed, and the field is nulled so
            // the null checks in dispatchFinish and onActivityResult skip callbacks that arrive
            // afterwards.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
