/*
 * Lists the connection kinds that NetworkMonitor reports to its listeners.
 */
package com.dortefen.wvrchat.network.status

enum class NetworkType {
    /**
     * 无网络
     */
    NONE,

    /**
     * WIFI
     */
    WIFI,

    /**
     * 蜂窝网络
     */
    MOBILE,

    /**
     * 其他网络或未知
     */
    UNKNOWN
}
