/*
 * Lists four permissions (location, camera, microphone and storage) and shows whether each is
 * granted. Every onResume rechecks the grants, so the labels update after the user returns from
 * system settings. Tapping a row opens this app's system details page, where the user changes
 * grants; the screen never requests a permission at runtime. Each policy link opens the same web
 * page in DecoWebViewActivity.
 */
package com.rentafen.android.decorate.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.rentafen.android.decorate.common.base.BaseActivity
import com.rentafen.android.decorate.databinding.ActivityPermissionsBinding
import com.dortefen.wchat.activity.DecoWebViewActivity

class PermissionsActivity : BaseActivity() {

    private lateinit var mBinding: ActivityPermissionsBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityPermissionsBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)

        mBinding.run {
            titleClose.setOnClickListener { finish() }
            locationLayout.setOnClickListener { goToSettings() }
            showLocationPolicy.setOnClickListener { navigatePermissionListPolicy() }
            cameraLayout.setOnClickListener { goToSettings() }
            showCameraPolicy.setOnClickListener { navigatePermissionListPolicy() }
            microphoneLayout.setOnClickListener { goToSettings() }
            showMicrophonePolicy.setOnClickListener { navigatePermissionListPolicy() }
            storageLayout.setOnClickListener { goToSettings() }
            showStoragePolicy.setOnClickListener { navigatePermissionListPolicy() }
        }
    }

    /**
     * Refreshing here rather than in onCreate picks up changes the user made on the settings page
     * before coming back.
     */
    override fun onResume() {
        super.onResume()
        mBinding.run {
            // Location is reported by ACCESS_COARSE_LOCATION alone, and storage by
            // READ_EXTERNAL_STORAGE alone.
            initPermissionState(enableLocation, Manifest.permission.ACCESS_COARSE_LOCATION)
            initPermissionState(enableCamera, Manifest.permission.CAMERA)
            initPermissionState(enableMicrophone, Manifest.permission.RECORD_AUDIO)
            initPermissionState(enableStorage, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    private fun checkPermission(permission: String): Boolean {
        // Compares against PERMISSION_GRANTED, so a denied permission, or one never requested,
        // both show as not granted.
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Sets a granted label in green or a go-to-settings label in grey, recomputed on each call.
     */
    private fun initPermissionState(textView: TextView, permission: String) {
        if (checkPermission(permission)) {
            textView.text = "已开启"
            textView.setTextColor(Color.parseColor("#1FB081"))
        } else {
            textView.text = "去设置"
            textView.setTextColor(Color.parseColor("#979B9E"))
        }
    }

    /**
     * Opens the system app-details screen for this package, built from a "package" scheme URI and
     * packageName.
     */
    private fun goToSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", packageName, null)
        startActivity(intent)
    }

    /**
     * All four policy links share this page and title.
     */
    private fun navigatePermissionListPolicy() {
        startWebViewActivity("https://agreements.example/richcontent/agreement?id=69", "权限明细表")
    }

    private fun startWebViewActivity(url: String, title: String) {
        startActivity(Intent(this@PermissionsActivity, DecoWebViewActivity::class.java).apply {
            putExtra(DecoWebViewActivity.EXTRA_URL, url)
            putExtra(DecoWebViewActivity.EXTRA_TITLE, title)
        })
    }
}
