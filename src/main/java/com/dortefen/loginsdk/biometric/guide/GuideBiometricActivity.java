package com.dortefen.loginsdk.biometric.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dortefen.loginsdk.alert.AlertBusiness;
import com.dortefen.loginsdk.alert.IDialogCallback;
import com.dortefen.loginsdk.biometric.BiometricPresenter;
import com.dortefen.loginsdk.database.dao.biometric.UserBiometricBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.network.RequestManager;

import app.database.DataCoreCenter;
import app.passport.ResultCallback;
import login2.LoginPrefs;

/**
 * The guide a login answer can ask for (boot type "sec-5"): on a device that can log in by
 * fingerprint, it offers the account that just logged in fingerprint login once; on yes the
 * passport's fingerprint token is kept for the account (the fingerprint login's list). The login
 * ends when the guide closes.
 */
public class GuideBiometricActivity extends Activity {

    public static boolean launch(Context context, PassportCommonBean bean) {
        if (context == null || !BiometricPresenter.isCanDoBiometric()) {
            return false;
        }
        context.startActivity(new Intent(context, GuideBiometricActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String uid = LoginPrefs.getUserId();
        LoginPrefs.putBoolean(uid, false);
        new AlertBusiness().showDialog(this, "开启指纹登录", "下次登录验证指纹即可", "开启", "暂不", new IDialogCallback() {
            @Override
            public void onPositiveBtnClick() {
                RequestManager.biometricToken(1, new ResultCallback<PassportCommonBean>() {
                    @Override
                    public void onSuccess(PassportCommonBean bean) {
                        if (bean != null && bean.getCode() == 0) {
                            long now = System.currentTimeMillis();
                            UserBiometricBean biometric = new UserBiometricBean(uid, bean.getToken(),
                                    LoginPrefs.getUserName(), LoginPrefs.getUserPhone(), now, now);
                            biometric.setBiometricType(1);
                            DataCoreCenter.getInstance().addUserBiometric(biometric, null);
                        }
                        done();
                    }

                    @Override
                    public void onError(Exception error) {
                        done();
                    }
                }).execute();
            }

            @Override
            public void onNegativeBtnClick() {
                done();
            }

            @Override
            public void onBackClick() {
                done();
            }
        });
    }

    /** The login that asked for the guide ends here. */
    private void done() {
        UserCenter.getUserInstance().setJumpFillUserInfoSuccess();
        finish();
    }
}
