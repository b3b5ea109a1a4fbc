/*
 * Builds what WSPRequest sends: a JSON body that carries an "sn" field, and a URL-encoded
 * User-Agent.
 */
package com.dortefen.wsplatformsdk.network.http

import android.os.Build

import com.dortefen.wsplatformsdk.network.encrypt.ASCIICrypt
import com.dortefen.wsplatformsdk.utils.LogUtil
import com.dortefen.wsplatformsdk.utils.WSPAppUtil

import java.net.URLEncoder

import org.json.JSONObject

object WSPRequestBuild {
    fun generateRequestBody(params: Map<String, Any>): JSONObject {
        if (params.isEmpty()) {
            return JSONObject()
        }

        val jsonObject = JSONObject()
        for (item in params.entries) {
            jsonObject.put(item.key, item.value)
        }

        // The value is computed from the original map, not the JSON, so "sn" is not among its own
        // inputs. An empty map has already returned above and gets no "sn".
        val secureNum: String = ASCIICrypt.generateASCIIKey(params)
        jsonObject.put("sn", secureNum)
        LogUtil.d("Http Request Body = $jsonObject")
        return jsonObject;
    }

    fun generateUserAgent(): String {
        val userAgent = WSPAppUtil.appName + "/" + WSPAppUtil.versionName +
                "/" + Build.BRAND + "_" + Build.MODEL + "/Android/" +
                Build.VERSION.RELEASE + "/1.1.1.0"
        // URLEncoder turns "/" into "%2F" and spaces into "+", so a model such as "Pixel 7"
        // appears as "Pixel+7" in the header.
        return URLEncoder.encode(userAgent, "UTF-8")
    }
}
