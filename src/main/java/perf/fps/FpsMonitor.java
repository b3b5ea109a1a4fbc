/*
 * Counts frames through Choreographer callbacks that re-post themselves every frame. It turns each
 * window of at least 300 ms into a frames-per-second figure. reportFps posts the latest figure to
 * the main thread, flagged true when it reaches TARGET_FPS.
 */
package perf.fps;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.util.concurrent.TimeUnit;

import jb.ReportSink;

public class FpsMonitor extends BaseFrameMonitor implements Choreographer.FrameCallback{
    /** 目标FPS阈值 */
    public static final int TARGET_FPS = 30;
    /** 采样间隔时间(ms) */
    public static final int SAMPLE_INTERVAL_MS = 300;
    /** 帧率key值 */
    public static final String FPS_KEY = "FPS";

    public long lastFrameTimeMs;
    public int frameCount;
    public int currentFps;
    // 主线程Handler
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public ReportSink reportCallback;
    public Choreographer choreographer;

    public FpsMonitor(ReportSink callback) {
        super(callback);
        this.reportCallback = callback;
        // getInstance returns the calling thread's Choreographer, so this must be constructed on a
        // Looper thread; monitoring starts right away.
        choreographer = Choreographer.getInstance();
        choreographer.postFrameCallback(this);
    }

    /**
     * 在主线程上报当前帧率
     */
    @Override
    public void reportFps() {
        if(reportCallback!=null){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // currentFps stays 0 until the first window completes, so early reports are
                    // flagged below target.
                    if(currentFps< TARGET_FPS){
                        reportCallback.report(FPS_KEY, String.valueOf(currentFps),false);
                    }else{
                        reportCallback.report(FPS_KEY, String.valueOf(currentFps),true);
                    }
                }
            });
        }
    }

    /**
     * VSYNC信号回调方法
     * @param frameTimeNanos 帧时间(纳秒)
     */
    @Override
    public void doFrame(long frameTimeNanos) {
        // 转换为毫秒时间戳
        long currentTimeMs = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos);

        // 计算帧间隔时间
        if (lastFrameTimeMs > 0) {
            // gapMs measures from the start of the current window, not from the previous frame.
            long gapMs = currentTimeMs - lastFrameTimeMs;
            frameCount++;

            // 每采样间隔计算一次FPS
            if (gapMs >= SAMPLE_INTERVAL_MS) {
                // For example, 18 frames counted over a 300 ms gap gives 18*1000/300 = 60 fps; the
                // frame that opens a window is not counted in it.
                currentFps = (int) (frameCount * 1000 / gapMs);
                // 重置状态
                lastFrameTimeMs = currentTimeMs;
                frameCount = 0;
            }

        } else {
            lastFrameTimeMs = currentTimeMs; // 初始化
        }
        // 继续监听下一帧
        choreographer.postFrameCallback(this);
    }
}
