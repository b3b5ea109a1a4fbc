/*
 * Stores the customer pool's selected city as JSON in a per-user MMKV store. A read returns null
 * when the store is missing, the key is absent, parsing fails, or the city id or name is empty.
 */
package com.rentafen.android.decorate.common.manager

import com.rentafen.android.decorate.common.http.response.CustomerPoolCity
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

object CustomerManagementManager {

    /**
     * Opened once, when the object first initialises, using the bizUserId at that moment.
     */
    private val mmkv: MMKV? = MMKV.mmkvWithID(AccountManager.bizUserId)

    private const val CURRENT_SELETED_CITY = "customer_management_current_selected_city"

    /**
     *  获取客户池管理当前选中城市
     */
    fun getCurrentSelectedCity(): CustomerPoolCity? {
        // 先进行一次null检查防止NPE
        val cachedCityStr = mmkv?.getString(CURRENT_SELETED_CITY, null) ?: return null
        // runCatching turns malformed JSON into null instead of throwing.
        return runCatching {
            Gson().fromJson(cachedCityStr, CustomerPoolCity::class.java)
        }.getOrNull()?.let {
            // 城市id或名称为空时视为无效缓存
            if (it.cityId.isNullOrEmpty() || it.cityName.isNullOrEmpty()) {
                return null
            }
            it
        }
    }

    /**
     *  设置客户池管理当前选中城市
     */
    fun setCurrentSelectedCity(city: CustomerPoolCity?) {
        mmkv?.putString(CURRENT_SELETED_CITY, city?.let { Gson().toJson(it) })
    }
}
