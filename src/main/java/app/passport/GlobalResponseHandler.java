/*
 * Post-processes parsed responses passed to handleResponse. First it routes a BaseCommonBean's
 * action data by request URL: logout clears the ticket, SaaS ticket, account and sign URLs sync
 * accounts, and everything else goes to ActionDispatcher. For a PassportCommonBean it then tries
 * three handlers in fixed order, and the first that returns true stops the chain: the third-party
 * rebind conflict dialog, the code 1538 bind-register page, and handleAction. handleAction opens a
 * verification page, a dialog, a web view or a native page, chosen by the action code or, when
 * there is no action, by the response code. Dialogs go through the static alertBusiness field. Web
 * flows register EventCenter callbacks so a later result can reach the original request or bean.
 */
package app.passport;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dortefen.loginsdk.activity.account.UserCommonWebActivity;
import com.dortefen.loginsdk.alert.AlertBusiness;
import com.dortefen.loginsdk.alert.IDialogCallback;
import com.dortefen.loginsdk.alert.ViewFactory;
import com.dortefen.loginsdk.biometric.guide.GuideBiometricActivity;
import com.dortefen.loginsdk.enterprise.EnterpriseListActivity;
import com.dortefen.loginsdk.external.ILoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.ActionBean;
import com.dortefen.loginsdk.model.BaseCommonBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.PreCallbackBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.network.WuBaRequest;
import com.dortefen.loginsdk.saas.ticket.SaasTicketManager;
import com.dortefen.loginsdk.thirdapi.ThirdUtils;
import com.dortefen.loginsdk.utils.DisplayUtils;

import tracking.ActionLogBuilder;
import stat.StatDispatcher;
import login.ticket.ActionDispatcher;
import login2.LoginPrefs;
import login2.LoginSettings;
import app.login.EventCenter;

/**
 *
 * 监听统一拦截请求的响应数据对象，处理不在parser中处理的逻辑
 *
 */

public class GlobalResponseHandler {

    public static final String logTag = "GlobalResponseHandler";
    /**
     * Replaced with a new instance each time handleThirdChangeBind or showGuideDialog shows a
     * dialog, so it refers only to the most recent dialog.
     */
    public static AlertBusiness alertBusiness;

    /**
     * Empty hook. The action 3 branch calls it, so that branch currently only records a stat.
     */
    public static void onBaseBeanReceived(WuBaRequest request, BaseCommonBean bean) {}

    /**
     * Returns true only when a PassportCommonBean was handled by one of the chained handlers and
     * the request is not silent. A null bean or any other type returns false.
     */
    public static boolean handleResponse(WuBaRequest request, Object baseBean) {
        if (baseBean == null) {
            return false;
        }
        if (baseBean instanceof BaseCommonBean) {
            String requestUrl = request.getBuild().getUrl();
            // Prefix checks on the request URL. The three branches are exclusive, so SaaS and
            // logout responses never reach ActionDispatcher.
            if (requestUrl.startsWith(PassportUrls.getLogoutUrl())) {
                LoginPrefs.setTicket("");
            } else if (requestUrl.startsWith(PassportUrls.getSaasTicketUrl())
                    || requestUrl.startsWith(PassportUrls.getSaasAccountUrl())
                    || requestUrl.startsWith(PassportUrls.getSaasSignUrl())) {
                SaasTicketManager.updateAccounts(((BaseCommonBean) baseBean).getActionBean());
            } else {
                ActionDispatcher.getInstance()
                        .dispatch(((BaseCommonBean) baseBean).getActionBean());
            }
        }

        if (baseBean instanceof PassportCommonBean) {

            PassportCommonBean passportBean = (PassportCommonBean) baseBean;

            // The device id is stored before the skip check, so skipped and silent requests still
            // update it.
            if (!TextUtils.isEmpty(passportBean.getDeviceId())) {
                LoginPrefs.setLoginDeviceId(passportBean.getDeviceId());
            }

            boolean handledAction = false;
            // Order matters: the rebind-conflict check runs first, code 1538 second and
            // handleAction last, and each runs only if the previous one returned false.
            if (!shouldSkipHandling(request)) {
                handledAction = handleThirdChangeBind(request, passportBean);
                if (!handledAction) {
                    handledAction = handleThirdBindRequired(passportBean);
                }

                if (!handledAction) {
                    handledAction = handleAction(request, passportBean);
                }
            }

            // The flag is recorded on the bean even for silent requests, so it still shows whether
            // a page or dialog was opened.
            passportBean.setHandleAction(handledAction);

            // Silent requests always return false, even though the handlers above may already have
            // opened UI.
            if (request.getBuild().isSilent()) {
                return false;
            } else {
                return handledAction;
            }
        }

        return false;
    }

    /**
     * Global handling is skipped for user-center and account hosts, and for SaaS login, ticket,
     * account, sign and safeguard URLs, all matched as URL prefixes.
     */
    public static boolean shouldSkipHandling(WuBaRequest request) {
        String url = request.getBuild().getUrl();

        if(url.startsWith(PassportUrls.getUserCenterHost()) || url.startsWith(PassportUrls.getAccountHost())){
            return true;
        }

        if (url.startsWith(PassportUrls.getSaasLoginUrl())
            || url.startsWith(PassportUrls.getSaasTicketUrl())
            || url.startsWith(PassportUrls.getSaasAccountUrl())
            || url.startsWith(PassportUrls.getSaasSignUrl())
            || url.startsWith(PassportUrls.getSafeGuardUrl())){
            return true;
        }

        // For any other URL, the request's own global-handle switch decides: enabled means not
        // skipped.
        return !request.getBuild().isGlobalHandleEnabled();
    }

    /**
     * Any code other than 1538 returns false and leaves the response to later handlers.
     */
    public static boolean handleThirdBindRequired(PassportCommonBean passportBean) {
        // code 1538 时跳转三方绑定注册页
        if (1538 == passportBean.getCode()) {
            UserCenter.getUserInstance()
                      .jumpToBindRegisterFragment("ThirdBindRegisterFragment",
                                                  passportBean.getMobile(), passportBean.getToken(),
                                                  passportBean.getAuthToken());
            return true;
        }
        return false;
    }

    /**
     * Picks the follow-up UI for a passport response and returns whether one was started. A null
     * bean returns false.
     */
    public static boolean handleAction(WuBaRequest request, PassportCommonBean passportBean) {
        UserCenter userCenter = UserCenter.getUserInstance();
        boolean handledAction = false;
        if (passportBean != null) {
            // A missing action bean or action -1 means the response code decides instead of the
            // action.
            if (passportBean.getActionBean() == null || passportBean.getActionBean().getAction() == -1) {
                String thirdPlat = UserCenter.getUserInstance().getThirdPlat();

                // Code 2 goes to handleSafeGuard, which chooses between the safeguard page and the
                // password reset page.
                if (2 == passportBean.getCode()) {
                    handledAction = handleSafeGuard(request, passportBean);
                } else if (3 == passportBean.getCode()) {
                    // 跳转验证码页逻辑
                    userCenter.jumpToOtherFragment(passportBean.getMobile(), passportBean.getToken(),
                                                   passportBean.getUserId(), "TelVerify",
                                                   passportBean.getWarnkey(), "", thirdPlat,
                                                   passportBean.getUname());
                    handledAction = true;
                } else if (18 == passportBean.getCode()) {
                    // 跳转绑定验证页逻辑
                    userCenter.jumpToOtherFragment("", passportBean.getToken(),
                                                   passportBean.getUserId(),
                                                   "PhoneBind", passportBean.getWarnkey(), "",
                                                   thirdPlat, "");
                    handledAction = true;
                } else if (passportBean.isJumpToWebByCode()) {
                    handleJumpWeb(request, passportBean);
                    handledAction = true;
                } else if (1537 == passportBean.getCode()) {
                    userCenter.jumpToOtherFragment(passportBean.getMobile(), passportBean.getToken(),
                                                   passportBean.getUserId(),
                                                   "ressure_password", passportBean.getWarnkey(), "",
                                                   thirdPlat, passportBean.getUname());
                    handledAction = true;
                }

                // In this code-based branch the stat is reported whether or not anything was
                // handled.
                StatDispatcher.report(handledAction);
            } else if (passportBean.getActionBean().getAction() == 0) {// do nothing;
            } else if (passportBean.getActionBean().getAction() == 1) {
                // Action 1 shows the guide dialog only when the bean allows it, and reports no
                // stat.
                handledAction = showGuideDialog(passportBean);
            } else if (passportBean.getActionBean().getAction() == 2) {
                handledAction = handleChallenge(request, passportBean);
                StatDispatcher.report(handledAction);
            } else if (passportBean.getActionBean().getAction() == 3) {

                onBaseBeanReceived(request, passportBean);
                // Action 3 counts as handled for the stat but returns false, so the response
                // continues to the normal caller path.
                handledAction = false;//重置为false
                StatDispatcher.report(true);
            } else if (passportBean.getActionBean().getAction() == 4) {
                handleJumpWeb(request, passportBean);
                handledAction = true;
                StatDispatcher.report(true);
            } else if (passportBean.getActionBean().getAction() == 5) {
                // The stat is reported as true before knowing whether the native jump actually
                // happens.
                StatDispatcher.report(true);
                handledAction = handleJumpNative(request, passportBean);
            }
        }

        // Action values outside -1 to 5 return false without reporting a stat.
        return handledAction;
    }

    /**
     * Substring match against either third-party platform URL. It picks the bind-conflict variant
     * over the direct-login variant in handleThirdChangeBind.
     */
    public static boolean isSpecialUrl(WuBaRequest<PassportCommonBean> request) {

        String url = request.getBuild().getUrl();

        return url.contains(PassportUrls.getThirdPlatUrl()) || url.contains(PassportUrls.getThirdPlatAltUrl());
    }

    public static boolean handleThirdChangeBind(WuBaRequest<PassportCommonBean> prevRequest,
            PassportCommonBean bean) {
        // Runs only for beans flagged as a third-party rebind. Without a request, a build or a
        // URL, it logs and returns false, and no dialog appears.
        if (bean.isThirdChangeBind()) {
            if (prevRequest == null || prevRequest.getBuild() == null
                    || prevRequest.getBuild().getUrl() == null) {
                LOGGER.d(logTag,
                        "参数错误！\r\n" + (prevRequest == null ? "prevRequest 为空\r\n" : "")
                                + (prevRequest.getBuild() == null
                                        ? "prevRequest.getBuild()为空\r\n"
                                        : "")
                                + (prevRequest.getBuild().getUrl() == null
                                        ? "prevRequest.getBuild.getUrl为空\r\n"
                                        : ""));
            } else {
                alertBusiness = new AlertBusiness();
                // The platform display name comes from the third-party platform currently stored
                // in UserCenter.
                String plat =
                        ThirdUtils.getThirdPlatName(UserCenter.getUserInstance().getThirdPlat());
                ThirdPartyConflictHandler.ConflictActionBase action;
                // The bind-conflict action is used when the request targeted a third-party
                // platform URL; any other request gets the direct-login action.
                if (isSpecialUrl(prevRequest)) {
                    action = new ThirdPartyConflictHandler.BindConflictAction(prevRequest, bean, plat);
                } else {
                    action = new ThirdPartyConflictHandler.DirectLoginAction(prevRequest, bean, plat);
                }
                String nativeButtonMsg = action.getNegativeText();
                String confirmButtonMsg = action.getPositiveText();
                // Button mapping: positive calls rebind, negative calls execute, and back calls
                // cancel with the original request. Button labels and the extra message come from
                // the chosen action.
                alertBusiness.showDialog(action.getExtraMessage(), confirmButtonMsg,
                        nativeButtonMsg, new IDialogCallback() {
                            @Override
                            public void onPositiveBtnClick() {
                                action.rebind();
                            }

                            @Override
                            public void onNegativeBtnClick() {
                                action.execute();
                            }

                            @Override
                            public void onBackClick() {
                                action.cancel(prevRequest);
                            }
                        }, new ViewFactory() {
                            @Override
                            public View createView(@NonNull Activity activity) {
                                // Builds the message view when the dialog is created, in the given
                                // activity: text size 18, 30 extra pixels of line spacing, and
                                // margins of 15, 41, 15 and 33 dp converted for that activity's
                                // density.
                                TextView textView = new TextView(activity);
                                textView.setText(action.getMessage());
                                textView.setTextSize(18);
                                textView.setLineSpacing(30, 1);
                                LinearLayout.LayoutParams layoutParams =
                                        new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(
                                        DisplayUtils.dipToPx(activity, 15), DisplayUtils.dipToPx(activity, 41),
                                        DisplayUtils.dipToPx(activity, 15), DisplayUtils.dipToPx(activity, 33));
                                textView.setLayoutParams(layoutParams);
                                textView.setTextColor(Color.parseColor("#333333"));
                                return textView;
                            }
                        });
                // Returns true as soon as the dialog is requested. The user's choice is handled
                // later in the callbacks.
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the guide dialog only when the bean's guide-tip flag is set; otherwise returns false.
     * Shown, appeal and cancel are each logged under event 10250.
     */
    public static boolean showGuideDialog(final PassportCommonBean passportBean) {
        if (passportBean.isShowGuildTip()) {
            ActionLogBuilder.create(10250L).addParam("action", "show").send();
            alertBusiness = new AlertBusiness();
            // Empty title, the action's guide message as the positive label, and a cancel label as
            // the negative button.
            alertBusiness.showDialog("", passportBean.getActionBean().getGuideMsg(), "取消",
                    new IDialogCallback() {
                        @Override
                        public void onPositiveBtnClick() {
                            ActionLogBuilder.create(10250L)
                                    .addParam("action", "appeal")
                                    .send();
                            // Opens the guide URL with a callback key from EventCenter. Whatever
                            // result the page later delivers, the original bean is marked as a
                            // failed jump.
                            UserCommonWebActivity.startBusinessPage(
                                    passportBean.getActionBean().getGuideUrl(), EventCenter.addEvent(
                                            new ILoginCallback<PassportCommonBean>() {
                                                @Override
                                                public void onResult(
                                                        PassportCommonBean resultBean) {
                                                    UserCenter.getUserInstance().setJumpToOtherFail(
                                                            passportBean);
                                                }
                                            }));
                        }

                        @Override
                        public void onNegativeBtnClick() {
                            ActionLogBuilder.create(10250L)
                                    .addParam("action", "cancelCurrentBiometricTask")
                                    .send();
                            // Negative and back behave the same: log the cancel and mark the
                            // original bean as a failed jump.
                            UserCenter.getUserInstance().setJumpToOtherFail(passportBean);
                        }

                        @Override
                        public void onBackClick() {
                            ActionLogBuilder.create(10250L)
                                    .addParam("action", "cancelCurrentBiometricTask")
                                    .send();
                            UserCenter.getUserInstance().setJumpToOtherFail(passportBean);
                        }
                    }, new ViewFactory() {
                        @Override
                        public View createView(@NonNull Activity activity) {
                            TextView textView = new TextView(activity);
                            // The body shows the bean's message, left-aligned, with the same
                            // margins as the rebind dialog.
                            textView.setText(passportBean.getMsg());
                            textView.setGravity(Gravity.START);
                            LinearLayout.LayoutParams layoutParams =
                                    new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(DisplayUtils.dipToPx(activity, 15),
                                        DisplayUtils.dipToPx(activity, 41),
                                        DisplayUtils.dipToPx(activity, 15),
                                        DisplayUtils.dipToPx(activity, 33));
                            textView.setLayoutParams(layoutParams);
                            textView.setTextColor(Color.parseColor("#333333"));
                            return textView;
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * Maps the action's challenge id to a page: 0 goes to safeguard or reset, 1 to phone
     * verification, 2 to phone binding and 3 to password confirmation. Each returns true.
     */
    public static boolean handleChallenge(WuBaRequest request, PassportCommonBean passportBean) {
        if (passportBean != null && passportBean.getActionBean() != null) {
            if (!TextUtils.isEmpty(passportBean.getDeviceId())) {
                LoginPrefs.setLoginDeviceId(passportBean.getDeviceId());
            }
            ActionBean actionBean = passportBean.getActionBean();
            UserCenter userCenter = UserCenter.getUserInstance();
            String thirdPlat = userCenter.getThirdPlat();
            if (actionBean.getChallengeId() == 0) {
                handleSafeGuard(request, passportBean);
                return true;
            } else if (actionBean.getChallengeId() == 1) {
                // 跳转验证码页逻辑
                userCenter.jumpToOtherFragment(passportBean.getMobile(), passportBean.getToken(),
                        passportBean.getUserId(), "TelVerify", passportBean.getWarnkey(), "",
                        thirdPlat, passportBean.getUname());
                return true;
            } else if (actionBean.getChallengeId() == 2) {
                // 跳转绑定验证页逻辑
                userCenter.jumpToOtherFragment("", passportBean.getToken(),
                        passportBean.getUserId(), "PhoneBind", passportBean.getWarnkey(), "",
                        thirdPlat, passportBean.getUname());
                return true;
            } else if (actionBean.getChallengeId() == 3) {
                userCenter.jumpToOtherFragment(passportBean.getMobile(), passportBean.getToken(),
                                               passportBean.getUserId(),
                                               "ressure_password", passportBean.getWarnkey(), "",
                                               thirdPlat, passportBean.getUname());
                return true;
            }
        }
        // Reached for a null bean, a null action bean or an unrecognised challenge id.
        return false;
    }

    /**
     * True only when the bean's needMobile value is exactly 1.
     */
    public static boolean needsMobileVerify(WuBaRequest request, PassportCommonBean passportBean){
        return passportBean.getNeedMobile() == 1;
    }

    /**
     * Opens the safeguard page when mobile verification is needed, and the password reset page
     * otherwise. Both use the same bean fields.
     */
    public static boolean handleSafeGuard(WuBaRequest request, PassportCommonBean passportBean){

        UserCenter userCenter = UserCenter.getUserInstance();
        String thirdPlat = userCenter.getThirdPlat();

        boolean needMobile = needsMobileVerify(request, passportBean);
        if (needMobile) {
            userCenter.jumpToOtherFragment(passportBean.getMobile(), passportBean.getToken(),
                    passportBean.getUserId(), "PassportSafeGuard",
                    passportBean.getWarnkey(), "", thirdPlat, passportBean.getUname());
        } else {
            userCenter
                    .jumpToOtherFragment(passportBean.getMobile(), passportBean.getToken(),
                            passportBean.getUserId(), "ResetPWD",
                            passportBean.getWarnkey(), "", thirdPlat, passportBean.getUname());
        }
        // Always true, so callers treat the response as handled whichever page opened.
        return true;
    }

    /**
     * Tries the biometric guide first, then a guide web page. Returns true if either was launched,
     * and false for a null bean or one without pre-callback data.
     */
    public static boolean launchGuidePage(final PassportCommonBean passportBean) {
        boolean isHandleResult = false;
        if (null != passportBean && null != passportBean.getPreCallbackBean()) {
            PreCallbackBean preCallbackBean = passportBean.getPreCallbackBean();
            LOGGER.d(logTag, "launchGuidePage:PreCallbackBean:" + preCallbackBean.toString());
            // The reminder defaults to true. With a logged-in user id, the stored per-user flag
            // decides, and it also defaults to true when unset.
            boolean isRemindBiometric = true;
            if (!TextUtils.isEmpty(LoginClient.getUserID())) {
                isRemindBiometric = LoginPrefs.getBooleanValue(
                        LoginClient.getUserID(), true);//是否提醒过开启引导
            }
            // The biometric guide is offered only when the boot type is exactly "sec-5".
            if (isRemindBiometric && !TextUtils.isEmpty(preCallbackBean.getBootType())
                    && "sec-5".equals(preCallbackBean.getBootType())) {
                isHandleResult = GuideBiometricActivity.launch(LoginSettings.appContext, passportBean);
            } else {
                LOGGER.d(logTag, "launchGuidePage: pass guide biometric # remind"
                        + isRemindBiometric);
            }
            // The web fallback runs only if the biometric guide did not launch, and needs fid 1,
            // an arg key of "bootpageurl" in any case, and a non-empty URL value.
            if (!isHandleResult && preCallbackBean.getFid() == 1
                    && "bootpageurl".equalsIgnoreCase(preCallbackBean.getArgKey())
                    && !TextUtils.isEmpty(preCallbackBean.getArgValue())) {
                final String url = passportBean.getPreCallbackBean().getArgValue();
                LOGGER.d(logTag, "launchFillUserInfo: url :" + url);
                UserCommonWebActivity.startWebActivity(LoginSettings.appContext, "", url,
                        "guide_page", null);
                isHandleResult = true;
            } else {
                LOGGER.d(logTag,
                        "isFillUserInfo: getArgKey or getArgValue is exception");
            }
        }
        return isHandleResult;
    }

    public static boolean handleJumpNative(WuBaRequest request, PassportCommonBean passportBean) {
        // Precondition: the bean must carry an action bean. handleAction calls this only from its
        // action 5 branch, where it does. Only native redirect code 1 is handled.
        if (null != request && null != passportBean && passportBean.getActionBean().getNativeRedirectCode() == 1) {
            String usetToken = passportBean.getUserToken();
            // An empty user token logs and falls through to false, so nothing opens.
            if (!TextUtils.isEmpty(usetToken)) {
                EnterpriseListActivity.start(usetToken);
                return true;
            } else {
                LOGGER.d(logTag, "handleJumpNative:usetToken is null");
            }
        }
        return false;
    }

    /**
     * Opens the bean's URL in the common web activity, titled with the bean's title.
     */
    public static void handleJumpWeb(final WuBaRequest request, PassportCommonBean passportBean) {

        String requestUrl = request.getBuild().getUrl();
        String webViewUrl = passportBean.getUrl();
        String title = passportBean.getTitle();

        final String businessToken = passportBean.getBusinessToken();
        String jumpWebType = null;
        // With a business token, a callback is registered under that token. When it fires, the
        // result is delivered to the original request as its response, and the page is opened as
        // "handle_business"; without a token, the type stays null.
        if (!TextUtils.isEmpty(businessToken)) {
            jumpWebType = "handle_business";
            EventCenter.addEvent(businessToken, new ILoginCallback<PassportCommonBean>() {
                @Override
                public void onResult(PassportCommonBean resultBean) {
                    LOGGER.d(logTag, "handleJumpWeb:onHandleEvent");
                    request.deliverResponse(resultBean, null);
                }
            });
        }
        LOGGER.d(logTag, "handleJumpWeb:Prev-requestUrl:" + requestUrl + " webViewUrl:" + webViewUrl
                + " title:" + title + " businessToken:"
                + (TextUtils.isEmpty(businessToken) ? businessToken : "***") + " jumpWebType:"
                + jumpWebType);

        UserCommonWebActivity.startWebActivity(LoginSettings.appContext, title, webViewUrl,
                jumpWebType, businessToken);
    }
}
