package com.dortefen.wsplatformsdk

import com.dortefen.wsplatformsdk.model.LoginChallengeOption

/**
 * Told by the app once the account for a login challenge is known.
 */
interface WSPLoginCallback {
    fun onLoginSuccess(option: LoginChallengeOption?)
}
