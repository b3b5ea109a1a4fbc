/*
 * Static entry points that each send through a new WSPRequest. postEncryptSNRequest first turns
 * the map into JSON with an "sn" field, while postRequest posts the given JSON unchanged.
 */
package com.dortefen.wsplatformsdk.network.http

import org.json.JSONObject

class WSPRequestProxy {
    companion object {
        fun postEncryptSNRequest(
            path: String,
            params: Map<String, Any>,
            callback: WSPRequestCallback
        ) {
            val body = WSPRequestBuild.generateRequestBody(params)
            WSPRequest().postToServer(path, body, callback)
        }

        fun postRequest(path: String, params: JSONObject, callback: WSPRequestCallback) {
            WSPRequest().postToServer(path, params, callback)
        }
    }
}
