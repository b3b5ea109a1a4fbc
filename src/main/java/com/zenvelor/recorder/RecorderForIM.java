/*
 * Puts a camera controller and a segmented video recorder behind one object. initialize() first
 * checks that the codec manager and the required generators are registered. It then builds the
 * encoder config, the camera, the recorder and the orientation listener, in that order. Most
 * public calls then pass through checkInitializeOrRelease. Camera and recorder callbacks come in
 * through the inner CameraListener and VideoRecorderListener, which pass selected events on to the
 * caller's IRecorderListener. An orientation listener keeps mCurrentOrient up to date for
 * startRecord and photo callbacks. release() tears everything down once, and a released instance
 * cannot be initialized again.
 */
package com.zenvelor.recorder;

import android.app.Activity;
import android.graphics.Rect;
import android.view.OrientationEventListener;
import android.view.SurfaceView;

import com.zenvelor.capture.CameraController;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.ICamera;
import com.zenvelor.core.ICameraListener;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.other.ReadOnlyList;
import com.zenvelor.core.recorder.BaseFrame;
import com.zenvelor.core.struct.ErrorStruct;
import com.zenvelor.core.struct.RecorderConfig;
import com.zenvelor.core.util.LogUtils;
import com.zenvelor.core.util.VideoFileUtil;
import com.zenvelor.core.util.WBPermissionUtil;
import com.zenvelor.recorder.video.Clip;
import com.zenvelor.recorder.video.IVideoRecorder;
import com.zenvelor.recorder.video.IVideoRecorderListener;
import com.zenvelor.recorder.video.VideoRecorder;

public class RecorderForIM {
    private static final String TAG = RecorderForIM.class.getSimpleName();
    protected Activity mActivity;
    protected SurfaceView mSurfaceView;
    /**
     * Together with mIsReleased this is a one-way lifecycle: false/false before initialize,
     * true/false while usable, and mIsReleased stays true after release.
     */
    protected boolean mIsInitialized = false;
    protected boolean mIsReleased = false;
    protected int mMaxDuration;
    protected RecorderParameters mRecorderParameters;
    protected ICamera mCamera;
    protected IVideoRecorder mVideoRecorder;
    protected IRecorderListener mIRecorderListener;
    protected ICameraListener mCameraListener;
    protected IVideoRecorderListener mVideoRecorderListener;

    protected OrientationEventListener mOrientEvent;
    /**
     * Holds the device angle snapped to 0, 90, 180 or 270. It stays 0 until the first sensor
     * reading.
     */
    protected int mCurrentOrient;
    /**
     * Created in initRecorderConfig and handed to the VideoRecorder. onGetCameraOptimalSize later
     * overwrites its targetWidth.
     */
    protected RecorderConfig mRecorderConfig;

    /**
     * Initialize a RecorderForIM.
     *
     * @param activity          activity
     * @param surfaceView       surface view for the preview
     * @param recorderParameters parameters
     * @param maxDuration       monitor max duration.
     */
    public RecorderForIM(Activity activity, SurfaceView surfaceView, RecorderParameters recorderParameters, int maxDuration, IRecorderListener recorderListener) {
        mActivity = activity;
        mSurfaceView = surfaceView;
        mRecorderParameters = recorderParameters;
        mMaxDuration = maxDuration;
        mIRecorderListener = recorderListener;
        // Only the permission helper is set up here. The camera and recorder exist only after
        // initialize() succeeds.
        WBPermissionUtil.getInstance().initialize(activity.getApplicationContext());

    }


    /**
     * 拍照或录制时自动对焦,取决于拍照或录制对应的API
     */
    public void autofocus() {
        // Does nothing before initialize() and after release().
        if (!checkInitializeOrRelease())
            return;

        mCamera.autofocus();
    }


    /**
     * check if {@link #initialize()} and {@link #release()} used correctly.
     */
    public boolean checkInitializeOrRelease() {
        // Returns false both before initialize() and after release(), so every guarded method
        // turns into a no-op in those states.
        if (!mIsInitialized) {
            ErrorStruct errorStruct = new ErrorStruct();
            errorStruct.code = RecorderErrorConstant.ERROR_CODE_INIT_RELEASE_ERROR;
            errorStruct.msg = "Recorder未初始化，请先调用initialize()方法。";
            return false;
        }
        if (mIsReleased)
            return false;
        return true;
    }

    public void checkParameters() throws Exception {
        // The codec manager is checked first. Generators are looked up by name only for features
        // turned on in the parameters.
        if (!RecorderCodecManager.isRegisted()) {
            throw new CodeMessageException(RecorderErrorConstant.ERROR_CODE_PARAMETERS_ERROR, "无法找到编码混合生成器，请确认是否已经注册RecorderCodecManager");
        }

        if (mRecorderParameters.isUseEffect()) {
            if (EntityGeneratorProtocol.getGenerator("Timeline") == null) {
                throw new CodeMessageException(RecorderErrorConstant.ERROR_CODE_PARAMETERS_ERROR, "无法找到Timeline生成器，请确认是否已经注册到EntityGeneratorProtocol中");
            }
        }

        if (mRecorderParameters.isUseSoundTouch()) {
            if (EntityGeneratorProtocol.getGenerator("SoundTouch") == null) {
                throw new CodeMessageException(RecorderErrorConstant.ERROR_CODE_PARAMETERS_ERROR, "无法找到SoundTouch生成器，请确认是否已经注册到EntityGeneratorProtocol中");
            }
        }
    }


    public boolean closeCamera() {
        if (!checkInitializeOrRelease())
            return false;

        return mCamera.closeCamera();

    }


    /**
     * 链式合成调用方法
     */
    public boolean compose(final String workFilePath) {
        if (!checkInitializeOrRelease())
            return false;
        // A CodeMessageException keeps its own code; any other exception is reported as
        // ERROR_CODE_COMPOSE_CLIP_ERROR. In both cases the listener gets onError and the method
        // returns false.
        try {
            mVideoRecorder.compose(workFilePath);
        } catch (Exception e) {
            ErrorStruct errorStruct = new ErrorStruct();
            if (e instanceof CodeMessageException) {
                errorStruct.code = ((CodeMessageException) e).getCode();
            } else {
                errorStruct.code = RecorderErrorConstant.ERROR_CODE_COMPOSE_CLIP_ERROR;
            }
            errorStruct.msg = e.getMessage();
            mIRecorderListener.onError(errorStruct.code, errorStruct.msg);
            return false;
        }
        return true;
    }

    public void deleteClip() throws Exception {
        // Has no lifecycle check: it runs whenever a recorder exists and passes exceptions
        // straight to the caller.
        if (mVideoRecorder != null) {
            mVideoRecorder.deleteClip();
        }
    }

    /**
     * 触摸对焦
     */
    public boolean focus(Rect rect) {
        if (!checkInitializeOrRelease())
            return false;

        return mCamera.focus(rect);
    }

    public Clip getClip(int index) {
        if (!checkInitializeOrRelease())
            return null;

        return mVideoRecorder.getClip(index);
    }

    public ReadOnlyList<Clip> getClips() {
        if (!checkInitializeOrRelease())
            return null;

        return mVideoRecorder.getClips();
    }

    public int getRecordState() {
        // Returns -1 in place of a recorder state when the instance is not initialized or already
        // released.
        if (!checkInitializeOrRelease())
            return -1;

        return mVideoRecorder.getRecordState();
    }

    public void initAudio() {
    }

    /**
     * Create the camera controller
     */
    public void initCamera() {
        // The listener is created first because the controller takes it in its constructor.
        mCameraListener = new CameraListener();
        // The camera is asked for the width and height from the parameters.
        mCamera = new CameraController(mActivity, mCameraListener, mRecorderParameters.getWidth(), mRecorderParameters.getHeight(), false);
        mCamera.setVideoStabilizationEnable(false);
    }

    /**
     * Init OrientationEventListener
     */
    public void initOrientation() {
        // 监听竖屏  实时更新当前方向
        mOrientEvent = new OrientationEventListener(mActivity) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Rounds to the nearest quarter turn. For example, 50 gives 95/90*90 = 90; 330
                // gives 375/90*90 = 360, which % 360 makes 0. Android's unknown reading of -1
                // gives 44/90*90 = 0.
                mCurrentOrient = ((rotation + 45) / 90 * 90) % 360;
            }
        };

        // Without an orientation sensor the listener stays disabled and mCurrentOrient stays 0.
        if (mOrientEvent.canDetectOrientation()) {
            mOrientEvent.enable();
        }
    }

    public void initRecorderConfig() {
        // Starts from the H.264 high preset and overrides only size, frame rate and bitrate.
        mRecorderConfig = RecorderConfig.createH264HighConfig();
        mRecorderConfig.targetWidth = mRecorderParameters.getWidth();
        mRecorderConfig.targetHeight = mRecorderParameters.getHeight();
        mRecorderConfig.frameRate = mRecorderParameters.getFrameRate();
        mRecorderConfig.videoBitrate = mRecorderParameters.getBitRate();
    }

    /**
     * init recorder and register listeners
     */
    public void initVideoRecorder() {
        mVideoRecorderListener = new VideoRecorderListener();
        // Clips are recorded into this subfolder of the app's external files directory.
        String tempFile = VideoFileUtil.getExternalFilesDir(mActivity.getApplicationContext()).getAbsolutePath() + "/zenvelor_recorder/temp/";
        // Receives mRecorderConfig, so initRecorderConfig must run before this.
        mVideoRecorder = new VideoRecorder(mRecorderParameters, tempFile, mRecorderConfig, mMaxDuration, 0, mVideoRecorderListener);
    }


    /**
     * recorder initialize
     */
    public boolean initialize() {
        // A second call, or a call after release(), returns false and does nothing.
        if (mIsInitialized || mIsReleased) {
            return false;
        }
        try {
            checkParameters();
        } catch (Exception e) {
            ErrorStruct errorStruct = new ErrorStruct();
            if (e instanceof CodeMessageException) {
                errorStruct.code = ((CodeMessageException) e).getCode();
            } else {
                errorStruct.code = RecorderErrorConstant.ERROR_CODE_INIT_ERROR;
            }
            errorStruct.msg = e.getMessage();
            return false;
        }
        // The config is built before the camera because camera callbacks write into
        // mRecorderConfig.
        initRecorderConfig();
        initCamera();
        // Audio setup is skipped only when the muxer name is "SimpleRecorder" and the codec type
        // is SIMPLE. If either one differs, initAudio runs.
        if (!"SimpleRecorder".equals(RecorderCodecManager.getCurrentMuxerName()) || !RecorderCodecManager.getCurrentCodecType().equals(RecorderCodecManager.CodecType.SIMPLE)) {
            initAudio();
        }
        initVideoRecorder();
        initOrientation();
        // Set last, so if an earlier step throws, the guarded methods stay disabled.
        mIsInitialized = true;
        return true;
    }

    /**
     * 是否为前置摄像头，true表示为前置摄像头，否则为后置摄像头。
     */
    public boolean isFrontCamera() {
        // Has no lifecycle check. After release() mCamera is null, so this returns false.
        if (mCamera != null) {
            return mCamera.isCameraFront();
        }
        return false;
    }


    public boolean openCamera(boolean isFront) {
        if (!checkInitializeOrRelease())
            return false;

        return mCamera.openCamera(isFront);
    }

    public void release() {
        // Repeated calls return at once.
        if (mIsReleased) {
            //已释放，不再重复释放
            return;
        }
        if (mOrientEvent != null) {
            mOrientEvent.disable();
        }
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        mCameraListener = null;
        if (mVideoRecorder != null) {
            // A failing recorder release is caught so that the rest of the references are still
            // cleared and the instance is still marked released.
            try {
                mVideoRecorder.release();
            } catch (Exception e) {
                ErrorStruct errorStruct = new ErrorStruct();
                if (e instanceof CodeMessageException) {
                    errorStruct.code = ((CodeMessageException) e).getCode();
                } else {
                    errorStruct.code = RecorderErrorConstant.ERROR_CODE_RELEASE_ERROR;
                }
                errorStruct.msg = e.getMessage();
            }
            mVideoRecorder = null;
        }
        mActivity = null;
        mSurfaceView = null;
        // After this, initialize() and every guarded method return early for good.
        mIsReleased = true;
    }

    public boolean startRecord() {
        if (!checkInitializeOrRelease())
            return false;
        try {
            // The cast depends on initCamera having created a CameraController. The recorder is
            // given the raw camera, its preview rotation and whether it is front-facing before
            // recording starts.
            mVideoRecorder.setCamera(((CameraController) mCamera).getCamera(), mCamera.getPreviewDegree(), mCamera.isCameraFront());
            // The device angle at this moment goes with the clip.
            mVideoRecorder.startRecord(mCurrentOrient);
        } catch (Exception e) {
            // Failure shows only in the false return, with ERROR_CODE_START_RECORD_ERROR as the
            // fallback code.
            ErrorStruct errorStruct = new ErrorStruct();
            if (e instanceof CodeMessageException) {
                errorStruct.code = ((CodeMessageException) e).getCode();
            } else {
                errorStruct.code = RecorderErrorConstant.ERROR_CODE_START_RECORD_ERROR;
            }
            errorStruct.msg = e.getMessage();
            return false;
        }

        return true;
    }

    /**
     * stop
     *
     * @param needRecord if true will save. else no data.
     */
    public boolean stopRecord(boolean needRecord) {
        if (!checkInitializeOrRelease()) {
            return false;
        }

        try {
            // needRecord is passed through unchanged; if it is false, the clip data is dropped.
            mVideoRecorder.stopRecord(needRecord);
        } catch (Exception e) {
            // As in startRecord, failure shows only in the false return, here with
            // ERROR_CODE_STOP_RECORD_ERROR as the fallback.
            ErrorStruct errorStruct = new ErrorStruct();
            if (e instanceof CodeMessageException) {
                errorStruct.code = ((CodeMessageException) e).getCode();
            } else {
                errorStruct.code = RecorderErrorConstant.ERROR_CODE_STOP_RECORD_ERROR;
            }
            errorStruct.msg = e.getMessage();
            return false;
        }
        return true;
    }


    /**
     * 切换摄像头,预览期间调用
     */
    public boolean switchCamera() {
        if (!checkInitializeOrRelease())
            return false;

        return mCamera.switchCamera();
    }

    public boolean takePhoto() {
        if (!checkInitializeOrRelease())
            return false;

        return mCamera.takePhoto();
    }

    /**
     * Takes camera events and forwards most of them to mIRecorderListener. Open and frame
     * callbacks are handled locally or ignored.
     */
    public class CameraListener implements ICameraListener {
        @Override
        public void onAutoFocus(boolean success) {
            mIRecorderListener.onFocused(success);//获取自动聚焦 完成事件
        }

        @Override
        public void onCameraClosed(boolean result) {
            mIRecorderListener.onCameraClosed(result);
        }

        /**
         *
         * @param isFront 是否为前置摄像头，true表示为前置摄像头，否则为后置摄像头。
         */
        @Override
        public void onCameraOpened(boolean isFront) {
            LogUtils.d(TAG, "onCameraOpened isFront=" + isFront);
        }

        @Override
        public void onCameraPreOpen() {
            // Attaches the preview surface just before the camera opens. It depends on
            // mSurfaceView, which stays set until release().
            mCamera.setSurfaceHolder(mSurfaceView.getHolder());
        }

        @Override
        public void onCameraPreviewed(boolean success) {
            mIRecorderListener.onCameraPreviewed(success);
        }

        @Override
        public void onCameraSwitched(boolean result) {
            mIRecorderListener.onCameraSwitched(result);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            ErrorStruct errorStruct = new ErrorStruct();

            errorStruct.code = errorCode;
            errorStruct.msg = errorMessage;
            mIRecorderListener.onError(errorCode, errorMessage);
        }

        @Override
        public void onFlashClosed() {
            mIRecorderListener.onFlashClosed();
        }

        @Override
        public void onFlashOpened() {
            mIRecorderListener.onFlashOpened();
        }

        @Override
        public void onGetCameraOptimalSize(int width, int height) {
            /*
             *当预览旋转时宽和高
             * 时会反转，所以编码的
             * 宽和高也需要反转。
             */
            if (mCamera.getPreviewDegree() == 90
                    || mCamera.getPreviewDegree() == 270) {
                // Keeps targetHeight and derives a width from the camera aspect ratio, swapped
                // when the preview is rotated. For example, targetHeight 360 with a 1280x720 size
                // at 90 degrees gives 360*720/1280 = 202.5, truncated to 202; at 0 degrees it
                // gives 360*1280/720 = 640.
                mRecorderConfig.targetWidth = (int) (mRecorderConfig.targetHeight * height * 1.0f / width);
            } else {
                mRecorderConfig.targetWidth = (int) (mRecorderConfig.targetHeight * width * 1.0f / height);
            }

            mIRecorderListener.onCameraPreviewSize(width, height);

        }

        @Override
        public void onPreviewFrame(byte[] data, int cameraId, int cameraOrientation, int imageOrientation, boolean isBackgroud) {
        }

        @Override
        public void onPreviewSizeConfirmed(int width, int height, int cameraPreviewDegree) {
        }

        @Override
        public void onTakenPhoto(byte[] data, int cameraPreviewDegree) {
            // Adds the current device angle so the caller can rotate the photo.
            mIRecorderListener.onTakenPhoto(data, cameraPreviewDegree, mCurrentOrient);
        }
    }

    /**
     * Passes recorder events on to mIRecorderListener. Several progress and clip-list callbacks
     * are left empty.
     */
    public class VideoRecorderListener implements IVideoRecorderListener {

        /**
         * 段加载完成，支持多次录制时可用
         */
        @Override
        public void onClipAdded(int index) {
        }

        @Override
        public void onClipDataChanged(int clipIndex, String newFilePath) {
            mIRecorderListener.onClipDataChanged(clipIndex, newFilePath);
        }

        /**
         * 删除成功 支持多次录制时可用
         */
        @Override
        public void onClipDeleted(int index) {

        }

        /**
         * 移动段成功时调用，支持多次录制时可用
         */
        @Override
        public void onClipMoved(int srcIndex, int dstIndex) {
        }

        @Override
        public void onClipStateChanged(final int index) {
            // After release() the recorder reference is null, so late callbacks are dropped here.
            if (mVideoRecorder == null) {
                return;
            }

            Clip clip = mVideoRecorder.getClip(index);
            if (clip != null)
                switch (clip.getState()) {
                    // Only state 3 reaches the caller; every other clip state change is ignored.
                    case 3: // clip processed successfully
                        mIRecorderListener.onClipStateChanged(index);
                        break;
                }

        }

        /**
         * 合成拼接开始时调用。
         */
        @Override
        public void onComposJointBegin() {
        }

        /**
         * 合成开始时调用。
         */
        @Override
        public void onComposeBegin() {
        }

        /**
         * 合成拼接成功时调用。
         *
         * @param result
         */
        @Override
        public void onComposeFinished(String result) {
            LogUtils.d(TAG, "onComposeFinished" + result);
            // Passes the result string on unchanged.
            mIRecorderListener.onComposeFinished(result);
        }

        /**
         * 合成拼接过程中。
         */
        @Override
        public void onComposing(int progress) {
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            ErrorStruct errorStruct = new ErrorStruct();
            errorStruct.code = errorCode;
            errorStruct.msg = errorMessage;
            // Recorder errors go straight to the caller with the recorder's own code and message.
            mIRecorderListener.onError(errorCode, errorMessage);
        }


        @Override
        public void onRecordStarted(int index) {

        }

        @Override
        public void onRecordStopped(int index) {
            // Only the stop event is forwarded; start and progress callbacks are ignored.
            mIRecorderListener.onRecordStopped(index);


        }

        @Override
        public void onRecording(int index, long duration) {
        }


        @Override
        public void onRecordingFrame(final BaseFrame frame) {
        }


    }


}
