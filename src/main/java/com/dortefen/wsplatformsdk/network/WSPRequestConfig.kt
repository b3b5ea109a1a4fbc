package com.dortefen.wsplatformsdk.network

/**
 * Where the anti-bot server is: the "wsp.server.url" setting (the local stand-in in runs and
 * tests), and whether the challenge page runs in develop mode.
 */
object WSPRequestConfig {
    @JvmStatic
    var serverEnvi: String = System.getProperty("wsp.server.url", "https://wsp.example/")

    @JvmStatic
    var isDevelopModel: Boolean = false
}
