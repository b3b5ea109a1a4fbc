/*
 * Opens the system dialer prefilled with a number, showing a long toast instead when no app can
 * handle the dial intent.
 */
package com.rentafen.android.decorate.common.util

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.util.ToastUtil
import com.dortefen.house.unify.App

object PhoneUtil {

    /**
     * 调起拨号界面
     */
    fun callPhone(phoneNum: String) {
        try {
            val context = App.context
            val intent = Intent(Intent.ACTION_DIAL)
            // Starting an activity from the application context, not from an activity, requires a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.parse("tel:$phoneNum")
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtil.showToast(App.context, "您的设备不支持拨打电话", Toast.LENGTH_LONG)
        }
    }

}
