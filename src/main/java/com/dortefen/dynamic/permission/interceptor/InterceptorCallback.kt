package com.dortefen.dynamic.permission.interceptor

/**
 * The outcome of a permission interceptor: the request is stopped, or goes on.
 */
interface InterceptorCallback {
    fun onIntercept(permissions: Array<String>)

    fun onContinue()
}
