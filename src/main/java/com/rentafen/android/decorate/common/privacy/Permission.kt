/*
 * Wraps Android runtime permission requests so the permissions in an array are asked one at a
 * time, in order, and their outcomes are gathered into a grant-results array. That array is then
 * handed to the caller's own onRequestPermissionsResult. The three public request overloads adapt
 * an Activity, an androidx Fragment or a platform Fragment into one shared private pipeline, and
 * below API 23 each uses its fallback instead. A persistent per-group flag in
 * PrivacyApiAccessCache remembers earlier denials, so a permission that was denied and no longer
 * asks for a rationale is reported denied without prompting. Purpose text from a
 * PermissionRequester is shown as the rationale view of DynamicPermissionManager.
 */
package com.rentafen.android.decorate.common.privacy

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.rentafen.broker.widget.toast.Toast
import com.dortefen.dynamic.permission.DynamicPermissionManager
import com.dortefen.house.unify.App
import com.dortefen.wblog.WLog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * <li> 提供了可携带申请目的的权限申请方法，相同的权限且相同的结果会直接回调，不需各页面重复提示目的等
 *
 */
object Permission {
    private const val TAG = "Permission"

    /**
     * Reached only below API 23 through the Activity overload; results then arrive through the
     * platform's normal onRequestPermissionsResult path rather than through the pipeline callback.
     */
    private fun fallback(activity: Activity, permissions: Array<out String>, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    private fun fallback(fragment: Fragment, permissions: Array<out String>, requestCode: Int) {
        fragment.requestPermissions(permissions, requestCode)
    }

    /**
     * Builds the cache key for a denial flag so that permissions in one group share a single flag.
     * For example, READ_SMS and SEND_SMS both give "Permission.Denied." plus the SMS group name,
     * so denying one marks both. Unlisted permissions are keyed by their own name.
     */
    private fun getKey(permission: String): String {
        return "Permission.Denied." + when (permission) {
            Manifest.permission.CALL_PHONE,
            Manifest.permission.USE_SIP,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.ADD_VOICEMAIL -> Manifest.permission_group.PHONE

            Manifest.permission.SEND_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_MMS,
            Manifest.permission.RECEIVE_WAP_PUSH -> Manifest.permission_group.SMS

            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR -> Manifest.permission_group.CALENDAR

            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION -> Manifest.permission_group.LOCATION

            Manifest.permission.BODY_SENSORS -> Manifest.permission_group.SENSORS

            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> Manifest.permission_group.STORAGE

            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS -> Manifest.permission_group.CONTACTS

            Manifest.permission.CAMERA -> Manifest.permission_group.CAMERA

            Manifest.permission.RECORD_AUDIO -> Manifest.permission_group.MICROPHONE
            else -> permission
        }
    }

    /**
     * An Activity or Fragment that implements PermissionRequester supplies its own purposes; any
     * other object gets PermissionRequester.DEFAULT.
     */
    private fun getRequester(requester: Any): PermissionRequester {
        return requester as? PermissionRequester ?: PermissionRequester.DEFAULT
    }

    /**
     * Returns false when no flag was ever stored, which covers permissions that were never asked.
     */
    private fun hasPermissionDenied(permission: String): Boolean {
        return PrivacyApiAccessCache.getBoolean(getKey(permission), false)
    }

    internal fun recordPermissionDenied(permission: String) {
        PrivacyApiAccessCache.saveBoolean(getKey(permission), true)
    }

    internal fun removePermissionDenied(permission: String) {
        PrivacyApiAccessCache.remove(getKey(permission))
    }

    /**
     * 统一权限申请, 建议替换 Activity.requestPermission() 时使用该方法
     *
     * @param activity Activity
     * @param permissions Array<out String>
     * @param requestCode Int
     */
    @SuppressLint("NewApi")
    @JvmStatic
    fun request(activity: Activity, permissions: Array<out String>, requestCode: Int) {
        // The callback passes the assembled results to the activity's own
        // onRequestPermissionsResult with the original requestCode, so existing result handlers
        // keep working unchanged.
        request(
            activity,
            permissions = permissions,
            requestCode = requestCode,
            getRequester(activity),
            callback = { grantResults ->
                activity.onRequestPermissionsResult(requestCode, permissions, grantResults)
            },
            fallback = {
                fallback(activity, permissions, requestCode)
            }
        )
    }

    /**
     * 统一权限申请, 建议替换 Fragment.requestPermissions() 时使用该方法
     *
     * @param fragment Fragment
     * @param permissions Array<out String>
     * @param requestCode Int
     */
    @JvmStatic
    fun request(fragment: Fragment, permissions: Array<out String>, requestCode: Int) {
        // requireActivity throws if the fragment is not attached, so this overload must be called
        // while the fragment has an activity.
        val activity = fragment.requireActivity()
        request(
            activity,
            permissions = permissions,
            requestCode = requestCode,
            getRequester(fragment),
            callback = { grantResults ->
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
            },
            fallback = {
                fallback(fragment, permissions, requestCode)
            }
        )
    }

    /**
     * 统一权限申请
     * @param fragment Fragment
     * @param permissions Array<out String>
     * @param requestCode Int
     */
    @SuppressLint("NewApi")
    @JvmStatic
    fun request(
        fragment: android.app.Fragment,
        permissions: Array<out String>,
        requestCode: Int
    ) {
        val activity = fragment.activity

        // Below API 23 there is no prompt; the fallback instead reports each permission's current
        // self-check. For example, for [CAMERA, RECORD_AUDIO] where only the camera is held, it
        // reports [GRANTED, DENIED].
        request(
            activity,
            permissions = permissions,
            requestCode = requestCode,
            getRequester(fragment),
            callback = { grantResults ->
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
            },
            fallback = {
                fragment.onRequestPermissionsResult(
                    requestCode,
                    permissions,
                    IntArray(permissions.size) { ContextCompat.checkSelfPermission(activity, permissions[it]) }
                )
            })
    }

    /**
     * Starts the recursive walk with an empty result array. Runtime prompts exist only from API 23
     * (M) on; on older versions only fallback runs, and its default does nothing.
     */
    private fun request(
        activity: Activity,
        permissions: Array<out String>,
        requestCode: Int,
        requester: PermissionRequester,
        callback: (grantResults: IntArray) -> Unit,
        fallback: ()-> Unit = {}
    ) {
        WLog.i(TAG, "开始申请权限: ${permissions.joinToString(",")}")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            request(activity, permissions, requestCode, requester, callback, intArrayOf())
        } else {
            fallback()
        }
    }

    /**
     * Handles one recursion step: grantResults.size is the index of the next permission to handle,
     * and each outcome appends one entry and recurses, so the results line up with the permissions
     * index by index. Trace for [CAMERA, RECORD_AUDIO]: start with [], CAMERA granted gives [0],
     * RECORD_AUDIO denied gives [0, -1], and since 2 >= 2 the callback fires. An empty permissions
     * array calls the callback at once with an empty array.
     */
    private fun request(
        activity: Activity,
        permissions: Array<out String>,
        requestCode: Int,
        requester: PermissionRequester,
        callback: (grantResults: IntArray) -> Unit,
        grantResults: IntArray
    ) {
        WLog.i(TAG, "permissions: ${permissions.joinToString(",")}")
        WLog.i(TAG, "grantResults: ${grantResults.joinToString(",")}")

        if (grantResults.size >= permissions.size) {
            callback(grantResults)
            return
        }

        val permission = permissions[grantResults.size]

        // The chain moves forward only when onResult is called, either directly by the checks
        // below or later from a DynamicPermissionManager listener.
        fun onResult(result: Int) {
            request(activity, permissions, requestCode, requester, callback, grantResults + result)
        }

        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            // 已经获得权限
            WLog.i(TAG, "权限 $permission 已授权，直接返回PERMISSION_GRANTED")
            // Clears any stale group denial flag, since the permission is now held.
            removePermissionDenied(permission)
            onResult(PackageManager.PERMISSION_GRANTED)
            return
        }

        val shouldShowRequestPermissionRationale =
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        WLog.i(TAG, "shouldShowRequestPermissionRationale: $shouldShowRequestPermissionRationale")
        // A false rationale flag on its own cannot tell a never-asked permission from a permanent
        // denial. The stored flag adds that distinction, so only a permission denied earlier is
        // short-circuited to DENIED without a prompt.
        if (hasPermissionDenied(permission) &&
            !shouldShowRequestPermissionRationale
        ) {
            WLog.e(TAG, "权限 $permission 曾被拒绝且不再询问，直接返回PERMISSION_DENIED")
            onResult(PackageManager.PERMISSION_DENIED)
            return
        }

        // A missing purpose is only logged, and shown as a toast in debug builds; the request
        // still goes ahead, just without a rationale view.
        val purpose = requester.getPurpose(permission, requestCode)
        if (purpose == null) {
            val errTips = "请在 $activity 中说明权限 $permission 的使用目的!!!"
            WLog.e(TAG, errTips)
            if (App.isDebug) {
                Toast.show(errTips)
            }
        }

        WLog.i(TAG, "申请权限${permission}")
        DynamicPermissionManager.from(activity)
            .request(com.dortefen.dynamic.permission.Permission.from(permission))
            .apply {
                if (purpose != null) showDefaultRationaleView(purpose.title, purpose.message)
            }
            .denied { list ->
                WLog.i(TAG, "授权失败${list.joinToString(",")}")
                // Flags every permission the manager reports as denied, and through getKey the
                // group of each one.
                list.forEach { recordPermissionDenied(it) }
                onResult(PackageManager.PERMISSION_DENIED)
            }
            .granted { isNeedShowSetting ->
                WLog.i(TAG, "授权成功$permission")
                // A grant clears the group flag so that later calls prompt normally again.
                removePermissionDenied(permission)
                onResult(PackageManager.PERMISSION_GRANTED)
            }
            .cancel {
                WLog.i(TAG, "用户取消$permission")
                // A cancel counts as DENIED for this request but sets no flag, so the next call
                // prompts again.
                onResult(PackageManager.PERMISSION_DENIED)
            }
            .checkPermission()
    }

    /**
     * Handles a single permission as a suspend function, running the same checks and prompt as the
     * recursive step. Instead of recursing, it resumes the coroutine with PERMISSION_GRANTED or
     * PERMISSION_DENIED, and the purpose is passed in directly rather than looked up through a
     * requester.
     */
    private suspend fun request(activity: Activity, permission: String, purpose: Purpose?) : Int = suspendCoroutine { continuation ->
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            // 已经获得权限
            WLog.i(TAG, "权限 $permission 已授权，直接返回PERMISSION_GRANTED")
            removePermissionDenied(permission)
            continuation.resume(PackageManager.PERMISSION_GRANTED)
            return@suspendCoroutine
        }

        val shouldShowRequestPermissionRationale =
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        WLog.i(TAG, "shouldShowRequestPermissionRationale: $shouldShowRequestPermissionRationale")
        // Uses the same short-circuit as the recursive step: the permission was denied before and
        // no rationale is offered, so DENIED is returned without prompting.
        if (hasPermissionDenied(permission) &&
            !shouldShowRequestPermissionRationale
        ) {
            WLog.e(TAG, "权限 $permission 曾被拒绝且不再询问，直接返回PERMISSION_DENIED")
            continuation.resume(PackageManager.PERMISSION_DENIED)
            return@suspendCoroutine
        }

        // As in the recursive step, a missing purpose only warns, and the prompt is still shown.
        if (purpose == null) {
            val errTips = "请在 $activity 中说明权限 $permission 的使用目的!!!"
            WLog.e(TAG, errTips)
            if (App.isDebug) {
                Toast.show(errTips)
            }
        }

        WLog.i(TAG, "申请权限${permission}")
        DynamicPermissionManager.from(activity)
            .request(com.dortefen.dynamic.permission.Permission.from(permission))
            .apply {
                if (purpose != null) showDefaultRationaleView(purpose.title, purpose.message)
            }
            .denied { list ->
                WLog.i(TAG, "授权失败${list.joinToString(",")}")
                // Records the denial for each listed permission before resuming, so a later call
                // can short-circuit.
                list.forEach { recordPermissionDenied(it) }
                continuation.resume(PackageManager.PERMISSION_DENIED)
            }
            .granted { isNeedShowSetting ->
                WLog.i(TAG, "授权成功$permission")
                removePermissionDenied(permission)
                continuation.resume(PackageManager.PERMISSION_GRANTED)
            }
            .cancel {
                WLog.i(TAG, "用户取消$permission")
                // A cancel resumes with DENIED but leaves the cache untouched, so the user is
                // asked again next time.
                continuation.resume(PackageManager.PERMISSION_DENIED)
            }
            .checkPermission()
    }

}
