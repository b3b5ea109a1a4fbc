/*
 * Answers Getui DIM data requests for the app: every key yields null and reported data failures
 * are ignored, while the application context is kept for the provider's lifetime.
 */
package app.push;

import android.content.Context;

import com.getui.gtc.dim.AppDataProvider;

public class DimAppDataProvider implements AppDataProvider {
    public final Context appContext;

    public DimAppDataProvider(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public Object getAppData(String key) {
        return null;
    }

    @Override
    public void onDataFailed(String key, Throwable error) {

    }
}
