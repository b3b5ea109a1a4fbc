/*
 * Shows a list of third-party accounts to bind, but only when the launching request's operate
 * value is 12. For any other value the activity finishes right after its layout is set. The
 * qq_login_btn and wx_login_btn buttons send a new request through ThirdManager, and the shared
 * callback closes the page when it reports back. The title back button reports a cancel, and
 * system back reports a failed result, both through LoginResultDispatcher.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.LoginBaseActivity;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.LoginSDKBeanParser;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.thirdapi.IThirdLoginCallback;
import com.dortefen.loginsdk.thirdapi.ThirdManager;
import com.dortefen.loginsdk.utils.ErrorCode;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * 绑定列表页
 */
public class SocialBindActivity extends LoginBaseActivity implements View.OnClickListener {

    public ImageButton titleLeftButton;
    public RequestLoadingView loadingView;
    public Request request;
    /**
     * Shared by both third-party buttons. A failure shows its message as a toast, and success or
     * failure both finish the activity.
     */
    public IThirdLoginCallback callback = new IThirdLoginCallback() {
        @Override
        public void onFinish(boolean isSuccess, String errorMsg) {
            if (!isSuccess) {
                ToastUtils.show( errorMsg);
            }
            loadingView.stateToLoading();
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = LoginResultDispatcher.fromIntent(getIntent());
        String from_login = getIntent().getStringExtra("from_login");
        // The theme is applied before setContentView, so the inflated layout uses it.
        if (request.getOperate() == 12) {
            setTheme(R.style.LoginSDK_Theme_Wuba_Splash);
        }
        setContentView(R.layout.loginsdk_account_login_bind_type);
        loadingView = (RequestLoadingView) findViewById(R.id.request_loading);
        loadingView.setOnButClickListener(null);
        // Only operate 12 reveals the bind list and wires up the title bar and buttons. Otherwise
        // initView never runs and the page closes.
        if (request.getOperate() == 12) {
            findViewById(R.id.account_login_singlebind).setVisibility(View.GONE);
            findViewById(R.id.list_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.account_login_bind).setVisibility(View.VISIBLE);
            initView();
        } else {
            finish();
        }
    }

    public final void initView() {
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.login_bind_type);
        findViewById(R.id.wx_login_btn).setOnClickListener(this);
        findViewById(R.id.qq_login_btn).setOnClickListener(this);

        findViewById(R.id.wx_login_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.qq_login_btn).setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LOGGER.i("LOGIN_SDK", "BindWXActivity onActivityResult ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PassportCommonBean commonBean = new PassportCommonBean();
        commonBean.setCode(-129);
        commonBean.setMsg(ErrorCode.getErrorMsg(-129));
        int resultCode = 8;
        boolean isSuccess = false;
        // Sends a failed result with error code -129 and its message, built from the request read
        // in onCreate, after super.onBackPressed has started closing the page.
        LoginResultDispatcher.dispatchResult(resultCode, isSuccess, commonBean.getMsg(), LoginSDKBeanParser.getLoginSDKBean(commonBean, request));
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        int id = v.getId();
        if (id == R.id.qq_login_btn) {
            // The QQ button maps to operate 9 and the wx button to operate 10.
            requestThirdLogin(9);
        } else if (id == R.id.wx_login_btn) {
            requestThirdLogin(10);
        } else if (id == R.id.title_left_btn) {
            int resultCode = 8;
            String msg = "绑定取消";
            // The title back button reports through dispatchCancel with a fixed message, unlike
            // onBackPressed, which uses dispatchResult with a bean.
            LoginResultDispatcher.dispatchCancel(resultCode, false, msg);
            finish();
        }
    }

    public final void requestThirdLogin(int op) {
        loadingView.stateToLoading();
        // A new Request carrying only the chosen operate value. It is separate from the request
        // field read from the launching intent.
        Request request = new Request.Builder().setOperate(op).create();
        ThirdManager.getInstance().handleThirdRequest(request, callback);
    }
}
