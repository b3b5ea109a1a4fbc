/*
 * Chooses the fragment for each account page. When a host factory is set and returns a page, that
 * page is used, and for pages that take parameters its arguments are filled by the built-in
 * fragment's own argument builder. Otherwise the built-in fragment is created through its
 * newInstance with the same values. Pages without parameters are returned from the factory
 * unchanged. The factory is empty until setComponmentFactory is called, so every getter falls back
 * to the built-in pages until then, and passing null restores that.
 */
package com.dortefen.loginsdk.router;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dortefen.loginsdk.activity.account.PassportSafeGuardFragment;
import com.dortefen.loginsdk.activity.account.PhoneBindFragment;
import com.dortefen.loginsdk.activity.account.PhoneSafeGuardFragment;
import com.dortefen.loginsdk.activity.account.RessurePasswordFragment;
import com.dortefen.loginsdk.activity.account.RetrievePasswordFragment;
import com.dortefen.loginsdk.activity.account.TelVerifyFragment;
import com.dortefen.loginsdk.activity.account.ThirdBindRegisterFragment;
import com.dortefen.loginsdk.activity.account.gatewaylogin.GatewayLoginFragment;
import com.dortefen.loginsdk.profile.FillProfileFragment;
import com.dortefen.loginsdk.utils.StringUtils;

/**
 * 控制器管理类
 */
public class ComponmentManager {

    /**
     * Host-supplied page source; null means only built-in pages are used.
     */
    private ComponmentFactory factory;

    public ComponmentManager() {

    }

    /**
     * The factory page only gets arguments when openId is non-empty; with an empty openId it keeps
     * whatever arguments it had. The built-in page always receives them, and both paths pass null
     * as the first value.
     */
    public Fragment getThirdBindRegisterPage(String accessToken, String openId, String unionId,
                                             String avatar, String nickname) {
        if (factory != null) {
            Fragment fragment = factory.createThirdBindRegisterPage();
            if (fragment != null) {
                if (!StringUtils.isEmpty(openId)) {
                    fragment.setArguments(ThirdBindRegisterFragment.buildArguments(null, accessToken, unionId, openId));
                }
                return fragment;
            }
        }
        return ThirdBindRegisterFragment.newInstance(null, accessToken, unionId, openId);
    }

    /**
     * No arguments are involved: a factory page is returned exactly as created.
     */
    public Fragment getPhoneRetrievePasswordPage() {
        if (factory != null) {
            Fragment fragment = factory.createPhoneRetrievePasswordPage();
            if (fragment != null) {
                return fragment;
            }
        }
        return RetrievePasswordFragment.newInstance();
    }

    /**
     * Every parameter is copied into the factory page's arguments by
     * TelVerifyFragment.createArguments, so a replacement page receives the same bundle the
     * built-in fragment builds.
     */
    public Fragment getTelVerifyPage(String phone, String userName, String userHead, String verifyData, String stsToken,
                                     boolean isRegister, String tokenCode, String sessionId, String captcha) {
        if (factory != null) {
            Fragment fragment = factory.createTelVerifyPage();
            if (fragment != null) {
                fragment.setArguments(TelVerifyFragment.createArguments(phone, userName, userHead, verifyData, stsToken, isRegister,
                        tokenCode, sessionId, captcha));
                return fragment;
            }
        }
        return TelVerifyFragment.newInstance(phone, userName, userHead, verifyData, stsToken, isRegister, tokenCode,
                sessionId, captcha);
    }

    /**
     * As with the other pages that take parameters, the arguments are set on the factory page
     * after it is created and replace any bundle it set itself.
     */
    public Fragment getPassportSafeGuardFragment(String userName, String mobile, String email, String at,
                                                 boolean issetpassword, String source, String from, String tag) {
        if (factory != null) {
            Fragment fragment = factory.createPassportSafeGuardPage();
            if (fragment != null) {
                fragment.setArguments(PassportSafeGuardFragment.buildArguments(userName, mobile, email, at, issetpassword, source, from, tag));
                return fragment;
            }
        }
        return PassportSafeGuardFragment.newInstance(userName, mobile, email, at, issetpassword, source, from, tag);
    }

    /**
     * The factory page gets a bundle holding only warnKey under "warnkey", and only when warnKey
     * is non-empty; the built-in path passes warnKey to newInstance even when it is empty.
     */
    public Fragment getPhoneBindFragment(String warnKey) {
        if (factory != null) {
            Fragment fragment = factory.createPhoneBindPage();
            if (fragment != null) {
                if (!StringUtils.isEmpty(warnKey)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("warnkey", warnKey);
                    fragment.setArguments(bundle);
                }
                return fragment;
            }
        }
        return PhoneBindFragment.newInstance(warnKey);
    }

    /**
     * The five values go through PhoneSafeGuardFragment.createArguments in the same order on both
     * paths.
     */
    public Fragment getPhoneSafeGuardFragmentPage(String phone, String userHead, String stsToken, String userName, String protectPhone) {
        if (factory != null) {
            Fragment fragment = factory.createPhoneSafeGuardFragmentPage();
            if (fragment != null) {
                fragment.setArguments(PhoneSafeGuardFragment.createArguments(phone, userHead, stsToken, userName, protectPhone));
                return fragment;
            }
        }
        return PhoneSafeGuardFragment.newInstance(phone, userHead, stsToken, userName, protectPhone);
    }

    /**
     * 页面控制器
     */
    public void setComponmentFactory(ComponmentFactory factory) {
        this.factory = factory;
    }

    /**
     * 完善信息页面
     */
    public Fragment getFillProfileFragmentPage() {
        // Same fallback as the other pages without parameters: a null factory result yields
        // FillProfileFragment.
        if (factory != null) {
            Fragment fragment = factory.createFillProfileFragmentPage();
            if (fragment != null) {
                return fragment;
            }
        }
        return FillProfileFragment.newInstance();
    }

    /**
     * 网关登录Fragment
     */
    public Fragment getGatewayLoginFragmentPage() {
        if (factory != null) {
            Fragment fragment = factory.createGatewayLoginFragmentPage();
            if (fragment != null) {
                return fragment;
            }
        }
        return GatewayLoginFragment.newInstance();
    }

    /**
     * Phone, token and user name reach both paths in that order.
     */
    public Fragment getRessurePasswordPage(String phone, String at, String userName) {
        if (factory != null) {
            Fragment fragment = factory.createRessurePasswordPage();
            if (fragment != null) {
                fragment.setArguments(RessurePasswordFragment.createArguments(phone, at, userName));
                return fragment;
            }
        }
        return RessurePasswordFragment.newInstance(phone, at, userName);
    }
}
