package com.dortefen.loginsdk.biometric;

import android.app.Activity;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;
import android.util.Pair;

import com.dortefen.loginsdk.database.dao.biometric.UserBiometricBean;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.login.LoginRxBasePresenter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.RequestManager;
import com.dortefen.loginsdk.utils.ErrorCode;

import app.passport.ResultCallback;

/**
 * Fingerprint login (operate 44): the system's fingerprint prompt, then the account's kept
 * fingerprint token logs it in at the passport.
 */
public class BiometricUIPresenter extends LoginRxBasePresenter {

    private static final int ACTION_LOGIN = 1;
    private IBiometricDialogAction dialogAction;
    private CancellationSignal cancellation;

    public BiometricUIPresenter(Activity activity) {
        setActivity(activity);
    }

    public void addLoginActionWith(UIAction<Pair<Boolean, PassportCommonBean>> action) {
        addActionWith(ACTION_LOGIN, action);
    }

    public void setIBiometricDialogAction(IBiometricDialogAction action) {
        dialogAction = action;
    }

    public void biometricLogin(final UserBiometricBean user) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            login(user);
            return;
        }
        cancellation = new CancellationSignal();
        BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                .setTitle("指纹登录")
                .setNegativeButton("切换登录方式", activity.getMainExecutor(), (dialog, which) -> {
                    if (dialogAction != null) {
                        dialogAction.onBiometricDialogSwitchLogin();
                    }
                })
                .build();
        prompt.authenticate(cancellation, activity.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                if (dialogAction != null) {
                    dialogAction.onBiometricDialogDismiss();
                }
                login(user);
            }

            @Override
            public void onAuthenticationFailed() {
                if (dialogAction != null) {
                    dialogAction.onBiometricDialogTryAgain();
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (dialogAction != null) {
                    dialogAction.onBiometricDialogClose();
                }
            }
        });
    }

    private void login(UserBiometricBean user) {
        send(RequestManager.biometricLogin(user, new ResultCallback<PassportCommonBean>() {
            @Override
            public void onSuccess(PassportCommonBean bean) {
                boolean ok = bean != null && bean.getCode() == 0;
                if (ok) {
                    LoginResultDispatcher.onPassportLogin(bean, 44);
                }
                callActionWith(ACTION_LOGIN, new Pair<>(ok, bean));
                if (ok) {
                    LoginResultDispatcher.onLoginEnded(activity, bean);
                }
            }

            @Override
            public void onError(Exception error) {
                PassportCommonBean bean = new PassportCommonBean();
                bean.setCode(-135);
                bean.setMsg(ErrorCode.getErrorMsg(-135));
                callActionWith(ACTION_LOGIN, new Pair<>(false, bean));
            }
        })).execute();
    }

    public void cancelBiometricVerify() {
        if (cancellation != null) {
            cancellation.cancel();
            cancellation = null;
        }
    }

    public void removeBiometricAllTask() {
        cancelBiometricVerify();
        cancelRequest();
    }
}
