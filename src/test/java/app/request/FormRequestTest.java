package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.gmacs.downloader.oneshot.Request;
import com.rentafen.backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.net.DownloadManager;

/** Requests queued on the app's DownloadManager go over HTTP and their listener gets the answer. */
@RunWith(RobolectricTestRunner.class)
public class FormRequestTest {
    private BackendServer backend;
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private TextResponseListener listener() {
        return new TextResponseListener() {
            @Override
            public void onSuccess(String string) {
                seen.add(string);
            }

            @Override
            public void onFailure(String error) {
                seen.add("failure");
            }
        };
    }

    private String run(Request<String> request) throws InterruptedException {
        DownloadManager.getInstance().enqueue(request);
        for (int i = 0; i < 500 && seen.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, seen.size());
        return seen.get(0);
    }

    @Test
    public void formPostIsAnswered() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("word", "马上到 & 稍等");
        String reply = run(new FormRequest(1, backend.baseUrl() + "/jiazhuang/v1/quickReply/add", params, listener()));
        assertEquals("马上到 & 稍等", new JSONObject(reply).getJSONObject("data").getString("word"));
    }

    @Test
    public void httpErrorGoesToFailure() throws Exception {
        assertEquals("failure", run(new FormRequest(1, backend.baseUrl() + "/nothing", "a=1", listener())));
    }

    @Test
    public void fileDownloadSavesTheReply() throws Exception {
        File dir = Files.createTempDirectory("sync").toFile();
        String path = run(new FileDownloadRequest(backend.baseUrl() + "/jiazhuang/v1/quickReply/list", "client_type=android", dir, listener()));
        assertTrue(path.startsWith(dir.getPath()));
        assertTrue(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8").contains("\"data\""));
    }
}
