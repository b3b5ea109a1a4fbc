package com.dortefen.wsplatformsdk.utils

/**
 * The keys of the device data that an anti-bot check sends.
 */
enum class DataCollectionType(val type: Int) {
    APK_VERSION(0),
    APP_NAME(1),
    BOOT_TIME(2),
    DEVICE_BRAND(3),
    DEVICE_MODEL(4),
    DEVICE_NAME(5),
    OS_TYPE(6),
    PACKAGE_NAME(7),
    PRODUCT_NAME(8),
    ROM_TAGS(9),
    SCREEN_RES(10),
    SDK_VERSION(11),
    SYSTEM_LANGUAGE(12)
}
