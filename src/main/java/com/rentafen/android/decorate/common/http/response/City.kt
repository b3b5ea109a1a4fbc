package com.rentafen.android.decorate.common.http.response

import java.io.Serializable

/**
 * 获取城市列表数据 (Data model)
 */
data class City(
    val id: String = "",
    val name: String = ""
) : Serializable
