/*
 * Tracks the device network through one callback registered with ConnectivityManager and passes
 * changes on to registered listeners. onCapabilitiesChanged sorts a network with internet
 * capability into WIFI, MOBILE or UNKNOWN. onLost sets NONE and records the time. Both lead into
 * updateNetwork, which notifies listeners only when the stored Network differs from the new one.
 * register must run before any events arrive, and unregister clears the stored network and type.
 */
package com.dortefen.wvrchat.network.status

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.dortefen.wvrchat.util.AppContextHolder
import com.dortefen.wvrchat.util.WvrLog

object NetworkMonitor : ConnectivityManager.NetworkCallback() {
    private var registered = false
    private var activeNetwork: Network? = null
    private var lastLostTime: Long = 0
    private val callbacks: ArrayList<NetworkStatusListener> by lazy { ArrayList<NetworkStatusListener>() }
    private var currentType: NetworkType = NetworkType.UNKNOWN

    /**
     * Listeners get currentType rather than the network, so callers set the type first. Repeating
     * the same network, or null twice, notifies no one.
     */
    @JvmStatic
    @Synchronized
    fun updateNetwork(network: Network?) {
        if (activeNetwork != network) {
            for (cb in callbacks) {
                cb.onNetworkChanged(currentType)
            }
            activeNetwork = network
        }
    }

    @JvmStatic
    @Synchronized
    fun addCallback(cb: NetworkStatusListener) {
        // Duplicates are skipped, so each listener is called at most once per change.
        if (!callbacks.contains(cb)) {
            callbacks.add(cb)
        }
    }

    @JvmStatic
    @Synchronized
    fun removeCallback(cb: NetworkStatusListener?) {
        if (cb != null) {
            callbacks.remove(cb)
        }
    }

    val lastLostTimeValue: Long
        get() = lastLostTime

    @Synchronized
    fun register() {
        if (registered) {
            return
        }
        // If registration fails, registered stays false, so a later register call tries again.
        var success = false
        try {
            val builder = NetworkRequest.Builder()
            val request = builder.build()
            val connectivityManager = AppContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.registerNetworkCallback(request, this)
            success = true
        } catch (ignored: Exception) {
        }
        registered = success
    }

    @Synchronized
    fun unregister() {
        val context = AppContextHolder.context
        if (registered && context != null) {
            // Clearing activeNetwork makes the first network reported after a new register count
            // as a change.
            activeNetwork = null
            currentType = NetworkType.UNKNOWN
            registered = false
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            manager.unregisterNetworkCallback(this)
        }
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        // Only the NONE left by onLost is reset here. A known WIFI or MOBILE type is kept until
        // the capabilities say otherwise.
        if (currentType == NetworkType.NONE) {
            currentType = NetworkType.UNKNOWN
        }
        WvrLog.log("[Net] 网络onAvailable " + currentType)
        updateNetwork(network)
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        // A network without internet capability is ignored entirely.
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            var type: NetworkType
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                type = NetworkType.WIFI
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                type = NetworkType.MOBILE
            } else {
                type = NetworkType.UNKNOWN
            }
            if (type != currentType) {
                currentType = type
                // Clearing activeNetwork makes updateNetwork notify even when the network object
                // is unchanged, so listeners hear about the new type.
                activeNetwork = null
                WvrLog.log("[Net] 当前网络状态 " + currentType)
            }
            updateNetwork(network)
        }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        // Losing a network other than the active one is ignored, so listeners are not told the
        // device went offline.
        if (network != activeNetwork) {
            return
        }
        currentType = NetworkType.NONE
        WvrLog.log("[Net] 网络onLost " + currentType)
        // Read through lastLostTimeValue, which stays 0 until the first loss.
        lastLostTime = System.currentTimeMillis()
        updateNetwork(null)
    }
}
