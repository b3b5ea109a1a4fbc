package com.dortefen.wsplatformsdk.network.encrypt

import java.security.MessageDigest

/**
 * The request signature "sn": the parameters as key=value pairs in ASCII order of their keys,
 * joined by "&", MD5 in lower-case hex.
 */
object ASCIICrypt {
    fun generateASCIIKey(params: Map<String, Any>): String {
        val text = params.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
        return MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
