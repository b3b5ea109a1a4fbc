package com.dortefen.loginsdk.login;

/** Values the older pages log with. */
public final class LoginConstants {

    /** The source the bind page's client logs carry. */
    public static final String LOG_SOURCE = "loginsdk";

    /** The application, set by LoginSdk.register (the custom dialogs start their page from it). */
    public static android.content.Context appContext;

    private LoginConstants() {
    }
}
