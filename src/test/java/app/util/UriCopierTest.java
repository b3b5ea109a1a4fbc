package app.util;

import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UriCopierTest {

    @Test
    public void unreadableImageGivesNoPath() {
        Application app = RuntimeEnvironment.getApplication();
        Uri missing = Uri.fromFile(new File(app.getCacheDir(), "missing.png"));

        assertNull(new UriCopier().saveUriToCache(app, missing));
    }
}
