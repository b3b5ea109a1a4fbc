package com.dortefen.wsplatformsdk

/**
 * Outcomes of the anti-bot SDK's own calls.
 */
enum class WSPCaptchaStatus(val code: Int, val msg: String) {
    PARAMS_ERROR(-1, "参数错误"),
    NETWORK_ERROR(-2, "网络异常"),
    JSON_EXCEPTION(-3, "数据解析异常"),
    SERVER_ERROR(-4, "服务异常"),
    OTHER_CHALLENGE(-5, "不支持的验证类型"),
    LOGIN_CAPTCHA_BIZ(-6, "需要登录验证")
}
