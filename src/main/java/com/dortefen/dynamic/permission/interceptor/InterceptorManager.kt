/*
 * Runs the configured interceptors in list order before a permission request goes ahead. Each
 * interceptor gets a DefaultInterceptorCallback. Calling onIntercept on it sets the shared
 * mIsInterrupt flag, so later interceptors are skipped and the caller's onIntercept fires. Only
 * the last interceptor's onContinue reaches the caller. With no config or an empty list, the
 * caller continues at once.
 */
package com.dortefen.dynamic.permission.interceptor

import android.content.Context

import com.dortefen.dynamic.permission.DynamicPermissionConfig

internal object InterceptorManager {

    private var mIsInterrupt = false

    fun doInterceptor(
        context: Context,
        config: DynamicPermissionConfig?,
        permissions: Array<String>,
        privacyText: String,
        callback: InterceptorCallback
    ) {
        mIsInterrupt = false
        config?.apply {
            interceptorCallbacks()?.takeIf { it.isNotEmpty() }?.let { callbackList ->
                callbackList.forEachIndexed { index, it ->
                    if (!mIsInterrupt) {
                        // Example with three interceptors: the first two get a target whose
                        // onContinue does nothing, so only the third one's onContinue lets the
                        // request proceed.
                        val target = if (index == callbackList.lastIndex) callback else object : InterceptorCallback {
                            override fun onContinue() {}

                            override fun onIntercept(permissions: Array<String>) {
                                callback.onIntercept(permissions)
                            }
                        }
                        it.onIntercept(
                            context, permissions, privacyText, DefaultInterceptorCallback(target)
                        )
                    }
                }
                return
            }
        }
        callback.onContinue()
    }

    class DefaultInterceptorCallback(var callback: InterceptorCallback) : InterceptorCallback {

        override fun onContinue() {
            mIsInterrupt = false
            callback.onContinue()
        }

        override fun onIntercept(permissions: Array<String>) {
            mIsInterrupt = true
            callback.onIntercept(permissions)
        }
    }
}
