/*
 * Adds a request body to the synchronous request. The body is either raw bytes set in postData or
 * a name/value map in postNamePair, which is form-encoded on first use and cached in postData.
 * getContentLength, getContentType and writeTo all go through getPostData, so once postData is set
 * the map is no longer read for the body.
 */
package com.zenvelor.wbrtckit.http;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;

public abstract class PostRequest extends SyncRequest {
    private final static String TAG = "f";

    public HashMap<String, String> postNamePair;
    public byte[] postData;

    public PostRequest() {

    }

    public int getContentLength() {
        // Returns 0 when there is neither postData nor a non-empty map.
        int nPostDataLen = 0;
        if (postData == null) {
            getPostData();
            if (postData != null) {
                nPostDataLen = postData.length;
            }
        } else {
            nPostDataLen = postData.length;
        }
        return nPostDataLen;
    }

    @Override
    public String getContentType() {
        // The form type is chosen only when the body equals a fresh encoding of the map. A
        // subclass that puts JSON bytes in postData gets "application/json", and so does an empty
        // map.
        if (postNamePair != null && postNamePair.size() > 0
                && Arrays.equals(getPostData(), HttpUtils.encodeParameters(postNamePair))) {
            return "application/x-www-form-urlencoded";
        }
        return "application/json";
    }

    @Override
    public String toString() {
        return "HttpPostReq{" +
                "postData=" + Arrays.toString(postData) +
                ", postNamePair=" + postNamePair +
                ", tag=" + tag +
                ", url='" + url + '\'' +
                ", isGzip=" + gzip +
                ", timeoutConnection=" + timeoutConnection +
                ", timeoutSocket=" + timeoutSocket +
                ", isCancelled=" + cancelled +
                ", header=" + headers +
                ", respHeaders=" + respHeaders +
                ", onHttpReqListener=" + listener +
                ", canDirectIp=" + canDirectIp +
                ", isNeedCookie=" + needCookie+
                ", isHasSystemInfo=" + hasSystemInfo +
                ", extraInfo='" + extraInfo + '\'' +
                '}';
    }

    public byte[] getPostData() {
        if (postData != null) {
            return postData;
        }

        if (postNamePair != null && postNamePair.size() > 0) {
            this.postData = HttpUtils.encodeParameters(postNamePair);
        }
        return postData;
    }

    public void writeTo(OutputStream output) throws IOException {
        // Nothing is written for a null stream or an empty body.
        if (output != null) {
            byte[] postData = getPostData();
            if (postData != null && postData.length > 0) {
                output.write(postData);
            }
        }
    }
}
