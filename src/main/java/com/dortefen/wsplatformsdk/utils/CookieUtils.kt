/*
 * Looks up one named cookie value stored by the app's WebView for a given URL. getCookie asks the
 * platform CookieManager for that URL's cookie string, passes it to getEntrysByCookie to split
 * into a name-to-value map, then reads the requested name from the map. A missing manager, no
 * cookies, an empty map, an absent or empty value, or any thrown exception all give an empty
 * string.
 */
package com.dortefen.wsplatformsdk.utils

import android.text.TextUtils
import android.webkit.CookieManager

class CookieUtils {
    companion object {

        private val TAG = CookieUtils::class.java.simpleName

        /**
         * Splits a "a=1; b=2" style string on ';' and trims each piece. A piece is kept only when
         * splitting it on '=' gives exactly two parts, so "a=1; b=x=y; c" gives {a=1}. A repeated
         * name keeps its last value.
         */
        private fun getEntrysByCookie(cookie: String): HashMap<String, String> {
            val entrys = hashMapOf<String, String>()
            val ents = cookie.split(";").toTypedArray()
            for (i in ents.indices) {
                ents[i] = ents[i].trim { it <= ' ' }
            }
            ents.forEach {
                if (!TextUtils.isEmpty(it) && it.contains("=")) {
                    val keyValueSplit = it.split("=").toTypedArray()
                    if (keyValueSplit.size == 2)
                        entrys[keyValueSplit[0]] = keyValueSplit[1]
                }
            }
            LogUtil.d("$TAG getEntrysByCookie, entrys.size = ${entrys.size}")
            return entrys
        }

        /**
         * @static getCookie(domain: String, key: String): String
         * @description 获取App WebView 的 COOKIE
         * @param domain WebView 的 baseUrl
         * @param key 要获取的 COOKIE 的 key
         * @return String 对应的 COOKIE 值，获取失败时返回空字符串
         */
        fun getCookie(domain: String, key: String): String {
            try {
                val cookieManager = CookieManager.getInstance()
                if (cookieManager == null) {
                    LogUtil.e("$TAG getCookie, cookieManager == null")
                    return ""
                }
                val cookieValue = cookieManager.getCookie(domain)
                LogUtil.d("$TAG dispatcher, getCookie = ${cookieValue == null}")
                if (cookieValue == null) {
                    LogUtil.e("$TAG getCookie, cookieManager.getCookie == null, domain = $domain")
                    return ""
                }
                val entrys = getEntrysByCookie(cookieValue)
                if (entrys.isEmpty()) {
                    LogUtil.e("$TAG getCookie, entrys.isEmpty()")
                    return ""
                }
                // Name matching is exact and case-sensitive because it is a plain map lookup.
                val cookie = entrys[key]
                if (cookie.isNullOrEmpty()) {
                    LogUtil.e("$TAG getCookie, cookie.isNullOrEmpty()")
                    return ""
                }
                LogUtil.e("$TAG getCookie, cookie = ***")
                return cookie
            } catch (e: Exception) {
                LogUtil.e("$TAG getCookie, Exception = ${e.message}")
            }
            return ""
        }

    }
}
