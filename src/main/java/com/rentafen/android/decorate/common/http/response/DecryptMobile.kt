package com.rentafen.android.decorate.common.http.response

import java.io.Serializable

/**
 * 单个手机号解密 (Data model)
 */
data class DecryptMobile(val phone: String?) : Serializable
