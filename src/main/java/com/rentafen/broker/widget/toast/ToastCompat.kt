/*
 * Creates platform toasts and, below Android 8.0, replaces the handler inside each toast's
 * internal TN object with a HandlerWrapper. Exceptions raised while that handler processes
 * messages are then caught and dropped. The reflected fields are looked up once, when the object
 * is initialized, and both makeText overloads patch every toast they return.
 */
package com.rentafen.broker.widget.toast

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Message
import androidx.annotation.StringRes
import java.lang.reflect.Field

/**
 * Below Android 8.0, wraps the toast's internal handler so that exceptions thrown while handling its messages are swallowed.
 */
object ToastCompat {
    private var fmTN: Field? = null
    private var fmTNHandler: Field? = null

    /**
     * If a lookup throws, the fields stay null (or only fmTN is set), and catchExceptions then
     * leaves toasts unpatched.
     */
    init {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            runCatching {
                // 获取TN 对象
                fmTN = android.widget.Toast::class.java.getDeclaredField("mTN")
                fmTN?.isAccessible = true
                // 获取 TN 中的 Handler 对象
                val tnType = fmTN?.type
                fmTNHandler = tnType?.getDeclaredField("mHandler")
                fmTNHandler?.isAccessible = true
            }
        }
    }

    private fun catchExceptions(toast: android.widget.Toast) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            runCatching {
                val tnField = fmTN
                val handlerField = fmTNHandler
                if (tnField != null && handlerField != null) {
                    // Reads the TN instance from this toast, then its current Handler, and writes
                    // a wrapper around that Handler back into the same field.
                    val tn = tnField[toast]
                    val handler = handlerField[tn]
                    // Hook住 handler
                    handlerField.set(tn, HandlerWrapper(handler as Handler))
                }
            }
        }
    }

    fun makeText(context: Context, charSequence: CharSequence, duration: Int): android.widget.Toast {
        val toast = android.widget.Toast.makeText(context, charSequence, duration)
        catchExceptions(toast)
        return toast
    }

    fun makeText(context: Context, @StringRes resId: Int, duration: Int): android.widget.Toast {
        val toast = android.widget.Toast.makeText(context, resId, duration)
        catchExceptions(toast)
        return toast
    }

    /**
     * Uses the wrapped handler's looper. dispatchMessage swallows anything thrown while a message
     * or its callback runs. handleMessage forwards to the original handler, so that handler's own
     * message handling is kept.
     */
    class HandlerWrapper(private val handler: Handler) : Handler(handler.looper) {

        override fun dispatchMessage(msg: Message) {
            runCatching {
                super.dispatchMessage(msg)
            }
        }

        override fun handleMessage(msg: Message) {
            runCatching {
                handler.handleMessage(msg)
            }
        }
    }
}
