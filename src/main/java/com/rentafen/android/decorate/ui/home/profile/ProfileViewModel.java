/*
 * Turns the signed-in user's account LiveData into display-ready profile fields and keeps two
 * voice-ring switches saved. Each text field is a Transformations.map over the shared account
 * LiveData, so any account change re-derives the user name, nickname, masked mobile, completion
 * hint and auth state, and showHint is mapped again from the hint. The constructor loads both ring
 * flags from SpCache and attaches forever-observers that write every later value back; onCleared
 * detaches them. The WeChat-bound and mobile LiveData are created lazily on the first getter call.
 */
package com.rentafen.android.decorate.ui.home.profile;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import app.util.SpCache;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.UserInfo;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.android.decorate.common.manager.WechatBindStatusManager;
import com.rentafen.android.decorate.ui.home.VoiceNotification;
import com.dortefen.house.unify.App;

public class ProfileViewModel extends AndroidViewModel {

    public LiveData<UserInfo> userInfo;
    public LiveData<String> userNameText;
    public LiveData<String> nickNameText;
    public LiveData<String> bindMobileText;
    public LiveData<String> completionHint;
    public LiveData<Boolean> showHint;
    public LiveData<String> authStateText;
    private MutableLiveData<String> mobile;
    private MutableLiveData<Boolean> wechatBound;
    /**
     * SpCache keys for the two switches; the same key is used both to load the flag in
     * observeSettings and to save it in the observers.
     */
    public final String orderRingKey = "voice_order_ring_enabled";
    public final String grabRingKey = "voice_grab_customers_ring_enabled";
    public VoiceNotification voiceNotification;
    public String appVersion;
    public MutableLiveData<Boolean> orderRingEnabled;
    public MutableLiveData<Boolean> grabRingEnabled;
    public Observer<Boolean> orderRingObserver;
    public Observer<Boolean> grabRingObserver;

    public ProfileViewModel(@NonNull Application application) {
        super(application);
        userInfo = AccountManager.INSTANCE;
        // Each map runs again whenever the account LiveData emits, including emissions of null,
        // which every mapper handles.
        userNameText = Transformations.map(userInfo, ProfileViewModel::formatUserName);
        nickNameText = Transformations.map(userInfo, ProfileViewModel::nickNameOrDefault);
        bindMobileText = Transformations.map(userInfo, this::getMaskedMobile);
        completionHint = Transformations.map(userInfo, this::completionPrompt);
        // True only while completionPrompt returns a non-empty prompt, so the hint shows only for
        // an incomplete profile.
        showHint = Transformations.map(completionHint, ProfileViewModel::isNotEmpty);
        authStateText = Transformations.map(userInfo, ProfileViewModel::getAuthStateName);
        voiceNotification = VoiceNotification.INSTANCE;
        appVersion = "v2.15.0";
        orderRingEnabled = new MutableLiveData<>();
        grabRingEnabled = new MutableLiveData<>();

        observeSettings();
    }

    private void saveOrderRing(Boolean enabled) {
        SpCache.getInstance(App.getContext()).putBoolean(orderRingKey, enabled);
    }

    private void saveGrabRing(Boolean enabled) {
        SpCache.getInstance(App.getContext()).putBoolean(grabRingKey, enabled);
    }

    public static String formatUserName(UserInfo info) {
        // The label prefix is kept even with no account, giving the prefix followed by an empty
        // name.
        return "用户名：" + (info == null ? "" : info.getUsername());
    }

    public static String nickNameOrDefault(UserInfo info) {
        // An empty nickname is treated like a missing account and falls back to the default label.
        return info != null && !TextUtils.isEmpty(info.getNickName()) ? info.getNickName() : "未设置昵称";
    }

    private String getMaskedMobile(UserInfo info) {
        return maskMobile(info == null ? "" : info.getBindMobile());
    }

    public static Boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static String getAuthStateName(UserInfo info) {
        return info == null ? "" : info.getAuthStateName();
    }

    /**
     * The check for both fields missing comes first so its combined prompt wins over the
     * single-field prompts; a null account or a complete profile gives "", which turns showHint
     * off.
     */
    public final String completionPrompt(UserInfo info) {
        if (info == null) {
            return "";
        }
        if (TextUtils.isEmpty(info.getNickName()) && TextUtils.isEmpty(info.getFullFaceUrl())) {
            return getApplication().getString(R.string.head_and_nick_empty_prompt);
        } else if (TextUtils.isEmpty(info.getNickName())) {
            return getApplication().getString(R.string.nick_empty_prompt);
        } else if (TextUtils.isEmpty(info.getFullFaceUrl())) {
            return getApplication().getString(R.string.head_empty_prompt);
        }
        return "";
    }

    /**
     * Created on first call only; later calls return the same LiveData without reading the bind
     * status again.
     */
    public MutableLiveData<Boolean> getWechatBound() {
        if (wechatBound == null) {
            wechatBound = new MutableLiveData<>(false);
            // Posted once, when the LiveData is made: the binding reads it through this getter on
            // every rebind, so a post on each call would rebind without end. postValue is
            // asynchronous, so the LiveData holds false for a moment.
            wechatBound.postValue(WechatBindStatusManager.getInstance().shouldShowRedDot());
        }
        return wechatBound;
    }

    public MutableLiveData<String> getMobile() {
        if (mobile == null) {
            mobile = new MutableLiveData<>("");
        }
        return mobile;
    }

    /**
     * Only an 11-character value is masked, keeping the first three and last four characters:
     * "13812345678" becomes "138****5678". Any other length, empty or null is returned unchanged.
     */
    public final String maskMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7, 11) : mobile;
    }

    /**
     * Must run after both MutableLiveData fields exist, which the constructor order ensures. A
     * flag that was never saved defaults to true.
     */
    public final void observeSettings() {
        boolean orderRing = SpCache.getInstance(App.getContext()).getBoolean(orderRingKey, true);
        // postValue is asynchronous, so the observer added just below still receives this loaded
        // value and saves it back unchanged.
        orderRingEnabled.postValue(orderRing);
        orderRingObserver = this::saveOrderRing;
        orderRingEnabled.observeForever(orderRingObserver);
        boolean grabRing = SpCache.getInstance(App.getContext()).getBoolean(grabRingKey, true);
        grabRingEnabled.postValue(grabRing);
        grabRingObserver = this::saveGrabRing;
        grabRingEnabled.observeForever(grabRingObserver);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // observeForever is not bound to a lifecycle, so these observers stay attached until they
        // are removed here.
        orderRingEnabled.removeObserver(orderRingObserver);
        grabRingEnabled.removeObserver(grabRingObserver);
    }
}
