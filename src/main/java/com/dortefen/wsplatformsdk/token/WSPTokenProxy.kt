package com.dortefen.wsplatformsdk.token

import java.util.concurrent.ConcurrentHashMap

/**
 * The anti-bot token the app sends with its requests: per namespace, the token the server gave
 * for the last passed check ("" before one passed).
 */
class WSPTokenProxy {
    val encryptTokenKey: String
        get() = "wsptoken"

    fun getEncryptToken(namespace: String?): String = tokens[namespace ?: ""] ?: ""

    companion object {
        internal val tokens = ConcurrentHashMap<String, String>()
    }
}
