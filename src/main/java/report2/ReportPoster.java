/*
 * Sends a JSON body over the inherited asynchronous HTTP connection, either at once through
 * sendReport or from a task on a caller's executor.
 */
package report2;

import com.dortefen.wrtc.util.AsyncHttpURLConnection;

import java.util.concurrent.ExecutorService;

public class ReportPoster extends AsyncHttpURLConnection {

    public ReportPoster(String method, String url, String postData, AsyncHttpEvents events) {
        super(method, url, postData, events);
        setContentType("application/json");
    }

    public static void sendReport(ReportPoster poster) {
        poster.send();
    }

    public void postAsync(ExecutorService executorService) {
        // With no executor the report is dropped silently.
        if (executorService == null) return;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                sendReport(ReportPoster.this);
            }
        });
    }
}
