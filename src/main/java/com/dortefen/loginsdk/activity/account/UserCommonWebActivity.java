/*
 * Shows a login web page whose URL and title come from the Request parcelled into the intent,
 * together with a jump type and a business token passed as extras. startWebActivity builds that
 * intent, and onCreate attaches a LoginH5ProtocolHandler to the web view before initFromIntent
 * reads the extras. initFromIntent then either matches the page directly or, for "get_real_url"
 * with no URL, first fetches the real URL through requestRealUrl. Back presses and the title's
 * left button both go through handleBack, which steps back through web history first. Once there
 * is no history, closePageBusiness reports the close according to jumpType, either to EventCenter
 * under the business token or to LoginResultDispatcher.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.IWebPageAction;
import com.dortefen.loginsdk.activity.LoginBaseWebActivity;
import com.dortefen.loginsdk.external.LoginH5ProtocolHandler;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.BaseCommonBean;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.LoginSDKBeanParser;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.network.RequestManager;
import com.dortefen.loginsdk.network.WuBaRequest;
import com.dortefen.wmda.autobury.WmdaAgent;

import login2.LoginSettings;
import app.login.EventCenter;
import app.login.LoginEventDispatcher;
import app.passport.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通用web页
 */
public class UserCommonWebActivity extends LoginBaseWebActivity implements View.OnClickListener, IWebPageAction {

    public static final String TAG = "UserCommonWebActivity";

    public Request request;
    public LoginH5ProtocolHandler protocolHandler;
    /** 页面类型 */
    public String jumpType;
    /** 业务 token */
    public String businessToken;
    public WuBaRequest webRequest;

    /**
     * 启动业务 web 页
     */
    public static void startBusinessPage(String url, String businessToken) {
        // Uses an empty title and the "handle_business" type, so closing the page later posts a
        // 101 cancel bean under this token, but only if the token is non-empty.
        startWebActivity(LoginSettings.appContext, "", url, "handle_business", businessToken);
    }


    /**
     * 跳转到业务 web 页
     *
     * @param context       context
     * @param title         页面标题
     * @param url           链接
     * @param type          地址类型
     * @param businessToken 业务相关 token
     */
    public static void startWebActivity(Context context, String title, String url, String type, String businessToken) {
        Intent intent = new Intent(context, UserCommonWebActivity.class);
        // Operate 22 is what closePageBusiness and getLoginType check to tell a plain web jump
        // from the other login operations.
        Request request = new Request.Builder().setOperate(22).setJumpLoginUrl(url).setJumpLoginTitle(title).create();
        intent.putExtra("request", request);
        intent.putExtra("com.dortefen:loginsdk:web_jump_type", type);
        intent.putExtra("com.dortefen:loginsdk:web_jump_business_token", businessToken);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * 获取 业务 token
     *
     * @return token
     */
    public String getBusinessToken() {
        return businessToken;
    }


    /**
     * 获取 web 页类型
     *
     * @return 类型
     */
    public String getJumpType() {
        return jumpType;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 文件选择结果回传给 webview
        if (requestCode == LoginH5ProtocolHandler.REQUEST_FILE) {
            if (mLoginWebView != null) {
                // Passes null when no result data came back, so the web view is still handed a
                // result for its file chooser.
                mLoginWebView.onFileChooserResult(data == null ? null : data.getData());
            }
        }
        // The protocol handler gets every result after the base class, including REQUEST_FILE.
        super.onActivityResult(requestCode, resultCode, data);
        if (protocolHandler != null) {
            protocolHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // handleBack returns true only after it has already run closePageBusiness and finish; when
        // it stepped back in web history it returns false and the activity stays open.
        if (handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler exists only if the base onCreate produced a web view; otherwise
        // protocolHandler stays null, which the null checks in onActivityResult and onDestroy
        // allow for.
        if (mLoginWebView != null) {
            protocolHandler = new LoginH5ProtocolHandler(mLoginWebView);
            mLoginWebView.setH5ProtocolHandler(protocolHandler);
            protocolHandler.setWebPageAction(this);
        }
        //get intent
        Intent intent = getIntent();
        initFromIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the handler here also stops any later onActivityResult from forwarding to it.
        if (protocolHandler != null) {
            protocolHandler.destroy();
            protocolHandler = null;
        }
        if (webRequest != null) {
            // Cancels the real-URL request if it is still in flight; handleRealUrl separately
            // ignores results that arrive after finishing.
            webRequest.cancel();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-parses the new intent, which replaces request, jumpType and businessToken; mUrl and
        // mTitle are replaced only when the new request carries params.
        initFromIntent(intent);
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.title_left_btn) {
            // The return value is ignored here: history is walked back if possible, otherwise the
            // page closes.
            handleBack();
        }
    }

    /**
     * 页面加载完成
     */
    @Override
    public void onLoadFinished() {
        // Also called from the network callback, so the loading view is left alone once the
        // activity is finishing or destroyed.
        if (mLoadingView != null && !isDestroyed() && !isFinishing()) {
            mLoadingView.stateToNormal();
        }
    }

    /**
     * 页面加载
     */
    @Override
    public void onLoading() {
        if (mLoadingView != null && !isDestroyed() && !isFinishing()) {
            mLoadingView.stateToLoading();
        }
    }

    @Override
    public void hideSoftInput() {

    }

    @Override
    public void setActivityTitle(String title) {
        if (title != null && !title.startsWith("http"))
            mTitleText.setText(title);
    }

    public final void initFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // If the request or its params are null, mUrl and mTitle keep whatever values they already
        // had.
        request = LoginResultDispatcher.parseRequest(intent);
        if (request != null && request.getParams() != null) {
            Bundle bundle = request.getParams();
            mTitle = bundle.getString("com.dortefen:loginsdk:web_jump_title");
            mUrl = bundle.getString("com.dortefen:loginsdk:web_jump_url");
        }
        jumpType = intent.getStringExtra("com.dortefen:loginsdk:web_jump_type");
        businessToken = intent.getStringExtra("com.dortefen:loginsdk:web_jump_business_token");

        // The URL is fetched only for "get_real_url" with an empty URL; "get_real_url" with a URL
        // already set loads it directly through onMatchPage.
        if ("get_real_url".equals(jumpType) && TextUtils.isEmpty(mUrl)) {
            onLoading();
            try {
                // A missing extra makes paramsMap null and the HashMap copy throw; a value of
                // another type throws on the cast. Both cases land in the catch, which posts code
                // -1 and closes the page.
                HashMap<String, String> paramsMap = (HashMap<String, String>) intent.getSerializableExtra("com.dortefen:loginsdk:web_jump_get_real_url_params");
                HashMap<String, String> params = new HashMap<>(paramsMap);
                requestRealUrl(params);
            } catch (Exception e) {
                onLoadFinished();
                LOGGER.d(TAG, "init map params Exception", e);
                EventCenter.postEvent(businessToken, "{\"code\":-1,\"msg\":\"请求错误\"}");
                finish();
            }
        } else {
            onMatchPage(mUrl, mTitle);
        }
    }


    /**
     * 根据 参数 获取真实链接
     *
     * @param params 参数
     */
    public final void requestRealUrl(Map<String, String> params) {

        // Kept in a field so onDestroy can cancel it.
        webRequest = RequestManager.submitForm(params, new ResultCallback<PassportCommonBean>() {
            @Override
            public void onSuccess(PassportCommonBean result) {
                if (result != null) {
                    // A non-empty URL is loaded; otherwise the whole result bean is encoded as
                    // JSON and posted under the token as the page's answer, and the page closes.
                    if (!TextUtils.isEmpty(result.getUrl())) {
                        LOGGER.d(TAG, "getRealUrl#result url" + result.getUrl());
                        handleRealUrl(result.getUrl());
                    } else {
                        try {
                            JSONObject jo = new JSONObject();
                            result.encode(jo);
                            final String jsonStr = jo.toString();
                            LOGGER.d(TAG, "getRealUrl#result jsonResult" + jsonStr);
                            EventCenter.postEvent(getBusinessTokenFrom(UserCommonWebActivity.this), jsonStr);
                            finish();
                        } catch (Exception e) {
                            LOGGER.d(TAG, "getRealUrl#result encode json ex", e);
                            // If encoding fails, the error path in handleRealUrl runs instead,
                            // which posts code -1.
                            handleRealUrl(null);
                        }
                    }
                } else {
                    LOGGER.d(TAG, "getRealUrl#result is null");
                    handleRealUrl(null);
                }


            }

            public final void handleRealUrl(String url) {
                // Results that arrive after the page started finishing are dropped entirely, so no
                // event is posted for them.
                if (!isFinishing() && !isDestroyed()) {
                    onLoadFinished();
                    if (TextUtils.isEmpty(url)) {
                        LOGGER.d(TAG, "url is null");
                        EventCenter.postEvent(getBusinessTokenFrom(UserCommonWebActivity.this),
                                "{\"code\":-1,\"msg\":\"请求错误\"}");
                        finish();
                    } else {
                        // Storing the URL in mUrl lets onMatchPage and getLoginType's URL checks
                        // see the fetched address.
                        setPageUrl(UserCommonWebActivity.this, url);
                        onMatchPage(getPageUrl(UserCommonWebActivity.this),
                                getPageTitle(UserCommonWebActivity.this));
                    }
                }
            }

            @Override
            public void onError(Exception exception) {
                // Any network failure is reported the same way as an empty URL, by posting code -1
                // and closing.
                handleRealUrl(null);
            }
        }).exec();
    }


    /**
     * 获取业务 token
     *
     * @param activity 当前页面
     */
    public static String getBusinessTokenFrom(UserCommonWebActivity activity) {
        // These static accessors give the anonymous callback in requestRealUrl direct access to
        // the activity's fields.
        return activity.businessToken;
    }


    /**
     * 获取当前页面的 url
     *
     * @param activity 当前页面
     */
    public static String getPageUrl(UserCommonWebActivity activity) {
        return activity.mUrl;
    }


    /**
     * 设置当前页面的 url
     *
     * @param activity 当前页面
     */
    public static String setPageUrl(UserCommonWebActivity activity, String realUrl) {
        // Returns the value just stored.
        activity.mUrl = realUrl;
        return activity.mUrl;
    }


    /**
     * 获取当前页面的标题
     *
     * @param activity 当前页面
     */
    public static String getPageTitle(UserCommonWebActivity activity) {
        return activity.mTitle;
    }


    /**
     * 处理 返回
     *
     * @return false 表示不处理
     */
    public final boolean handleBack() {

        if (mLoginWebView != null) {
            if (mLoginWebView.canGoBack()) {
                mLoginWebView.goBack();
                // Returning false tells onBackPressed not to call super, so the activity stays on
                // the previous web page.
                return false;
            } else {
                LOGGER.d(TAG, "webview禁止回退");
            }
        } else {
            LOGGER.d(TAG, "onBack#LoginWebView 为空，请检查初始化过程是否发生异常");
        }
        // Some branches of closePageBusiness call finish themselves, so finish can run twice on
        // this path.
        closePageBusiness();
        finish();
        return true;
    }

    /**
     * 关闭页面时按业务类型处理
     */
    public final void closePageBusiness() {
        // 判断当前业务是否是补充用户信息
        if ("guide_page".equals(jumpType)) {
            // Only marks fill-in as done; nothing is posted, and the page is closed by the caller.
            UserCenter.getUserInstance().setJumpFillUserInfoSuccess();
        }
        //如果webview为刷新真实url的逻辑，则处理点击关闭返回数据
        else if ("get_real_url".equals(jumpType)) {
            LOGGER.d(TAG, "closePageBusiness : " + jumpType + " :" + businessToken);
            // The cancel is posted as a JSON string with code 101, while "handle_business" below
            // posts a bean object with the same code.
            EventCenter.postEvent(businessToken, "{\"code\":101,\"msg\":\"取消\"}");
            finish();
        } else if ("handle_business".equals(jumpType) && !TextUtils.isEmpty(businessToken)) {
            LOGGER.d(TAG, "closePageBusiness:JUMP_WEB_HANDLE_BUSINESS:" + businessToken);
            BaseCommonBean passportCommonBean = new PassportCommonBean();
            passportCommonBean.setCode(101);
            passportCommonBean.setMsg("取消");
            EventCenter.postEvent(businessToken, passportCommonBean);
            finish();
        } else {
            // The generic branch cancels the running login task and dispatches a cancelled
            // LoginSDKBean as the result.
            UserCenter.getUserInstance().cancelCurrentLoginTask();
            LoginSDKBean bean = LoginSDKBeanParser.getLoginSDKBeanAsLoginCancelled("web页面关闭", request);
            // Non-22 operates use getLoginType's mapping, while operate 22 always dispatches type
            // 17 regardless of the URL.
            if (request.getOperate() != 22) {
                LoginResultDispatcher.dispatchResult(getLoginType(), false, "web页面关闭", bean);
            } else {
                if (request != null) {
                    LOGGER.log("page finished:" + request.toString());
                }
                LoginResultDispatcher.dispatchResult(17, false, "web页面关闭", bean);
            }
            // Listeners such as UserLoginBaseActivity's react to this by calling
            // loadingStateToNormal.
            LoginEventDispatcher.notifyCallback(LoginEventDispatcher.TYPE_WEB_PAGE_CLOSE, true, "Web页面关闭", null);
        }
    }

    /**
     * 获取操作类型
     *
     * @return 操作类型
     */
    public int getLoginType() {
        // Maps the request operate to a result type, for example 48 to 33, 5 to 4, 37 to 22, 40 to
        // 29 and 41 to 30; any unlisted operate gives 17.
        int operate = request.getOperate();
        switch (operate) {
            case 48:
                LOGGER.d(TAG, "getType:CHANGE_SECURE_PHONE");
                return 33;
            case 3:
                LOGGER.d(TAG, "getType:BIND_PHONE");
                return 3;
            case 5:
                LOGGER.d(TAG, "getType:UNBIND_PHONE");
                return 4;
            case 37:
                LOGGER.d(TAG, "getType:SET_PWD");
                return 22;
            case 22:
                // For operate 22 the URL decides: containing "modifypwd" gives 18, containing
                // "setpassword" gives 22, and anything else, including an empty URL, gives 17.
                if (!TextUtils.isEmpty(mUrl) && (mUrl.contains("showmodifypwd") || mUrl.contains("modifypwd")))
                    return 18;
                else if (!TextUtils.isEmpty(mUrl) && mUrl.contains("setpassword")) {
                    return 22;
                }
                return 17;
            case 40:
                LOGGER.d(TAG, "getType:H5_BIZ_FUNCTION");
                return 29;
            case 41:
                LOGGER.d(TAG, "getType:ACCOUNT_APPEAL");
                return 30;
            default:
                return 17;
        }
    }
}
