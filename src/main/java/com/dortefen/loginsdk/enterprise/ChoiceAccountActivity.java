/*
 * Shows one enterprise account and lets the user accept or refuse it. onCreate builds the title
 * bar, finds the views, reads the enterprise name, account token and logo URL from the intent, and
 * fills them in. Agree checks the network and calls the inherited authorize with the token; refuse
 * notifies EnterpriseLoginManager, sets RESULT_REFUSE and finishes. When offline, a retry dialog
 * appears: its positive button repeats the agree path, and its other buttons cancel the login.
 */
package com.dortefen.loginsdk.enterprise;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.network.ImageLoader;
import com.dortefen.loginsdk.task.callback.ICallback;
import com.dortefen.loginsdk.utils.ErrorCode;
import com.dortefen.loginsdk.utils.NetworkUtils2;
import com.dortefen.loginsdk.views.base.RecycleImageView;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.lang.ref.WeakReference;

import login2.LoginSettings;

import enterprise.EnterpriseLoginManager;

/**
 *  企业账号选择页
 */
public class ChoiceAccountActivity extends BaseEnterpriseActivity implements View.OnClickListener {
    public static final String TAG2 = "ChoiceAccountActivity";

    public static final int RESULT_AGREE = 10001;

    public static final int RESULT_REFUSE = 10002;

    public String enterpriseName;

    /**
     * Token given to both authorize and refuse; null when the extra is absent.
     */
    public String accountToken;

    public String logoUrl;

    public TextView nameView;

    public RecycleImageView logoView;

    public RequestLoadingView loadingView ;

    @Override
    public void onDialogBack() {
        cancelLogin();
    }

    @Override
    public void onDialogNegative() {
        cancelLogin();
    }

    @Override
    public void onDialogPositive() {
        // Repeats the agree path, so the dialog comes back for as long as the device stays
        // offline.
        if (!NetworkUtils2.isNetworkAvailable()){
            showRetryDialog(ErrorCode.getErrorMsg(-999));
            return;
        }
        authorize(accountToken);
    }

    public final void loadLogo(RecycleImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            // The URL is stored as the view's tag, so AvatarCallback can tell whether the view
            // still wants this image when the bitmap arrives.
            view.setTag(url);
            ImageLoader.loadBitmap(url, new AvatarCallback(view, url));
        } else {
            // An empty URL shows the default avatar at once, without a load.
            view.setImageResource(R.drawable.login_fill_default_avatar);
        }
    }

    public final void initData(){
        Intent intent = getIntent();
        if (intent != null) {
            enterpriseName = intent.getStringExtra("enterprise_name");
            accountToken = intent.getStringExtra("enterprise_account_token");
            logoUrl = intent.getStringExtra("enterprise_logo");
        }
    }

    public final void initView(){
        loadingView = (RequestLoadingView) findViewById(R.id.request_loading);
        findViewById(R.id.refuse).setOnClickListener(this);
        findViewById(R.id.agree).setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.name);
        logoView = (RecycleImageView) findViewById(R.id.logo);
    }

    /**
     * Must run after setContentView because it looks up views in that layout; the title is the
     * brand name followed by the enterprise-account suffix.
     */
    public final void setupTitleBar() {
        View customTitleView = findViewById(R.id.title_container);
        customTitleView.setBackgroundResource(R.color.loginsdk_enterprise_main_color);
        ImageButton backButton = (ImageButton) findViewById(R.id.title_left_btn);
        backButton.setImageResource(R.drawable.loginsdk_common_white_back);
        // The back button is handled in onClick, which routes it to closeActivity.
        backButton.setOnClickListener(this);
        TextView titleTextView = (TextView) customTitleView.findViewById(R.id.title);
        titleTextView.setVisibility(View.VISIBLE);
        String companyName =LoginSettings.brandName;
        titleTextView.setText(companyName + "-企业账号");
        titleTextView.setTextColor(getResources().getColor(R.color.loginsdk_enterprise_role_text_color));
        findViewById(R.id.title_right_btn).setVisibility(View.GONE);
    }

    public final void closeActivity(){
        finish();
    }

    public final void fillContent() {
        if(!TextUtils.isEmpty(enterpriseName)) {
            nameView.setText(enterpriseName);
        }
        // With no logo URL the logo view keeps what the layout gives it, since loadLogo's
        // default-avatar branch is not reached from here.
        if(!TextUtils.isEmpty(logoUrl)) {
            loadLogo(logoView,logoUrl);
        }
    }

    public final void refuseAuthorize(){
        // With a null callback the refusal is not waited on before the result is set and the page
        // finishes.
        EnterpriseLoginManager.getInstance().refuse(accountToken, null);
        setResult(RESULT_REFUSE);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        if ( v.getId() == R.id.title_left_btn ){
            closeActivity();
        } else if (v.getId() == R.id.agree){
            if (!NetworkUtils2.isNetworkAvailable()){
                showRetryDialog(ErrorCode.getErrorMsg(-999));
                return;
            }
            authorize(accountToken);
        } else if (v.getId() == R.id.refuse){
            refuseAuthorize();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_enterprise_choice_account);
        setupTitleBar();
        initView();
        // initData must run before fillContent, which shows the fields it reads.
        initData();
        fillContent();
    }

    @Override
    public void onLoadFinished() {
        if (loadingView!=null){
            loadingView.stateToNormal();
        }
    }

    @Override
    public void onLoading() {
        if (loadingView!=null){
            loadingView.stateToLoading();
        }
    }

    /**
     * Callback for logo loads; it is static and holds the view only weakly, so a pending load does
     * not keep the image view alive.
     */
    public static class AvatarCallback extends ICallback<Bitmap> {

        public final WeakReference<RecycleImageView> viewRef;

        public final String url;

        public AvatarCallback(RecycleImageView view, String url) {
            super();
            this.url = url;
            viewRef = new WeakReference<RecycleImageView>(view);
        }

        @Override
        public void call(final Bitmap bitmap) {
            RecycleImageView view = viewRef.get();
            // The image is applied only if the view still exists and its tag still equals this
            // URL, so a late result for an older URL cannot replace a newer one.
            if (null != view && url.equals(view.getTag())) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    view.setImageBitmap(bitmap);
                } else {
                    // A null or recycled bitmap falls back to the default avatar.
                    view.setImageResource(R.drawable.login_fill_default_avatar);
                }
            }
        }
    }

}
