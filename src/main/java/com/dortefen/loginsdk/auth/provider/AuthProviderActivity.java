/*
 * Screen where a user signed in to this SDK approves a login request coming from another app.
 * onResume runs checkAuthInfo once per visit to the foreground: if the user is logged out it
 * launches login, and the registered loginCallback runs the check again on success; if logged in
 * it asks AuthInitPresenter for the authorisation status. Status 0 shows provider and receiver
 * details with the commit button, status 1 requests an auth code through AuthCodePresenter at
 * once, and a code result of 0 closes the screen. Failures open one shared dialog whose positive
 * button retries the check or runs a given action, while its negative button dispatches a cancel
 * result through cancelAuth.
 */
package com.dortefen.loginsdk.auth.provider;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.LoginBaseActivity;
import com.dortefen.loginsdk.activity.UserUtils;
import com.dortefen.loginsdk.auth.bean.ResponseAuthBean;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.AuthCodePresenter;
import com.dortefen.loginsdk.login.AuthInitPresenter;
import com.dortefen.loginsdk.model.AuthInfoBean;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.task.callback.ICallback;
import com.dortefen.loginsdk.utils.ErrorCode;
import com.dortefen.loginsdk.utils.NetworkUtils2;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.network.ImageLoader;
import com.dortefen.loginsdk.views.CircleImageView;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.loginsdk.views.base.CommonDialog3;
import com.dortefen.wmda.autobury.WmdaAgent;

import tracking.ActionLogBuilder;
import authparam.AuthParam;
import login2.LoginInfoManager;
import login2.LoginPrefs;
import authconfig.AuthConfigManager;

/**
 * 描述：是别的app内部调用登陆后跳转的落地页，这个页面会展示如下信息： 授权给他所在app 获取用户信息 需要关闭当前界面，需要重新登录等
 */
public class AuthProviderActivity extends LoginBaseActivity implements View.OnClickListener {
    /**
     * Tag passed to LOGGER.
     */
    public String TAG = "AuthProviderActivity";
    public TextView mTitleView;
    public ImageButton mTitleLeftButton;
    public Button mTitleRightButton;
    public Button mCommitAuthButton;
    public CircleImageView userHead;
    public TextView userPhone;
    public TextView userName;
    public ImageView providerIcon;
    public TextView providerName;
    public TextView receiverAuthTitle;
    public TextView authInfoDesc;
    public TextView receiverName;
    public ImageView receiverIcon;
    public LinearLayout authInfoLayout;

    /**
     * Set once the unauthorised details are on screen; after that, a failed login only closes the
     * dialog instead of showing an error.
     */
    public boolean authShown = false;
    /**
     * True between startLoading and stopLoading; onBackPressed shows no cancel dialog while it is
     * set.
     */
    public boolean authRunning = false;

    /**
     * Set when checkAuthInfo had to launch login because the user was logged out; a login result
     * with code 101 then cancels the authorisation if the user is still logged out.
     */
    public boolean needLogin = false;
    /**
     * Cleared in onStart and onRestart and set in onResume, so checkAuthInfo runs once each time
     * the screen comes back, including on return from the login screen.
     */
    public boolean authChecked = false;
    public Request loginRequest;
    /**
     * The single dialog on screen; every new dialog and every check dismisses the previous one
     * first.
     */
    public CommonDialog3 dialog;
    public CommonDialog3.Builder dialogBuilder;

    // 授权所需要的presenter
    public AuthCodePresenter authCodePresenter;
    public AuthInitPresenter authInitPresenter;
    public RequestLoadingView requestLoadingView;
    public AuthParam authParam;

    /**
     * Last status returned by the init request; showAuthInfo and fillUserInfo read from it.
     */
    public AuthInfoBean authInfo;

    // 调用登陆之后 结果回调
    public SimpleLoginCallback loginCallback = new SimpleLoginCallback() {
        @Override
        public void onLoginFinished(boolean isSuccess, String callbackid, @Nullable LoginSDKBean data) {
            super.onLoginFinished(isSuccess, callbackid, data);
            if (!isSuccess) {
                if (authShown) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                } else {
                    if (data != null) {
                        if (data.getCode() == 101) {
                            if (needLogin && !LoginInfoManager.getInstance().isLoggedIn()) {
                                cancelAuth();
                            }
                        } else {
                            showDialog("", data.getMsg());
                        }
                    } else {
                        showDialog("", callbackid);

                    }
                }

            } else {
                checkAuthInfo();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_activity_auth_provider);
        // Registered before onResume starts the first check so that results from a login launched
        // by that check reach this callback; it is removed in onDestroy.
        LoginClient.register(loginCallback);
        initTitleBar();
        initView();
        // Views and presenters must exist before onResume, because checkAuthInfo uses both.
        prepareAction();
    }


    public final void initTitleBar() {
        mTitleLeftButton = (ImageButton) findViewById(R.id.title_left_btn);
        mTitleLeftButton.setOnClickListener(this);
        mTitleView = (TextView) findViewById(R.id.title);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText("授权登录");

        mTitleRightButton = (Button) findViewById(R.id.title_right_btn);
        mTitleRightButton.setText(R.string.register_text);
        mTitleRightButton.setVisibility(View.GONE);
        mTitleRightButton.setOnClickListener(this);
    }

    public final void initView() {
        userHead = (CircleImageView) findViewById(R.id.user_head);
        userPhone = (TextView) findViewById(R.id.user_phone);
        userName = (TextView) findViewById(R.id.user_name);

        providerName = (TextView) findViewById(R.id.provider_name);
        providerIcon = (ImageView) findViewById(R.id.provider_icon);

        receiverIcon = (ImageView) findViewById(R.id.receiver_icon);
        receiverName = (TextView) findViewById(R.id.receiver_name);
        receiverAuthTitle = (TextView) findViewById(R.id.receiver_auth_title);
        authInfoDesc = (TextView) findViewById(R.id.auth_info_desc);

        requestLoadingView = (RequestLoadingView) findViewById(R.id.request_loading);

        mCommitAuthButton = (Button) findViewById(R.id.commit_auth);
        mCommitAuthButton.setOnClickListener(this);
        findViewById(R.id.switch_account).setOnClickListener(this);

        authInfoLayout = (LinearLayout) findViewById(R.id.auth_info_layout);
        authInfoLayout.setVisibility(View.INVISIBLE);
    }


    public final void prepareAction() {
        // 对请求授权的Presenter进行初始化
        authCodePresenter = new AuthCodePresenter(this);
        authCodePresenter.attach(this);
        // result.first with a non-null bean of code 0 closes the screen; any other code from a
        // successful call just shows its message.
        authCodePresenter.addAuthCodeAciton(new UIAction<Pair<Boolean, AuthInfoBean>>() {

            @Override
            public void onUpdateUIElements(Pair<Boolean, AuthInfoBean> result) {
                stopLoading();
                if (result.first) {
                    AuthInfoBean authInfoBean = result.second;
                    if (authInfoBean != null) {
                        if (authInfoBean.getCode() == 0) {
                            finish();
                            return;
                        }
                        showDialog("提示", authInfoBean.getMsg());
                        return;
                    }
                }

                // 授权信息为空 提示重试
                if (result.second == null) {
                    showDialog("提示", "无法获取授权信息，本次授权失败,您可以再试一次");
                    return;
                }


                // When ErrorCode.isTicketAvailable rejects the code, the positive button leads to
                // login instead of retrying the check.
                if (!ErrorCode.isTicketAvailable(result.second.getCode())) {
                    showDialogWithButtons("提示", result.second.getMsg(), "去登录", "取消", new Runnable() {
                        @Override
                        public void run() {
                            launchLogin();
                        }
                    });
                } else {
                    showDialog("提示", result.second.getMsg());
                }
            }
        });

        authInitPresenter = new AuthInitPresenter(this);
        authInitPresenter.attach(this);
        // Receives the init result requested by checkAuthInfo and decides whether to show the
        // details, request a code, or report an error.
        authInitPresenter.addAuthInitAction(new UIAction<Pair<Boolean, AuthInfoBean>>() {

            @Override
            public void onUpdateUIElements(Pair<Boolean, AuthInfoBean> pair) {
                if (pair.first && pair.second != null) {
                    AuthInfoBean authInfoBean = pair.second;
                    authInfo = authInfoBean;

                    if (authInfoBean.getAuthStatus() == 0) { // 未授权
                        stopLoading();
                        authShown = true;
                        showAuthInfo();
                        mCommitAuthButton.setVisibility(View.VISIBLE);
                    } else if (authInfoBean.getAuthStatus() == 1) { // 已经授权
                        showAuthInfo();
                        // Loading stays on here; the auth code action stops it when its result
                        // arrives. authParam was set by checkAuthInfo before the init request was
                        // sent.
                        authCodePresenter.requestAuthCode(authParam.getAuthSource(), authParam.getAuthData());
                        return;
                    } else { // 其他情况
                        stopLoading();
                        showDialog("提示", authInfoBean.getMsg());
                    }
                    return;
                }

                stopLoading();

                // 授权信息为空 提示重试
                if (pair.second == null) {
                    showDialog("提示", "无法获取授权信息，本次授权失败,您可以再试一次");
                    return;
                }

                // Same split as the auth code action: a rejected ticket code offers login, and any
                // other code offers a retry.
                if (!ErrorCode.isTicketAvailable(pair.second.getCode())) {
                    showDialogWithButtons("提示", pair.second.getMsg(), "去登录", "取消", new Runnable() {
                        @Override
                        public void run() {
                            launchLogin();
                        }
                    });
                } else {
                    showDialog("提示", pair.second.getMsg());
                }

            }
        });
    }

    /**
     * Negative dialog buttons and the code 101 path both end here, reporting code -137 with the
     * success flag false before closing.
     */
    public final void cancelAuth() {
        ResponseAuthBean authBean = new ResponseAuthBean();
        // -137 is dispatched with the success flag set to false, then the screen closes. The
        // negative dialog button and the code 101 case both end here.
        authBean.setCode(-137);
        authBean.setMsg(ErrorCode.getErrorMsg(-137));
        LoginResultDispatcher.dispatchResult(false, authBean.getMsg(), authBean);
        finish();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onStart also clears the flag; both reset it, so the next onResume checks again.
        authChecked = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        authChecked = false;
    }

    /**
     * 跳转到登陆
     */
    public final void launchLogin() {
        // Registration is turned off in the launched login, so the user can only sign in.
        loginRequest = new Request.Builder().setOperate(1).setRegistEnable(false).create();
        LoginClient.launch(this, loginRequest);
    }

    public final void checkAuthInfo() {
        // 请求授权之前的检查
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Hidden until an init result with status 0 shows it again.
        mCommitAuthButton.setVisibility(View.INVISIBLE);
        boolean isLoggedIn = LoginPrefs.isLoggedIn();
        // Stored in the field for later code requests and for reportEvent.
        AuthParam requestAuthBean = authParam = AuthConfigManager.getInstance().getAuthParam();

        // Without parameters there is nothing to authorise, so failure code -1 is dispatched and
        // the screen closes without a dialog.
        if (requestAuthBean == null) {
            LOGGER.d(TAG, "checkAuthInfo:mRequestAuthBean is null");
            // 授权失败
            ResponseAuthBean authBean = new ResponseAuthBean();
            authBean.setCode(-1);
            authBean.setMsg("授权失败");
            LoginResultDispatcher.dispatchResult(false, authBean.getMsg(), authBean);
            finish();
            return;
        }

        if (isLoggedIn) {
            // The dialog's retry button calls this method again once the network may be back.
            if (!NetworkUtils2.isNetworkAvailable()) {
                showDialog("", getResources().getString(R.string.net_unavailable_exception_msg));
                return;
            }
            // 已经登录
            startLoading();
            authRunning = true;
            authInfoLayout.setVisibility(View.INVISIBLE);
            authInitPresenter.requestAuthInit(requestAuthBean.getAuthSource(), requestAuthBean.getAuthData());
            reportEvent(10179);
        } else {
            needLogin = true;
            launchLogin();
        }

    }

    /**
     * Sends "empty" as auth_source when no parameters have been loaded yet, for example when back
     * is pressed before the first check.
     */
    public final void reportEvent(long actionCode) {
        ActionLogBuilder.create(actionCode).setUid(LoginPrefs.getUserId()).addParam("auth_source", (authParam == null) ? "empty" : authParam.getAuthSource()).report();
    }


    /**
     * Passing a null action makes the positive button run checkAuthInfo; the negative button
     * always cancels.
     */
    public final void showDialog(String editText, String msg) {
        showDialogWithButtons(editText, msg, "再试一次", "取消", null);
    }


    public final void showDialogWithButtons(String title, String msg, String positiveBtnText, String navBtnText, final Runnable runnable) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Null or empty title and message become "" before they reach the builder.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }

        dialogBuilder = new CommonDialog3.Builder(this);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(msg);
        dialogBuilder.setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                WmdaAgent.onDialogClick(dialog, which);
                // The field is not cleared here; the next dialog or check clears it.
                if (AuthProviderActivity.this.dialog != null) {
                    AuthProviderActivity.this.dialog.dismiss();
                }
                if (runnable != null) {
                    runnable.run();
                } else {
                    checkAuthInfo();
                }
            }
        });
        dialogBuilder.setNegativeButton(navBtnText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                WmdaAgent.onDialogClick(dialog, which);
                if (AuthProviderActivity.this.dialog != null) {
                    AuthProviderActivity.this.dialog.dismiss();
                }
                cancelAuth();
            }
        });

        dialog = dialogBuilder.create();
        // Touches outside the dialog do not close it, but cancelling through setCancelable is
        // still allowed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * 获取到授权信息之后的处理
     */
    public final void showAuthInfo() {
        // The layout becomes visible even when authInfo is null, and it then keeps its old
        // contents.
        authInfoLayout.setVisibility(View.VISIBLE);
        if (authInfo != null) {
            fillUserInfo(); // 加载登录用户的登录信息

            ImageLoader.loadBitmap(authInfo.getProviderLogo(), new ICallback<Bitmap>() {
                @Override
                public void call(Bitmap bitmap) {
                    if (bitmap != null && (!bitmap.isRecycled())) {
                        providerIcon.setImageBitmap(bitmap);
                    }
                }
            });
            providerName.setText(authInfo.getProviderName());
            ImageLoader.loadBitmap(authInfo.getReceiverLogo(), new ICallback<Bitmap>() {
                @Override
                public void call(Bitmap bitmap) {
                    if (bitmap != null && (!bitmap.isRecycled())) {
                        receiverIcon.setImageBitmap(bitmap);
                    }
                }
            });
            receiverName.setText(authInfo.getReceiverName());

            // Title text comes from a format resource filled with the provider name, for example a
            // pattern with one %s.
            String title = String.format(getResources().getString(R.string.loginsdk_auth_login), authInfo.getProviderName());
            mTitleView.setText(title);

            String authTitle = String.format(getResources().getString(R.string.loginsdk_auth_login_title), authInfo.getReceiverName());
            receiverAuthTitle.setText(authTitle);
            authInfoDesc.setText(authInfo.getAuthDesc());
        }
    }

    /**
     * The name uses the nickname and falls back to uname; the phone uses the mobile number, falls
     * back to the secret mobile, and is then masked by UserUtils. The avatar falls back to the
     * default image when the URL is empty or the loaded bitmap is null or recycled.
     */
    public final void fillUserInfo() {
        // Name and phone are cleared first so a new user with empty fields does not keep the
        // previous user's values.
        clearAuthInfoViews();
        PassportCommonBean user = authInfo;
        String avatarURL = null;
        String userNameStr = null;
        String userPhoneStr = null;
        if (user != null) {
            avatarURL = user.getFaceUrl();

            userNameStr = user.getNickName();
            if (TextUtils.isEmpty(userNameStr)) {
                userNameStr = user.getUname();
            }

            userPhoneStr = user.getMobile();
            if (TextUtils.isEmpty(userPhoneStr)) {
                userPhoneStr = user.getSecretMobile();
            }
            userPhoneStr = UserUtils.getPhoneNameWithHidden(userPhoneStr);

            if (!TextUtils.isEmpty(avatarURL)) {
                ImageLoader.loadBitmap(avatarURL, new ICallback<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        if ((bitmap != null) && (!bitmap.isRecycled())) {
                            userHead.setImageBitmap(bitmap);
                        } else {
                            userHead.setImageResource(R.drawable.login_fill_default_avatar);
                        }
                    }
                });
            } else {
                userHead.setImageResource(R.drawable.login_fill_default_avatar);
            }

            if (!TextUtils.isEmpty(userPhoneStr)) {
                userPhone.setText(userPhoneStr);
            }

            if (!TextUtils.isEmpty(userNameStr)) {
                userName.setText(userNameStr);
            }
        }
    }

    public final void clearAuthInfoViews() {
        userName.setText("");
        userPhone.setText("");
    }


    public final void startLoading() {
        authRunning = true;
        if (requestLoadingView != null) {
            // Only moves from Normal to Loading, so repeated calls leave an existing loading state
            // as it is.
            if (requestLoadingView.getState() == RequestLoadingView.State.Normal) {
                requestLoadingView.stateToLoading();
            }
        }
    }

    public final void stopLoading() {
        authRunning = false;
        if (requestLoadingView != null) {
            // Only moves from Loading back to Normal.
            if (requestLoadingView.getState() == RequestLoadingView.State.Loading) {
                requestLoadingView.stateToNormal();
            }
        }
    }

    @Override
    public void onBackPressed() {
        reportEvent(10182);
        // super is not called, so back never closes the screen directly; it only opens the cancel
        // dialog, and only when no request is running.
        if (!authRunning) {
            showDialog("提示", "取消授权");
        }
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.title_left_btn) {
            reportEvent(10182);
            showDialog("提示", "取消授权");
        } else if (v.getId() == R.id.commit_auth) {
            reportEvent(10181);
            if (!NetworkUtils2.isNetworkAvailable()) {
                ToastUtils.show(R.string.net_unavailable_exception_msg);
                return;
            }
            // Loading with a label is stopped by stopLoading in the auth code action.
            requestLoadingView.stateToLoading("授权中...");
            // The button is shown only after a status 0 init result, which comes after
            // checkAuthInfo has set authParam.
            authCodePresenter.requestAuthCode(authParam.getAuthSource(), authParam.getAuthData());
        } else if (v.getId() == R.id.switch_account) {
            reportEvent(10180);
            launchLogin();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LOGGER.d(TAG, "onDestroy");
        // Matches the register call in onCreate, so this destroyed screen receives no further
        // login results.
        LoginClient.unregister(loginCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag stops repeated resumes within one visit from sending a second init request.
        if (!authChecked) {
            authChecked = true;
            checkAuthInfo();
        }
    }
}
