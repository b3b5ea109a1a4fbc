package util

import java.io.File

/**
 * Whether the device is rooted: a test-keys build or an su binary in one of the usual places.
 */
object RootUtils {
    private val suPaths = arrayOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
        "/system/bin/failsafe/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su"
    )

    @JvmStatic
    fun isDeviceRooted(): Boolean {
        if (android.os.Build.TAGS?.contains("test-keys") == true) {
            return true
        }
        return suPaths.any { File(it).exists() }
    }
}
