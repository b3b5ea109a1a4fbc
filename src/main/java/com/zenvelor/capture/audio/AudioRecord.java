/*
 * Records microphone audio into AAC ADTS files with a MediaRecorder, and reports start, stop (with
 * the file path) and errors to an optional listener. init checks the RECORD_AUDIO permission,
 * creates the recorder and makes the temp folder under the app's external files directory. start
 * runs init when needed, configures the recorder and writes to a new timestamp-named .aac file.
 * stop ends the recording and resets the recorder so the same instance can be configured again.
 * release frees the recorder and drops the listener, and the nested EntityGenerator builds an
 * instance from a parameter array.
 */
package com.zenvelor.capture.audio;

import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.util.Log;

import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.IAudioRecord;
import com.zenvelor.core.IAudioRecordListener;
import com.zenvelor.core.util.LogUtils;
import com.zenvelor.core.util.VideoFileUtil;

import java.io.File;

public class AudioRecord implements IAudioRecord {
    public static final String NAME = "AudioRecord";

    private String mAudioTempPath;
    private IAudioRecordListener mAudioRecordListener;
    /**
     * Sampling rate in Hz, applied on every start before prepare.
     */
    private int audioSamplingRate = 44100;
    /**
     * Encoder bit rate in bits per second, also applied on every start.
     */
    private int audioEncodingBitRate = 96100;
    private MediaRecorder mediaRecorder;
    /**
     * Set only by a successful init and cleared by release; start checks it to decide whether init
     * must run first.
     */
    private boolean initialized = false;
    /**
     * Path of the file written by the latest start; stop hands it to the listener.
     */
    private String currentPath;

    /**
     * A null listener is ignored, so callbacks are skipped until setListener supplies one.
     */
    public AudioRecord(IAudioRecordListener listener) {
        if (listener != null) {
            mAudioRecordListener = listener;
        }
    }

    /**
     * 检查声音录制权限
     */
    @Override
    public boolean checkAudioPermission() {
        // Returns true only when the package manager reports PERMISSION_GRANTED for RECORD_AUDIO
        // in this app's package.
        PackageManager packageManager = AndroidGlobalResource.getApplication().getPackageManager();
        if (PackageManager.PERMISSION_GRANTED == packageManager.checkPermission("android.permission.RECORD_AUDIO", AndroidGlobalResource.getApplication().getPackageName())) {
            return true;
        } else {
            LogUtils.d(NAME, "audio permission granted");
            return false;
        }
    }

    @Override
    public void init() {
        // Without permission, no recorder or folder is created and initialized stays false, so the
        // next start checks again.
        if (!checkAudioPermission()) {
            if (mAudioRecordListener != null) {
                mAudioRecordListener.onAudioRecordError(118490368, "录音权限未申请，请申请录音权限");
            }
            return;
        }
        mediaRecorder = new MediaRecorder();
        // Ends with a slash so start can append the file name directly.
        mAudioTempPath = VideoFileUtil.getExternalFilesDir(AndroidGlobalResource.getApplication()).getAbsolutePath() + "/zenvelor_music_recorder/temp/";
        File tempDir = new File(mAudioTempPath);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        initialized = true;
    }


    @Override
    public void release() {
        // After release, the next start runs init again and builds a new MediaRecorder, but it has
        // no listener until setListener is called.
        initialized = false;
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (null != mAudioRecordListener) {
            mAudioRecordListener = null;
        }
    }

    @Override
    public void setListener(IAudioRecordListener listener) {
        // Null is ignored, so this cannot clear the listener; only release does that.
        if (null != listener) {
            mAudioRecordListener = listener;
        }
    }

    @Override
    public void start() {
        try {
            // Checked on every start, not only in init, so an instance that was set up earlier
            // still reports a missing permission.
            if (!checkAudioPermission()) {
                if (mAudioRecordListener != null) {
                    mAudioRecordListener.onAudioRecordError(118490368, "录音权限未申请，请申请录音权限");
                }
                return;
            }
            if (!initialized) {
                init();
            }
            if (mediaRecorder != null) {
                // MediaRecorder needs this order: source, then output format, then encoder
                // settings and output file, then prepare and start; a wrong order throws
                // IllegalStateException, which the catch below reports.
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                mediaRecorder.setAudioSamplingRate(audioSamplingRate);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mediaRecorder.setAudioEncodingBitRate(audioEncodingBitRate);
                String absoluteName = VideoFileUtil.createAudioName(System.currentTimeMillis());
                // The file lands in the temp folder as the generated name plus ".aac", and the
                // same path is later passed to onAudioRecordStop.
                currentPath = mAudioTempPath + absoluteName + ".aac";
                mediaRecorder.setOutputFile(currentPath);
                mediaRecorder.prepare();
                mediaRecorder.start();
                if (mAudioRecordListener != null) {
                    mAudioRecordListener.onAudioRecordStart();
                }
                mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                    @Override
                    public void onError(MediaRecorder mr, int what, int extra) {
                        mAudioRecordListener.onAudioRecordError(118490372, "MediaRecorder:" + what + "  " + extra);
                    }
                });
            } else {
                Log.e("test", "start: 请初始化");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // reset returns the recorder to its idle state so a later start can configure it again
            // without a new instance.
            if (mediaRecorder != null) {
                mediaRecorder.reset();
            }
            if (mAudioRecordListener != null) {
                mAudioRecordListener.onAudioRecordError(118490370, "start：" + e.getMessage());
            }
        }
    }


    @Override
    public void stop() {
        try {
            if (mediaRecorder != null) {
                // MediaRecorder.stop throws if recording never started or captured no data; the
                // catch then resets the recorder and reports the error instead of the stop
                // callback.
                mediaRecorder.stop();
                // reset after stop lets the same recorder be reused by the next start.
                mediaRecorder.reset();
                if (mAudioRecordListener != null) {
                    mAudioRecordListener.onAudioRecordStop(currentPath);
                }
            }
        } catch (Exception e) {
            if (mediaRecorder != null) {
                mediaRecorder.reset();
            }
            if (mAudioRecordListener != null) {
                mAudioRecordListener.onAudioRecordError(118490371, "stop：" + e.getMessage());
            }
        }
    }

    /**
     * generateEntity casts parameters[0] to the listener, so the array needs at least one element;
     * invokeStaticMethod returns null for any name.
     */
    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {

        @Override
        public <ENTITY> ENTITY generateEntity(Object[] parameters) throws Exception {
            return (ENTITY) new AudioRecord((IAudioRecordListener) parameters[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] parameters) throws Exception {
            return null;
        }
    }
}
