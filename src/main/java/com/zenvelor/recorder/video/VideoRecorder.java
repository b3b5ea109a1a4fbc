package com.zenvelor.recorder.video;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.other.ReadOnlyList;
import com.zenvelor.core.recorder.BaseFrame;
import com.zenvelor.core.recorder.BaseRecorder;
import com.zenvelor.core.recorder.BaseVideoComposer;
import com.zenvelor.core.recorder.IRecorderMuxerApi;
import com.zenvelor.core.struct.RecorderConfig;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.core.util.LogUtils;
import com.zenvelor.recorder.RecorderCodecManager;
import com.zenvelor.recorder.RecorderErrorConstant;
import com.zenvelor.recorder.RecorderParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Records clips through the muxer the codec manager gives (one file per clip, in dir), keeps
 * them in order, and joins them into one video. Progress and results go to the listener from
 * the recorder's own thread.
 */
public class VideoRecorder implements IVideoRecorder {
    private static final String TAG = "VideoRecorder";
    private static final long PROGRESS_INTERVAL_MS = 100;
    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_COMPOSING = 2;

    private RecorderParameters mParameters;
    private RecorderConfig mConfig;
    private final String mDir;
    private final int mPlanId;
    private final int mSampleRate;
    private final IVideoRecorderListener mListener;
    private final ArrayList<Clip> mClips = new ArrayList<>();
    private final HandlerThread mThread;
    private final Handler mHandler;

    private Camera mCamera;
    private int mPreviewDegree;
    private boolean mIsFrontCamera;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private float mSpeed = 1f;
    private String mEncryptionId;
    private volatile int mState = STATE_IDLE;
    private IRecorderMuxerApi mMuxer;
    private Clip mCurrentClip;
    private long mClipStartTime;
    private volatile BaseVideoComposer mComposer;
    private final Object mMuxerLock = new Object();

    public VideoRecorder(RecorderParameters parameters, String dir, RecorderConfig config, int planId,
                         int sampleRate, IVideoRecorderListener listener) {
        mParameters = parameters;
        mDir = dir;
        mConfig = config;
        mPlanId = planId;
        mSampleRate = sampleRate;
        mListener = listener;
        mThread = new HandlerThread(TAG);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    @Override
    public void setCamera(Camera camera, int previewDegree, boolean isFrontCamera) {
        mCamera = camera;
        mPreviewDegree = previewDegree;
        mIsFrontCamera = isFrontCamera;
    }

    @Override
    public void setPreviewSize(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    @Override
    public void updateRecorderConfig(RecorderParameters parameters, RecorderConfig config) {
        mParameters = parameters;
        mConfig = config;
    }

    @Override
    public void setEncryptionId(String encryptionId) {
        mEncryptionId = encryptionId;
    }

    /**
     * The speed the next clip plays at (0.25 to 4); refused while recording.
     */
    @Override
    public boolean setRecordSpeed(float speed) {
        if (mState == STATE_RECORDING || speed < 0.25f || speed > 4f) {
            return false;
        }
        mSpeed = speed;
        return true;
    }

    @Override
    public float getRecordSpeed() {
        return mSpeed;
    }

    @Override
    public int getRecordState() {
        return mState;
    }

    @Override
    public void startRecord(int deviceOrient) throws Exception {
        startRecordAt(deviceOrient, mClips.size());
    }

    /**
     * Starts a clip that takes the given place among the clips.
     */
    @Override
    public synchronized void startRecordAt(int deviceOrient, int position) throws Exception {
        if (mState != STATE_IDLE) {
            throw new CodeMessageException(RecorderErrorConstant.ERROR_CODE_VIDEO_MEDIA_ONLY_ONE, "正在录制或合成，无法开始新的片段");
        }
        if (position < 0 || position > mClips.size()) {
            throw new CodeMessageException(RecorderErrorConstant.ERROR_CODE_VIDEO_INDEX_ILLEGAL, "片段位置越界：" + position);
        }
        File dir = new File(mDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new CodeMessageException(RecorderErrorConstant.ERROR_CODE_OUT_PATH_ILLEGAL, "无法创建目录：" + mDir);
        }
        final Clip clip = new Clip();
        clip.id = UUID.randomUUID().toString();
        clip.path = new File(dir, "clip_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        clip.width = mParameters.getWidth();
        clip.height = mParameters.getHeight();
        clip.orientation = deviceOrient;
        clip.clipBitrate = mParameters.getBitRate();
        clip.encryptionData = mEncryptionId;
        clip.state = Clip.STATE_RECORDING;

        mMuxer = RecorderCodecManager.getRecorder(new BaseRecorder.InfoEvents() {
            @Override
            public void onState(int state) {
                if (state == BaseRecorder.INFO_STATE_MAX_RECORD) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                stopRecord(true);
                            } catch (Exception e) {
                                mListener.onError(RecorderErrorConstant.ERROR_CODE_STOP_RECORD_ERROR, e.getMessage());
                            }
                        }
                    });
                }
            }
        }, new BaseRecorder.ErrorEvents() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                mListener.onError(errorCode, errorMessage);
            }
        }, clip.path, mParameters.getWidth(), mParameters.getHeight(), mParameters.getFrameRate(),
                mParameters.getBitRate(), mParameters.getBitRate(), mConfig.videoCodec, mConfig.audioCodec,
                mSampleRate, mConfig.audioChannels, deviceOrient, -1, mPlanId);
        try {
            mMuxer.setCamera(mCamera, mPreviewDegree, mIsFrontCamera);
            mMuxer.setPreviewSize(mPreviewWidth, mPreviewHeight);
            mMuxer.initialize();
            mMuxer.startRecording();
        } catch (Exception e) {
            mMuxer.release();
            mMuxer = null;
            throw e;
        }

        mCurrentClip = clip;
        mClips.add(position, clip);
        mClipStartTime = SystemClock.elapsedRealtime();
        mState = STATE_RECORDING;
        mListener.onClipAdded(position);
        mListener.onRecordStarted(position);
        mHandler.postDelayed(mProgress, PROGRESS_INTERVAL_MS);
    }

    /**
     * The clip's length so far, in the time it will play at.
     */
    private long recordedTime() {
        return (long) ((SystemClock.elapsedRealtime() - mClipStartTime) / mSpeed);
    }

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            Clip clip = mCurrentClip;
            if (mState != STATE_RECORDING || clip == null) {
                return;
            }
            clip.duration = recordedTime();
            clip.clipDur = clip.duration / 1000f;
            mListener.onRecording(mClips.indexOf(clip), clip.duration);
            mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    /**
     * Ends the clip being recorded; it is then complete (state composed).
     */
    @Override
    public synchronized void stopRecord(boolean notify) throws Exception {
        if (mState != STATE_RECORDING || mCurrentClip == null) {
            return;
        }
        mHandler.removeCallbacks(mProgress);
        Clip clip = mCurrentClip;
        mCurrentClip = null;
        clip.duration = recordedTime();
        clip.clipDur = clip.duration / 1000f;
        synchronized (mMuxerLock) {
            try {
                mMuxer.stopRecording();
            } finally {
                mMuxer.release();
                mMuxer = null;
                mState = STATE_IDLE;
            }
        }
        clip.state = Clip.STATE_COMPOSED;
        if (notify) {
            int index = mClips.indexOf(clip);
            mListener.onRecordStopped(index);
            mListener.onClipStateChanged(index);
        }
    }

    @Override
    public void inputVideo(byte[] data, int size, int width, int height, boolean isFrontCamera) {
        IRecorderMuxerApi muxer = mMuxer;
        if (mState != STATE_RECORDING || muxer == null) {
            return;
        }
        try {
            BaseFrame frame = RecorderCodecManager.getFrame();
            frame.copyYUVData(data, width, height, mPreviewDegree, 0, mPreviewDegree == 90 || mPreviewDegree == 270);
            frame.setTimeStamp(recordedTime());
            synchronized (mMuxerLock) {
                if (mMuxer != muxer) {
                    return;
                }
                muxer.recordVideoFrame(frame);
            }
            mListener.onRecordingFrame(frame);
        } catch (Exception e) {
            LogUtils.e(TAG, "inputVideo: " + e.getMessage());
        }
    }

    @Override
    public void inputVideo(int texture, TextureBundle bundle) {
        IRecorderMuxerApi muxer = mMuxer;
        if (mState != STATE_RECORDING || muxer == null || bundle == null) {
            return;
        }
        try {
            BaseFrame frame = RecorderCodecManager.getFrame();
            frame.gatherFromGL(0, 0, bundle.width, bundle.height);
            frame.setTimeStamp(recordedTime());
            synchronized (mMuxerLock) {
                if (mMuxer != muxer) {
                    return;
                }
                muxer.recordVideoFrame(frame);
            }
            mListener.onRecordingFrame(frame);
        } catch (Exception e) {
            LogUtils.e(TAG, "inputVideo: " + e.getMessage());
        }
    }

    @Override
    public void inputAudio(int size, short[] data) {
        synchronized (mMuxerLock) {
            IRecorderMuxerApi muxer = mMuxer;
            if (mState == STATE_RECORDING && muxer != null) {
                muxer.recordAudioSample(data, 0, size);
            }
        }
    }

    @Override
    public void inputAudio(int size, byte[] data) {
        short[] samples = new short[size / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
        }
        inputAudio(samples.length, samples);
    }

    @Override
    public ReadOnlyList<Clip> getClips() {
        return new ReadOnlyList<>(mClips);
    }

    @Override
    public Clip getClip(int index) {
        return index >= 0 && index < mClips.size() ? mClips.get(index) : null;
    }

    @Override
    public void deleteClip() throws Exception {
        deleteClip(mClips.size() - 1);
    }

    @Override
    public synchronized void deleteClip(int index) throws Exception {
        if (mState != STATE_IDLE) {
            throw new CodeMessageException(RecorderErrorConstant.ERROR_CODE_VIDEO_STATE_ERROR, "录制或合成中无法删除片段");
        }
        if (index < 0 || index >= mClips.size()) {
            throw new CodeMessageException(RecorderErrorConstant.ERROR_CODE_VIDEO_INDEX_ILLEGAL, "片段下标越界：" + index);
        }
        Clip clip = mClips.remove(index);
        clip.state = Clip.STATE_DELETE;
        new File(clip.path).delete();
        mListener.onClipDeleted(index);
    }

    @Override
    public synchronized void moveClip(int from, int to) throws Exception {
        if (from < 0 || from >= mClips.size() || to < 0 || to >= mClips.size()) {
            throw new CodeMessageException(RecorderErrorConstant.ERROR_CODE_VIDEO_INDEX_ILLEGAL, "片段下标越界：" + from + "," + to);
        }
        mClips.add(to, mClips.remove(from));
        mListener.onClipMoved(from, to);
    }

    /**
     * Saves the last clip at filePath and keeps the clips as they are (output mode 1).
     */
    @Override
    public void keepClip(final String filePath) throws Exception {
        if (mState != STATE_IDLE || mClips.isEmpty()) {
            throw new CodeMessageException(RecorderErrorConstant.ERROR_CODE_CUR_CLIP_NULL, "没有可保存的片段");
        }
        final int index = mClips.size() - 1;
        final Clip clip = mClips.get(index);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean success = copy(clip.path, filePath);
                if (success) {
                    mListener.onClipDataChanged(index, filePath);
                }
                mListener.onComposeFinished(result(success, success ? 1 : -1, filePath));
            }
        });
    }

    /**
     * Joins the clips, in order, into filePath on the recorder's thread (output mode 0). One
     * clip is copied as it is; several go through the codec's composer.
     */
    @Override
    public void compose(final String filePath) throws Exception {
        if (mState != STATE_IDLE) {
            throw new CodeMessageException(RecorderErrorConstant.ERROR_CODE_VIDEO_STATE_ERROR, "当前状态无法合成");
        }
        if (mClips.isEmpty()) {
            throw new CodeMessageException(RecorderErrorConstant.ERROR_CODE_STITCH_NOT_FOUND, "没有可合成的片段");
        }
        final String[] paths = new String[mClips.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = mClips.get(i).path;
        }
        mState = STATE_COMPOSING;
        mListener.onComposeBegin();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onComposJointBegin();
                if (paths.length == 1) {
                    finishCompose(copy(paths[0], filePath), filePath);
                    return;
                }
                try {
                    mComposer = RecorderCodecManager.getComposer(paths, filePath, mPlanId);
                    mComposer.compose(new BaseVideoComposer.ComposeListener() {
                        @Override
                        public void onComposing(int progress) {
                            mListener.onComposing(progress);
                        }

                        @Override
                        public void onComposeFinished(String outputPath) {
                            finishCompose(true, outputPath);
                        }

                        @Override
                        public void onComposeError(int code, String message) {
                            mListener.onError(code, message);
                            finishCompose(false, filePath);
                        }
                    });
                } catch (Exception e) {
                    mListener.onError(RecorderErrorConstant.ERROR_CODE_COMPOSE_CLIP_ERROR, e.getMessage());
                    finishCompose(false, filePath);
                }
            }
        });
    }

    private void finishCompose(boolean success, String filePath) {
        mComposer = null;
        mState = STATE_IDLE;
        if (success) {
            mListener.onComposing(100);
        }
        mListener.onComposeFinished(result(success, success ? 0 : -1, filePath));
    }

    private static String result(boolean success, int outputMode, String path) {
        JSONObject json = new JSONObject();
        try {
            json.put("success", success);
            json.put("outputMode", outputMode);
            json.put("out_path", path);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return json.toString();
    }

    private static boolean copy(String from, String to) {
        File target = new File(to);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogUtils.e(TAG, "copy " + from + ": " + e.getMessage());
            return false;
        }
    }

    @Override
    public void stopCompose() {
        BaseVideoComposer composer = mComposer;
        if (composer != null) {
            composer.stop();
        }
    }

    @Override
    public void release() {
        try {
            stopRecord(false);
        } catch (Exception e) {
            LogUtils.e(TAG, "release: " + e.getMessage());
        }
        stopCompose();
        mThread.quitSafely();
    }
}
