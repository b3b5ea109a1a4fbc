package app.device;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtils2Test {

    @Test
    public void md5KeepsTheLeadingZero() {
        assertEquals("0cc175b9c0f1b6a831c399e269772661", FileUtils2.md5("a".getBytes()));
    }
}
