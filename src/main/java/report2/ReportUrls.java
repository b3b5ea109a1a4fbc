/*
 * Builds report endpoints by appending fixed paths to a settable base, for example the base plus
 * /report/data.
 */
package report2;

public class ReportUrls {
    public static String baseUrl = "https://video-report.portal.example";

    public static void setBaseUrl(String baseUrl) {
        ReportUrls.baseUrl = baseUrl;
    }

    public static String getProcessUrl() {
        return baseUrl + "/report/process";
    }

    public static String getDataUrl() {
        return baseUrl + "/report/data";
    }
}
