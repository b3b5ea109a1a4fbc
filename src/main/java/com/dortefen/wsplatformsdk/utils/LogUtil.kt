/*
 * Sends debug and error messages to the Android log under one shared tag, so all SDK output can be
 * filtered together.
 */
package com.dortefen.wsplatformsdk.utils

import android.util.Log
import kotlin.jvm.JvmStatic

class LogUtil {
    companion object {

        @JvmStatic
        fun d(msg: String) {
            Log.d("WSPSDK_Level", msg)
        }

        @JvmStatic
        fun e(msg: String) {
            Log.e("WSPSDK_Level", msg)
        }
    }
}
