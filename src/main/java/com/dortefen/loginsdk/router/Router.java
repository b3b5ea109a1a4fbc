/*
 * Process-wide entry point for obtaining login pages as Fragments: each page getter passes its
 * arguments unchanged to a single ComponmentManager and returns whatever that manager returns. The
 * Router and its manager are created lazily on the first get() call and then shared by all
 * callers. A factory passed to setComponmentFactory is therefore held by the same manager that
 * every getter uses.
 */
package com.dortefen.loginsdk.router;

import androidx.fragment.app.Fragment;

/**
 * 模块间路由
 */
public class Router {

    /**
     * Volatile so that a thread seeing a non-null instance outside the lock also sees the fully
     * constructed Router and its manager.
     */
    private static volatile Router instance;

    private ComponmentManager componmentManager;

    private Router() {
        componmentManager = new ComponmentManager();
    }

    public static Router get() {
        // Double-checked locking: the unlocked test skips synchronization once the instance
        // exists. The second test inside the lock stops two threads that both saw null from each
        // building a Router.
        if (instance == null) {
            synchronized (Router.class) {
                if (instance == null) {
                    instance = new Router();
                }
            }
        }

        return instance;
    }

    public Fragment getThirdBindRegisterPage(String token, String thirdLoginType, String authToken, String userToken, String ticket) {
        return componmentManager.getThirdBindRegisterPage(token, thirdLoginType, authToken, userToken, ticket);
    }

    public Fragment getTelVerifyPage(String page, String ticket, String tel, String commomParams, String title, boolean isHave, String scheme,
                                     String authToken, String serverToken) {
        return componmentManager.getTelVerifyPage(page, ticket, tel, commomParams, title, isHave, scheme, authToken, serverToken);
    }

    public Fragment getPassportSafeGuardFragment(String context, String fragmentName, String context_fragment,String userId,
                                                 boolean mDisplayNormal, String mNewDeapartment,
                                                 String mNewTitle, String mServerToken) {
        return componmentManager.getPassportSafeGuardFragment(context, fragmentName, context_fragment,
                userId, mDisplayNormal, mNewDeapartment, mNewTitle, mServerToken);
    }

    public Fragment getPhoneBindFragment(String localAuthToken) {
        return componmentManager.getPhoneBindFragment(localAuthToken);
    }

    public Fragment getPhoneRetrievePasswordPage() {
        return componmentManager.getPhoneRetrievePasswordPage();
    }

    public Fragment getPhoneSafeGuardFragmentPage(String context, String context_fragment, String authToken, String challenges, String safetyToken) {
        return componmentManager.getPhoneSafeGuardFragmentPage(context, context_fragment, authToken, challenges, safetyToken);
    }

    /**
     * Goes to the same single manager that every page getter in this class delegates to.
     */
    public void setComponmentFactory(ComponmentFactory factory) {
        componmentManager.setComponmentFactory(factory);
    }

    /**
     * @return 去填写资料页
     */
    public Fragment getFillProfileFragmentPage() {
        return componmentManager.getFillProfileFragmentPage();
    }

    /**
     * @return 一键登录
     */
    public Fragment getGatewayLoginFragmentPage() {
        return componmentManager.getGatewayLoginFragmentPage();
    }


    public Fragment getRessurePasswordPage(String authtoken, String token, String key) {
        return componmentManager.getRessurePasswordPage(authtoken, token, key);
    }


}
