/*
 * Default ComponmentFactory in which every create method returns null. Because neither the class
 * nor its methods are final, a subclass can override only the pages it actually supplies and leave
 * the rest returning null.
 */
package com.dortefen.loginsdk.router;

import androidx.fragment.app.Fragment;

public class SimpleComponmentFactory implements ComponmentFactory {

    @Override
    public Fragment createThirdBindRegisterPage() {
        return null;
    }

    @Override
    public Fragment createRessurePasswordPage() {
        return null;
    }

    @Override
    public Fragment createPassportSafeGuardPage() {
        return null;
    }

    @Override
    public Fragment createPhoneSafeGuardFragmentPage() {
        return null;
    }

    @Override
    public Fragment createPhoneRetrievePasswordPage() {
        return null;
    }

    @Override
    public Fragment createTelVerifyPage() {
        return null;
    }

    @Override
    public Fragment createPhoneBindPage() {
        return null;
    }

    @Override
    public Fragment createFillProfileFragmentPage() {
        return null;
    }

    @Override
    public Fragment createGatewayLoginFragmentPage() {
        return null;
    }

}
