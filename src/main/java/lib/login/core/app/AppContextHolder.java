package lib.login.core.app;

import android.app.Application;

/**
 * The application the login SDK was registered with (LoginSdk.register).
 */
public final class AppContextHolder {

    public static Application application;
}
