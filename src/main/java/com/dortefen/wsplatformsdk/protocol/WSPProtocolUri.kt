package com.dortefen.wsplatformsdk.protocol

/**
 * The address form through which the challenge page calls the app:
 * wsphybrid://function?{url-encoded bridge request}.
 */
object WSPProtocolUri {
    const val SCHEME = "wsphybrid://"

    fun isHybridProtocol(url: String?): Boolean = url != null && url.startsWith(SCHEME)
}
