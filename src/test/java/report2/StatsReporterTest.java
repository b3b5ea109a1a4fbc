package report2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.wrtc.StatsReport;

import rtc.RtcStandIn;

/**
 * Call-quality reports: the first collection is only a baseline, the next one is posted with the
 * bitrates computed from the byte counters, and events go to the process report.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {
    private static RtcStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = RtcStandIn.start(0);
        ReportUrls.setBaseUrl(server.baseUrl());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    private static StatsReport[] activePair(long bytesSent) {
        return new StatsReport[]{new StatsReport("Conn-0", "googCandidatePair", 0, new StatsReport.Value[]{
                new StatsReport.Value("googActiveConnection", "true"),
                new StatsReport.Value("bytesSent", String.valueOf(bytesSent)),
                new StatsReport.Value("bytesReceived", "0"),
                new StatsReport.Value("googRtt", "40")})};
    }

    private static String await(String path) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            for (String report : server.reports()) {
                if (report.startsWith(path)) {
                    return report;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void secondCollectionIsPostedWithBitratesAndEventsGoToProcess() throws Exception {
        StatsReporter reporter = new StatsReporter();
        reporter.setRoomId("room-q");
        reporter.collectReport(activePair(1000));
        Thread.sleep(300);
        assertTrue(server.reports().isEmpty());

        reporter.collectReport(activePair(6000));
        String data = await("/report/data");
        assertTrue(data, data.contains("conn_send_bitrate") && data.contains("room-q"));
        assertFalse(data.contains("conn_recv_bitrate\":\"-"));

        reporter.reportEvent("0", "4001");
        String process = await("/report/process");
        assertTrue(process, process.contains("4001"));
    }

    @Test
    public void encoderBitrateIsTakenAsBitsPerSecond() {
        StatsReporter reporter = new StatsReporter();
        reporter.collectReport(new StatsReport[]{new StatsReport("bweforvideo", "VideoBwe", 0,
                new StatsReport.Value[]{new StatsReport.Value("googActualEncBitrate", "500000")})});
        assertEquals("488Kbps", reporter.previousSnapshot.getBweStats().getActualEncBitrate());
    }
}
