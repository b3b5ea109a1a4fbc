/*
 * JNI bindings for network data packing. The static block loads UUID's library first, then
 * XxzlNetSecCore and safeEnv. A load failure is only printed, so a later native call throws
 * UnsatisfiedLinkError instead.
 */
package com.dortefen.xxzl.security.jni;

import com.dortefen.xxzl.security.XzNSPackResult;
import com.dortefen.xxzl.utdid.UUID;

public class DllAgent {

    static {
        try {
            UUID.getInstance(null);
            System.loadLibrary("XxzlNetSecCore");
            System.loadLibrary("safeEnv");
        } catch ( Throwable e ) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化SDK
     */
    public static native void init();

    /**
     * 打包数据
     */
    public static native XzNSPackResult packData(String key, String requesMethod, String contentType, String headersValue, String postBodyValue);

    /**
     * 解密返回结果
     */
    public static native XzNSPackResult unpackData(String key, String requesMethod, String contentType, String headersValue, String postBodyValue);

}
