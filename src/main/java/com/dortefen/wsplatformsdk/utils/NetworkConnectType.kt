package com.dortefen.wsplatformsdk.utils

/**
 * The kind of connection the device is on.
 */
enum class NetworkConnectType {
    NONE, WIFI, MOBILE
}
