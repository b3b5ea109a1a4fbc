/*
 * Runs Android runtime permission requests for one Activity through a chained builder: callers add
 * permission groups with request(), set granted, denied and cancel callbacks and optional
 * rationale or denied views, then call checkPermission(). The request first passes through
 * InterceptorManager with the shared static config and privacy text, and only onContinue moves on
 * to handlePermissionRequest. Actual requests go through a headless PermissionsFragment found or
 * added under TAG, which reports results back through mHelper into getPermissionResult. Every path
 * that fires a granted, denied or cancel callback also calls cleanUp, which dismisses the top
 * dialog and empties the requested list, so each new round must call request() again.
 */
package com.dortefen.dynamic.permission

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.FragmentManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.display.ItemDisplay
import app.display.ListDisplay
import app.display.model.ItemModel
import app.display.model.ListModel
import com.dortefen.dynamic.permission.data.PermissionTip
import com.dortefen.dynamic.permission.dialog.DefaultDialog
import com.dortefen.dynamic.permission.dialog.TopDialog
import com.dortefen.dynamic.permission.fragment.PermissionsFragment
import com.dortefen.dynamic.permission.interceptor.InterceptorCallback
import com.dortefen.dynamic.permission.interceptor.InterceptorManager
import com.dortefen.wmda.autobury.WmdaAgent
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import kotlin.jvm.Synchronized
import kotlin.math.min

/**
 * Instances are made only through from(); each holds the Activity whose FragmentManager and
 * resources every dialog and request uses.
 */
class DynamicPermissionManager private constructor(private var activity: Activity) {

    /**
     * Groups added by request(), kept without duplicates and emptied by cleanUp after every
     * callback.
     */
    private val requiredPermissions: MutableList<Permission> = ArrayList()

    /**
     * The three callbacks default to no-ops, so a callback that is never set does nothing when its
     * outcome occurs.
     */
    private var grantedCallback: (Boolean) -> Unit = { _ -> }
    private var _deniedCallback: (List<String>) -> Unit = {}
    private var cancelCallback = {}

    // 权限申请流程中被拒绝掉的权限。
    private val deniedPermission = ArrayList<String>()

    /**
     * A non-null rationale view makes handlePermissionRequest show it before asking; a non-null
     * denied view is shown after a refusal that cannot be asked again.
     */
    private var customDeniedView: ListDisplay? = null
    private var customRationaleView: ItemDisplay? = null
    /**
     * The top dialog stays open while the system prompt runs; it is closed by cleanUp or by
     * notifyCancelTopDialog from the denied view.
     */
    private var dialog: TopDialog? = null

    // 传给拦截器的隐私说明文本
    private var mPrivacyText: String = ""

    /**
     * Does not reset callbacks, views or deniedPermission; those carry over if the same instance
     * is reused.
     */
    private fun cleanUp() {
        dialog?.dismiss()
        requiredPermissions.clear()
    }

    /**
     * Adding a group already present is ignored, so request(CAMERA).request(CAMERA) asks for
     * CAMERA once.
     */
    fun request(vararg permissions: Permission): DynamicPermissionManager {
        for (permission in permissions) {
            if (!requiredPermissions.contains(permission)) {
                requiredPermissions.add(permission)
            }
        }
        return this
    }

    fun granted(callback: (Boolean) -> Unit): DynamicPermissionManager {
        this.grantedCallback = callback
        return this
    }

    fun denied(callback: (List<String>) -> Unit): DynamicPermissionManager {
        this._deniedCallback = callback
        return this
    }

    fun cancel(callback: () -> Unit): DynamicPermissionManager {
        this.cancelCallback = callback
        return this
    }

    // 展示自定义的同意权限弹窗
    fun showCustomRationaleView(view: ItemDisplay): DynamicPermissionManager {
        customRationaleView = view
        return this
    }

    // 展示自定义被拒绝后提示
    fun showCustomDeniedView(view: ListDisplay): DynamicPermissionManager {
        customDeniedView = view
        return this
    }

    // 展示默认同意的弹窗
    fun showPermissionMessageRationaleView(title: String, vararg message: PermissionTip): DynamicPermissionManager {
        // Calls notifyApplyPermission first, which starts the permission request, and then shows
        // the TopDialog, so the tips appear over the system prompt rather than waiting for user
        // consent.
        customRationaleView = object : ItemDisplay() {
            override fun show(callBack: ItemModel?) {
                callBack?.notifyApplyPermission()
                dialog?.dismiss()
                dialog = TopDialog()
                    .setPermissionTitleAndMessage(message)
                dialog?.show(activity.fragmentManager, "")
            }
        }
        return this
    }

    // 展示默认同意的弹窗（单一提示词）
    fun showDefaultRationaleView(title: String, message: String): DynamicPermissionManager {
        customRationaleView = object : ItemDisplay() {
            override fun show(callBack: ItemModel?) {
                callBack?.notifyApplyPermission()
                dialog?.dismiss()
                dialog = TopDialog()
                    .setPermissionTitleAndMessage(arrayOf(PermissionTip(title, message)))
                dialog?.show(activity.fragmentManager, "")
            }
        }
        return this
    }

    fun showDefaultRationaleView(titleId: Int, message: String): DynamicPermissionManager {
        val title = activity.getString(titleId)
        return showDefaultRationaleView(title, message)
    }

    fun showDefaultRationaleView(title: String, messageId: Int): DynamicPermissionManager {
        val message = activity.getString(messageId)
        return showDefaultRationaleView(title, message)
    }

    /**
     * Resolves only the title here and passes the message id to the (String, Int) overload, which
     * resolves the message.
     */
    fun showDefaultRationaleView(titleId: Int, messageId: Int): DynamicPermissionManager {
        val title = activity.getString(titleId)
        return showDefaultRationaleView(title, messageId)
    }

    // 展示默认被拒绝后提示
    fun showDefaultDeniedView(title: String, message: String): DynamicPermissionManager {
        customDeniedView = object : ListDisplay() {
            override fun show(callBack: ListModel?, deniedPermission: ArrayList<String>?) {
                // The positive button leads to the app settings screen through the fragment, and
                // the negative button reports the denied list through notifyUserToCancel.
                DefaultDialog()
                    .setMessage(message)
                    .setTitle(title)
                    .setPositiveButton("去设置") { dialog, which ->
                        WmdaAgent.onDialogClick(dialog, which)
                        dialog.dismiss()
                        callBack?.notifyToSettingsActivity()
                    }
                    .setNegativeButton("取消") { dialog, which ->
                        WmdaAgent.onDialogClick(dialog, which)
                        callBack?.notifyUserToCancel()
                        dialog.dismiss()
                    }
                    .show(activity.fragmentManager, "")
            }
        }

        return this
    }

    fun showDefaultDeniedView(): DynamicPermissionManager {
        // Unlike the titled overload, the message is computed at show time from the current
        // deniedPermission contents, so it matches the permissions just refused.
        customDeniedView = object : ListDisplay() {
            override fun show(callBack: ListModel?, deniedPermission: ArrayList<String>?) {
                DefaultDialog()
                    .setMessage(getDeniedHintMessage())
                    .setTitle("提示")
                    .setPositiveButton("去设置") { dialog, which ->
                        WmdaAgent.onDialogClick(dialog, which)
                        dialog.dismiss()
                        callBack?.notifyToSettingsActivity()
                    }
                    .setNegativeButton("取消") { dialog, which ->
                        WmdaAgent.onDialogClick(dialog, which)
                        callBack?.notifyUserToCancel()
                        dialog.dismiss()
                    }
                    .show(activity.fragmentManager, "")
            }
        }

        return this
    }

    // 权限请求
    fun checkPermission() {
        // Both config and mPrivacyText must be set before this call to reach the interceptor; when
        // onIntercept is chosen, no callback of this manager runs.
        InterceptorManager.doInterceptor(
            activity,
            config,
            getPermissionList(),
            mPrivacyText,
            object : InterceptorCallback {
                override fun onIntercept(permissions: Array<String>) {
                }

                override fun onContinue() {
                    handlePermissionRequest()
                }

            })
    }

    private fun handlePermissionRequest() {
        val baseContext = activity.baseContext
        // Order matters: a fully granted set returns at once without any dialog, and only
        // otherwise does a configured rationale view take precedence over asking directly.
        when {
            areAllPermissionsGranted(baseContext) -> sendPositiveResult()
            shouldShowCustomApplyDialog() -> {
                // Showing a dialog on a finishing or destroyed Activity would fail, so the request
                // silently stops here with no callback.
                if (isActivityFinished()) {
                    return
                }
                customRationaleView?.show(object : ItemModel {
                    override fun notifyApplyPermission() {
                        requestPermissions()
                    }

                    // Cancelling the rationale ends the round with the cancel callback and clears
                    // the requested groups.
                    override fun notifyUserCancel() {
                        cancelCallback.invoke()
                        cleanUp()
                    }
                })

            }

            else -> requestPermissions()
        }
    }

    /**
     * Every raw permission in every group must be granted; with no groups requested, all() is true
     * and the granted callback fires.
     */
    private fun areAllPermissionsGranted(context: Context) = requiredPermissions.all { it.isGranted(context) }

    private fun requestPermissions() {
        requestPermissionsIfNecessaryForResult(activity, getPermissionList())
    }

    private fun shouldShowCustomApplyDialog(): Boolean {
        return customRationaleView != null
    }

    private fun sendPositiveResult() {
        sendResultAndCleanUp()
    }

    private fun sendResultAndCleanUp() {
        setGrantedCallBack()
    }

    private fun setDeniedCallBack() {
        _deniedCallback.invoke(deniedPermission)
        cleanUp()
    }

    private fun setGrantedCallBack() {
        grantedCallback.invoke(true)
        cleanUp()
    }

    private fun isActivityFinished(): Boolean {
        if (activity.isFinishing) {
            return true
        }

        if (activity.isDestroyed) {
            return true
        }

        return false
    }

    /**
     * Flattens the groups into one array of raw permission strings, in the order the groups were
     * requested.
     */
    private fun getPermissionList(): Array<String> {
        val list = arrayListOf<String>()
        this.requiredPermissions.forEach {
            list.addAll(it.permissions.toList())
        }
        return list.toTypedArray()
    }

    /**
     * Handed to PermissionsFragment in getPermissionsFragment so the fragment can report results
     * and query grant state on this instance.
     */
    private val mHelper: DynamicPermissionManagerHelper = object : DynamicPermissionManagerHelper {
        override fun areAllPermissionsGrantedHelper(activity: Activity): Boolean = this@DynamicPermissionManager.areAllPermissionsGranted(activity)

        override fun setGrantedCallbackHelper() {
            setGrantedCallback()
        }

        override fun setDeniedCallBackHelper() {
            setDeniedCallBack()
        }

        override fun getPermissionResultHelper(permissions: Array<String>, results: IntArray) {
            getPermissionResult(permissions, results)
        }
    }

    private fun setGrantedCallback() {
        grantedCallback.invoke(true)
        cleanUp()
    }

    private fun getPermissionResult(permissions: Array<String>, results: IntArray) {
        // Cleared first so each result round reports only the permissions refused in that round.
        deniedPermission.clear()
        // min stops an index overrun if the two arrays differ in length. Empty arrays mean the
        // request was interrupted, and they end in the cancel callback.
        if (permissions.isEmpty() || results.isEmpty()) {
            cancelCallback.invoke()
            cleanUp()
            return
        }
        // Example: permissions [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED] leaves
        // deniedPermission as [RECORD_AUDIO].
        for (i in 0 until min(permissions.size, results.size)) {
            if (results[i] == PackageManager.PERMISSION_DENIED) {
                deniedPermission.add(permissions[i])
            }
        }
        if (deniedPermission.size > 0) {
            // requestPermission里配置了自定义被拒弹窗
            if (customDeniedView != null) {
                // When the system would still show its rationale for the first requested
                // permission, the user can be asked again, so the denied callback fires without
                // the settings dialog.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    setDeniedCallBack()
                    return
                }

                if (isActivityFinished()) {
                    return
                }

                // The same deniedPermission list is passed to the view, so a default denied view's
                // message is built from it.
                customDeniedView?.show(object : ListModel {
                    override fun notifyToSettingsActivity() {
                        try {
                            // This branch does not end the round or call cleanUp; nothing further
                            // is invoked here after opening settings.
                            getPermissionsFragment(activity.fragmentManager)?.startAppSettings()
                        } catch (e: Exception) {
                            Log.e("PermissionsManager", "requestPermissionsFromFragment", e)
                        }
                    }

                    override fun notifyUserToCancel() {
                        _deniedCallback.invoke(deniedPermission)
                        cleanUp()
                    }

                    override fun notifyCancelTopDialog() {
                        dialog?.dismiss()
                    }

                }, deniedPermission)
            } else {
                // 未配置被拒弹窗
                setDeniedCallBack()
            }
        } else {
            // 没有被拒的动态权限
            setGrantedCallBack()
        }
    }

    /**
     * Extension used by areAllPermissionsGranted; a group counts as granted only if each of its
     * raw permissions is.
     */
    private fun Permission.isGranted(context: Context) = this.permissions.all { hasPermission(context, it) }

    /**
     * Contract PermissionsFragment uses to call back into the manager that last set it as
     * permissionHelper.
     */
    interface DynamicPermissionManagerHelper {
        fun setGrantedCallbackHelper()
        fun setDeniedCallBackHelper()
        fun getPermissionResultHelper(permissions: Array<String>, results: IntArray)
        fun areAllPermissionsGrantedHelper(activity: Activity): Boolean
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun requestPermissionsFromFragment(activity: Activity, permissions: Array<String>) {
        try {
            getPermissionsFragment(activity.fragmentManager)!!.apply {
                // A fragment just committed with commitAllowingStateLoss is usually not yet added,
                // so the permissions are parked on preRequestPermissions for the fragment to pick
                // up.
                if (isAdded) {
                    requestPermissions(permissions, PERMISSION_REQUEST_CODE)
                } else {
                    preRequestPermissions = permissions
                }
            }
        } catch (e: Exception) {
            // Any failure here, including a null fragment hitting the !! operator, is only logged
            // and no callback fires.
            Log.e("PermissionsManager", "requestPermissionsFromFragment", e)
        }
    }

    // 复用已添加的PermissionsFragment，没有则新建并添加
    private fun getPermissionsFragment(fragmentManager: FragmentManager): PermissionsFragment? {
        var permissionsFragment: PermissionsFragment? = findPermissionsFragment(fragmentManager)
        if (permissionsFragment == null) {
            permissionsFragment = PermissionsFragment()
            // Added without a view under TAG, so later calls find and reuse the same fragment
            // instead of stacking new ones.
            fragmentManager.beginTransaction().add(permissionsFragment, TAG).commitAllowingStateLoss()
        }
        // Reassigned on every lookup so a reused fragment reports to the manager making the
        // current request.
        permissionsFragment?.permissionHelper = mHelper
        return permissionsFragment
    }

    private fun findPermissionsFragment(fragmentManager: FragmentManager): PermissionsFragment? {
        return fragmentManager.findFragmentByTag(TAG) as PermissionsFragment?
    }

    @Synchronized
    private fun requestPermissionsIfNecessaryForResult(activity: Activity, permission: Array<String>) {
        // Below API 23 permissions are granted at install time, so the granted callback fires
        // directly without using the fragment.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            grantedCallback(true)
            return
        }
        requestPermissionsFromFragment(activity, permission)
    }

    /* 被拒权限对应的默认提示文案 */
    private fun getDeniedHintMessage(): String {
        val appName = getAppName(activity)
        // Camera plus microphone together gets the combined video-recording text; otherwise only
        // the first denied permission picks the message.
        return if (deniedPermission.contains(Manifest.permission.CAMERA) && deniedPermission.contains(Manifest.permission.RECORD_AUDIO)) {
            activity.resources.getString(R.string.multiapp_permission_recordvideo_message, appName)
        } else {
            // Only reached from the default denied view, which is shown just when deniedPermission
            // is non-empty, so index 0 exists.
            val permission = deniedPermission[0]
            when (Permission.from(permission)) {
                Permission.CAMERA -> activity.resources.getString(
                    R.string.multiapp_permission_camera_message, appName
                )
                Permission.LOCATION -> activity.resources.getString(
                    R.string.multiapp_permission_location_message, appName
                )
                Permission.STORAGE -> activity.resources.getString(
                    R.string.multiapp_permission_storage_message, appName
                )
                Permission.MICAROPHONE -> activity.resources.getString(
                    R.string.multiapp_permission_microphone_message, appName
                )
                Permission.PHONE -> activity.resources.getString(
                    R.string.multiapp_permission_phone_message, appName
                )
                Permission.CONTACTS -> activity.resources.getString(
                    R.string.multiapp_permission_contacts_message,
                    appName
                )
                Permission.SMS ->
                    activity.resources.getString(
                        R.string.multiapp_permission_sms_message,
                        appName
                    )
                else -> "检测到当前应用缺少必要权限,请打开所需权限"
            }
        }
    }

    @Deprecated("replace with DynamicPermissionManager.hasAllPermission()")
    fun hasPermissions(context: Context, vararg permissions: String): Boolean {
        // Returns true for an empty argument list and false at the first permission not granted.
        for (i in 0 until permissions.size)
            if (!hasPermission(context, permissions[i]))
                return false
        return true
    }

    fun setPrivacyText(privacyText: String): DynamicPermissionManager {
        mPrivacyText = privacyText
        return this
    }

    /**
     * Resolves the app label from its string resource; any failure, such as a missing label
     * resource, yields null, which is then formatted into the hint text.
     */
    private fun getAppName(context: Context): String? {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val labelRes = packageInfo.applicationInfo.labelRes
            context.resources.getString(labelRes)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        const val TAG = "PERMISSION"
        /**
         * Static and therefore shared by every manager instance; it is set once through
         * setPermissionConfig and read in checkPermission.
         */
        private var config: DynamicPermissionConfig? = null

        private fun hasPermission(context: Context, permission: String): Boolean {
            return ContextCompat.checkSelfPermission(
                context,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }

        @JvmStatic
        fun hasAllPermission(context: Context?, vararg permissions: String): Boolean {
            if (context == null) {
                return false
            }
            permissions.forEach {
                val isHas = hasPermission(context, it)
                if (!isHas) {
                    return false
                }
            }

            return true
        }

        @JvmStatic
        fun from(activity: Activity): DynamicPermissionManager {
            return DynamicPermissionManager(activity)
        }

        @JvmField
        var PERMISSION_REQUEST_CODE = 7

        @JvmStatic
        fun setPermissionConfig(dynamicConfig: DynamicPermissionConfig) {
            config = dynamicConfig
        }
    }
}
