/*
 * Holds one process-wide IPrivacyAccessApi implementation behind a singleton reached through
 * instance. Callers set it with init and read it back with getPrivacyAccessApi, which returns null
 * until init has run.
 */
package com.dortefen.sdk.privacy

/**
 * @description
 * 接口管理了
 * 需要提供单例模式来设置接口实现类
 */
class PrivateAccessApiManager private constructor() {
    private var privacyAccessApi: IPrivacyAccessApi? = null

    @Volatile
    private var isInit = false

    fun init(isDebug: Boolean, privacyAccessApi: IPrivacyAccessApi?) {
        // Only debug builds reject a second init; otherwise each call overwrites the stored api.
        if (isDebug && isInit) {
            throw RuntimeException("Already called init!")
        } else {
            isInit = true
            this.privacyAccessApi = privacyAccessApi
        }
    }

    /**
     * 获取访问的Api
     * @return IPrivacyAccessApi
     */
    fun getPrivacyAccessApi(): IPrivacyAccessApi? {
        return privacyAccessApi
    }

    /**
     * 获取前需要先初始化
     * @return PrivateAccessApiManager
     */
    companion object {
        val instance: PrivateAccessApiManager
            get() = Holder.instance
    }

    object Holder {
        val instance = PrivateAccessApiManager()
    }
}
