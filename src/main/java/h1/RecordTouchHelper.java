/*
 * Tracks a finger held on the record button: moving outside the button's rectangle switches the
 * dialog to the cancel hint, moving back restores the recording hint, and a release outside
 * cancels and stops the recording.
 */
package h1;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class RecordTouchHelper {

    /**
     * Window-coordinate area of the button, computed on the first move and shared by all callers
     * until clearTouchArea resets it.
     */
    public static Rect rect;

    /**
     * 计算录音按钮在窗口中的区域
     */
    public static void computeTouchArea(View contain) {
        int[] location = new int[2];
        contain.getLocationInWindow(location);
        rect = new Rect(location[0], location[1], location[0] + contain.getWidth(), location[1] + contain.getHeight());
    }

    public static void handleTouch(MotionEvent event, AudioRecorder recorder, View contain) {
        if (!recorder.isRecording()) {
            return;
        }
        int eventX = (int)event.getX();
        int eventY = (int)event.getY();

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (rect == null) {
                computeTouchArea(contain);
            }
            if (!rect.contains(eventX, eventY)) {
                recorder.showCancelHint();
            } else {
                recorder.showRecordingHint();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // 在区域外松开时取消录音
            if (rect != null && (recorder.cancelled = !rect.contains(eventX, eventY))) {
                recorder.stopRecording(false);
            }
        }
    }

    public static void clearTouchArea() {
        rect = null;
    }
}
