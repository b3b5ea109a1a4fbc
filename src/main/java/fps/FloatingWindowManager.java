package fps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import perf.fps.FpsMonitor;

/**
 * The performance overlay of the settings' FPS switch: a small window over every screen with
 * the frame rate that {@link FpsMonitor} samples, green at its target and red below it. It needs
 * the overlay permission, which the settings screen asks for.
 */
public class FloatingWindowManager {
    private static final FloatingWindowManager INSTANCE = new FloatingWindowManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    private TextView fpsView;
    private FpsMonitor monitor;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            monitor.reportFps();
            handler.postDelayed(this, FpsMonitor.SAMPLE_INTERVAL_MS);
        }
    };

    public static FloatingWindowManager getInstance() {
        return INSTANCE;
    }

    public void show(Context context) {
        if (fpsView != null || context == null || !Settings.canDrawOverlays(context)) {
            return;
        }
        Context appContext = context.getApplicationContext();
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        fpsView = new TextView(appContext);
        fpsView.setBackgroundColor(0x99000000);
        fpsView.setPadding(12, 6, 12, 6);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager.addView(fpsView, params);
        final TextView view = fpsView;
        monitor = new FpsMonitor((key, value, ok) -> {
            view.setText(key + " " + value);
            view.setTextColor(ok ? Color.GREEN : Color.RED);
        });
        handler.postDelayed(tick, FpsMonitor.SAMPLE_INTERVAL_MS);
    }

    public void hide() {
        if (fpsView == null) {
            return;
        }
        handler.removeCallbacks(tick);
        monitor.choreographer.removeFrameCallback(monitor);
        windowManager.removeView(fpsView);
        fpsView = null;
        monitor = null;
    }
}
