package startup

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Start-up work of the UI process that the screens need before the first one opens: the router
 * of their ARouter paths.
 */
object AppInitializer {
    @JvmStatic
    fun init(application: Application) {
        ARouter.init(application)
    }
}
