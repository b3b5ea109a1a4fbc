/*
 * Records microphone audio to an AMR-NB file in the app cache while an optional dialog shows
 * progress, a last-nine-seconds countdown and result messages, then reports the file and its
 * length in seconds to a RecordCallback. startRecording prepares the recorder, opens the dialog
 * and launches RecordTimer, a background thread that ticks once a second, pings the dialog's
 * handler and stops the recording itself when the sixty-second budget runs out. stopRecording is
 * reached either from that thread or from the caller, for example RecordTouchHelper on finger
 * release. It finishes the file, deletes it on cancel or when too short, and releases the
 * recorder. The public flags recording, started, cancelled and timedOut are shared between these
 * threads and read by the touch helper.
 */
package h1;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.gmacs.R;

import app.media.DeviceUtil;
import app.media.ImageFileUtil;
import app.media.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Function：录音的功能。该类实现的是录取音频和显示相应对话框，但录取过程需要和其他处理类整合，才能实现
 */
public class AudioRecorder {

    /**
     * Non-null only between a successful setup in startRecording and stopRecorder; stopRecording
     * returns early when it is null, so a second stop call only clears recording.
     */
    public MediaRecorder recorder;
    //用于存放录取到的语音的sd卡路径
    public String filePath;
    /**
     * Length reported to onRecorded, in whole seconds; first measured from the wall clock, then
     * replaced by a count taken from the countdown on success.
     */
    public int duration;
    /**
     * Set by RecordTouchHelper when the finger is lifted outside the button; stopRecording then
     * deletes the file instead of reporting it.
     */
    public boolean cancelled;
    //标志是否在录制
    public boolean recording;
    //标志录取是否开始
    public boolean started;
    /**
     * Wall-clock millisecond mark taken in startTimer, used by stopRecording to tell whether the
     * clip lasted less than one second.
     */
    public long startTime;
    public RecordCallback callback;
    public static final int RECORD_STATE_READY = 1;

    /**
     * Recording is capped at this many seconds.
     */
    public final int maxDuration = 60;
    /**
     * Starts at maxDuration and is decremented by RecordTimer after each one-second sleep; the
     * dialog shows it only while it lies between 1 and 9.
     */
    public int remainingSeconds = maxDuration;
    public RecordTimer timer;
    /**
     * True when RecordTimer, not the user, ended the recording; stopRecording then reports
     * maxDuration and leaves the dialog open for the too-long message.
     */
    public boolean timedOut;

    /**
     * Only created when startRecording is asked to show it, so every use is null-checked.
     */
    public RecordDialog dialog;

    public int getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    // 标记什么时候停止录音
    public class RecordTimer extends Thread {
        /**
         * Volatile because stopTimer writes it from another thread while run polls it.
         */
        public volatile boolean stopRequested = false;

        @Override
        public void run() {
            timedOut = false;
            while (!stopRequested) {
                // The tick is sent before the zero check, so the handler sees every value from 60
                // downward and decides itself which ones to display.
                if (null != dialog) {
                    dialog.handler.obtainMessage().sendToTarget();
                }
                // 倒计时结束时自动停止录音
                if (remainingSeconds == 0) {
                    // At zero the timer stops the recording on this background thread, which is
                    // why stopRecording's error path posts back through the dialog handler.
                    timedOut = true;
                    stopRequested = true;
                    stopRecording(false);
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Decrementing after the sleep keeps remainingSeconds at 60 minus the number of
                // sleeps done; after 12 sleeps it is 48. An interrupted sleep is only logged and
                // still counts as a tick.
                remainingSeconds--;
            }
        }
    }

    /**
     * Only signals the thread: run sees the flag after its current sleep ends, decrementing
     * remainingSeconds one more time before leaving the loop.
     */
    public final void stopTimer() {
        if (null != timer) {
            timer.stopRequested = true;
            timer = null;
        }
    }

    // 初始化
    public boolean startRecording(Context context, boolean showDialog, RecordCallback callback) {
        // Fails with a toast when external storage is unavailable, before audio focus or the
        // recorder are touched.
        if (!ImageFileUtil.isExternalStorageMounted()) {
            ToastUtil.showToast(R.string.sdcard_not_exist);
            return false;
        }
        // Recordings go into a WChat/audio folder under the cache location chosen by
        // ImageFileUtil, created on first use.
        File recordDir = ImageFileUtil.getCacheFile(context, "WChat/audio");
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        // Stops any clip playing through AudioPlayerManager, then takes audio focus for the
        // recording.
        AudioPlayerManager.getInstance().stopPlayback();

        AudioManager mAudioManager = (AudioManager)DeviceUtil.appContext.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        this.callback = callback;

        // 开始录音
        recording = true;
        // Reset so a cancel from an earlier recording does not make stopRecording delete this
        // file.
        cancelled = false;
        // The file name is the directory plus a unique suffix from ImageFileUtil; no extension is
        // added.
        filePath = recordDir.getAbsolutePath() + "/" + ImageFileUtil.createUniqueSuffix();
        // 创建录音机对象，以及输出路径
        recorder = new MediaRecorder();
        // MediaRecorder needs this exact order: source, output format, encoder, output file,
        // prepare, start; any other order throws IllegalStateException.
        try {
            // 设置录音音频源为Mic
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置输出格式为AMR_NB
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            // 设置声音编码为AMR_NB
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // setOutputFile
            recorder.setOutputFile(filePath);
            recorder.prepare();
            // 开始录音
            recorder.start();
            // The dialog is created only after start succeeded, so it never appears for a
            // recording that failed to begin.
            if (showDialog) {
                dialog = new RecordDialog(context, R.style.publish_btn_dialog);
                dialog.show();
            }

            // The timer starts after the dialog exists so its first tick can reach the dialog
            // handler.
            startTimer();

            // Set last, so stopRecording does full processing only when every step above
            // succeeded.
            started = true;
        } catch (Throwable e) {
            // Any failure releases the recorder and clears both flags, so a later stopRecording
            // finds recorder null and returns at once.
            recorder.release();
            recorder = null;
            recording = started = false;
            ToastUtil.showToast(R.string.record_failed);
            return false;
        }
        return true;
    }


    // 开始计时
    public final void startTimer() {
        // The start mark and the countdown reset are taken together so both measure from the same
        // moment.
        startTime = System.currentTimeMillis();
        timer = new RecordTimer();
        remainingSeconds = maxDuration;
        timer.start();
    }

    // 停止录音，如果timedOut则是超时停止，停止后，处理录音文件，然后调用callback回调
    public void stopRecording(boolean immediate) {
        // Cleared first so RecordTouchHelper ignores further touches even when the recorder is
        // already gone.
        recording = false;

        if (recorder == null) {
            return;
        }

        // When the start sequence never finished, only the recorder is released and no callback
        // fires.
        if (started) {
            try {
                stopTimer();
                if (!timedOut) {
                    // Elapsed milliseconds divided by 1000 and truncated: 850 ms gives 0, which
                    // the check below treats as too short.
                    duration = (int)(System.currentTimeMillis() - startTime) / 1000;
                } else {
                    // A timed-out recording is reported as the full 60 seconds and shows the
                    // too-long message, whose delayed task later dismisses the dialog.
                    duration = maxDuration;
                    if (null != dialog) {
                        dialog.showMessage(R.string.record_time_too_longer, immediate);
                    }
                }
                // Stopping finalizes the output file before it is deleted or its size measured.
                stopRecorder();

                // A cancelled clip is discarded without invoking either callback method.
                if (cancelled) {
                    // cancelled
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                    File cancelledFile = new File(filePath);
                    if (cancelledFile.exists()) {
                        cancelledFile.delete();
                    }
                } else {
                    // Under one second the file is deleted, filePath cleared and onError called.
                    if (duration < 1) {
                        if (null != dialog) {
                            dialog.showMessage(R.string.record_time_too_shorter, immediate);
                        }
                        // too short
                        if (null != callback) {
                            callback.onError();
                        }
                        File f = new File(filePath);
                        if (f.exists()) {
                            f.delete();
                        }
                        filePath = null;
                    } else {
                        long fileSize = new File(filePath).length();
                        // not enough content or mic denied
                        if (fileSize <= 94L) {
                            if (null != dialog) {
                                dialog.showMessage(R.string.record_error_permission_denied, immediate);
                            }
                            if (null != callback) {
                                callback.onError();
                            }
                            filePath = null;
                            return;
                        } else {
                            // 按剩余倒计时计算时长
                            if (duration != maxDuration) {
                                duration = maxDuration - remainingSeconds;
                            }
                            // successful
                            if (!timedOut && null != dialog) {
                                dialog.dismiss();
                            }
                            callback.onRecorded(filePath, duration);
                        }
                    }
                }
            } catch (Throwable e) {
                // Errors are surfaced only when a dialog exists; the toast goes through its
                // handler because this method can run on RecordTimer's thread.
                if (dialog != null) {
                    // 因为有可能是在线程中，所以需要切回主线程
                    dialog.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToastText(String.format(dialog.getContext().getString(R.string.record_failed_err_msg),e.getMessage()));
                        }
                    });
                }
            }
        } else {
            stopRecorder();
        }

        // Audio focus taken in startRecording is given back on every path that reaches this line.
        AudioManager mAudioManager = (AudioManager)DeviceUtil.appContext.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.abandonAudioFocus(null);
    }

    /**
     * recorder is released and set to null even if stop() fails.
     */
    public final void stopRecorder() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // MediaRecorder.stop throws when no valid audio was captured, for instance right
                // after start; the error is only logged and release still runs.
                recorder.release();
                recorder = null;
            }
        }
    }

    // 手指回到录音区域时显示录音中的提示
    public void showRecordingHint() {
        if (null != dialog) {
            // The visibility check skips redundant view updates when many move events arrive
            // inside the button.
            if (dialog.recordingView.getVisibility() == View.GONE) {
                dialog.cancelHintView.setVisibility(View.GONE);
                dialog.recordingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Mirror of showRecordingHint: swaps to the cancel hint once the finger leaves the button.
     */
    public void showCancelHint() {
        if (null != dialog) {
            if (dialog.cancelHintView.getVisibility() == View.GONE) {
                dialog.cancelHintView.setVisibility(View.VISIBLE);
                dialog.recordingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds recorder and dialog through weak references, so queued messages do not keep them
     * reachable; each message ends early if either has been collected.
     */
    public static class DialogHandler extends Handler {
        public WeakReference<AudioRecorder> mRecorder;
        public WeakReference<RecordDialog> mDialog;

        public DialogHandler(AudioRecorder recorder, RecordDialog dialog) {
            mRecorder = new WeakReference<AudioRecorder>(recorder);
            mDialog = new WeakReference<RecordDialog>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AudioRecorder recorder = mRecorder.get();
            if (recorder == null) {
                return;
            }

            RecordDialog dialog = mDialog.get();
            if (dialog == null) {
                return;
            }

            // Only the last nine seconds are displayed, replacing the animated image; at 5 the
            // countdown text reads 5.
            if (recorder.remainingSeconds < 1 || recorder.remainingSeconds > 9) {
                return;
            } else {
                dialog.countdownText.setVisibility(View.VISIBLE);
                dialog.countdownText.setText(String.valueOf(recorder.remainingSeconds));
                dialog.recordImage.setVisibility(View.GONE);
                dialog.failedHintView.setVisibility(View.GONE);

            }
            // The animation stops once the countdown takes over the image area.
            if ((null != dialog.animation) && dialog.animation.isRunning()) {
                dialog.animation.stop();
            }

        }

    }

    /**
     * Non-cancellable dialog whose views are looked up in onCreate; UI work from other threads
     * goes through handler.
     */
    public class RecordDialog extends AlertDialog implements android.content.DialogInterface.OnShowListener {
        public View cancelHintView;
        public View recordingView;
        public TextView recordTimeText; // record_time
        public TextView countdownText;
        public ImageView recordImage;
        public View failedHintView;
        public AnimationDrawable animation;
        /**
         * Created during construction, so it is bound to the looper of the thread that builds the
         * dialog inside startRecording.
         */
        public DialogHandler handler = new DialogHandler(AudioRecorder.this, this);

        /**
         * Non-immediate: posts the failure layout with the given text, then dismisses after 1.5 s;
         * immediate: only queues the dismiss and shows no text.
         */
        public void showMessage(final int textRes, boolean immediate) {
            if (!immediate) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        countdownText.setVisibility(View.GONE);
                        recordTimeText.setText(textRes);
                        recordImage.setVisibility(View.GONE);
                        failedHintView.setVisibility(View.VISIBLE);
                    }
                });
                handler.postDelayed(dismissTask, 1500);
            } else {
                handler.postDelayed(dismissTask, 0);
            }
        }

        public Runnable dismissTask = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };

        public RecordDialog(Context context, int theme) {
            super(context, theme);
            // Neither outside touches nor the back key close it, so it ends only through dismiss
            // calls in code.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 显示带动画的录音对话框
            setContentView(R.layout.gmacs_layout_record_sound);
            setOnShowListener(this);
            // 录音提示后的文字
            recordTimeText = (TextView)findViewById(R.id.record_time);
            // 显示动画
            recordImage = (ImageView)findViewById(R.id.recordImg);
            // 录音中的提示文字
            recordingView = findViewById(R.id.recording);
            // 上滑提示
            cancelHintView = findViewById(R.id.cancel_record);
            // 录音失败提示
            failedHintView = findViewById(R.id.failed_record_hint);
            // 倒计时
            countdownText = (TextView)findViewById(R.id.record_countdown);

            // A fully transparent window background leaves only the layout's own shapes visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }

        public void onShow(DialogInterface dialog) {
            animation = (AnimationDrawable)recordImage.getBackground();
            // Stopping before starting makes the frame animation restart each time the dialog
            // appears.
            animation.stop();
            animation.start();
        }

        @Override
        public void show() {
            // super.show must come first: the first show runs onCreate, which looks up these
            // views.
            super.show();
            recordTimeText.setVisibility(View.VISIBLE);
            recordingView.setVisibility(View.VISIBLE);
            cancelHintView.setVisibility(View.GONE);
            countdownText.setVisibility(View.GONE);
            failedHintView.setVisibility(View.GONE);
            recordImage.setVisibility(View.VISIBLE);
            recordTimeText.setText(R.string.record_slide_up_to_cancel);
        }

        @Override
        public void hide() {
            super.hide();
        }

        @Override
        public void dismiss() {
            try {
                if (isShowing()) {
                    super.dismiss();
                }
                // Clearing the handler drops pending countdown ticks, message updates and any
                // delayed dismissTask.
                handler.removeCallbacksAndMessages(null);
                if (isShowing() && (null != animation)) {
                    animation.stop();
                }

            } catch (Exception e) {
                // Errors while dismissing are only logged, so callers on any path never see them.
                e.printStackTrace();
            }
        }
    }

    /**
     * onError covers the too-short and tiny-file outcomes, onRecorded receives the path and
     * seconds; a cancel calls neither.
     */
    public static interface RecordCallback {

        void onError();

        void onRecorded(String filePath, int duration);

    }

}
