/*
 * Singleton front for the native network-security agent. init runs DllAgent.init on a new thread
 * and returns without waiting for it. packData and unpackData forward to the native methods and
 * turn any Throwable into a null result.
 */
package com.dortefen.xxzl.security;

import com.dortefen.xxzl.security.jni.DllAgent;

public class XzNetSec {

    /**
     * Created eagerly when the class loads; getInstance returns this field.
     */
    public static XzNetSec instance = new XzNetSec();

    public static XzNetSec getInstance(){
        return instance;
    }

    public void init() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DllAgent.init();
            }
        }).start();
    }

    /**
     * 打包数据
     *
     * @return 打包结果，出现异常时返回null
     */
    public XzNSPackResult packData(String key, String requesMethod, String contentType, String headersValue, String postBodyValue) {
        try {
            // Catching Throwable also covers linkage errors such as UnsatisfiedLinkError from the
            // native call, so callers see only null.
            return DllAgent.packData(key, requesMethod, contentType, headersValue, postBodyValue);
        } catch( Throwable e ) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解密返回结果
     *
     * @return 解包结果，出现异常时返回null
     */
    public XzNSPackResult unpackData(String key, String requesMethod, String contentType, String headersValue, String postBodyValue) {
        try {
            return DllAgent.unpackData(key, requesMethod, contentType, headersValue, postBodyValue);
        } catch( Throwable e ) {
            e.printStackTrace();
            return null;
        }
    }
}
