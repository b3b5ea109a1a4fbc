/*
 * Lazily creates one analytics client per helper from the app context and passes event reports to
 * it. Reports are dropped while no context is set.
 */
package com.dortefen.wvrchat.lib

import com.dortefen.wmda.analysis.DataAnalysisApi
import com.dortefen.wmda.analysis.api.IDataAnalysisClient
import com.dortefen.wvrchat.util.AppContextHolder

class DataAnalysisHelper {
    @get:JvmName("analysisClientValue")
    private val analysisClient by lazy {
        DataAnalysisApi.create(AppContextHolder.context, "YOUR_WMDA_APP_ID", "YOUR_WMDA_APP_KEY")
    }
    fun getAnalysisClient(): IDataAnalysisClient {
        return analysisClient
    }

    fun reportEvent(eventId: Long, params: HashMap<String, String>?) {
        // Checked before getAnalysisClient so that the lazy client is not first built with a null
        // context.
        if (AppContextHolder.context == null) {
            return
        }
        getAnalysisClient().trackEvent(eventId, params)
    }

}
