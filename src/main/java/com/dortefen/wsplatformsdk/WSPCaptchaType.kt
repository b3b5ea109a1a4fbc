package com.dortefen.wsplatformsdk

/**
 * The kinds of check a challenge asks for (the option's verifyType).
 */
enum class WSPCaptchaType(val type: Int, val desc: String) {
    FORBIDDEN_CHALLENGE(0, "访问受限"),
    XXZL_IMG_CHALLENGE(1, "图片验证"),
    XXZL_SLIDE_CHALLENGE(2, "滑动验证"),
    XXZL_CLICK_CHALLENGE(3, "点选验证"),
    XXZL_GESTURE_CHALLENGE(4, "手势验证"),
    NETEASE_CHALLENGE(5, "网易易盾验证"),
    SENSEBOT_CHALLENGE(6, "极验验证"),
    LOGIN_CHALLENGE(7, "登录验证")
}
