/*
 * Pairs each constant with its code as a string, for example SUCCESS with "0".
 */
package com.rentafen.android.decorate.common.http.response

/**
 * 服务端错误码
 */
enum class ErrorCode(val value: String) {
    SUCCESS("0"),
    ERROR("1"),
    WSP_CHALLENGE("101")
}
