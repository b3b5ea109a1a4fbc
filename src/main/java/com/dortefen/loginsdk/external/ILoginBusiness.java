package com.dortefen.loginsdk.external;

/**
 * A host that shows its own login page instead of the SDK's.
 */
public interface ILoginBusiness {

    void onLaunchLogin(boolean fromSwitch);
}
