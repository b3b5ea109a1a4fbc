package rx

import io.reactivex.rxjava3.plugins.RxJavaPlugins

/**
 * Global RxJava hooks of the app.
 */
object RxHooks {
    /**
     * Errors that no subscriber takes (RxJavaPlugins.onError) go to this handler instead of
     * crashing the thread.
     */
    @JvmStatic
    fun setErrorHandler(handler: (Throwable) -> Unit) {
        RxJavaPlugins.setErrorHandler { handler(it) }
    }
}
