/*
 * Holds the result of a synchronous call: the originating request, the engine's return code and
 * the raw body; RtcApiImpl treats retCode 1 as success.
 */
package com.zenvelor.wbrtckit.http;

public class HttpResponse {
    public NetRequest NetRequest;
    public int retCode;
    public String body;

    public HttpResponse(NetRequest NetRequest, int retCode, String body) {
        this.NetRequest = NetRequest;
        this.retCode = retCode;
        this.body = body;
    }


    @Override
    public String toString() {
        return "retCode:" + retCode + "netReq:" + NetRequest.tag + "dataObj:" + String.valueOf(body);
    }
}
