package com.dortefen.wsplatformsdk

/**
 * The app's view of a challenge's end: passed, needs a login check, or failed.
 */
interface WSPCallback {
    fun onChallengeSuccess()

    fun onChallengeLogin(loginCallback: WSPLoginCallback)

    fun onChallengeFailure(code: Int, msg: String)
}
