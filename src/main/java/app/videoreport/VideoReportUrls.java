/*
 * Holds the video-report service address and an internal fallback address as constants.
 */
package app.videoreport;

/**
 * 视频举报URL
 */
public class VideoReportUrls {

    public static final String VIDEO_REPORT_URL = "https://video-report.example";

    public static final String VIDEO_REPORT_FALLBACK_URL = "http://videoreport.internal.example";
}
