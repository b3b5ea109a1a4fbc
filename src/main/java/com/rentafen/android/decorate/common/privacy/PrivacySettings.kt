package com.rentafen.android.decorate.common.privacy

import com.tencent.mmkv.MMKV

/**
 * 隐私设置项
 */
object PrivacySettings {

    /**
     * MULTI_PROCESS_MODE shares these values across processes; the !! throws if MMKV returns null.
     */
    private val settings: MMKV = MMKV.mmkvWithID("privacy-settings", MMKV.MULTI_PROCESS_MODE)!!

    private const val SETTINGS_CLIPBOARD = "clipboard"

    // clipboard

    fun isClipboardEnabled(): Boolean {
        // The clipboard is treated as enabled until setClipboardEnabled(false) is stored.
        return settings.decodeBool(SETTINGS_CLIPBOARD, true)
    }

    fun setClipboardEnabled(enabled: Boolean) {
        settings.encode(SETTINGS_CLIPBOARD, enabled)
    }

}
