/*
 * Collects hardware facts about the running device, such as brand, model, CPU, biometrics, RAM,
 * cameras, displays, storage and screen, under "device" env keys. Most functions build a string or
 * a map from Android system services and return it. putRomInfo instead writes its two values
 * straight into EnvRegistry.instance and returns nothing. The private helpers readCpuInfo and
 * getDisplays feed getCpuModel and getDisplayInfo.
 */
package com.rentafen.android.env.enviroment

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Environment
import android.os.StatFs
import android.text.format.Formatter
import android.util.DisplayMetrics
import android.view.Display
import androidx.biometric.BiometricManager
import androidx.core.hardware.display.DisplayManagerCompat
import com.rentafen.android.env.EnvRegistry
import com.rentafen.android.env.annotation.Env
import com.rentafen.android.env.annotation.EnvGroup
import support.core.app.env.util.MemoryUtils
import java.io.FileReader
import kotlin.math.pow
import kotlin.math.sqrt

object Device {

    /**
     * 设备厂商
     */
    @Env(key = "device.brand")
    val brand = android.os.Build.BRAND

    /**
     * 设备型号
     */
    @Env(key = "device.model")
    val model = android.os.Build.MODEL

    private fun getDisplays(context: Context): Array<Display> =
        DisplayManagerCompat.getInstance(context).displays

    /**
     * Parses /proc/cpuinfo into a map keyed by the normalized left side of each "key: value" line,
     * so "CPU part : 0xd05" becomes key "cpu_part". Lines without a colon are skipped. A key
     * repeated across per-core blocks keeps its last value.
     */
    private fun readCpuInfo(): Map<String, String> {
        return hashMapOf<String, String>().apply {
            FileReader("/proc/cpuinfo").forEachLine {
                val fields = it.split(":")
                if (fields.size > 1) {
                    put(
                        fields[0].trim().replace(" ", "_").lowercase(),
                        fields[1].trim()
                    )
                }
            }
        }
    }

    /**
     * 设备支持的 abis
     */
    @Env(key = "device.cpu.abis")
    fun getCpuAbis(): String {
        // Before Lollipop only the two legacy ABI fields exist, giving for example
        // "armeabi-v7a,armeabi".
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            android.os.Build.SUPPORTED_ABIS.joinToString(",")
        } else {
            "${android.os.Build.CPU_ABI},${android.os.Build.CPU_ABI2}"
        }
    }

    @Env(key = "device.touchId")
    fun getTouchIdStatus(context: Context): String {
        // Maps the BiometricManager result code to the name of its constant; any other code gives
        // an empty string.
        return when (BiometricManager.from(context).canAuthenticate()) {
            BiometricManager.BIOMETRIC_SUCCESS -> "BIOMETRIC_SUCCESS"
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> "BIOMETRIC_ERROR_HW_UNAVAILABLE"
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> "BIOMETRIC_ERROR_NONE_ENROLLED"
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> "BIOMETRIC_ERROR_NO_HARDWARE"
            else -> ""
        }
    }

    /**
     * CPU 型号
     */
    @Env(key = "device.cpu.model")
    fun getCpuModel(): String {
        // Empty when cpuinfo has no "Hardware" line.
        return readCpuInfo()["hardware"] ?: ""
    }

    /**
     * 获取RAM信息
     */
    @EnvGroup(key = "device.ram")
    fun getRamInfo(context: Context) = MemoryUtils.getMemoryInfo(context).let {
        // Byte counts are turned into short human-readable sizes through the context, rather than
        // raw numbers.
        hashMapOf(
            "total" to
                Formatter.formatShortFileSize(context, it.totalMem),
            "available" to
                Formatter.formatShortFileSize(context, it.availMem),
        )
    }

    /**
     * 获取系统，相机信息
     */
    @EnvGroup(key = "device.camera")
    fun getCameraInfo(context: Context): Map<String, String> {

        return linkedMapOf<String, String>().apply {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                val ids = manager.cameraIdList
                val res = mutableListOf<String>()
                // Camera id "0" is left out. Every other id gets two entries prefixed by the id,
                // for example "1.facing" and "1.pixelArraySize".
                ids.forEach { s ->
                    if (s != "0") {
                        res.add(s)
                    }
                }
                res.forEach { s ->
                    val id = s
                    val characteristics = manager.getCameraCharacteristics(id)
                    // An unknown or missing facing value maps to an empty string.
                    put(
                        "$id.facing",
                        when (characteristics.get(CameraCharacteristics.LENS_FACING)) {
                            CameraCharacteristics.LENS_FACING_FRONT -> "前置"
                            CameraCharacteristics.LENS_FACING_BACK -> "后置"
                            CameraCharacteristics.LENS_FACING_EXTERNAL -> "外置"
                            else -> ""
                        }
                    )
                    // A missing pixel array size becomes the text "null" through toString.
                    put(
                        "$id.pixelArraySize",
                        characteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE).toString()
                    )
                }
            } else {
                TODO("VERSION.SDK_INT < LOLLIPOP")
            }
        }
    }

    /**
     * 获取显示设备基本信息
     */
    @EnvGroup(key = "device.display")
    fun getDisplayInfo(
        context: Context,
    ) = linkedMapOf<String, String>().apply {
        // Each display's entries are prefixed by its displayId, such as "0.width".
        getDisplays(context).forEach { display ->
            val id = display.displayId
            DisplayMetrics().also {
                // getRealMetrics reports the full physical resolution, including areas under
                // system bars.
                display.getRealMetrics(it)
                put("$id.width", it.widthPixels.toString())
                put("$id.height", it.heightPixels.toString())
                put("$id.density", it.density.toString())
                // Diagonal in inches from pixels over per-axis dpi. For example, 1080 px at 400
                // xdpi is 2.7 in and 2340 px at 400 ydpi is 5.85 in, giving about 6.44.
                val size = sqrt(
                    (it.widthPixels / it.xdpi).toDouble().pow(2.0) +
                        (it.heightPixels / it.ydpi).toDouble().pow(2.0)
                )
                put("$id.size", "%.2f ".format(size) + "英寸")
            }

            // Cutout information is queried only from Android Q on.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                val cutout = display.cutout.toString()
                if (cutout.isNotEmpty()) {
                    put("$id.cutout", cutout)
                }
            }
        }
    }

    /**
     * 获取手机rom信息
     */
    @Env(key = "device.rom")
    fun putRomInfo(context: Context) {
        // Measures the external storage volume and stores the results in the registry under
        // "device.rom.total" and "device.rom.available" rather than returning them.
        val fs = StatFs(Environment.getExternalStorageDirectory().absolutePath)
        EnvRegistry.instance["device.rom.total"] =
            Formatter.formatShortFileSize(context, fs.totalBytes)
        EnvRegistry.instance["device.rom.available"] =
            Formatter.formatShortFileSize(context, fs.availableBytes)
    }

    @EnvGroup(key = "device.screen")
    fun getScreenInfo(context: Context): Map<String, String> {
        // Reads the context's resource metrics rather than a Display, so these values can differ
        // from the "device.display" entries.
        val metrics = context.resources.displayMetrics
        return hashMapOf(
            "width" to metrics.widthPixels.toString(),
            "height" to metrics.heightPixels.toString()
        )
    }
}
