package com.dortefen.loginsdk.utils;

/**
 * The SDK's own result codes (negative) and their messages; code 101 is the passport asking for
 * an anti-bot challenge.
 */
public final class ErrorCode {

    public static final int WSP_CHALLENGE = 101;

    /** The passport code of an answer whose ticket (PPU) is no longer a session. */
    public static final int TICKET_INVALID = 5;

    public static boolean isTicketAvailable(int code) {
        return code != TICKET_INVALID && code != -148;
    }

    public static String getErrorMsg(int code) {
        switch (code) {
            case 101:
                return "需要安全验证";
            case -102:
                return "登录失败";
            case -104:
                return "参数错误";
            case -124:
                return "一键登录失败，请使用其他方式登录";
            case -129:
                return "绑定失败";
            case -135:
                return "网络请求失败，请稍后重试";
            case -137:
                return "授权失败";
            case -142:
                return "账号冲突";
            case -145:
                return "网络异常，请稍后重试";
            case -148:
                return "用户未登录";
            default:
                return "未知错误";
        }
    }
}
