/*
 * Hosts runtime permission requests and the trip to the app settings screen for
 * DynamicPermissionManager. A caller sets preRequestPermissions and permissionHelper. The next
 * onResume asks the system for those permissions, and the answers come back through
 * onRequestPermissionsResult to the helper. startAppSettings opens the app's system settings page
 * and marks the trip, so the following onResume rechecks the grants and reports granted or denied
 * through the helper. Each lifecycle override reports to WmdaAgent before calling the superclass.
 */
package com.dortefen.dynamic.permission.fragment

import android.annotation.TargetApi
import android.app.Fragment
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import com.dortefen.dynamic.permission.DynamicPermissionManager
import com.dortefen.wmda.autobury.WmdaAgent

internal class PermissionsFragment : Fragment() {

    /**
     * Permissions to request on the next onResume; that onResume clears them at its end, so each
     * array is requested only once.
     */
    var preRequestPermissions: Array<String>? = null

    var permissionHelper: DynamicPermissionManager.DynamicPermissionManagerHelper? = null

    /**
     * True from startAppSettings until the next onResume, which uses it to tell a return from the
     * settings page apart from an ordinary resume.
     */
    private var jumpToSetting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        WmdaAgent.onFragmentCreated(this)
        super.onCreate(savedInstanceState)
        // Keeps this instance, with its fields, across configuration changes such as rotation.
        retainInstance = true
    }

    override fun onDestroy() {
        WmdaAgent.onFragmentDestroy(this)
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        WmdaAgent.onFragmentHiddenChanged(this, hidden)
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        WmdaAgent.onFragmentPaused(this)
        super.onPause()
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper?.getPermissionResultHelper(permissions, grantResults)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onResume() {
        WmdaAgent.onFragmentResumed(this)
        super.onResume()
        if (this.preRequestPermissions != null) {
            this.requestPermissions(
                this.preRequestPermissions!!,
                DynamicPermissionManager.PERMISSION_REQUEST_CODE
            )
        }
        if (this.jumpToSetting) {
            jumpToSetting = false
            permissionHelper?.let {
                if (it.areAllPermissionsGrantedHelper(activity)) {
                    it.setGrantedCallbackHelper()
                } else {
                    it.setDeniedCallBackHelper()
                }
            }
        }
        this.preRequestPermissions = null
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        WmdaAgent.setFragmentUserVisibleHint(this, isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
    }

    fun startAppSettings() {
        this.jumpToSetting = true
        var packageURI: Uri = Uri.parse("package:${activity.packageName}")
        startActivityForResult(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI),
            DynamicPermissionManager.PERMISSION_REQUEST_CODE
        )
    }
}
