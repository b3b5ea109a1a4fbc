package com.dortefen.loginsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.loginsdk.webview.LoginWebView;

/** The base of the SDK's web pages: a title bar, the page and its loading layer. */
public class LoginBaseWebActivity extends LoginBaseActivity {

    protected LoginWebView mLoginWebView;
    protected RequestLoadingView mLoadingView;
    protected TextView mTitleText;
    protected String mUrl;
    protected String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View titleBar = getLayoutInflater().inflate(R.layout.loginsdk_title_bar, root, false);
        root.addView(titleBar);
        mTitleText = titleBar.findViewById(R.id.title);
        if (this instanceof View.OnClickListener) {
            titleBar.findViewById(R.id.title_left_btn).setOnClickListener((View.OnClickListener) this);
        }
        FrameLayout content = new FrameLayout(this);
        mLoginWebView = new LoginWebView(this);
        content.addView(mLoginWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingView = new RequestLoadingView(this);
        content.addView(mLoadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /** Shows the page of the url under the title (a title the page sets later replaces it). */
    public void onMatchPage(String url, String title) {
        mTitleText.setText(title);
        if (!TextUtils.isEmpty(url)) {
            mLoginWebView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        if (mLoginWebView != null) {
            mLoginWebView.destroy();
        }
        super.onDestroy();
    }
}
