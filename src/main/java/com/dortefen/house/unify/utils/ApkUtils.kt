package com.dortefen.house.unify.utils

import android.content.Context
import android.content.pm.PackageManager
import java.io.File

/**
 * 关于APK相关的操作
 * @property installApk 安装APK
 * @property uninstallApk 卸载APK
 * @property checkApkExist 检查APK是否存在
 * @property getMetaData 获取Application的meta-data属性值
 * @property openThirdApp 打开应用
 */
object ApkUtils {

    /**
     * 安装APK
     *
     * @param context 上下文对象
     * @param apk APK文件路径
     */
    @JvmStatic
    fun installApk(context: Context, apk: String) {
        installApk(context, File(apk))
    }

    /**
     * 安装APK
     *
     * @param context 上下文对象
     * @param apk APK文件
     */
    @JvmStatic
    fun installApk(context: Context, apk: File) {
        val intent = IntentUtils.getInstallAppIntent(context, apk)
        context.startActivity(intent)
    }

    /**
     * 卸载APK
     *
     * @param context 上下文对象
     * @param packageName 要卸载的APK包名
     */
    @JvmStatic
    fun uninstallApk(context: Context, packageName: String) {
        val intent = IntentUtils.getUninstallAppIntent(packageName)
        context.startActivity(intent)
    }

    /**
     * 检查APK是否存在
     *
     * @param context 上下文对象
     * @param packageName 要检查的APK包名
     * @return 如果APK存在返回true，否则返回false
     */
    @JvmStatic
    fun checkApkExist(context: Context, packageName: String): Boolean {
        // An empty name returns false without querying PackageManager.
        return if (packageName.isNotEmpty()) {
            val info = runCatching {
                // GET_UNINSTALLED_PACKAGES also matches packages uninstalled with their data kept.
                // Any exception, such as NameNotFoundException, becomes null, so the result is
                // false.
                context.packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
            }.getOrNull()
            info != null
        } else {
            false
        }
    }

    /**
     * 获取Application的meta-data属性值
     *
     * @param context 上下文对象
     * @param key 键名
     * @return 返回获取到的属性值
     */
    @Throws(PackageManager.NameNotFoundException::class)
    @JvmStatic
    fun getMetaData(context: Context, key: String): String? {
        val metaData = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        // metaData is null when the manifest declares no meta-data, and then this throws
        // NullPointerException. A key that is absent from the bundle returns null.
        return metaData!!.getString(key)
    }

    /**
     * 打开应用
     *
     * @param context 上下文对象
     * @param packageName 要打开应用程序的包名
     * @return 如果应用存在并且成功打开返回true，否则返回false
     */
    @JvmStatic
    fun openThirdApp(context: Context, packageName: String): Boolean {
        if (checkApkExist(context, packageName)) {
            // Returns true once startActivity returns, whether or not the launched app actually
            // comes up.
            context.startActivity(IntentUtils.getLaunchIntentForPackage(context, packageName))
            return true
        }
        return false
    }
}
