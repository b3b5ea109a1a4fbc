package com.rentafen.android.decorate.common.http.image;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dortefen.house.unify.App;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.http3.BackendHost;

/** A picture is uploaded in two steps (a token, then the file) to the server of the host setting. */
@RunWith(RobolectricTestRunner.class)
public class ImageApiTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        App.onAttachBaseContext(new App.DefaultProperties(RuntimeEnvironment.getApplication()));
        AccountManager.getUserInfo();
        backend = BackendHost.start();
    }

    @After
    public void tearDown() {
        BackendHost.stop(backend);
    }

    @Test
    public void uploadsThroughTokenAndMultipart() throws Exception {
        File file = File.createTempFile("head", ".png");
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});

        ImageJson image = ImageApi.uploadImage(file, null);

        assertNotNull(image);
        assertNotNull(image.getImageId());
        assertTrue(image.getUrl().startsWith(backend.baseUrl() + "/files/"));
    }
}
