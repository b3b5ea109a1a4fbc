package app.media;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.image.AvatarLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarRendererTest {

    @Test
    public void circularAvatarLeavesTheCornersEmpty() {
        DeviceUtil.init(RuntimeEnvironment.getApplication());
        Bitmap circle = new AvatarRenderer(100, 100, true).combine(new ArrayList<AvatarLoader.ImageResponse>());
        Bitmap square = new AvatarRenderer(100, 100, false).combine(new ArrayList<AvatarLoader.ImageResponse>());
        assertEquals(Color.TRANSPARENT, circle.getPixel(1, 1));
        assertEquals(Color.WHITE, square.getPixel(1, 1));
    }
}
