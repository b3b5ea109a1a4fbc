/*
 * Loading this class first triggers UUID's native library, then safeEnv. warmUp only forces that
 * static setup before the native checkAll is called.
 */
package com.dortefen.xxzl.env;

import com.dortefen.xxzl.utdid.UUID;

public class Checker {

    static {
        //加载so库，静态初始化
        UUID.getInstance(null);
        System.loadLibrary("safeEnv");
    }

    /**
     * 拉起一下环境，不做啥事情
     */
    public static void warmUp() {

    }

    /**
     * 执行native环境检测
     */
    public static native String[] checkAll(String appId, String secrectId, String businessType);

}
