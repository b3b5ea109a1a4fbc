package com.dortefen.loginsdk.utils;

/** Which passport answers mean the user should log in another way. */
public final class LoginErrorUtils {

    private LoginErrorUtils() {
    }

    /** The account is unknown (2) or locked (forbidden, 6): another way of login is offered. */
    public static boolean shouldSwitchLogin(int code) {
        return code == 2 || code == 6;
    }
}
