package com.dortefen.wsplatformsdk.protocol.webview

/**
 * What the challenge page may ask of the screen that shows it.
 */
interface IWSPWebAction {
    fun finish()

    fun verifySuccessFromJS(verifyData: String, callback: IWebCommonCallback)

    fun antibotRegister(callback: IWebCommonCallback)

    fun doChallenge()

    fun setActivityTitle(title: String)
}
