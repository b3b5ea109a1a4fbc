package com.dortefen.house.unify.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.rentafen.android.decorate.DecorateFileProviderTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Installing a downloaded APK opens the system installer on it. */
@RunWith(RobolectricTestRunner.class)
public class ApkUtilsTest {

    @Before
    public void setUp() throws Exception {
        DecorateFileProviderTest.forgetTheRootsOfEarlierTests();
    }

    @Test
    public void installerGetsTheApkByAContentAddressItMayRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "upgrade.apk");
        Files.write(apk.toPath(), new byte[] {1, 2, 3});

        ApkUtils.installApk(app, apk);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("content", started.getData().getScheme());
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
