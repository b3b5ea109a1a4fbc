package com.dortefen.loginsdk.login.userinfo;

import android.content.Context;

import login2.UserInfoManager;

/**
 * The kept user info (UserInfoManager) as the account service loads and saves it.
 */
public final class UserInfoStore {

    private UserInfoStore() {
    }

    public static UserInfoManager load(Context context) {
        return UserInfoManager.getInstance();
    }

    public static void save(Context context, String userName, String mobile, int sex, String birthday,
                            String face, String nickname) {
        UserInfoManager info = UserInfoManager.getInstance();
        info.update("username", userName);
        info.update("mobile", mobile);
        info.update("sex", sex);
        info.update("birthday", birthday);
        info.update("face", face);
        info.update("nickname", nickname);
    }
}
