package com.dortefen.wvrchat.network.status

interface NetworkStatusListener {
    fun onNetworkChanged(type: NetworkType)
}
