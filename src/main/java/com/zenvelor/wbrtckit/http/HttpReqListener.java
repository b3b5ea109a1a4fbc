/*
 * Failure callback for a request; RequestExecutor calls onError with code -7 when the pool rejects
 * a request.
 */
package com.zenvelor.wbrtckit.http;

public interface HttpReqListener {
    /**
     * 网络请求失败。
     */
    void onError(com.zenvelor.wbrtckit.http.NetRequest NetRequest, int errorCode, String msg);

}
