package startup

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Root$$app`
import com.alibaba.android.arouter.routes.`ARouter$$Root$$arouterapi`

/**
 * Start-up work of the UI process that the screens need before the first one opens: the router
 * of their ARouter paths. No register plugin writes the route tables of the app and of
 * arouter-api into the router in this build, so their groups go in before it starts.
 */
object AppInitializer {
    @JvmStatic
    fun init(application: Application) {
        val groups = HashMap<String, Class<out IRouteGroup>>()
        `ARouter$$Root$$arouterapi`().loadInto(groups)
        `ARouter$$Root$$app`().loadInto(groups)
        for ((name, group) in groups) {
            LogisticsCenter.addRouteGroupDynamic(name, group.getConstructor().newInstance())
        }
        ARouter.init(application)
    }
}
