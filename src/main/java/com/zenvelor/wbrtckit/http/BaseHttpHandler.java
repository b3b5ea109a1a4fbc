/*
 * Base for HttpEngine implementations that supplies a no-op result callback and a retry rule and
 * leaves process and execute to subclasses; for example, shouldRetry(true, 502) is true and
 * shouldRetry(false, 500) is false.
 */
package com.zenvelor.wbrtckit.http;

public abstract class BaseHttpHandler implements HttpEngine{
    private static final String TAG = "a";

    /**
     * 结果回调
     */
    public void onResult(NetRequest request, int resultCode, Object results){
    }

    /**
     * 请求失败时是否要自动重试
     *
     * @param resultCode 错误码
     * @return 仅当canReqDomainIp为true且错误码为500、502或403时返回true
     */
    public boolean shouldRetry(boolean canReqDomainIp, int resultCode) {
        return canReqDomainIp && (resultCode == 500 || resultCode == 502 || resultCode == 403);
    }
}
