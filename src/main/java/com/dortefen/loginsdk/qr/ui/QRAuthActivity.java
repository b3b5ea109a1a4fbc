/*
 * Drives the QR authorization screen: it reads token and qrToken from the launching intent and, on
 * creation, asks QRAuthPresenter for the account behind the QR code. The init result shows the
 * account to confirm, an account-mismatch tip, or a dialog. The commit button then either sends
 * the authorization or starts a login, depending on which container is visible. Progress reaches
 * the caller's IQRCallback as numbered stages (0 to 6) through onQRProcessUpdate, and the outcome
 * through onQRProcessFinished. A successful login reported to loginCallback reruns the init
 * request.
 */
package com.dortefen.loginsdk.qr.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.LoginBaseActivity;
import com.dortefen.loginsdk.external.ILoginBusiness;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.ImageLoader;
import com.dortefen.loginsdk.qr.IQRCallback;
import com.dortefen.loginsdk.qr.QRAuthBean;
import com.dortefen.loginsdk.qr.QRAuthPresenter;
import com.dortefen.loginsdk.task.callback.ICallback;
import com.dortefen.loginsdk.utils.ErrorCode;
import com.dortefen.loginsdk.utils.NetworkUtils2;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.CircleImageView;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.loginsdk.views.base.CommonDialog3;
import com.dortefen.wmda.autobury.WmdaAgent;

import login2.LoginSettings;
import tracking.ActionLogBuilder;

/**
 * 用于展示扫码授权页面，当用户没有登录时将触发用户去登录操作
 */

public class QRAuthActivity extends LoginBaseActivity implements View.OnClickListener {

    public static final String TAG = "QRAuthActivity";

    private QRAuthPresenter presenter;

    private TextView titleView;

    private ImageButton titleLeftButton;

    private Button titleRightButton;

    private TextView tipInfo;

    private CircleImageView userHead;

    private TextView userAccount;

    private Button commitButton;

    private TextView cancelAuthButton;

    private CommonDialog3.Builder dialogBuilder;

    private CommonDialog3 dialog;

    private RequestLoadingView requestLoadingView;

    private RelativeLayout container;

    private LinearLayout accountInfoContainer;

    private LinearLayout tipInfoContainer;

    private String token;

    private String qrToken;

    /**
     * Set once either the account info or the mismatch tip has been shown; loginCallback reads it
     * to decide whether a failed login should close the screen.
     */
    private boolean userInfoShown = false;

    /**
     * Static, so it is shared by every instance and replaced by each start() call; getCallback
     * only hands out its callback when the stored token equals this activity's token.
     */
    public static Pair<String, IQRCallback> pendingCallback;

    /**
     * 启动扫码授权界面
     *
     * @param context 之间上下文
     * @param token 用户token
     * @param qrToken 二维码中的qrToken
     * @param callback 扫码授权过程回调
     */
    public static void start(Context context, String token, String qrToken, IQRCallback callback) {
        Intent intent = new Intent(context, QRAuthActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context below, which has no task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("token",token);
        intent.putExtra("subject",qrToken);
        // The callback is kept in a static field, not the Intent, and is paired with the token so
        // that getCallback can match it to the instance that receives this token.
        pendingCallback = new Pair<>(token, callback);
        context.getApplicationContext().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_activity_q_r_auth);
        // Registered for the activity's lifetime and unregistered in onDestroy, so login results
        // arrive while this screen is open.
        LoginClient.register(loginCallback);
        initData();
        prepareAction();
        initTitleView();
        initView();
        prepareAction();
        // Runs last because it uses the presenter, the actions and the container views set up by
        // the calls above.
        requestInit();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaching the presenter on destroy pairs with the attach in prepareAction.
            presenter.detach();
        }
        LoginClient.unregister(loginCallback);
    }

    /**
     * 预备View对应UIAction,用于在请求结束时对UI进行调整
     */
    private void prepareAction() {
        // Creates and attaches a new presenter and registers both result actions on it; requests
        // sent through it report back through these actions.
        presenter = new QRAuthPresenter(this);
        presenter.attach(this);
        //初始化UIAction
        presenter.addInitAction(new UIAction<Pair<Boolean, PassportCommonBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, PassportCommonBean> data) {
                // 扫码authinit的回调
                hideLoading();
                // The presenter sets the flag true only for code 0, so the inner else branch is
                // kept only as a guard.
                if (data.first && data.second != null) {
                    PassportCommonBean passportCommonBean = data.second;
                    if (passportCommonBean.getCode() == 0) {// code==0授权成功
                        showUserInfo(passportCommonBean);
                    } else {
                        //错误信息直接用接口返回的
                        showMessageDialog("提示", passportCommonBean.getMsg());
                    }
                } else {
                    // When the presenter reports an error it supplies a bean with code -135, so
                    // that failure reaches the branch below, not this one.
                    if (data.second == null) {
                        showMessageDialog("提示", "无法获取授权信息，本次授权失败,您可以再试一次");
                    } else {
                        PassportCommonBean passportCommonBean = data.second;
                        // Stage 1 reports an init failure, carrying the server code and message.
                        if (getCallback() != null) {
                            getCallback().onQRProcessUpdate(1, new QRAuthBean(passportCommonBean.getCode(), passportCommonBean.getMsg()));
                        }
                        // Codes that ErrorCode.isTicketAvailable rejects offer a login. Otherwise
                        // code 818 switches to the mismatch tip, and anything else gets a retry
                        // dialog.
                        if (!ErrorCode.isTicketAvailable(passportCommonBean.getCode())) {//ticket不可用时提示
                            showConfirmDialog("提示", data.second.getMsg(), "去登录", "取消", new Runnable() {
                                @Override
                                public void run() {
                                    launchLogin();
                                }
                            });
                        } else {
                            if (passportCommonBean.getCode() == 818) {//账号不一致处理
                                LOGGER.d(TAG, "AuthAction:账号不一致");
                                showAccountMismatch(passportCommonBean);
                            } else {//其它错误的处理
                                showMessageDialog("提示", data.second.getMsg());
                            }
                        }

                    }

                }
            }
        });

        //授权操作UIAction
        presenter.addAuthAction(new UIAction<Pair<Boolean, PassportCommonBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, PassportCommonBean> data) {
                // 扫码确认按钮对应请求的回调
                hideLoading();
                // Success closes the screen before reporting code 0 through onQRProcessFinished.
                if (data.first && data.second != null) {
                    PassportCommonBean passportCommonBean = data.second;
                    if (passportCommonBean.getCode() == 0) {// code==0授权成功
                        finish();
                        if (getCallback() != null) {
                            getCallback().onQRProcessFinished(passportCommonBean.getCode(), passportCommonBean.getMsg());
                        }
                    } else {//错误信息直接用接口返回的
                        showMessageDialog("提示", passportCommonBean.getMsg());
                    }
                } else {
                    if (data.second == null) {
                        showMessageDialog("提示", "无法获取授权信息，本次授权失败,您可以再试一次");
                    } else {
                        PassportCommonBean passportCommonBean = data.second;
                        // Stage 4 reports a failed authorization. Unlike the init action, code 818
                        // is checked here before ticket availability.
                        if (getCallback() != null) {
                            getCallback().onQRProcessUpdate(4, new QRAuthBean(passportCommonBean.getCode(), passportCommonBean.getMsg()));
                        }
                        if (passportCommonBean.getCode() == 818) {//账号不一致处理
                            LOGGER.d(TAG, "AuthAction:账号不一致");
                            showAccountMismatch(passportCommonBean);
                        } else {
                            if (!ErrorCode.isTicketAvailable(passportCommonBean.getCode())) {//ticket不可用时提示
                                showConfirmDialog("提示", data.second.getMsg(), "去登录", "取消", new Runnable() {
                                    @Override
                                    public void run() {
                                        launchLogin();
                                    }
                                });
                            } else {
                                showMessageDialog("提示", data.second.getMsg());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化标题栏内容
     */
    private void initTitleView() {
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleLeftButton.setOnClickListener(this);

        //显示标题
        titleView = (TextView) findViewById(R.id.title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("授权登录");

        titleRightButton = (Button) findViewById(R.id.title_right_btn);
        titleRightButton.setText(R.string.register_text);//注册按钮
        titleRightButton.setVisibility(View.GONE);
        titleRightButton.setOnClickListener(this);
    }

    private void initView() {
        tipInfo = findViewById(R.id.tip_info);
        userHead = findViewById(R.id.user_head);
        userAccount = findViewById(R.id.user_account);
        accountInfoContainer = findViewById(R.id.account_info_container);
        tipInfoContainer = findViewById(R.id.tip_info_container);
        cancelAuthButton = findViewById(R.id.cancel_auth);
        commitButton = findViewById(R.id.commit_btn);
        container = findViewById(R.id.container);
        cancelAuthButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        requestLoadingView = findViewById(R.id.request_loading);
    }

    /**
     * 读取传入的参数
     */
    private void initData() {
        token = getIntent().getStringExtra("token");
        qrToken = getIntent().getStringExtra("subject");
    }

    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        // The title's back button and the cancel link both end in cancelAuth.
        if (view.getId() == R.id.title_left_btn) {
            cancelAuth();
        } else if (view.getId() == R.id.cancel_auth) {
            cancelAuth();
        } else if (view.getId() == R.id.commit_btn) {
            // Without a network the tap only shows a toast, and no callback stage is sent.
            if (!NetworkUtils2.isNetworkAvailable()) {
                ToastUtils.show(getResources().getString(R.string.net_unavailable_exception_msg));
                return;
            }
            // Which container is visible decides the action. Account info, set by showUserInfo,
            // sends the authorization (stage 3). The mismatch tip, set by showAccountMismatch,
            // starts a login (stage 6).
            if (accountInfoContainer.getVisibility() == View.VISIBLE) {
                //正常去授权
                showLoading();
                if (getCallback() != null) {
                    getCallback().onQRProcessUpdate(3, null);
                }
                trackEvent(10243);
                presenter.requestQRAuth(token, qrToken);
            } else if (tipInfoContainer.getVisibility() == View.VISIBLE) {
                //不匹配当前登录认证的用户时
                if (getCallback() != null) {
                    getCallback().onQRProcessUpdate(6, null);
                }
                trackEvent(10246);
                launchLogin();
            } else {
                LOGGER.d(TAG, "onClick:commit_btn: 没有匹配上");
            }

        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the activity first, then cancelAuth reports the cancel;
        // finishActivity skips a second finish because isFinishing() is already true.
        super.onBackPressed();
        cancelAuth();
    }

    private void cancelAuth() {
        LOGGER.d(TAG, "cancelAuth:");
        // The visible container only chooses which cancel event is tracked; the cancel itself is
        // reported as -137 in every case.
        if (accountInfoContainer.getVisibility() == View.VISIBLE) {
            //正常用户账号取消授权
            trackEvent(10244);
        } else if (tipInfoContainer.getVisibility() == View.VISIBLE) {
            //取消账号切换
            trackEvent(10247);
        } else {
            LOGGER.d(TAG, "onClick:cancelAuth: 没有匹配上");
        }
        if (getCallback() != null) {
            getCallback().onQRProcessFinished(-137, ErrorCode.getErrorMsg(-137));
        }
        finishActivity();
    }

    private void trackEvent(long eventCode) {
        // Every tracked event carries the current user ID from LoginClient.
        ActionLogBuilder.create(eventCode).addParam("userID", LoginClient.getUserID()).send();
    }

    /**
     * 展示待授权的账号信息
     *
     * @param passportCommonBean
     */
    private void showUserInfo(PassportCommonBean passportCommonBean) {
        // Shows the account awaiting confirmation and reports stage 2; returns early on a null
        // bean.
        if (passportCommonBean == null) {
            return;
        }
        if (getCallback() != null) {
            getCallback().onQRProcessUpdate(2, null);
        }
        userInfoShown = true;
        trackEvent(10242);
        container.setVisibility(View.VISIBLE);
        tipInfoContainer.setVisibility(View.GONE);
        accountInfoContainer.setVisibility(View.VISIBLE);
        commitButton.setText(R.string.loginsdk_allow_login);
        userAccount.setText(passportCommonBean.getUname());
        String faceUrl = passportCommonBean.getFaceUrl();
        // An empty URL, or a null or recycled bitmap from the loader, falls back to the default
        // avatar.
        if (!TextUtils.isEmpty(faceUrl)) {
            ImageLoader.loadBitmap(faceUrl, new ICallback<Bitmap>() {
                @Override
                public void call(Bitmap bitmap) {
                    if (bitmap == null || bitmap.isRecycled()) {
                        userHead.setImageResource(R.drawable.login_fill_default_avatar);
                    } else {
                        userHead.setImageBitmap(bitmap);
                    }
                }
            });
        } else {
            userHead.setImageResource(R.drawable.login_fill_default_avatar);
        }
    }

    private void showMessageDialog(String title, String msg) {
        showConfirmDialog(title, msg, "再试一次", "取消", null);
    }

    private void showConfirmDialog(String title, String msg, String confirmStr, String cancelStr, final Runnable action) {
        // Any open dialog is dismissed first, so at most one dialog is tracked in the dialog
        // field.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Null or empty title and message are replaced with an empty string before reaching the
        // builder.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        dialogBuilder = new CommonDialog3.Builder(this);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(msg);
        dialogBuilder.setPositiveButton(confirmStr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                WmdaAgent.onDialogClick(dialogInterface, which);
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A null action, as passed by showMessageDialog, makes the positive button retry
                // the init request; otherwise the given action runs (here always launchLogin).
                if (action != null) {
                    action.run();
                } else {
                    requestInit();
                }

            }
        });
        dialogBuilder.setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                WmdaAgent.onDialogClick(dialogInterface, which);
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The negative button always cancels the whole authorization, which closes the
                // screen.
                cancelAuth();
            }
        });
        dialog = dialogBuilder.create();
        // Tapping outside does not dismiss the dialog, so the user must pick a button or cancel
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
    }

    private void finishActivity() {
        // Guards against finishing twice when several paths (back press, cancel, login) close the
        // screen.
        if (!isFinishing()) {
            finish();
        }
    }

    private void requestInit() {
        // Without a logged-in user no request is sent; a login is started instead, and a
        // successful login calls back into requestInit through loginCallback.
        boolean isLogin = LoginClient.isLogin();
        if (!isLogin) {
            launchLogin();
            return;
        }

        // With no network a dialog appears whose retry button calls requestInit again.
        if (!NetworkUtils2.isNetworkAvailable()) {//当前无网络
            showMessageDialog("", getResources().getString(R.string.net_unavailable_exception_msg));
            return;
        }

        // All containers are hidden while loading so the earlier account or tip view is not shown
        // for a new result; stage 0 is reported after the request is sent.
        showLoading();
        container.setVisibility(View.GONE);
        accountInfoContainer.setVisibility(View.GONE);
        tipInfoContainer.setVisibility(View.GONE);
        presenter.requestQRInit(token, qrToken);
        if (getCallback() != null) {
            getCallback().onQRProcessUpdate(0, null);
        }
    }

    private void launchLogin() {
        ILoginBusiness iLoginBusiness = LoginSettings.getLoginBusiness();
        LOGGER.d(TAG, "launchLogin:login business is null?" + (iLoginBusiness == null));
        // Without a registered ILoginBusiness the SDK's own login opens with operate 1 and
        // registration disabled, and this screen stays open to rerun the init request after login.
        if (iLoginBusiness == null) {
            LoginClient.launch(this, new Request.Builder().setOperate(1).setRegistEnable(false).create());
        } else {
            // An exception from the business login is only logged, and the screen still reports
            // -137 and closes.
            try {
                iLoginBusiness.onLaunchLogin(true);
            } catch (Exception e) {
                LOGGER.d(TAG, "launchLogin:onLaunchLogin", e);
            }
            if (getCallback() != null) {
                getCallback().onQRProcessFinished(-137, ErrorCode.getErrorMsg(-137));
            }
            finishActivity();
        }
    }

    /**
     * 请求网络时展示等待的loading状态
     */
    public void showLoading() {
        // Moves only from Normal to Loading, so repeated calls while loading do nothing;
        // hideLoading only moves back from Loading.
        if (requestLoadingView != null && requestLoadingView.getState() == RequestLoadingView.State.Normal) {
            requestLoadingView.stateToLoading();
        }
    }

    /**
     * 取消请求loading状态
     */
    public void hideLoading() {
        if (requestLoadingView != null && requestLoadingView.getState() == RequestLoadingView.State.Loading) {
            requestLoadingView.stateToNormal();
        }
    }

    private IQRCallback getCallback() {
        if (pendingCallback != null) {
            String tk = pendingCallback.first;
            // An empty or differing token yields null, so an activity started with another token
            // never calls a callback that does not belong to it.
            if (!TextUtils.isEmpty(tk) && tk.equals(token)) {
                return pendingCallback.second;
            }
        }
        return null;
    }

    private void showAccountMismatch(PassportCommonBean passportCommonBean) {
        if (passportCommonBean == null) {
            return;
        }
        if (getCallback() != null) {
            getCallback().onQRProcessUpdate(5, new QRAuthBean(passportCommonBean.getCode(), passportCommonBean.getMsg()));
        }
        userInfoShown = true;
        trackEvent(10245);
        container.setVisibility(View.VISIBLE);
        accountInfoContainer.setVisibility(View.GONE);
        tipInfoContainer.setVisibility(View.VISIBLE);
        // The same getUname() value fills both placeholders of the tip string.
        String text = getResources().getString(R.string.loginsdk_qr_auth_tip, passportCommonBean.getUname(), passportCommonBean.getUname());
        tipInfo.setText(text);
        // The commit button now starts a login rather than authorizing, because onClick checks
        // that tipInfoContainer is visible.
        commitButton.setText(R.string.loginsdk_switch_account);
    }

    private final SimpleLoginCallback loginCallback = new SimpleLoginCallback() {
        @Override
        public void onLoginFinished(boolean isSuccess, String message, @Nullable LoginSDKBean data) {
            super.onLoginFinished(isSuccess, message, data);
            if (isSuccess) {
                requestInit();
            } else {
                // A failed login closes the screen only when its data code is 101 and no account
                // or tip view has been shown yet; any other failure leaves the screen open.
                if (data != null && data.getCode() == 101 && !userInfoShown) {
                    cancelAuth();
                }
            }
        }
    };

}
