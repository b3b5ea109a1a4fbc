package com.dortefen.android.wrtckit.api;

/**
 * Asks the app for the display name of the other party (or of a shop's contact).
 */
public interface UserInfoRequestProvider {

    interface GetUserInfoCb {
        void onGetUserInfo(String name);
    }

    void requestUserInfoAsync(String userId, int source, String otherUserId, int otherSource, String shopId,
                              int shopSource, GetUserInfoCb callback);
}
