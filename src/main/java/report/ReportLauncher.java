/*
 * Single-method hook for opening a report page from an activity.
 */
package report;

import android.app.Activity;

public interface ReportLauncher {

    void launch(Activity activity, String reportBdp, String url,int requestCode, String title);
}
