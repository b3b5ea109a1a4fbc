/*
 * Base for screens that display one user. isValidIntent reads the userId and userSource extras,
 * and initData then starts a UserInfoObserver for that user. Each update is stored in userInfo and
 * passed to the subclass's updateUserView on the UI thread, and the listener is removed in
 * onDestroy.
 */
package com.android.gmacs.activity;

import android.content.Intent;
import android.text.TextUtils;

import userinfo.UserInfoObserver;

import com.common.gmacs.parse.contact.UserInfo;

/**
 * 关于用户信息的基类。
 */

public abstract class UserInfoBaseActivity extends BaseActivity implements UserInfoObserver.UserInfoListener {

    public static String fetchInfoSyncKey = "countFetchInfoSync";
    public String userId;
    public int userSource;

    public UserInfo userInfo;
    public UserInfoObserver userInfoLoader;

    public int firstIndex = Integer.MAX_VALUE;
    public int lastIndex = Integer.MAX_VALUE;

    public abstract void updateUserView();

    private void notifyInfoChanged() {
        updateUserView();
    }

    @Override
    public void onUserInfoUpdated(final UserInfo userInfo) {
        // Updates that arrive once the activity is finishing are dropped, so userInfo is not
        // replaced on a closing screen.
        if (isFinishing()) {
            return;
        }
        this.userInfo = userInfo;
        runOnUiThread(() -> notifyInfoChanged());
    }

    @Override
    public void initData() {
        // Uses the userId and userSource set in isValidIntent, so validation must run first.
        userInfoLoader = new UserInfoObserver(clientIndex, this, userId, userSource);
        userInfoLoader.subscribeEvents();
        userInfoLoader.registerListener();
    }

    @Override
    public boolean isValidIntent(Intent extraIntent) {
        if (extraIntent != null) {
            userId = extraIntent.getStringExtra("userId");
            // -1 marks a missing source; the intent is valid only with a non-empty userId and a
            // source other than -1. The fields are still assigned when validation fails.
            userSource = extraIntent.getIntExtra("userSource", -1);
            if (!TextUtils.isEmpty(userId) && userSource != -1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the loader exists only after initData has run.
        if (userInfoLoader != null) {
            userInfoLoader.unregisterListener();
        }
    }

}
