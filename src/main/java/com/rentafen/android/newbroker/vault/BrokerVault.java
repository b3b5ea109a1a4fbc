package com.rentafen.android.newbroker.vault;

public class BrokerVault {

    static {
        // Runs once at class initialization; both native methods below need this library loaded.
        System.loadLibrary("bvlt");
    }

    /**
     * 获取key
     *
     * @param keyName 常量名
     * @return key字符串
     */
    public static native String get(String keyName);

    public static native boolean getSignValid();
}
