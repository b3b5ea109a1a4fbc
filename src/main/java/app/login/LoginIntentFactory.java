/*
 * Builds the Intents that open each login-SDK screen, putting a Request under the "request" extra.
 * Some factories forward the caller's Request as is; the web-page ones build a fresh Request
 * carrying only a PassportUrls address and an operate code. getLoginIntent picks the first login
 * screen from the previous login type, the biometric checks and the gateway switch. getH5BizIntent
 * validates its parameters and reports failures through LoginResultDispatcher, returning null
 * instead of an Intent.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.passport.PassportUrls;
import com.dortefen.loginsdk.activity.account.AuthLoginActivity;
import com.dortefen.loginsdk.activity.account.DialogLoginActivity;
import com.dortefen.loginsdk.activity.account.PhoneDynamicLoginActivity;
import com.dortefen.loginsdk.activity.account.PhoneRetrievePasswordActivity;
import com.dortefen.loginsdk.activity.account.SocialBindActivity;
import com.dortefen.loginsdk.activity.account.UserAccountFragmentActivity;
import com.dortefen.loginsdk.activity.account.UserAccountListActivity;
import com.dortefen.loginsdk.activity.account.UserCommonWebActivity;
import com.dortefen.loginsdk.activity.account.gatewaylogin.GatewayLoginActivity;
import com.dortefen.loginsdk.biometric.BiometricPresenter;
import com.dortefen.loginsdk.biometric.login.BiometricLoginActivity;
import com.dortefen.loginsdk.enterprise.EnterpriseListActivity;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.LoginSDKBeanParser;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.utils.ErrorCode;
import login2.LoginPrefs;
import gateway.GatewayLoginSwitch;

/**
 * Every member is static; each factory returns a new Intent and keeps no state.
 */
public class LoginIntentFactory {
    public static final String TAG = "IntentBehavior";

    /**
     * Opens the account activity with the caller's request as given; getLoginIntent uses it with
     * operate 35.
     */
    public static Intent getUserAccountIntent(Context ctx, Request request) {
        Intent intent = new Intent(ctx, UserAccountFragmentActivity.class);
        intent.putExtra("request", request);
        return intent;
    }


    /**
     * Returns true only when the device passes BiometricPresenter's check and the biometric open
     * count in LoginPrefs is non-zero. After that, a previous type of 44 is enough; otherwise the
     * first_open_biometric flag decides.
     */
    public static boolean isBiometricLogin(int preType) {
        //是否支持指纹
        if (!BiometricPresenter.Companion.canDoBiometric().first) {
            LOGGER.d(TAG, "isBiometricLogin: result.first false");
            return false;
        }
        //是否开关开启
        if (LoginPrefs.getOpenBiometricCount() == 0) {
            LOGGER.d(TAG, "isBiometricLogin: biometriccount < 0");
            return false;
        }
        if (preType == 44) {
            return true;
        }

        return LoginPrefs.getBoolean("first_open_biometric", false);
    }

    /**
     * Requires a non-null request with params, the is_dialog_login flag set, and an operate code
     * of 1, 35, 33, 44 or 21; a missing flag reads as false from the Bundle.
     */
    public static boolean isDialogLogin(Request request) {
        return request != null
                && request.getParams() != null
                && request.getParams().getBoolean("com.dortefen:loginsdk:is_dialog_login")
                && (request.getOperate() == 1
                || request.getOperate() == 35
                || request.getOperate() == 33
                || request.getOperate() == 44
                || request.getOperate() == 21);
    }

    public static Intent getServiceAgreementIntent(Context ctx, Request request) {
        Intent intent = new Intent(ctx, UserCommonWebActivity.class);
        String jumpUrl = PassportUrls.getServiceAgreementUrl();
        // Only the URL and the caller's operate code carry over; the caller's params are dropped.
        // The privacy, user-protocol, help-center and feedback factories follow the same pattern.
        Request newRequest = new Request.Builder().setJumpLoginUrl(jumpUrl)
                .setOperate(request.getOperate())
                .create();
        intent.putExtra("request", newRequest);
        return intent;
    }

    public static Intent getPrivacyPolicyIntent(Context ctx, Request request) {
        Intent intent = new Intent(ctx, UserCommonWebActivity.class);
        String jumpUrl = PassportUrls.getPrivacyPolicyUrl();
        Request newRequest = new Request.Builder().setJumpLoginUrl(jumpUrl)
                .setOperate(request.getOperate())
                .create();
        intent.putExtra("request", newRequest);
        return intent;
    }

    public static Intent getAuthLoginIntent(Context ctx, Request request) {
        Intent intent = new Intent(ctx, AuthLoginActivity.class);
        intent.putExtra("request", request);
        return intent;
    }

    /**
     * Ignores the caller's request: the new one always has operate 3, the bind URL and a fixed
     * title, and the BIND extra is set to bind.
     */
    public static Intent getBindAccountIntent(Context ctx, Request request) {
        Intent intent = new Intent(ctx, UserCommonWebActivity.class);
        String jumpUrl = PassportUrls.getBindUrl();
        intent.putExtra("BIND", "bind");
        Request newRequest = new Request.Builder().setOperate(3)
                .setJumpLoginUrl(jumpUrl)
                .setJumpLoginTitle("绑定")
                .create();
        intent.putExtra("request", newRequest);
        return intent;
    }

    @Deprecated
    public static Intent getSocialBindIntent(Context ctx, Request request) {
        Intent intent = new Intent(ctx, SocialBindActivity.class);
        intent.putExtra("request", request);
        return intent;
    }

    public static Intent getBiometricLoginIntent(Context ctx, Request request) {
        Intent intent = new Intent(ctx, BiometricLoginActivity.class);
        intent.putExtra("request", request);
        return intent;
    }

    public static Intent getUserProtocolIntent(Context ctx, Request request) {
        Intent intent = new Intent(ctx, UserCommonWebActivity.class);
        String jumpUrl = PassportUrls.getUserProtocolUrl();
        Request newRequest = new Request.Builder().setJumpLoginUrl(jumpUrl)
                .setOperate(request.getOperate())
                .create();
        intent.putExtra("request", newRequest);
        return intent;
    }

    public static Intent getDialogLoginIntent(Context ctx, Request request) {
        Intent intent = new Intent(ctx, DialogLoginActivity.class);
        intent.putExtra("request", request);
        return intent;
    }

    public static Intent getEnterpriseListIntent(Context ctx, Request request) {
        Intent intent = new Intent(ctx, EnterpriseListActivity.class);
        intent.putExtra("request", request);
        return intent;
    }

    public static Intent getGatewayLoginIntent(Context ctx, Request request) {
        Intent intent = new Intent(ctx, GatewayLoginActivity.class);
        intent.putExtra("request", request);
        return intent;
    }

    /**
     * Dispatches a failure of type 29 when nobody is logged in. Otherwise it needs a function id
     * and an entrance id in the request params and builds the H5 business URL from them. Every
     * failure returns null, so callers must check the result.
     */
    public static Intent getH5BizIntent(Context context, Request request) {
        if (!LoginClient.isLogin()) {
            PassportCommonBean passportCommonBean = new PassportCommonBean();
            passportCommonBean.setCode(-148);
            String msg = ErrorCode.getErrorMsg(-148);
            passportCommonBean.setMsg(msg);
            LoginResultDispatcher.dispatch(29,
                    false, msg,
                    LoginSDKBeanParser.getLoginSDKBean(passportCommonBean, request));
            return null;
        }
        String functionId = request.getParams().getString("com.dortefen:loginsdk:function_id");
        String entranceId = request.getParams().getString("com.dortefen:loginsdk:entrance_id");
        boolean isValid = true;
        String err = null;

        // a valid function id has exactly two parts separated by "-"
        String[] segs = null;
        if (TextUtils.isEmpty(functionId)) {
            LOGGER.d(TAG, "getH5BizFunctionIntent: fid is null or empty");
            err = "参数 fid 非法";
            isValid = false;
        } else {
            // String.split drops trailing empty pieces. So "a-b" gives two segments; "a-" gives
            // one and fails; "a-b-c" gives three and fails; and "-b" gives an empty first segment
            // and passes.
            segs = functionId.split("-");
            if (segs == null || segs.length != 2) {
                LOGGER.d(TAG, "getH5BizFunctionIntent: fid:" + functionId);
                isValid = false;
                err = "参数 fid 非法";
            }
        }

        // Checked after the function id, so when both are bad the entranceId message overwrites
        // the fid one and is the one reported.
        if (TextUtils.isEmpty(entranceId)) {
            LOGGER.d(TAG, "getH5BizFunctionIntent: entranceId is null or empty");
            isValid = false;
            err = "参数 entranceId 非法";
        }

        if (isValid) {
            // The format receives the part before the dash, the whole function id, then the
            // entrance id; with fid "abc-12" and entranceId "e1", the arguments are "abc",
            // "abc-12" and "e1".
            String url = String.format(PassportUrls.getH5BizUrlFormat(), segs[0], functionId, entranceId);
            Intent intent = new Intent(context, UserCommonWebActivity.class);
            Request newRequest = new Request.Builder()
                    .setOperate(request.getOperate())
                    .setJumpLoginUrl(url)
                    .create();
            intent.putExtra("request", newRequest);
            return intent;
        } else {
            // Reports error code -104 with whichever message was set last, under the same type 29
            // used for the not-logged-in case.
            PassportCommonBean passportCommonBean = new PassportCommonBean();
            passportCommonBean.setCode(-104);
            // The code's generic message is used only when no specific message was recorded.
            if (TextUtils.isEmpty(err))
                err = ErrorCode.getErrorMsg(-104);
            passportCommonBean.setMsg(err);
            LoginResultDispatcher.dispatch(29,
                    false, err,
                    LoginSDKBeanParser.getLoginSDKBean(passportCommonBean, request));
        }
        return null;
    }

    /**
     * Builds a new Request holding the caller's params and a chosen operate code, then picks the
     * screen in order: biometric login (44) when isBiometricLogin passes; the account page (35)
     * when the previous type was 35 or 20; else gateway login (33) if its switch is on; else phone
     * dynamic login (21).
     */
    public static Intent getLoginIntent(Context ctx, Request request) {
        Intent intent = null;
        Bundle params = request.getParams();
        Request.Builder builder = new Request.Builder();
        // Only the params are passed to the new builder; the caller's own operate code is replaced
        // in every branch below.
        builder.setExtra(params);

        // The previous login type feeds both the biometric check, where 44 alone can qualify, and
        // the 35-or-20 branch.
        int preType = LoginPrefs.getPreLoginType();
        if (isBiometricLogin(preType)) {
            intent = getBiometricLoginIntent(ctx, builder
                    .setOperate(44)
                    .create());
        } else if (preType == 35 || preType == 20) {
            intent = getUserAccountIntent(ctx, builder
                    .setOperate(35)
                    .create());
        } else {
            if (GatewayLoginSwitch.isEnabled()) {
                builder.setOperate(33);
                intent = getGatewayLoginIntent(ctx, builder.create());
            } else {
                builder.setOperate(21);
                intent = getPhoneDynamicLoginIntent(ctx, builder.create());
            }
        }
        return intent;
    }

    public static Intent getHelpCenterIntent(Context ctx, Request request) {
        Intent intent = new Intent(ctx, UserCommonWebActivity.class);
        String jumpUrl = PassportUrls.getHelpCenterUrl();
        Request newRequest = new Request.Builder().setOperate(request.getOperate())
                .setJumpLoginUrl(jumpUrl)
                .create();
        intent.putExtra("request", newRequest);
        return intent;
    }

    public static Intent getPhoneDynamicLoginIntent(Context ctx, Request request) {

        Intent intent = new Intent(ctx, PhoneDynamicLoginActivity.class);
        intent.putExtra("request", request);
        return intent;
    }

    /**
     * Opens the same activity as getUserAccountIntent, told apart only by the tag extra register.
     */
    public static Intent getRegisterIntent(Context ctx, Request request) {
        Intent intent = new Intent(ctx, UserAccountFragmentActivity.class);
        intent.putExtra("request", request);
        intent.putExtra("tag", "register");
        return intent;
    }

    public static Intent getPhoneRetrievePasswordIntent(Context ctx, Request request) {
        Intent intent = new Intent(ctx, PhoneRetrievePasswordActivity.class);
        intent.putExtra("request", request);
        return intent;
    }

    public static Intent getFeedbackIntent(Context ctx, Request request) {

        Intent intent = new Intent(ctx, UserCommonWebActivity.class);
        String jumpUrl = PassportUrls.getFeedbackUrl();
        Request newRequest = new Request.Builder().setJumpLoginUrl(jumpUrl)
                .setOperate(request.getOperate())
                .create();
        intent.putExtra("request", newRequest);
        return intent;
    }

    /**
     * Like getBindAccountIntent, but with operate 5, the unbind URL, a fixed title and the BIND
     * extra set to unbind; the caller's request is ignored.
     */
    public static Intent getUnbindIntent(Context ctx, Request request) {
        Intent intent = new Intent(ctx, UserCommonWebActivity.class);
        intent.putExtra("BIND", "unbind");
        String jumpUrl = PassportUrls.getUnbindUrl();
        Request newRequest = new Request.Builder().setOperate(5)
                .setJumpLoginUrl(jumpUrl)
                .setJumpLoginTitle("换绑")
                .create();
        intent.putExtra("request", newRequest);
        return intent;
    }

    public static Intent getAccountListIntent(Context ctx, Request request) {
        Intent intent = new Intent(ctx, UserAccountListActivity.class);
        intent.putExtra("request", request);
        return intent;
    }

    /**
     * Unlike the other web-page factories, passes the caller's request through unchanged instead
     * of building one around a PassportUrls address.
     */
    public static Intent getWebIntent(Context ctx, Request request) {
        Intent intent = new Intent(ctx, UserCommonWebActivity.class);
        intent.putExtra("request", request);
        return intent;
    }
}
