/*
 * Exposes, as LiveData, whether the call-out tips popup was closed; the value is read from a
 * per-user MMKV flag and written back to it.
 */
package com.rentafen.android.decorate.common.manager

import androidx.lifecycle.LiveData
import com.tencent.mmkv.MMKV

/**
 *  是否允许商家主动打电话给消费者弹窗管理
 */
object EnableTelephoneCallOutTips : LiveData<Boolean>() {

    private const val ENABLE_TELEPHONE_TIPS_CLOSED = "enable_telephone_tips_closed"

    private val mmkv: MMKV? = MMKV.mmkvWithID(AccountManager.bizUserId)

    init {
        postValue(mmkv?.getBoolean(ENABLE_TELEPHONE_TIPS_CLOSED, false) ?: false)
    }

    fun close() {
        mmkv?.putBoolean(ENABLE_TELEPHONE_TIPS_CLOSED, true)
        postValue(true)
    }

    fun hasClosed(): Boolean {
        // Until the value posted in init reaches the main thread, this returns false.
        return value ?: false
    }
}
