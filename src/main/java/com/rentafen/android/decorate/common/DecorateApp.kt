/*
 * Static accessors for the current user, reading AccountManager on each call so they always
 * reflect the latest login.
 */
package com.rentafen.android.decorate.common

import com.rentafen.android.decorate.common.http.response.UserInfo
import com.rentafen.android.decorate.common.manager.AccountManager

object DecorateApp {

    @JvmStatic
    val bizUserId: String
        get() {
            // Returns an empty string instead of null when no user or id is present.
            return userInfo?.bizUserId ?: ""
        }

    @JvmStatic
    val userInfo: UserInfo?
        get() {
            return AccountManager.userInfo
        }
}
