package com.dortefen.wsplatformsdk.utils

/**
 * The keys of the device data that an anti-bot check sends.
 */
enum class DataCollectionType(val type: String) {
    APK_VERSION("apkVersion"),
    APP_NAME("appName"),
    BOOT_TIME("bootTime"),
    DEVICE_BRAND("deviceBrand"),
    DEVICE_MODEL("deviceModel"),
    DEVICE_NAME("deviceName"),
    OS_TYPE("osType"),
    PACKAGE_NAME("packageName"),
    PRODUCT_NAME("productName"),
    ROM_TAGS("romTags"),
    SCREEN_RES("screenRes"),
    SDK_VERSION("sdkVersion"),
    SYSTEM_LANGUAGE("systemLanguage")
}
