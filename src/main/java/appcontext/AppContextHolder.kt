package appcontext

import android.content.Context
import app.common.util.SystemUtils

/**
 * The application context of the call kit, as SystemUtils.init keeps it.
 */
object AppContextHolder {
    val context: Context?
        get() = SystemUtils.appContext
}
