package com.rentafen.android.decorate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.android.gmacs.utils.FileProviderUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import app.media.ChatIntentFactory;

/** The app's file provider hands the chat camera's photo file to another app by a content address. */
@RunWith(RobolectricTestRunner.class)
public class DecorateFileProviderTest {

    @Before
    public void setUp() throws Exception {
        forgetTheRootsOfEarlierTests();
    }

    /** FileProvider keeps each authority's roots in a static cache, and each test has its own data folder. */
    public static void forgetTheRootsOfEarlierTests() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void theChatCamerasFileIsReadThroughItsContentAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(ChatIntentFactory.getCameraDir(app));
        dir.mkdirs();
        File photo = new File(dir, "20261215_080000.jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});

        Uri uri = FileProvider.getUriForFile(app, FileProviderUtils.getAuthority(app), photo);
        assertEquals("content", uri.getScheme());
        assertEquals("com.rentafen.android.decorate.provider", uri.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            byte[] read = new byte[3];
            assertEquals(3, in.read(read));
            assertArrayEquals(new byte[] {1, 2, 3}, read);
        }
    }
}
