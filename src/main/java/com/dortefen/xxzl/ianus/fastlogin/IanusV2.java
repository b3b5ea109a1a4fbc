/*
 * One-tap carrier login and phone number verification. Each of the three methods logs, forwards
 * its arguments to the IanusImplement singleton, and turns a thrown Exception into an
 * ERR_INNER_EXCEPTION callback carrying the exception message. Results reach callers through
 * IanusV2CallBack.onResult, not return values. The class also defines the error codes, message
 * strings, capability levels and operator types that callers compare against.
 */
package com.dortefen.xxzl.ianus.fastlogin;

import android.content.Context;
import android.os.Bundle;

import login.IanusImplement;

import com.dortefen.loginsdk.log.LOGGER;

public class IanusV2 {

    //成功
    public static final int ERR_SUCC = 0;

    //获取配置失败
    public static final int ERR_GET_CFG_FROM_SRV_FAILED = 1;
    //不支持的调用方法
    public static final int ERR_UNSPORT_METHOD = 2;
    //电信无数据返回
    public static final int ERR_CTC_NO_RESPONSE = 3;
    //电信预取号未缓存或不完整
    public static final int ERR_CTC_MISS_ACCESS_CODE = 4;
    //未知运营商
    public static final int ERR_UNKNOW_OPERATOR = -1;
    //内部异常
    public static final int ERR_INNER_EXCEPTION = -2;
    //通道被配置禁用
    public static final int ERR_CHANEL_DISABLE = -3;
    //联通响应后处理失败
    public static final int ERR_UNICOM_HANDLE_RESPONSE_FAILED = 5;
    //无权限
    public static final int ERR_PERMATION_DENY = 10;


    public static final String MSG_SUCC = "suc";
    public static final String MSG_GET_CFG_FROM_SRV_FAILED = "拉取服务配置失败，请检查网络与服务器是否正常";
    public static final String MSG_CTC_NO_RESPONSE = "电信SDK返回数据为空";
    public static final String MSG_ERR_UNSPORT_METHOD = "暂不支持该能力";
    public static final String MSG_CTC_ERR_ACCESS_TOKEN_NULL = "缺少电信access code，请先预取号";
    public static final String MSG_NO_PERMATION = "运营商SDK权限不足，请检查网络和读取手机状态的权限";
    private static final String TAG = "IanusV2";

    //可以一键登录
    public static final int LEVEL_QUIK_LOGIN = 460;
    //可以号码验证
    public static final int LEVEL_PHONE_VERIFY = 470;

    /**
     * The opType argument of the methods below takes one of these values.
     */
    public static final int OP_TYPE_CTC = 1;
    public static final int OP_TYPE_CMC = 2;
    public static final int OP_TYPE_CUC = 3;

    /**
     * These error codes extend the set above. The combined values (-3 to 5, then 6 to 14) are all
     * distinct, and any new code must stay unique across both groups.
     */
    public static final int ERR_MOBILE_NO_RESPONSE = 8;
    public static final int ERR_MOBILE_RESPONSE_HANDLE_FAILD = 7;
    public static final int ERR_CTC_SDK_EXCEPTION = 11;
    public static final int ERR_MOBILE_SDK_EXCEPTION = 9;
    public static final int ERR_UNICOM_EXCETION = 12;
    public static final int ERR_INIT_EXCEPTION = 13;
    public static final int ERR_CTC_FAILD_HANDLE_RESPONSE = 6;
    public static final int ERR_UNICOM_RESPONSE_HANDLE_FAILED = 14;
    public static final String MSG_MOBILE_NO_NET_RESPONSE = "移动SDK返回数据为空";

    /**
     * desc : 判断是否可以一键登录
     */
    public void canQuikLogin(final Context context, String tag,
                             final IanusV2CallBack callBack, int opType) {
        try {

            LOGGER.d(TAG, "canQuikLogin: start");
            // The "end" log line is reached only if the call returns without throwing; the actual
            // outcome arrives later through callBack.
            IanusImplement.getInstance().canQuickLogin(context, tag, callBack, opType);
            LOGGER.d(TAG, "canQuikLogin: end");
        } catch (Exception e) {
            // Only Exception is caught, so an Error thrown by the implementation propagates to the
            // caller instead of reaching the callback.
            e.printStackTrace();
            callBack.onResult(ERR_INNER_EXCEPTION, e.getMessage(), null, null);
        }
    }

    /**
     * desc : 一键登录
     */

    public void quickLogin(final Context context, String tag,
                           final IanusV2CallBack callBack, Bundle ext, int opType) {
        try {
            LOGGER.d(TAG, "quikLogin: start");
            // The ext Bundle is passed through unchanged to the implementation.
            IanusImplement.getInstance().quickLogin(context, tag, callBack, ext, opType);
            LOGGER.d(TAG, "quikLogin: end");
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onResult(ERR_INNER_EXCEPTION, e.getMessage(), null, null);
        }
    }

    /**
     * 验证手机号码
     */

    public void checkPhoneNumber(final Context context, String tag,
                                 final IanusV2CallBack callBack, Bundle ext, int opType) {
        try {
            LOGGER.d(TAG, "checkPhoneNumber: start");
            // Failures follow the same path as quickLogin: a printed stack trace, then
            // ERR_INNER_EXCEPTION with the message.
            IanusImplement.getInstance().checkPhoneNumber(context, tag, callBack, ext, opType);
            LOGGER.d(TAG, "checkPhoneNumber: end");
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onResult(ERR_INNER_EXCEPTION, e.getMessage(), null, null);
        }


    }

}
