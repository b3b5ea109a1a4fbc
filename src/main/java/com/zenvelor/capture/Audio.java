/*
 * Captures PCM audio from an AudioRecord on its own handler thread and hands each read buffer to a
 * listener. initialize starts the thread and probes for a working sample rate, format, channel
 * layout and buffer size, keeping the first that yields an initialized recorder in mAudioInfo.
 * start posts the capture task, which builds the recorder from those values and loops on reads,
 * and stop or release end the loop. The volatile mAudioRelease flag is shared with the capture
 * thread, and a CountDownLatch lets the stopping thread wait until the capture task has returned
 * before it frees the audio effects.
 */
package com.zenvelor.capture;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.NoiseSuppressor;
import android.os.Handler;
import android.os.HandlerThread;

import com.zenvelor.core.IAudio;
import com.zenvelor.core.IAudioListener;
import com.zenvelor.core.struct.AudioInfo;
import com.zenvelor.core.struct.RecorderConfig;
import com.zenvelor.core.util.LogUtils;

import java.util.concurrent.CountDownLatch;

public class Audio implements IAudio {

    private static final String TAG = "Audio";

    private static final int DEFAULT_BUFFER_SIZE = 1024;//默认的音频缓冲大小
    private static final String DEFAULT_AUDIO_THREAD = "AudioThread";//默认的音频处理线程名
    private static final int DEFAULT_SECURITY_AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    private final AudioInfo mAudioInfo = new AudioInfo();
    //录音是否已释放
    private volatile boolean mAudioRelease = true;
    private Runnable audioRunnable;
    private AudioRecord mAudioRecorder;    //录音AudioRecord
    private Context mContext;
    /**
     * Created by the capture task and counted down when it returns; releaseAudioRecord waits on
     * it, then clears it so the next capture makes a new one.
     */
    private CountDownLatch mReleaseSyncLock; //同步的释放锁
    private Handler mAudioHandler;          //音频处理回调handler
    private HandlerThread mAudioHandlerThread;//音频处理thread
    private IAudioListener mListener;
    private RecorderConfig mRecorderConfig;
    /**
     * Value 1 reads short arrays and 16 reads byte arrays.
     */
    private int mOutputType;
    private int mAudioSource;               //音频通道类型
    private boolean mUseAudioEffect;        //是否开启音效器
    private AcousticEchoCanceler aec;
    private NoiseSuppressor ns;
    private AutomaticGainControl agc;
    private LoudnessEnhancer le;

    public Audio(Context context, RecorderConfig config, IAudioListener listener, int outputType, int audioSource, boolean useAudioEffect) {
        mContext = context;
        mRecorderConfig = config;
        mListener = listener;
        mOutputType = outputType;
        mAudioSource = audioSource;
        mUseAudioEffect = useAudioEffect;
    }

    /**
     * 逐一测试可用性
     */
    private boolean autoCheckConfigUsable(int simpleRate, int audioFormat, int audioChannel, int minBufferSize) {
        // Builds a throwaway recorder from the default source and reports whether it reached
        // STATE_INITIALIZED; it is released on both outcomes, and a constructor exception counts
        // as unusable.
        AudioRecord audioRecorder;
        try {
            int audioSource = MediaRecorder.AudioSource.DEFAULT;
            audioRecorder = new AudioRecord(audioSource, simpleRate, audioChannel, audioFormat, minBufferSize);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, e + "--audioRecorder:" + simpleRate + "," + audioChannel + "," + audioFormat);
            return false;
        }
        //创建失败
        if (audioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
            //释放异常创建的audioRecorder
            audioRecorder.release();
            LogUtils.w(TAG, "audioRecorder:" + audioRecorder.getState() + "," + simpleRate + "," + audioChannel + "," + audioFormat);
            return false;
        }
        audioRecorder.release();
        return true;
    }

    /**
     * Synchronized with releaseAudioRecord so start and stop do not interleave, and returns while
     * a capture is running. A task still queued is removed before a new one is posted, and nothing
     * is posted while the handler is null, before initialize or after release.
     */
    private synchronized void beginAudioComunicationLooper() {
        if (!mAudioRelease) {
            return;
        }
        if (mAudioHandler != null && audioRunnable != null) {
            mAudioHandler.removeCallbacks(audioRunnable);
        }
        audioRunnable = new Runnable() {
            @Override
            public void run() {
                doAudioCaptureOperation();
            }
        };
        if (mAudioHandler != null) {
            mAudioHandler.post(audioRunnable);
        }
    }

    /**
     * 兼容性检测
     */
    private boolean detectAudioParams() {
        //音频录制配置的检测
        int simpleRate = mRecorderConfig.audioSampleRateInHz;
        int audioFormat = mRecorderConfig.audioSampleFormat;
        int audioChannel = mRecorderConfig.audioChannelType;
        int minBufferSize = mRecorderConfig.audioBufferSize;
        //检测优先级，1.外部设置  2.缓冲区优先  3.列表遍历
        //优先级1
        if (autoCheckConfigUsable(simpleRate, audioFormat, audioChannel, minBufferSize)) {
            parseAudioInfo(simpleRate, audioFormat, audioChannel, minBufferSize);
            return true;
        }

        // Fallback search where the first hit wins: for each rate, format and channel in the
        // RecorderConfig lists, the listed buffer sizes are tried in order, then the platform
        // minimum buffer size unless getMinBufferSize reports an error.
        for (int sampleRate : RecorderConfig.SAMPLE_RATE_LIST) {
            for (short audioSampleFormat : RecorderConfig.SAMPLE_FROMAT_LIST) {
                for (short audioChannelConfig : RecorderConfig.SAMPLE_CHANNEL_LIST) {
                    //优先级2
                    for (int bufferSizeEx : RecorderConfig.SAMPLE_BUFFER_SIZE_EX) {
                        if (autoCheckConfigUsable(sampleRate, audioSampleFormat, audioChannelConfig, bufferSizeEx)) {
                            parseAudioInfo(sampleRate, audioSampleFormat, audioChannelConfig, bufferSizeEx);
                            return true;
                        }
                    }
                    //优先级3
                    int size = AudioRecord.getMinBufferSize(sampleRate, audioChannelConfig, audioSampleFormat);
                    if (size != AudioRecord.ERROR_BAD_VALUE && size != AudioRecord.ERROR) {
                        if (autoCheckConfigUsable(sampleRate, audioSampleFormat, audioChannelConfig, size)) {
                            parseAudioInfo(sampleRate, audioSampleFormat, audioChannelConfig, size);
                            return true;
                        }
                    }
                }
            }
        }
        //最终都无法符合
        return false;
    }

    private void doAudioCapture() {
        //每次读取的buffer大小按通道数计算
        int bufferSize;
        // Undoes the multiply in parseAudioInfo. For example, stereo with a 2048 buffer stores
        // 4096, and each read here takes 2048 elements.
        if (mAudioInfo.audioChannels > 0) {
            bufferSize = mAudioInfo.audioBufferSize / mAudioInfo.audioChannels;
        } else {
            bufferSize = mAudioInfo.audioBufferSize;
        }
        // A stop that set the flag before this point ends the task here, and releaseAudioRecord
        // then frees the recorder.
        if (mAudioRelease) {
            return;
        }
        if (!mAudioRelease
                && mAudioRecorder != null
                && mAudioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
            if (mListener != null) {
                mListener.onAudioError(524800, "初始化音频失败");
            }
        }
        //改变录音状态，告诉硬件开始采样
        if (!mAudioRelease && mAudioRecorder != null) {
            // On a recorder that is not initialized this throws IllegalStateException, which
            // doAudioCaptureOperation reports as 524802.
            mAudioRecorder.startRecording();
        }

        //检测是否已开始录音
        if (!mAudioRelease && mAudioRecorder != null
                && mAudioRecorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            if (mListener != null) {
                mListener.onAudioError(524801, "设置回调失败");
            }

        }

        //通过读取循环，不断获取音频数据
        if (mAudioRecorder != null) {
            // Ends once releaseAudioRecord sets mAudioRelease or a read returns an error. A new
            // array is allocated for every read, so the listener may keep it.
            while (!mAudioRelease) {
                // Only output types 1 and 16 read data.
                switch (mOutputType) {
                    case 1: {
                        short[] viewBuffer = new short[bufferSize];
                        try {
                            // A negative count is an AudioRecord error code; the listener still
                            // receives it before the loop ends.
                            int actualReadSize = mAudioRecorder.read(viewBuffer, 0, bufferSize);
                            if (mListener != null) {
                                mListener.onAudioOutput(viewBuffer, actualReadSize);
                            }
                            if (actualReadSize < 0) {
                                return;
                            }
                        } catch (Exception e) {
                            LogUtils.e(TAG, "audioRecorder read short exception:" + e.getMessage());
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 16: {
                        byte[] viewBuffer = new byte[bufferSize];
                        try {
                            int actualReadSize = mAudioRecorder.read(viewBuffer, 0, bufferSize);
                            if (mListener != null) {
                                mListener.onAudioOutput(viewBuffer, actualReadSize);
                            }
                            if (actualReadSize < 0) {
                                return;
                            }
                        } catch (Exception e) {
                            LogUtils.e(TAG, "audioRecorder read byte exception:" + e.getMessage());
                            e.printStackTrace();
                        }
                        break;
                    }
                }

            }
        }


    }

    /**
     * Runs on the audio thread. The latch is created before the flag is cleared, so a stop can
     * always wait on it, and the finally block counts it down on every exit, exceptions included.
     * The recorder uses the chosen source with the values found by detection;
     * IllegalStateException is reported as 524802 and any other exception as 524800.
     */
    private void doAudioCaptureOperation() {
        try {
            //创建同步释放锁
            releaseSyncLock();
            //允许开始
            mAudioRelease = false;
            mAudioRecorder = new AudioRecord(mAudioSource, mAudioInfo.sampleRate, mAudioInfo.audioChannelType
                    , mAudioInfo.audioFormat, mAudioInfo.audioBufferSize);
            //兼容判断
            suitifySecurity();
            //处理音效器
            initAudioEffect();
            //实际录制逻辑
            doAudioCapture();
        } catch (IllegalStateException e) {
            LogUtils.e(TAG, "audio state illegal:" + e.getMessage());
            if (mListener != null) {
                mListener.onAudioError(524802, "音频状态非法：" + e.getMessage());
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "audio exception:" + e.getMessage());
            if (mListener != null) {
                mListener.onAudioError(524800, "音频异常：" + e.getMessage());
            }
        } finally {
            releaseSyncCountDown();
        }
    }

    /**
     * Each effect is bound to the recorder's session id and only enabled where the device offers
     * it; a null from create is skipped.
     */
    private void initAudioEffect() {
        if (!mUseAudioEffect) {
            return;
        }
        if (AcousticEchoCanceler.isAvailable()) {
            aec = AcousticEchoCanceler.create(mAudioRecorder.getAudioSessionId());
            if (aec != null) {
                aec.setEnabled(true);
            }
        }

        if (NoiseSuppressor.isAvailable()) {
            ns = NoiseSuppressor.create(mAudioRecorder.getAudioSessionId());
            if (ns != null) {
                ns.setEnabled(true);
            }
        }

        if (AutomaticGainControl.isAvailable()) {
            agc = AutomaticGainControl.create(mAudioRecorder.getAudioSessionId());
            if (agc != null) {
                agc.setEnabled(true);
            }
        }
    }

    /**
     * 音频参数的采集处理
     */
    private void parseAudioInfo(int simpleRate, int audioSampleFormat, int audioChannelConfig, int bufferSizeInBytes) {
        // Channel configs other than mono and stereo, and encodings other than 8- and 16-bit PCM,
        // leave the earlier channel count or sample value in mAudioInfo.
        mAudioInfo.sampleRate = simpleRate;
        mAudioInfo.audioFormat = audioSampleFormat;
        mAudioInfo.audioChannelType = audioChannelConfig;
        //通道配置与通道数的对应
        switch (audioChannelConfig) {
            case AudioFormat.CHANNEL_IN_MONO: {
                mAudioInfo.audioChannels = 1;
                break;
            }
            case AudioFormat.CHANNEL_IN_STEREO: {
                mAudioInfo.audioChannels = 2;
                break;
            }
            default:
                break;
        }
        //采样格式与采样位数的对应
        switch (audioSampleFormat) {
            case AudioFormat.ENCODING_PCM_8BIT: {
                mAudioInfo.audioSampleBytes = 8;
                break;
            }
            case AudioFormat.ENCODING_PCM_16BIT: {
                mAudioInfo.audioSampleBytes = 16;
                break;
            }
            default:
                break;
        }
        //buffer乘以通道数
        mAudioInfo.audioBufferSize = mAudioInfo.audioChannels * bufferSizeInBytes;
        LogUtils.d(TAG, "mAudioInfo.audioBufferSize=" + mAudioInfo.audioBufferSize);
    }

    /**
     * Returns when nothing is capturing. The latch wait comes after the recorder is freed and
     * before the effects are freed, so the effects outlive the capture task.
     */
    private synchronized void releaseAudioRecord() {
        if (mAudioRelease) {
            return;
        }
        //先置为释放状态，结束读取循环
        mAudioRelease = true;

        if (mAudioRecorder != null) {
            try {
                // The finally block releases and clears the recorder even if stop throws
                // IllegalStateException.
                mAudioRecorder.stop();
            } catch (IllegalStateException e) {

                LogUtils.e(TAG, "audio record state iLog.egal", e);
            } finally {
                LogUtils.e(TAG, "mAudioRecorder -- release");
                mAudioRecorder.release();
                LogUtils.e(TAG, "mAudioRecorder -- null");
                mAudioRecorder.setRecordPositionUpdateListener(null);
                mAudioRecorder = null;
            }
        }
        //等待前一步操作完成后，继续操作
        releaseSyncAwait();
        // A capture task that created its recorder after the first check has left it here once the
        // latch opens, so it is released now.
        if (mAudioRecorder != null) {
            mAudioRecorder.release();
            mAudioRecorder = null;
        }

        if (aec != null) {
            aec.setEnabled(false);
            aec.release();
            aec = null;
        }
        if (ns != null) {
            ns.setEnabled(false);
            ns.release();
            ns = null;
        }
        if (agc != null) {
            agc.setEnabled(false);
            agc.release();
            agc = null;
        }
        if (le != null) {
            le.setEnabled(false);
            le.release();
            le = null;
        }

    }

    /**
     * An interrupt ends the wait early and is only logged, and the latch is cleared either way.
     */
    private void releaseSyncAwait() {
        try {
            if (mReleaseSyncLock != null) {
                mReleaseSyncLock.await();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            mReleaseSyncLock = null;
        }

    }

    private void releaseSyncCountDown() {
        if (mReleaseSyncLock != null) {
            mReleaseSyncLock.countDown();
        }
    }

    private void releaseSyncLock() {
        if (mReleaseSyncLock == null) {
            mReleaseSyncLock = new CountDownLatch(1);
        }
    }

    /**
     * The replacement microphone recorder is not checked here; doAudioCapture reports it if it
     * also failed to initialize.
     */
    private void suitifySecurity() {
        if (mAudioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
            //默认使用MIC回退
            mAudioRecorder.release();
            mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, mAudioInfo.sampleRate,
                    mAudioInfo.audioChannelType, mAudioInfo.audioFormat, mAudioInfo.audioBufferSize
            );
        }
    }

    /**
     * 直接检测是否支持
     */
    @Override
    public boolean checkAudioParams() {
        // Reruns the search and overwrites mAudioInfo with its result.
        return detectAudioParams();
    }

    @Override
    public boolean checkAudioPermission() {
        // Asks the package manager whether this app's own package holds RECORD_AUDIO.
        if (mContext.getPackageManager()
                .checkPermission(Manifest.permission.RECORD_AUDIO,
                        mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            LogUtils.d(TAG, "audio permission granted");
            return true;
        } else {
            LogUtils.d(TAG, "audio permission denied");
            return false;
        }
    }

    @Override
    public AudioInfo getAudioInfo() {
        return mAudioInfo;
    }

    @Override
    public void initialize() throws Exception {

        // The thread must exist before start, since start posts to its handler, and detection
        // fills mAudioInfo, from which the capture task builds its recorder.
        mAudioHandlerThread = new HandlerThread(DEFAULT_AUDIO_THREAD);

        mAudioHandlerThread.start();

        mAudioHandler = new Handler(mAudioHandlerThread.getLooper());

        detectAudioParams();

    }


    @Override
    public void release() throws Exception {
        // quitSafely lets messages already due run before the looper exits, and clearing the
        // handler makes later start calls post nothing.
        releaseAudioRecord();
        if (mAudioHandlerThread != null) {
            mAudioHandlerThread.quitSafely();
            mAudioHandler = null;
        }
    }

    @Override
    public void start() throws Exception {

        beginAudioComunicationLooper();
    }


    @Override
    public void stop() throws Exception {
        // Keeps the handler thread, so start can capture again.
        releaseAudioRecord();
    }


}
