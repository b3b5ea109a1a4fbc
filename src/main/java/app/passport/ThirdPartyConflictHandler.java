/*
 * Drives the dialog shown when a third-party login or bind runs into an existing binding. A
 * BindConflictAction or DirectLoginAction is built from the server's PassportCommonBean; its code
 * picks a ConflictMessageProvider for the dialog text, and its execute, rebind and cancel methods
 * answer the original WuBaRequest through deliverResult. Direct login goes through loginThirdPlat
 * to a token-verify request whose result is tagged NEGATIVE_BTN, and rebinding goes through
 * switchThirdPlat to a token-auth request tagged POSITIVE_BTN. Cancel delivers code -142 tagged
 * CANCEL, and a missing network yields -999 without any request being sent.
 */
package app.passport;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.network.RequestManager;
import com.dortefen.loginsdk.network.WuBaRequest;
import com.dortefen.loginsdk.utils.DeviceUtils;
import com.dortefen.loginsdk.utils.ErrorCode;

public class ThirdPartyConflictHandler {

    public static final String LOG_TAG = "ThirdConflictHandler";

    /**
     * 直接登录操作
     */
    public static void loginThirdPlat(String thirdPlat, String key, WuBaRequest request) {

        // The platform becomes the request key and key the long access token; request receives the
        // result tagged NEGATIVE_BTN.
        cancelThirdConflict(thirdPlat, key, request);
    }

    /**
     * 切换授权数据
     */
    public static void switchThirdPlat(String oldPlat, String key, boolean isRebind, WuBaRequest request) {

        // isRebind becomes the nbind flag of the token-auth request: BindConflictAction passes
        // true, DirectLoginAction false.
        confirmThirdConflict(oldPlat, key, isRebind, request);
    }

    public static boolean isThirdPlat(String key) {

        // True only for the three keys in isSupportedThirdPlat, compared case-insensitively; a
        // null key gives false.
        return isSupportedThirdPlat(key);
    }

    /**
     * Gives both actions the same cancel; subclasses supply execute, rebind and the dialog texts.
     */
    public static abstract class ConflictActionBase implements ConflictAction {

        @Override
        public void cancel(WuBaRequest<PassportCommonBean> request) {
            LOGGER.d(LOG_TAG, "取消换绑");
            if (request != null) {
                PassportCommonBean bean = new PassportCommonBean();
                // Code -142 with its ErrorCode message, tagged CANCEL, tells the requester the
                // dialog was dismissed; with a null request nothing is reported.
                bean.setCode(-142);
                bean.setMsg(ErrorCode.getErrorMsg(-142));
                bean.setDialogAction(PassportCommonBean.DialogAction.CANCEL);
                request.deliverResult(bean, null);
            }
        }
    }

    /**
     * Chosen for code 1539; the text depends only on platformName, whatever action is passed in,
     * and carries no spans.
     */
    public static class SimpleConflictMessageBuilder implements ConflictMessageProvider {

        public WuBaRequest<PassportCommonBean> request;
        public PassportCommonBean passportBean;
        public String platformName;

        public SimpleConflictMessageBuilder(WuBaRequest<PassportCommonBean> request, PassportCommonBean passportBean, String platformName) {

            this.request = request;
            this.passportBean = passportBean;
            this.platformName = platformName;
        }

        @Override
        public SpannableStringBuilder buildMessage(ConflictActionBase action) {

            SpannableStringBuilder message = new SpannableStringBuilder("您的" + platformName + "已绑定其他账号，重新绑定后原账号绑定信息会丢失，是否继续？");

            LOGGER.d(LOG_TAG, "1539返回string：" + message.toString());

            return message;
        }
    }

    /**
     * Chosen for code 1548, with three cases: DirectLoginAction for a user signed in through a
     * supported platform, DirectLoginAction for any other user, and every other action, which gets
     * the same sentence as code 1539.
     */
    public static class BoundOtherMessageBuilder implements ConflictMessageProvider {

        public WuBaRequest<PassportCommonBean> request;
        public PassportCommonBean passportBean;
        public String platformName;

        public BoundOtherMessageBuilder(WuBaRequest<PassportCommonBean> request, PassportCommonBean passportBean, String platformName) {

            this.request = request;
            this.passportBean = passportBean;
            this.platformName = platformName;
        }

        @Override
        public SpannableStringBuilder buildMessage(ConflictActionBase action) {

            SpannableStringBuilder message = new SpannableStringBuilder();

            if (action instanceof DirectLoginAction) {

                // The signed-in user's own thirdPlat picks the wording: a supported-platform user
                // is told which social account is bound, anyone else that their phone number is
                // bound.
                if (ThirdPartyConflictHandler.isThirdPlat(UserCenter.getUserInstance().getThirdPlat())) {

                    if (!TextUtils.isEmpty(passportBean.getSocialNickName())) {
                        String nickName = passportBean.getSocialNickName();
                        String message1 = "该账号已绑定"+platformName+"\"" + nickName + "\"确认换绑吗？";
                        // The span runs from the first double quote to just past the last, so it
                        // covers the quoted nickname; with platformName "X" and nickname "Ann" the
                        // quotes sit at 7 and 11, giving start 7 and end 12.
                        int start = message1.indexOf("\"");
                        int end = message1.lastIndexOf("\"") + 1;
                        // Appending into the empty builder keeps message1's offsets valid for
                        // setSpan; INCLUSIVE_EXCLUSIVE lets text inserted at the span start join
                        // the span, but not text at its end.
                        message.append(message1);
                        // string的颜色
                        message.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // string的字体风格
                        message.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        String message1 = "该账号已绑定其他"+platformName+" 确认换绑吗？";
                        message.append(message1);
                    }
                } else {
                    //不是第三方用户
                    String message1 = "您的手机号已绑定其他"+platformName+"，您是否需要换绑为当前"+platformName;
                    message.append(message1);
                }
            } else {
                // A BindConflictAction with code 1548 lands here, so it shows the same text as
                // code 1539.
                String message1 = "您的"+platformName+"已绑定其他账号，重新绑定后原账号绑定信息会丢失，是否继续？";
                message.append(message1);
            }

            LOGGER.d(LOG_TAG, "1548返回string：" + message.toString());
            return message;
        }
    }

    /**
     * Conflict raised while binding: execute only reports -142, and rebind switches the binding
     * with nbind true.
     */
    public static class BindConflictAction extends ConflictActionBase {

        public WuBaRequest<PassportCommonBean> request;
        public PassportCommonBean passportBean;
        public String platformName;

        public ConflictMessageProvider messageProvider;

        public BindConflictAction(WuBaRequest<PassportCommonBean> request, PassportCommonBean passportBean, String platformName) {

            this.request = request;
            this.passportBean = passportBean;
            this.platformName = platformName;

            // passportBean must not be null, since its code is read at once; any code other than
            // 1539 or 1548 gets a provider that returns an empty message, and only a log line
            // marks it.
            switch (passportBean.getCode()) {
                case 1539:
                    this.messageProvider = new SimpleConflictMessageBuilder(request, passportBean, platformName);
                    break;
                case 1548:
                    this.messageProvider = new BoundOtherMessageBuilder(request, passportBean, platformName);
                    break;
                default:
                    this.messageProvider = new ConflictMessageProvider() {
                        @Override
                        public SpannableStringBuilder buildMessage(ConflictActionBase action) {
                            return new SpannableStringBuilder();
                        }
                    };

                    LOGGER.d(LOG_TAG, "绑定行为Code传入参数错误！！！");
                    break;
            }
        }

        @Override
        public void execute() {
            LOGGER.d(LOG_TAG, "取消换绑");
            if (request != null) {
                PassportCommonBean bean = new PassportCommonBean();
                bean.setCode(-142);
                bean.setMsg(ErrorCode.getErrorMsg(-142));
                // Same code and message as cancel, but no dialog action is set on this bean.
                request.deliverResult(bean, null);
            }
        }

        @Override
        public String getExtraMessage() {
            return "";
        }

        @Override
        public void rebind() {
            LOGGER.d(LOG_TAG, "绑定流程执行换绑");
            // Checks connectivity first, so an offline device gets -999 at once instead of a
            // request that would fail.
            if (DeviceUtils.isNetworkAvailable()) {
                // Uses the signed-in user's thirdPlat as key and the conflict bean's token; the
                // result reaches request through confirmThirdConflict, tagged POSITIVE_BTN.
                ThirdPartyConflictHandler.switchThirdPlat(UserCenter.getUserInstance().getThirdPlat(), passportBean.getToken(), true, request);
            } else {
                if (request != null) {
                    PassportCommonBean bean = new PassportCommonBean();
                    bean.setCode(-999);
                    bean.setMsg(ErrorCode.getErrorMsg(-999));
                    request.deliverResult(bean, null);
                }
            }
        }

        @Override
        public String getNegativeText() {
            return "取消";
        }

        @Override
        public SpannableStringBuilder getMessage() {
            return messageProvider.buildMessage(this);
        }

        @Override
        public String getPositiveText() {
            return "继续";
        }
    }

    /**
     * Conflict raised during a third-party login: the negative label 直接登录 pairs with execute,
     * which logs in directly, and the positive label 换绑并登录 pairs with rebind.
     */
    public static class DirectLoginAction extends ConflictActionBase {

        public WuBaRequest<PassportCommonBean> request;
        public PassportCommonBean passportBean;
        public String platformName;

        public ConflictMessageProvider messageProvider;

        public DirectLoginAction(WuBaRequest<PassportCommonBean> request, PassportCommonBean passportBean, String platformName) {

            this.request = request;
            this.passportBean = passportBean;
            this.platformName = platformName;

            // Same code mapping as BindConflictAction; only the 1548 provider words its text
            // differently for this class.
            switch (passportBean.getCode()) {
                case 1539:
                    this.messageProvider = new SimpleConflictMessageBuilder(request, passportBean, platformName);
                    break;
                case 1548:
                    this.messageProvider = new BoundOtherMessageBuilder(request, passportBean, platformName);
                    break;
                default:
                    this.messageProvider = new ConflictMessageProvider() {
                        @Override
                        public SpannableStringBuilder buildMessage(ConflictActionBase action) {
                            return new SpannableStringBuilder();
                        }
                    };

                    LOGGER.d(LOG_TAG, "登录行为Code传入参数错误");
                    break;
            }
        }

        @Override
        public void execute() {
            LOGGER.d(LOG_TAG, "直接登录");
            if (DeviceUtils.isNetworkAvailable()) {
                // A token-verify request for the current thirdPlat and the bean's token; success
                // comes back tagged NEGATIVE_BTN.
                ThirdPartyConflictHandler.loginThirdPlat(UserCenter.getUserInstance().getThirdPlat(), passportBean.getToken(), request);
            } else {
                if (request != null) {
                    PassportCommonBean bean = new PassportCommonBean();
                    bean.setCode(-999);
                    bean.setMsg(ErrorCode.getErrorMsg(-999));
                    request.deliverResult(bean, null);
                }
            }
        }

        @Override
        public String getExtraMessage() {
            return "";
        }

        @Override
        public void rebind() {
            LOGGER.d(LOG_TAG, "登录流程执行换绑");
            if (DeviceUtils.isNetworkAvailable()) {
                // Passes false as nbind, where the bind flow passes true; success comes back
                // tagged POSITIVE_BTN.
                ThirdPartyConflictHandler.switchThirdPlat(UserCenter.getUserInstance().getThirdPlat(), passportBean.getToken(), false, request);
            } else {
                if (request != null) {
                    PassportCommonBean bean = new PassportCommonBean();
                    bean.setCode(-999);
                    bean.setMsg(ErrorCode.getErrorMsg(-999));
                    request.deliverResult(bean, null);
                }
            }
        }

        @Override
        public SpannableStringBuilder getMessage() {
            return messageProvider.buildMessage(this);
        }

        @Override
        public String getPositiveText() {
            return "换绑并登录";
        }

        @Override
        public String getNegativeText() {
            return "直接登录";
        }
    }

    /**
     * What a conflict dialog needs: a message, three button or extra texts, and three handlers;
     * both actions shown return an empty extra message.
     */
    public interface ConflictAction {

        void execute();

        void cancel(WuBaRequest<PassportCommonBean> request);

        void rebind();

        SpannableStringBuilder getMessage();

        String getNegativeText();

        String getPositiveText();

        String getExtraMessage();

    }

    /**
     * 冲突提示消息提供器，按冲突码生成不同的显示内容
     */
    public interface ConflictMessageProvider {

        /**
         * The action is passed in so a provider can vary its text by action type, as
         * BoundOtherMessageBuilder does.
         */
        SpannableStringBuilder buildMessage(ConflictActionBase action);
    }

    public static boolean isSupportedThirdPlat(String key) {

        // The constant is on the left, so a null key returns false instead of throwing.
        return "weixin".equalsIgnoreCase(key) || "qq".equalsIgnoreCase(key) || "sina".equalsIgnoreCase(key);
    }

    /**
     * 直接登录，成功结果以 NEGATIVE_BTN 回调
     */
    public static void cancelThirdConflict(final String key, final String longAccessToken, final
    WuBaRequest<PassportCommonBean> callback) {

        // RequestManager only builds the request around this callback; nothing goes out until
        // task.send below.
        WuBaRequest task = RequestManager.verifyTokenRequest(key, longAccessToken, new ResultCallback<PassportCommonBean>() {
            @Override
            public void onSuccess(PassportCommonBean passportCommonBean) {

                if (callback != null) {
                    // The server's bean is passed on as is, with only the dialog action added, so
                    // the requester can tell a direct-login success from a rebind.
                    passportCommonBean.setDialogAction(PassportCommonBean.DialogAction.NEGATIVE_BTN);
                    callback.deliverResult(passportCommonBean, null);
                }
            }

            @Override
            public void onError(Exception e) {

                e.printStackTrace();
                if (callback != null) {
                    // On failure the bean is null and the exception is passed instead; no dialog
                    // action is set.
                    callback.deliverResult(null, e);
                }
            }
        });

        task.send();
    }

    /**
     * 换绑当前第三方账号，成功结果以 POSITIVE_BTN 回调
     */
    public static void confirmThirdConflict(String key, String longAccessToken, boolean nbind, final WuBaRequest<PassportCommonBean> callback) {

        // nbind is forwarded unchanged into the token-auth request; the request goes out only at
        // task.send.
        WuBaRequest task = RequestManager.fetchTokenAuth(key, longAccessToken, nbind, new ResultCallback<PassportCommonBean>() {
            @Override
            public void onSuccess(PassportCommonBean passportCommonBean) {

                if (callback != null) {
                    // POSITIVE_BTN marks the rebind path, as against NEGATIVE_BTN on the
                    // direct-login path.
                    passportCommonBean.setDialogAction(PassportCommonBean.DialogAction.POSITIVE_BTN);
                    callback.deliverResult(passportCommonBean, null);
                }
            }

            @Override
            public void onError(Exception exception) {

                exception.printStackTrace();
                if (callback != null) {
                    callback.deliverResult(null, exception);
                }
            }
        });

        task.send();
    }

}
