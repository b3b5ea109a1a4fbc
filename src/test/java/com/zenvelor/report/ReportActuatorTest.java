package com.zenvelor.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The quality reports go to the report server as JSON posts from the upload thread, and a
 * refused post is sent again.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportActuatorTest {
    private HttpServer mServer;

    @After
    public void tearDown() {
        System.clearProperty("zenvelor.report.host");
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    private BlockingQueue<String[]> startServer(final int refusals) throws Exception {
        // Reports other tests queued (their retries included) are dropped first.
        ReportActuator.getInstance().release();
        final BlockingQueue<String[]> posts = new ArrayBlockingQueue<>(10);
        final AtomicInteger count = new AtomicInteger();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            posts.add(new String[]{exchange.getRequestURI().getPath(), body.toString("UTF-8")});
            int code = count.incrementAndGet() <= refusals ? 500 : 200;
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        });
        mServer.start();
        System.setProperty("zenvelor.report.host", "http://127.0.0.1:" + mServer.getAddress().getPort());
        ReportDataManager.getInstance().init(RuntimeEnvironment.getApplication(), "im");
        return posts;
    }

    /**
     * The next post to path within the time, skipping posts of other reports.
     */
    private static String[] next(BlockingQueue<String[]> posts, String path, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        String[] post;
        while ((post = posts.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
            if (path.equals(post[0])) {
                return post;
            }
        }
        return null;
    }

    @Test
    public void recorderErrorIsPostedWithDeviceAndError() throws Exception {
        BlockingQueue<String[]> posts = startServer(0);
        RecorderReportManager manager = new RecorderReportManager();
        manager.init("1.0");
        manager.reportError(327938, "start failed");

        String[] post = next(posts, "/report/recorder/error", 10);
        assertNotNull(post);
        JSONObject json = new JSONObject(post[1]);
        assertEquals("im", json.getJSONArray("base_msg").getJSONObject(0).getString(Keyword.BIZ));
        assertEquals("1.0", json.getJSONArray("base_msg").getJSONObject(0).getString(Keyword.SDK_VERSION));
        assertEquals("327938", json.getJSONObject("error").getString(Keyword.ERROR_CODE));
    }

    @Test
    public void refusedReportIsSentAgain() throws Exception {
        BlockingQueue<String[]> posts = startServer(1);
        TrscodeReportManager manager = new TrscodeReportManager();
        manager.init("1.0");
        manager.reportError(1001, "compress failed");

        String[] first = next(posts, "/report/transcode/error", 10);
        assertNotNull(first);
        // The resend waits a second on the upload thread's clock.
        String[] second = null;
        for (int i = 0; i < 60 && second == null; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            second = next(posts, "/report/transcode/error", 1);
        }
        assertNotNull(second);
        assertEquals(first[1], second[1]);
        assertTrue(next(posts, "/report/transcode/error", 2) == null);
    }
}
