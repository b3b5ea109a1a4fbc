/*
 * Holds the selected API base URL, one of three fixed hosts, exposed through toString, name and
 * the is-checks. init restores the saved id, and setId clamps it, saves it and clears the cached
 * HTTP services.
 */
package com.rentafen.android.decorate.common.http

import app.http3.HttpManager
import app.util.TokenStore

object Host {
    private val sHosts = arrayOf(
        "http://172.29.67.162:8070",
        "http://10.167.62.33:8070",
        "https://api.homedecor.example"
    )
    private val sHostNames = arrayOf("Test", "BETA", "Product")

    const val TEST = 0
    const val BETA = 1
    const val PRODUCT = 2
    private var currentId: Int = PRODUCT

    fun init() {
        // A stored -1 means nothing was saved, which falls back to PRODUCT.
        setId(TokenStore.getInt(TokenStore.KEY_API_HOST_ID, -1).takeUnless { it == -1 } ?: PRODUCT)
    }

    fun isBeta(): Boolean {
        return currentId == BETA
    }

    fun isProduct(): Boolean {
        return currentId == PRODUCT
    }

    fun isTest(): Boolean {
        return currentId == TEST
    }

    override fun toString(): String {
        return sHosts[currentId]
    }

    val name: String
        get() = sHostNames[currentId]
    val id: Int
        get() = currentId

    fun setId(id: Int) {
        // Out-of-range ids are clamped, so 7 selects PRODUCT, while the raw id is what gets
        // stored.
        currentId = id.coerceIn(TEST, PRODUCT)
        TokenStore.putInt(TokenStore.KEY_API_HOST_ID, id)
        HttpManager.clearServiceCache()
    }
}
