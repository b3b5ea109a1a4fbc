package com.dortefen.loginsdk.biometric

import android.hardware.biometrics.BiometricManager
import android.os.Build
import android.util.Pair
import login2.LoginSettings

/** Whether this device can log in by fingerprint, and how the server says a fingerprint is void. */
class BiometricPresenter {
    companion object {
        /** The passport's answer when the kept fingerprint token no longer holds. */
        private val INVALID_CODES = setOf(1, 2)

        @JvmStatic
        fun canDoBiometric(): Pair<Boolean, String> {
            val context = LoginSettings.appContext ?: return Pair(false, "未初始化")
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return Pair(false, "系统版本过低")
            }
            val manager = context.getSystemService(BiometricManager::class.java)
                ?: return Pair(false, "设备不支持指纹")
            return when (manager.canAuthenticate()) {
                BiometricManager.BIOMETRIC_SUCCESS -> Pair(true, "")
                BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> Pair(false, "未录入指纹")
                else -> Pair(false, "设备不支持指纹")
            }
        }

        @JvmStatic
        fun isCanDoBiometric(): Boolean = canDoBiometric().first

        @JvmStatic
        fun isServerBiometricInvalid(code: Int): Boolean = code in INVALID_CODES
    }
}
