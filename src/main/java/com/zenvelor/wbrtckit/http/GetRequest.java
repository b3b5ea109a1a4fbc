/*
 * Base for GET requests, which report a null content type.
 */
package com.zenvelor.wbrtckit.http;

public abstract class GetRequest extends  NetRequest {
    @Override
    public String getContentType() {
        return null;
    }
}
