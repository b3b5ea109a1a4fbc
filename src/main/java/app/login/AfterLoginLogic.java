/*
 * Reacts to login results once register has added loginCallback to the login client. On a
 * successful login, the stored first-open-biometric flag is set to false unless the login result
 * carries the biometric guide flag. Then, if the user id is not empty, the stored biometric record
 * of type 1 for that user is looked up and deleted if it exists. The lookup and the delete both go
 * through DataCoreCenter, with the lookup's result delivered to a callback.
 */
package app.login;

import android.text.TextUtils;

import app.database.DataCoreCenter;
import login2.LoginPrefs;

import com.dortefen.loginsdk.database.dao.biometric.UserBiometricBean;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.task.callback.ICallback;

public class AfterLoginLogic {

    public static final String TAG = "AfterLoginLogic";

    public static void register(){
        LoginClient.register(loginCallback);
    }

    public static void onLoginSucceeded(final LoginSDKBean loginBean) {
        // 更新切换登陆后的身份信息
        updateBiometricInfo(loginBean);
    }

    public static void updateBiometricInfo(LoginSDKBean loginBean) {
        //检查切换后的账户是否开启生物识别
        LOGGER.d(TAG, "doAfterLogin:update: FIRST_OPEN_BIOMETRIC_KEY");
        // True only when the status extra is present and its guide flag is set; a missing extra
        // counts as false, and the preference is overwritten.
        boolean isFirstOpenBiometric =
                loginBean.getLoginStatusExtra() != null && loginBean.getLoginStatusExtra().isLoginGuideBiometric;
        if (!isFirstOpenBiometric) {
            LoginPrefs.putBoolean("first_open_biometric", false);
        }
        final String uid = loginBean.getUserId();
        LOGGER.d(TAG, "doAfterLogin:userId :" + uid);
        if (!TextUtils.isEmpty(uid)) {
            // The lookup result comes through a callback; the delete is passed a null callback, so
            // its outcome is not reported back here.
            DataCoreCenter.getInstance().getBiometricByUidAndType(uid, 1, new ICallback<UserBiometricBean>() {
                @Override
                public void call(UserBiometricBean theBean) {
                    if (theBean != null) {
                        LOGGER.d(TAG,"doAfterLogin:result is not null start update");
                        DataCoreCenter.getInstance().deleteUserBiometric(theBean,null);
                    }else {
                        LOGGER.d(TAG,  "doAfterLogin:result is null");
                    }
                }
            });
        }
    }

    /**
     * The instance that register hands to LoginClient; the super call runs before the success
     * check, and failed logins stop after it.
     */
    public static SimpleLoginCallback loginCallback = new SimpleLoginCallback() {

        @Override
        public void onLoginFinished(boolean isSuccess, String requestCode, LoginSDKBean loginBean) {
            super.onLoginFinished(isSuccess, requestCode, loginBean);
            if(isSuccess){
                onLoginSucceeded(loginBean);
            }
        }
    };

}
