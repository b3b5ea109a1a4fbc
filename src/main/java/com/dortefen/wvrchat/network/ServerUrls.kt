/*
 * Maps one shared integer environment code to the base URLs for the WebSocket, REST API and IM
 * servers. The code uses ImEnvironment's values. setEnvironment stores the code, and each getter
 * reads it on every call. So the code should be set before any URL is read, and URLs read earlier
 * do not follow later changes.
 */
package com.dortefen.wvrchat.network

object ServerUrls {
    enum class WsEnvironment(val url: String) {
        INTEGRATE("wss://vrchatie-ws.chat.example"),
        ONLINE("wss://lannetec-ws.chat.example")
    }

    enum class ApiEnvironment(val url: String) {
        TEST("http://vrchatapi.chat-test.example"),
        INTEGRATE("https://vrchatapiie.chat-test.example"),
        FORMAL("https://vrchatapi.chat.example")
    }

    /**
     * The code values are what environment is compared against. WsEnvironment and ApiEnvironment
     * have no codes of their own and are picked through these.
     */
    enum class ImEnvironment(val code: Int, val url: String) {
        ONLINE(0, "https://im.chat.example"),
        RD_TEST(1, "http://imtest.outer.chat-test.example"),
        QA_TEST(2, "http://imtest.chat-test.example"),
        PRE_RELEASE(3, "http://impre.chat-pre.example"),
        INTEGRATE(4, "https://integrateim.chat.example")
    }

    @JvmField
    var environment: Int = 0

    fun setEnvironment(environment: Int) {
        this.environment = environment
    }

    /**
     * Only ONLINE (0) and PRE_RELEASE (3) get the online socket. Codes 1, 2 and 4, and any unknown
     * value such as -1, get the integrate one.
     */
    fun getWsUrl(): String {
        return when (environment) {
            ImEnvironment.ONLINE.code,
            ImEnvironment.PRE_RELEASE.code -> {
                WsEnvironment.ONLINE.url
            }
            else -> {
                WsEnvironment.INTEGRATE.url
            }
        }
    }

    /**
     * For example, 4 gives the INTEGRATE API and 1 or 2 give TEST. Unknown codes also fall to
     * TEST, unlike getImServerUrl, which falls back to ONLINE.
     */
    fun getApiUrl(): String {
        return when (environment) {
            ImEnvironment.ONLINE.code,
            ImEnvironment.PRE_RELEASE.code -> {
                ApiEnvironment.FORMAL.url
            }
            ImEnvironment.INTEGRATE.code -> {
                ApiEnvironment.INTEGRATE.url
            }
            else -> {
                ApiEnvironment.TEST.url
            }
        }
    }

    fun getImServerUrl(): String {
        return when (environment) {
            ImEnvironment.ONLINE.code -> {
                ImEnvironment.ONLINE.url
            }
            ImEnvironment.RD_TEST.code -> {
                ImEnvironment.RD_TEST.url
            }
            ImEnvironment.QA_TEST.code -> {
                ImEnvironment.QA_TEST.url
            }
            ImEnvironment.PRE_RELEASE.code -> {
                ImEnvironment.PRE_RELEASE.url
            }
            ImEnvironment.INTEGRATE.code -> {
                ImEnvironment.INTEGRATE.url
            }
            else -> {
                // Any code outside 0 to 4 uses the online IM server.
                ImEnvironment.ONLINE.url
            }
        }
    }

    /**
     * Fixed, whatever the environment code is.
     */
    fun getRtcWsUrl(): String {
        return "wss://rtc.conn.chat.example/websocket?version=a1.0"
    }
}
