/*
 * Produces one device or app attribute as a string for a given DataCollectionType code.
 * getDataCollection matches the integer against each enum entry's type, reading build fields
 * directly and app details through WSPAppUtil. An unmatched code, a missing context for the screen
 * size, or an exception leaves the empty string. The result is logged before it is returned.
 */
package com.dortefen.wsplatformsdk.utils

import android.os.Build
import android.os.LocaleList
import android.os.SystemClock
import com.dortefen.wsplatformsdk.WSPCaptchaClient
import java.util.Locale

class SystemDataCollection {
    companion object {

        private val TAG = SystemDataCollection::class.java.simpleName
        /**
         * 获取 DataCollection 所需要的参数
         * @param type @see DataCollectionType
         */
        fun getDataCollection(type: Int): String {
            var result = ""
            try {
                when (type) {

                    DataCollectionType.APP_NAME.type -> {
                        result = WSPAppUtil.appName
                    }

                    DataCollectionType.OS_TYPE.type -> {
                        result = "Android"
                    }

                    DataCollectionType.SDK_VERSION.type -> {
                        result = Build.VERSION.RELEASE
                    }

                    DataCollectionType.DEVICE_MODEL.type -> {
                        result = Build.MODEL
                    }

                    DataCollectionType.PRODUCT_NAME.type -> {
                        result = Build.PRODUCT
                    }

                    DataCollectionType.DEVICE_BRAND.type -> {
                        result = Build.BRAND
                    }

                    DataCollectionType.DEVICE_NAME.type -> {
                        result = Build.DEVICE
                    }

                    DataCollectionType.ROM_TAGS.type -> {
                        result = Build.TAGS
                    }

                    DataCollectionType.PACKAGE_NAME.type -> {
                        result = WSPAppUtil.packageName
                    }

                    DataCollectionType.SYSTEM_LANGUAGE.type -> {
                        // Puts country before language, so a US English default locale gives
                        // "US_en". From Android N, the first entry of the user's locale list is
                        // used.
                        result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            "${LocaleList.getDefault().get(0).country}_${LocaleList.getDefault().get(0).language}"
                        } else {
                            "${Locale.getDefault().country}_${Locale.getDefault().language}"
                        }
                    }

                    DataCollectionType.SCREEN_RES.type -> {
                        if (WSPCaptchaClient.sContext != null) {
                            val displayMetrics =
                                    WSPCaptchaClient.sContext!!.applicationContext.resources.displayMetrics
                            // Height comes first, so a display 1080 pixels wide and 2400 tall
                            // gives "2400x1080".
                            result = "${displayMetrics.heightPixels}x${displayMetrics.widthPixels}"
                        }
                    }

                    DataCollectionType.BOOT_TIME.type -> {
                        // Subtracting the time since boot from the wall clock gives the boot
                        // moment in epoch milliseconds. For example, 1,000,000 now minus 400,000
                        // elapsed gives "600000". The value shifts if the wall clock is changed.
                        result = (System.currentTimeMillis() - SystemClock.elapsedRealtime()).toString()
                    }

                    DataCollectionType.APK_VERSION.type -> {
                        result = WSPAppUtil.versionName
                    }
                }
            } catch (e: Exception) {
                LogUtil.e("$TAG getDataCollection, Exception = ${e.message}")
            }
            LogUtil.d("$TAG getDataCollection, result = $result")
            return result
        }
    }
}
