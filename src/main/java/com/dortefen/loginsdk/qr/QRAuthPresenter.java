/*
 * Sends the two QR authorization requests, the initial lookup and the confirming authorization.
 * Each result becomes a Pair of a success flag and a PassportCommonBean, handed to the UIAction
 * registered under that step's key. Callers register actions with addInitAction and addAuthAction
 * before issuing a request. Results are dropped whenever activityValid() reports false. The flag
 * is true only when the server code is 0, and request errors become a bean built here with code
 * -135.
 */
package com.dortefen.loginsdk.qr;

import android.app.Activity;
import android.util.Pair;

import app.passport.ResultCallback;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.LoginRxBasePresenter;
import com.dortefen.loginsdk.model.BaseCommonBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.WuBaRequest;
import com.dortefen.loginsdk.network.RequestManager;
import com.dortefen.loginsdk.utils.ErrorCode;

public class QRAuthPresenter extends LoginRxBasePresenter {

    private final String TAG = "QRAuthPresenter";
    /**
     * 扫码授权初始化请求后对应的UIAction
     */
    private final int ACTION_KEY_INIT_FINISHED = 11;

    /**
     * Key for the confirming authorization's result action; it differs from
     * ACTION_KEY_INIT_FINISHED so the two results reach different UIActions.
     */
    private final int ACTION_KEY_AUTH_FINISHED = 12;

    /**
     * Holds the most recently created request; each call to either request method overwrites it.
     */
    private WuBaRequest<PassportCommonBean> request;

    /**
     * 构建QRAuthPresenter将参数保持在成员变量中
     *
     * @param activity
     */
    public QRAuthPresenter(Activity activity) {
        setActivity(activity);
    }

    /**
     * 添加扫码授权结果对应的UIAction
     * 
     * @param uiAction
     */
    public void addAuthAction(UIAction<Pair<Boolean, PassportCommonBean>> uiAction) {
        addActionWith(ACTION_KEY_AUTH_FINISHED, uiAction);
    }

    /**
     * 添加扫码授权初始化结果对应的UIAction
     * 
     * @param uiAction
     */
    public void addInitAction(UIAction<Pair<Boolean, PassportCommonBean>> uiAction) {
        addActionWith(ACTION_KEY_INIT_FINISHED, uiAction);
    }

    /**
     * 进行扫描结果解析后的授权请求
     * 
     * @param token 用户的token
     * @param qrToken 二维码中携带的QRToken
     */
    public void requestQRAuth(String token, String qrToken) {
        // exec() starts the request at once and the callback fires later, possibly after the
        // activity has gone, so both branches check activityValid() first.
        request = RequestManager.qrAuth(token, qrToken, new ResultCallback<PassportCommonBean>() {
            @Override
            public void onError(Exception e) {
                if (e != null) {
                    LOGGER.d(TAG, "onRequestException:" + e.getMessage());
                }
                // A failed request still reports through the auth action, with flag false and a
                // non-null bean carrying code -135 and ErrorCode's message for it. The cast below
                // succeeds because the object was created as a PassportCommonBean.
                BaseCommonBean baseBean = new PassportCommonBean();
                baseBean.setCode(-135);
                baseBean.setMsg(ErrorCode.getErrorMsg(-135));
                if (activityValid()) {
                    callActionWith(ACTION_KEY_AUTH_FINISHED, new Pair<Boolean, PassportCommonBean>(false, (PassportCommonBean) baseBean));
                }
            }

            @Override
            public void onSuccess(PassportCommonBean bean) {
                if (!activityValid()) {
                    return;
                }
                // A non-zero code is passed on unchanged with flag false, so the UI decides from
                // getCode() what to show.
                if (bean.getCode() == 0) {
                    callActionWith(ACTION_KEY_AUTH_FINISHED, new Pair<Boolean, PassportCommonBean>(true, bean));
                } else {
                    callActionWith(ACTION_KEY_AUTH_FINISHED, new Pair<Boolean, PassportCommonBean>(false, bean));
                }
            }
        }).exec();
    }

    /**
     * 扫码授权的初始化请求 获取用户头像、用户名
     *
     * @param token 用户的token
     * @param qrToken 二维码中携带的QRToken
     */
    public void requestQRInit(String token, String qrToken) {
        request = RequestManager.qrAuthInit(token, qrToken, new ResultCallback<PassportCommonBean>() {
            @Override
            public void onError(Exception e) {
                if (e != null) {
                    LOGGER.d(TAG, "onRequestException:", e);
                }

                BaseCommonBean baseBean = new PassportCommonBean();
                baseBean.setCode(-135);
                // Unlike requestQRAuth, the init error uses this fixed message instead of
                // ErrorCode's text for -135.
                baseBean.setMsg("无法获取授权信息，本次授权失败,您可以再试一次");
                if (activityValid()) {
                    callActionWith(ACTION_KEY_INIT_FINISHED, new Pair<Boolean, PassportCommonBean>(false, (PassportCommonBean) baseBean));
                }
            }

            @Override
            public void onSuccess(PassportCommonBean bean) {
                if (!activityValid()) {
                    return;
                }

                if (bean.getCode() == 0) {
                    callActionWith(ACTION_KEY_INIT_FINISHED, new Pair<Boolean, PassportCommonBean>(true, bean));
                } else {
                    callActionWith(ACTION_KEY_INIT_FINISHED, new Pair<Boolean, PassportCommonBean>(false, bean));
                }
            }
        }).exec();
    }
}
