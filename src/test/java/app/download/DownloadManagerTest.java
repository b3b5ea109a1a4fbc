package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.media.DeviceUtil;
import org.robolectric.shadows.ShadowLooper;

import com.android.gmacs.downloader.resumable.ByteArrayPool;
import com.android.gmacs.downloader.resumable.DownloadState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private static final byte[] BODY = "a file sent in a chat".getBytes();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // As the app's start does (SdkInitializer) before any download.
        DeviceUtil.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f.txt", exchange -> {
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        server.createContext("/gone", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private Object[] download(String path) throws Exception {
        final Object[] result = new Object[2];
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        DownloadManager.startDownload(new FileRequest(url, "r" + path.length(), "f" + path.hashCode()), new DownloadCallback<String>() {
            @Override
            public void onSuccess(String filePath) {
                result[0] = filePath;
            }

            @Override
            public void onError(int code) {
                result[1] = code;
            }

            @Override
            public void onProgress(long total, long current) {
            }
        });
        for (int i = 0; i < 200 && result[0] == null && result[1] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return result;
    }

    @Test
    public void fileMessageDownloadsToALocalFile() throws Exception {
        Object[] result = download("/f.txt");
        assertNotNull("no callback", result[0]);
        assertArrayEquals(BODY, Files.readAllBytes(new File((String) result[0]).toPath()));
    }

    @Test
    public void missingFileReportsTheHttpCode() throws Exception {
        Object[] result = download("/gone");
        assertEquals(404, result[1]);
    }

    @Test
    public void aStoredDownloadReportsTheLengthOfItsFile() throws Exception {
        download("/f.txt?stored");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f.txt?stored";
        DownloadInfo info = null;
        for (int i = 0; i < 200 && (info == null || info.state != DownloadState.finished); i++) {
            Thread.sleep(20);
            info = DownloadManager.getDownloadInfo(url);
        }
        assertNotNull("not stored", info);
        assertEquals(BODY.length, info.currentLength);
    }

    @Test
    public void closingAFinishedCopierDoesNotPoolItsBufferTwice() {
        ByteArrayPool.getInstance().clearPool();
        StreamCopier copier = new StreamCopier(new ByteArrayInputStream(BODY), new ByteArrayOutputStream());
        copier.copy(null);
        copier.close();
        assertNotSame(ByteArrayPool.getInstance().getBuf(), ByteArrayPool.getInstance().getBuf());
    }
}
