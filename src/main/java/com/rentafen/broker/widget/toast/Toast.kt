/*
 * Shows app-wide toasts from any thread. Every public show overload ends in show(message,
 * duration), which drops null or empty text and moves to the main thread. There it cancels the
 * toast from the previous call, builds a new one through ToastCompat and shows it centred. The
 * weak reference in mPreviousToast is the only state shared between calls.
 */
package com.rentafen.broker.widget.toast

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.StringRes
import com.rentafen.broker.widget.R
import com.dortefen.house.unify.App
import java.lang.ref.WeakReference

object Toast {
    private val mHandler = Handler(Looper.getMainLooper())
    internal var mPreviousToast: WeakReference<android.widget.Toast>? = null

    /**
     * Returns null when the resource lookup throws, after logging it, so show then displays
     * nothing.
     */
    private fun getString(@StringRes resId: Int): CharSequence? {
        return runCatching {
            App.resources.getText(resId)
        }.onFailure {
            Log.e("Toast", "error get text from resId", it)
        }.getOrNull()
    }

    /**
     * Inflated with no parent, so the layout's root must itself be a TextView or the cast fails.
     */
    internal fun getToastView() = LayoutInflater.from(App.context).inflate(R.layout.broker_widget_toast, null) as TextView

    private fun runOnMainThread(block: () -> Unit) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            block()
        } else {
            mHandler.post { block() }
        }
    }


    @JvmStatic
    fun show(@StringRes resId: Int) {
        show(getString(resId))
    }

    @JvmStatic
    fun show(message: CharSequence?) {
        // Text of up to 7 characters gets LENGTH_SHORT and longer text LENGTH_LONG. For example, 5
        // characters give a short toast and 12 give a long one.
        show(message, if ((message?.length ?: 0) <= 7) {
            android.widget.Toast.LENGTH_SHORT
        } else {
            android.widget.Toast.LENGTH_LONG
        })
    }

    fun show(@StringRes resId: Int, duration: Int) {
        show(getString(resId), duration)
    }

    fun show(message: CharSequence?, duration: Int) {
        if (message.isNullOrEmpty()) {
            return
        }
        runOnMainThread {
            mPreviousToast?.get()?.cancel()
            val toast = ToastCompat.makeText(App.context, message, duration)
            mPreviousToast = WeakReference(toast)

            // Custom view only below API 30 or while the app is in the foreground
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || App.isForeground) {
                toast.view = getToastView().also { it.text = message }
            }

            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }
}
