package com.dortefen.loginsdk.model;

import com.dortefen.loginsdk.external.Request;

/**
 * Turns a passport answer into the bean the host's callbacks get.
 */
public final class LoginSDKBeanParser {

    public static LoginSDKBean getLoginSDKBean(PassportCommonBean bean, Request request) {
        LoginSDKBean result = new LoginSDKBean();
        if (request != null) {
            result.setOperate(request.getOperate());
        }
        if (bean != null) {
            result.setCode(bean.getCode());
            result.setMsg(bean.getMsg());
            result.setUserId(bean.getUserId());
            result.setUserName(bean.getUname());
            result.setMobile(bean.getMobile());
            result.setPpu(bean.getPpu());
            result.setCommonBean(bean);
        }
        return result;
    }

    /** The bean of a flow the user left (code -1, the given message). */
    public static LoginSDKBean getLoginSDKBeanAsLoginCancelled(String msg, Request request) {
        LoginSDKBean result = new LoginSDKBean();
        if (request != null) {
            result.setOperate(request.getOperate());
        }
        result.setCode(-1);
        result.setMsg(msg);
        return result;
    }
}
