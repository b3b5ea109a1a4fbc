package floating;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import hb.FrameTickHost;
import jb.ReportSink;
import perf.fps.MonitorDispatcher;

/**
 * The performance-diagnosis window (the IM settings' FPS switch): a small overlay above every
 * screen that shows the frame monitors' values, each line green while it meets its target and
 * red when it does not. The monitors start with the first show and keep sampling; the window
 * and its ticks go with hide.
 */
public class FloatingWindowManager implements ReportSink {
    /** How often the monitors report (ms). */
    public static final long TICK_INTERVAL_MS = 1000;

    private static final FloatingWindowManager INSTANCE = new FloatingWindowManager();

    private final Map<String, String> values = new LinkedHashMap<>();
    private final Map<String, Boolean> states = new LinkedHashMap<>();
    private FrameTickHost tickHost;
    private WindowManager windowManager;
    private TextView windowView;

    public static FloatingWindowManager getInstance() {
        return INSTANCE;
    }

    public void show(Context context) {
        if (windowView != null || context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        windowView = new TextView(appContext);
        windowView.setBackgroundColor(0xCC000000);
        windowView.setTextColor(Color.WHITE);
        windowView.setTextSize(12);
        windowView.setPadding(12, 6, 12, 6);
        windowView.setText("FPS");
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.TOP;
        windowManager.addView(windowView, params);
        if (tickHost == null) {
            tickHost = new FrameTickHost(new MonitorDispatcher(this), TICK_INTERVAL_MS);
        }
        tickHost.start();
    }

    public void hide() {
        if (tickHost != null) {
            tickHost.stop();
        }
        if (windowView != null) {
            windowManager.removeView(windowView);
            windowView = null;
        }
    }

    @Override
    public void report(String key, String value, boolean ok) {
        values.put(key, value);
        states.put(key, ok);
        if (windowView == null) {
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (text.length() > 0) {
                text.append('\n');
            }
            int start = text.length();
            text.append(entry.getKey()).append(' ').append(entry.getValue());
            int color = Boolean.TRUE.equals(states.get(entry.getKey())) ? 0xFF69F0AE : 0xFFFF5252;
            text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        windowView.setText(text);
    }
}
