/*
 * Drives the profile-editing page. Edits from the page (nickname, avatar, sex, birthday) are
 * stored in a ProfileEditPresenter, and the avatar picker, the birthday dialog and a third-account
 * sync prompt are opened on the page's activity. On submit the component checks the nickname,
 * uploads the profile, updates the local user and reports back. Every outcome reaches the page
 * through FillProfileListener, and each submit result carries either the response or an ErrorCode,
 * never both. The constructor runs onCreate itself and subscribes the presenter; detach
 * unsubscribes it and clears the avatar picker's cache.
 */
package com.dortefen.loginsdk.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.actionlog.LoginActionLog;
import com.dortefen.loginsdk.external.OnBackListener;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.model.NameAvatarResponse;
import com.dortefen.loginsdk.profile.AvatarPicker;
import com.dortefen.loginsdk.profile.NameChecker;
import com.dortefen.loginsdk.profile.ProfileEditPresenter;
import com.dortefen.loginsdk.thirdapi.AuthCallback;
import com.dortefen.loginsdk.thirdapi.ThirdApiManager;
import com.dortefen.loginsdk.utils.ErrorCode;
import com.dortefen.loginsdk.views.base.ProfileBirthdayDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscriber;

/**
 * 完善/修改信息界面控制器
 */
public class FillProfileComponent extends BaseComponment<FillProfileListener> implements ICommonActivityResult {

    private final static String TAG = FillProfileComponent.class.toString();

    /**
     * Holds the edited profile values and performs the nickname check and the upload.
     */
    ProfileEditPresenter profileManager;
    private AvatarPicker photoPicker = new AvatarPicker();//仅在本Component使用，在detach中释放AvatarPicker
    /**
     * One-shot flag: it is cleared the first time checkViewDataStatus shows the sync prompt, so
     * the prompt appears at most once per component.
     */
    private boolean viewDataChecked = true;
    /**
     * One-shot flag: it is cleared on the first confirm in the sync prompt, so repeated taps start
     * the sync request only once.
     */
    private boolean syncWeixinPending = true;
    /**
     * Birthdays are stored as eight digits: a four-digit year, then a two-digit month and a
     * two-digit day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private RequestLoadingDialog loadingDialog;

    /**
     * Returns false for every back press; what that does is decided by RequestLoadingDialog.
     */
    private OnBackListener backListener = new OnBackListener() {
        @Override
        public boolean onBack() {
            return false;
        }
    };

    /**
     * Logs the confirm, then passes a non-null date to the page; storing it is left to the
     * listener, because nothing here calls updateBirthday.
     */
    private ProfileBirthdayDialog.BirthdaySelectCallback birthdaySelectCallback =
            new ProfileBirthdayDialog.BirthdaySelectCallback() {

                @Override
                public void onUserBirthdaySelect(Date date) {
                    LoginActionLog.writeClientLog(getActivity(), "personalprofile", "birthdaysure");
                    if (date != null && listener != null) {
                        listener.onBirthdaySelected(date);
                    }
                }
            };

    /**
     * Buttons of the sync prompt: both return the dialog to its normal state, and only the left
     * one also starts the sync.
     */
    private RequestLoadingDialog.LoadingDialogListener loadingDialogListener = new RequestLoadingDialog.LoadingDialogListener() {
        @Override
        public void onLeft(RequestLoadingDialog.State state, Object o) {
            LoginActionLog.writeClientLog(getActivity(), "personalprofile", "towechatclick");
            loadingDialog.stateToNormal();
            // 只同步一次微信资料
            if (syncWeixinPending) {
                syncWeixinPending = false;
                syncWXUserProfile();
            }
        }

        @Override
        public void onRight(RequestLoadingDialog.State state, Object o) {
            loadingDialog.stateToNormal();
        }
    };
    /**
     * 同步微信资料
     */
    public void syncWXUserProfile() {
        if (!activityValid()) {
            LOGGER.d(TAG, "getActivity is null");
            return;
        }

        // Only failure is reported: a successful sync produces no callback here, and a failure
        // becomes an ErrorCode with the fixed sync-failure text.
        ThirdApiManager.getInstance().execute(new Request.Builder().setOperate(10).create(), new AuthCallback() {
            @Override
            public void onFinish(boolean success, String response) {
                if (!success && listener != null) {
                    ErrorCode errorCode = new ErrorCode();
                    errorCode.errCode = 200117;
                    errorCode.description = "对不起，绑定微信失败\\n可前往个人中心绑定";
                    listener.onSyncWeixinResult(errorCode);
                }
            }
        });
    }

    /**
     * 是否弹出同步微信资料的提示
     *
     * @return true：弹出Dialog，false：由页面进行后续操作（提交资料）
     */
    public boolean checkViewDataStatus() {
        //viewDataChecked：确保只会提示一次
        if (LoginConstants.isThirdAccount && viewDataChecked) {
            // The flag is cleared before the prompt is shown, so a second submit goes straight on.
            // For example, if a third account submits twice, the first call returns true and shows
            // the prompt, and the second returns false.
            viewDataChecked = false;
            showSyncWeixinTips();
            return true;
        }
        return false;
    }

    /**
     * 弹出头像选择Dialog
     */
    public void showPhotoPicker() {
        if (!activityValid()) {
            LOGGER.d(TAG, "getActivity is null");
            return;
        }

        // A null Uri means nothing was picked and is dropped; a picked image is only reported to
        // the page, and nothing in this class stores it.
        photoPicker.setBypassCallback(true)
                .showPicker(getActivity(), new AvatarPicker.PhotoReturnListener() {
                    @Override
                    public void onPhotoReturn(Uri returnUri) {
                        if (returnUri == null) {
                            return;
                        }

                        if (listener != null) {
                            listener.onCheckPhotoResult(returnUri);
                        }
                    }
                });
    }

    /**
     * 显示日期选择Dialog
     */
    public void showDatePickerDialog() {
        if (!activityValid()) {
            LOGGER.d(TAG, "getActivity is null");
            return;
        }

        LoginActionLog.writeClientLog(getActivity(), "personalprofile", "birthday");

        // A new dialog is built on each call, with its result wired to birthdaySelectCallback.
        ProfileBirthdayDialog birthdayDialog = new ProfileBirthdayDialog(getActivity(), R.style.LoginSDK_user_info_dialog);
        birthdayDialog.setDialogTitle(getActivity().getResources().getString(R.string.lgoinsdk_profile_birthday));
        birthdayDialog.setBirthdaySelectCallback(birthdaySelectCallback);
        birthdayDialog.show();
    }

    /**
     * 同步微信用户信息前的弹出消息
     */
    private void showSyncWeixinTips() {
        if (!activityValid()) {
            LOGGER.d(TAG, "getActivity is null");
            return;
        }
        LoginActionLog.writeClientLog(getActivity(), "personalprofile", "wechattipsshow");

        // The prompt reuses the loading dialog by switching it to a warning state; its button
        // presses arrive at loadingDialogListener.
        loadingDialog.setProgressVisibility(8);
        loadingDialog.stateToWarning(
                "",
                getActivity().getString(R.string.loginsdk_fill_profile_sync_weixin_dialog),
                "确定",
                "取消");
    }

    /**
     * 是否检查昵称重名状态提交资料
     */
    public void fillUserProfile(boolean checkNickName) {
        // With checkNickName the upload waits for the nickname check; without it the upload starts
        // at once with isNicknameChecked false.
        if (checkNickName) {
            profileManager.checkNickName(new Subscriber<NameChecker.CheckResult>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A failed check reports the generic save-failure code with no response.
                    if (listener != null) {
                        LOGGER.d(TAG, "checkNickName : " + e.getMessage());

                        ErrorCode errorCode = new ErrorCode();
                        errorCode.errCode = 200117;
                        errorCode.description = "保存失败";
                        listener.onFillProfileResult(null, errorCode);
                    }
                }

                @Override
                public void onNext(NameChecker.CheckResult checkResult) {

                    // An invalid nickname reports the checker's message as the description.
                    if (!checkResult.valid) {
                        if (listener != null) {
                            ErrorCode errorCode = new ErrorCode();

                            if (checkResult != null) {
                                errorCode.errCode = 200117;
                                errorCode.description = checkResult.message;
                            } else {
                                LOGGER.d(TAG, "callUploadAPI NameChecker is not Valid");
                                errorCode.errCode = 200117;
                                errorCode.description = "保存失败";
                            }
                            listener.onFillProfileResult(null, errorCode);
                        }

                        return;
                    }

                    // A valid name still needs canDataBeUpload to pass before uploading; otherwise
                    // the page gets the invalid-parameter text.
                    if (profileManager.canDataBeUpload()) {
                        uploadProfile(true);
                    } else {
                        if (listener != null) {
                            ErrorCode errorCode = new ErrorCode();
                            LOGGER.d(TAG, "callUploadAPI NameChecker is not Valid");
                            errorCode.errCode = 200117;
                            errorCode.description = "参数不合法";
                            listener.onFillProfileResult(null, errorCode);
                        }
                    }
                }
            });
        } else {
            uploadProfile(false);
        }
    }

    /**
     * Submits the stored profile and maps the reply to exactly one listener call.
     */
    private void uploadProfile(boolean isNicknameChecked) {
        profileManager.submitProfile(isNicknameChecked, new Subscriber<NameAvatarResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    LOGGER.d(TAG, "callUploadAPI : " + e.getMessage());

                    ErrorCode errorInfo = new ErrorCode();
                    errorInfo.errCode = 200117;
                    errorInfo.description = "保存失败";
                    listener.onFillProfileResult(null, errorInfo);
                }
            }

            @Override
            public void onNext(NameAvatarResponse userInfo) {
                // Code 0 counts as success: the local user is updated with the returned nickname,
                // image, sex and birthday before the page is called.
                if (userInfo != null && userInfo.getCode() == 0) {

                    LoginActionLog.writeClientLog(getActivity(), "personalprofile", "entersuc");

                    //更新本地临时存储的用户头像/昵称
                    profileManager.updateLocalUser(
                            userInfo.nickName,
                            userInfo.getImageUrl(),
                            userInfo.sex,
                            userInfo.birthday);
                    if (listener != null) {
                        listener.onFillProfileResult(userInfo, null);
                    }
                } else {
                    // Any other code is passed through with its message. For example, a reply with
                    // code 5 and message m reaches the page as errCode 5 with description m. A
                    // null reply falls back to the generic failure.
                    if (listener != null) {
                        ErrorCode errorInfo = new ErrorCode();
                        if (userInfo != null) {
                            errorInfo.errCode = userInfo.getCode();
                            errorInfo.description = userInfo.getMsg();
                        } else {
                            LOGGER.d(TAG, "callUploadAPI response is null");
                            errorInfo.errCode = 200117;
                            errorInfo.description = "保存失败";
                        }
                        listener.onFillProfileResult(null, errorInfo);
                    }
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive after the activity is gone are ignored.
        if (!activityValid()) {
            LOGGER.d(TAG, "getActivity is null");
            return;
        }

        // Only these three request codes are passed to the avatar picker; all others are ignored
        // here.
        if (requestCode == 102
                || requestCode == 103
                || requestCode == 104) {
            photoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Order matters: onCreate must run first so that getActivity returns the activity the loading
     * dialog is built on, and the dialog listeners are set before anything can show the dialog.
     */
    public FillProfileComponent(Activity activity, FillProfileListener listener) {
        super(listener);
        onCreate(activity);

        profileManager = new ProfileEditPresenter();
        loadingDialog = new RequestLoadingDialog(getActivity());
        loadingDialog.setLoadingDialogListener(loadingDialogListener);
        loadingDialog.setBackListener(backListener);
        // Binds the presenter to the activity and starts its subscription; detach undoes this with
        // unSubscribe.
        profileManager.setActivity(activity).subscribe();
    }

    /**
     * Releases the presenter's subscriptions and the picker's cache.
     */
    @Override
    public void detach() {
        //取消所有订阅
        profileManager.unSubscribe();

        photoPicker.clearCache();
    }

    @Override
    public void attach(Object data) {

    }

    /**
     * 设置昵称
     */
    public void updateNickname(String nickname) {
        profileManager.setNickName(nickname);
    }

    /**
     * 设置头像
     */
    public void updateAvatar(Uri avatarUri) {
        profileManager.setAvatarUri(avatarUri);
    }

    /**
     * 设置性别
     */
    public void updateSex(SEX chosenSex) {
        // Maps the choice to the presenter's code: man is 1, woman is 2 and reset is -1; a null
        // choice leaves the stored value unchanged.
        if (chosenSex == SEX.SEX_MAN) {
            profileManager.setSex(1);
        } else if (chosenSex == SEX.SEX_WOMEN) {
            profileManager.setSex(2);
        } else if (chosenSex == SEX.SEX_RESET) {
            profileManager.setSex(-1);
        }
    }

    /**
     * 设置生日
     */
    public void updateBirthday(Date birthday) {
        // Formatted with dateFormat, so the presenter receives the eight-digit form.
        profileManager.setBirthday(dateFormat.format(birthday));
    }

    /**
     * 是否允许上传
     */
    public boolean canDataBeUpload() {
        return profileManager.canDataBeUpload();
    }

    public String getNickName() {
        return profileManager.getNickName();
    }

    public Uri getAvatarUri() {
        return profileManager.getAvatarUri();
    }

    /**
     * Reverse of updateSex: 2 is woman, 1 is man, and any other value, including the -1 written
     * for reset, reads as SEX_RESET.
     */
    public SEX getSex() {
        if (profileManager.getSex() == 2) {
            return SEX.SEX_WOMEN;
        } else if (profileManager.getSex() == 1) {
            return SEX.SEX_MAN;
        }

        return SEX.SEX_RESET;
    }

    public String getBirthday() {
        return profileManager.getBirthday();
    }

    /**
     * SEX_RESET stands for an unset sex and is stored as -1.
     */
    public enum SEX {
        SEX_RESET,
        SEX_MAN,
        SEX_WOMEN
    }
}
