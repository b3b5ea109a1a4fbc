package floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowManagerTest {

    @Test
    public void fpsWindowShowsTheSampledFrameRateUntilHidden() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE));

        // Frames come one frame delay apart; unpaused, each frame would move the clock and idling
        // would never end, as the monitors ask for every next frame.
        ShadowChoreographer.setPaused(true);
        FloatingWindowManager.getInstance().show(context);
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }

        List<View> views = windows.getViews();
        assertEquals(1, views.size());
        String text = ((TextView) views.get(0)).getText().toString();
        assertTrue(text, text.matches("(?s).*FPS [1-9]\\d.*") && text.contains("JANK 0"));

        FloatingWindowManager.getInstance().hide();
        assertTrue(windows.getViews().isEmpty());
    }
}
