/*
 * Fills a caller's parameter map with shared request fields, taken from stored configuration and
 * from the given command, and sends it through one lazily created VrHttpClient. Call setConfig or
 * setBusinessFlag before sending, because until then the stored values go out as empty strings.
 */
package com.dortefen.wvrchat.network.http.vr

import com.dortefen.wvrchat.command.WVRCallCommand
import com.dortefen.wvrchat.network.http.HttpCallback

object RequestParamsHelper {
    /**
     * Created on the first getClient call and reused by every later send.
     */
    private val clientLazy: Lazy<VrHttpClient> = lazy { VrHttpClient() }

    fun getClient(): VrHttpClient {
        return clientLazy.value
    }

    private var appId: String? = ""
    private var clientType: String? = null
    private var businessFlag: String? = null

    /**
     * Writes into the map it was given and returns that same map, so caller entries with these
     * keys are overwritten. Null stored config values become empty strings.
     */
    fun buildParams(params: MutableMap<String, Any>, command: WVRCallCommand): MutableMap<String, Any> {
        // appid
        params["appid"] = appId ?: ""

        // user_id
        params["user_id"] = command.selfId

        // source
        params["source"] = command.selfSource

        // im_token
        params["im_token"] = command.imToken

        // client_type
        params["client_type"] = clientType ?: ""

        // sdk_version
        params["sdk_version"] = "4.1.0.1_kotlin_1.4.30"

        // os_type
        params["os_type"] = "Android"

        // business_flag
        params["business_flag"] = businessFlag ?: ""

        // invite_user_token
        params["invite_user_token"] = command.inner.getInviteUserToken()

        // api_v
        params["api_v"] = 2

        return params
    }

    fun setBusinessFlag(businessFlag: String?) {
        RequestParamsHelper.businessFlag = businessFlag
    }

    /**
     * Values are stored without checks, and buildParams later sends a null as an empty string.
     */
    fun setConfig(appId: String?, clientType: String?, businessFlag: String?) {
        RequestParamsHelper.appId = appId
        RequestParamsHelper.clientType = clientType
        setBusinessFlag(businessFlag)
    }

    fun sendRequest(url: String?, params: MutableMap<String, Any>, command: WVRCallCommand, callback: HttpCallback?) {
        getClient().send(url, buildParams(params, command), false, true, callback)
    }

    /**
     * Same as sendRequest, except the caller chooses the third send argument, which sendRequest
     * fixes to false.
     */
    fun sendRequestWithFlag(url: String?, flag: Boolean, params: MutableMap<String, Any>, command: WVRCallCommand, callback: HttpCallback?) {
        getClient().send(url, buildParams(params, command), flag, true, callback)
    }
}
