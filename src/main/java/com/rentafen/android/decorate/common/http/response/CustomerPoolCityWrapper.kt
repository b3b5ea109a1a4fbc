package com.rentafen.android.decorate.common.http.response

import java.io.Serializable

/**
 * 获取城市列表得结果集 (Data model)
 */
data class CustomerPoolCityWrapper(val letter: String, val cities: List<CustomerPoolCity>) : Serializable
