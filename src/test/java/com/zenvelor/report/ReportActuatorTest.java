package com.zenvelor.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import mediareport.ReportStandIn;

/**
 * A quality report that the report server did not take (it was not up yet) is sent again from the
 * upload thread a second later, once, when the server is there.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportActuatorTest {
    private ReportStandIn mServer;

    @After
    public void tearDown() {
        System.clearProperty("zenvelor.report.host");
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void reportTheServerDidNotTakeIsSentAgain() throws Exception {
        // Reports other tests queued (their retries included) are dropped first.
        ReportActuator.getInstance().release();
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("zenvelor.report.host", "http://127.0.0.1:" + port);
        ReportDataManager.getInstance().init(RuntimeEnvironment.getApplication(), "im");
        TrscodeReportManager manager = new TrscodeReportManager();
        manager.init("1.0");
        manager.reportError(1001, "compress failed");
        // The first post finds no server; the resend waits a second on the upload thread's clock.
        Thread.sleep(500);
        mServer = ReportStandIn.start(port);
        for (int i = 0; i < 60 && mServer.reports("/report/transcode/error").isEmpty(); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        assertEquals(1, mServer.reports("/report/transcode/error").size());
        assertTrue(mServer.reports("/report/transcode/error").get(0).contains("compress failed"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Thread.sleep(300);
        assertEquals(1, mServer.reports("/report/transcode/error").size());
    }
}
