/*
 * Wraps camera capture, OpenGL rendering, audio capture and a clip-based video recorder behind one
 * facade: construct, call initialize(), open the camera, record clips into a queue, compose or
 * keep them, then release(). Camera frames reach the recorder either as NV21 arrays from
 * CameraListener or as textures from CameraRendererListener, chosen by the input pixel format.
 * Component callbacks arrive through four listener inner classes, which post typed Messages so
 * MainHandler calls the IRecorderListener on the main looper. Most public methods first pass
 * checkInitializeOrRelease, and a RecorderReportManager built in initialize gathers preset, clip
 * and compose data for reporting.
 */
package com.zenvelor.recorder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;

import com.zenvelor.capture.Audio;
import com.zenvelor.capture.CameraCaptureFactory;
import com.zenvelor.capture.CameraRenderer;
import com.zenvelor.capture.ICameraPictureCallback;
import com.zenvelor.capture.IRendererListener;
import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.IAudio;
import com.zenvelor.core.IAudioListener;
import com.zenvelor.core.ICamera;
import com.zenvelor.core.ICameraListener;
import com.zenvelor.core.constant.EncoderConstants;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.other.MemorySafetyHandler;
import com.zenvelor.core.other.ReadOnlyList;
import com.zenvelor.core.preview.CustomGLSurfaceView;
import com.zenvelor.core.recorder.BaseFrame;
import com.zenvelor.core.struct.ActionMessage;
import com.zenvelor.core.struct.ErrorStruct;
import com.zenvelor.core.struct.RecorderConfig;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.core.util.LogUtils;
import com.zenvelor.core.util.VideoFileUtil;
import com.zenvelor.recorder.video.Clip;
import com.zenvelor.recorder.video.IVideoRecorder;
import com.zenvelor.recorder.video.IVideoRecorderListener;
import com.zenvelor.recorder.video.VideoRecorder;
import com.zenvelor.report.RecorderReportManager;
import com.zenvelor.report.bean.VideoComposite;
import com.zenvelor.report.bean.VideoPresetRecord;
import com.zenvelor.report.bean.VideoSection;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录制器
 *
 * Recorder 可以使用时间轴特效，需要注册到{@link EntityGeneratorProtocol}中。
 * <br>
 * <br>
 * Recorder can use the time axis effect, the generator must be registered in
 * {@link EntityGeneratorProtocol}.
 * */
public class Recorder {
    private static final String TAG = "Recorder";

    // 录制帧率最小值
    // Record the minimum frame rate
    private final static int MIN_FRAME_RATE = 15;
    // 录制帧率最大值
    // Maximum recording frame rate
    private final static int MAX_FRAME_RATE = 30;
    // 录制码率最小值
    // Minimum recording bit rate
    private final static int MIN_BIT_RATE = 600000;
    // 录制码率最大值
    // Maximum recording bit rate
    private final static int MAX_BIT_RATE = 5000000;

    // 以下均为异步回调消息
    // The following are asynchronous callback messages
    private static final int MAIN_MSG_ERROR = 0;
    /**
     * Message.what codes posted by sendMainHandler and dispatched by MainHandler; each group
     * starts at a multiple of 256 (0 lifecycle, 256 camera, 512 recording, 768 clips, 1024
     * compose, 1280 effect JSON). MAIN_MSG_ERROR carries an ErrorStruct, while INITIALIZED and
     * RELEASED carry no object.
     */
    private static final int MAIN_MSG_INITIALIZED = 1;
    private static final int MAIN_MSG_RELEASED = 2;

    /**
     * Camera open, close, switch, preview and focus messages carry a Boolean success flag in
     * Message.obj; the two flash messages carry none. MainHandler casts accordingly, so a payload
     * of another type would throw inside its try block and that callback would be skipped.
     */
    private static final int MAIN_MSG_CAMERA_OPENED = 256;
    private static final int MAIN_MSG_CAMERA_CLOSED = 257;
    private static final int MAIN_MSG_CAMERA_SWITCHED = 258;
    private static final int MAIN_MSG_FLASH_OPENED = 259;
    private static final int MAIN_MSG_FLASH_CLOSED = 260;
    private static final int MAIN_MSG_CAMERA_PREVIEWED = 261;
    private static final int MAIN_MSG_CAMERA_FOCUS = 262;


    /**
     * RECORD_STARTED and RECORD_STOPPED carry the Integer clip index; RECORDING carries an Object
     * array of the Integer clip index and the Long recorded time, unpacked in that order by
     * MainHandler.
     */
    private static final int MAIN_MSG_RECORD_STARTED = 512;
    private static final int MAIN_MSG_RECORDING = 513;
    private static final int MAIN_MSG_RECORD_STOPPED = 514;

    /**
     * CLIP_MOVED carries an Integer array {from, to}; CLIP_DATA_CHANGED carries an Object array
     * {Integer index, String timeline filter}; the other clip messages carry a single Integer
     * index.
     */
    private static final int MAIN_MSG_CLIP_ADDED = 768;
    private static final int MAIN_MSG_CLIP_MOVED = 769;
    private static final int MAIN_MSG_CLIP_DELETED = 770;
    private static final int MAIN_MSG_CLIP_STATE_CHANGED = 771;
    private static final int MAIN_MSG_CLIP_DATA_CHANGED = 772;

    /**
     * COMPOSING carries an Integer progress value and COMPOSE_FINISHED the result String forwarded
     * from onComposeFinished; COMPOSE_BEGIN carries nothing.
     */
    private static final int MAIN_MSG_COMPOSE_BEGIN = 1024;
    private static final int MAIN_MSG_COMPOSING = 1025;
    private static final int MAIN_MSG_COMPOSE_FINISHED = 1026;

    /**
     * Carries the JSONObject loaded by the renderer, or null, which MainHandler passes on as null.
     */
    private static final int MAIN_MSG_JSON_LOADED = 1280;

    // 录制器状态常量
    // Recorder status constant
    public static final int RECORD_STATE_IDLE = 0;
    /**
     * Public record-state values for callers comparing getRecordState(), which returns whatever
     * the video recorder reports, or -1 when the recorder is not initialized or already released.
     */
    public static final int RECORD_STATE_RECORDING = 1;
    public static final int RECORDER_STATE_COMPOSING = 2;

    // 摄像头状态常量
    // Camera status constants
    public static final int CAMERA_STATE_IDLE = 256;
    /**
     * Public camera-state values; they start at 256, so they never collide with the record states
     * 0 to 2 or with the -1 that getCameraState returns when the recorder is unusable.
     */
    public static final int CAMERA_STATE_FOCUSING = 257;
    public static final int CAMERA_STATE_OPEN_DONE = 258;
    public static final int CAMERA_STATE_OPEN_FAIL = 259;
    public static final int CAMERA_STATE_DISABLED = 260;
    public static final int CAMERA_STATE_CLOSED = 261;
    public static final int CAMERA_STATE_PREVIEW_STOPPED = 262;
    public static final int CAMERA_STATE_PREVIEW_STARTED = 263;

    // 系统 Activity
    // Activity reference to operate
    protected Activity mActivity;

    // 录像数据监听器
    // Video data listener interface
    protected IRecorderListener mListener;

    // 录制参数
    // recording parameter
    protected RecorderParameters mRecorderParameters;

    // 相机监听器
    // Camera event listener
    protected ICameraListener mCameraListener;

    // 麦克风监听器
    // Microphone event listener
    protected IAudioListener mAudioListener;

    // 录制监听器
    // Video recorder listener
    protected IVideoRecorderListener mVideoRecorderListener;

    // SurfaceHolder 回调
    // Surface holder callback
    protected SurfaceHolder.Callback mSurfaceHolderCallback;

    // OpenGL 预览视图
    // OpenGL surface view
    protected CustomGLSurfaceView mSurfaceView;

    // OpenGL 渲染器
    // OpenGL renderer
    protected CameraRenderer mRenderer;

    // 录制配置
    // Video encode config
    protected RecorderConfig mRecorderConfig;

    // 相机设备
    // Camera device
    protected ICamera mCamera;

    // 音频采集
    // Audio capture
    protected IAudio mAudio;

    // 录制实现类
    // Video recorder implementation
    protected IVideoRecorder mVideoRecorder;

    // 设备方向监听器，判断当前设备方向
    // Device orientation listener, which determines the current orientation of the device
    protected OrientationEventListener mOrientEvent;

    // 主线程 Handler，用于通过 Handler 将子线程执行结果回调到主线程进行处理
    // The main UI thread handler
    protected MemorySafetyHandler mMainHandler;

    // 视频初始化结束标识
    // Initialized flag
    protected boolean mIsInitialized = false;

    // 视频释放结束标识
    // Released flag
    protected boolean mIsReleased = false;

    // 最短与最长录制时间
    // Minimum and maximum recording time
    protected long mMinTime;
    /**
     * mMaxTime is the ceiling onRecording compares against the summed clip durations, in the same
     * unit as Clip.getDuration; within this class mMinTime is only read when building the
     * VideoPresetRecord.
     */
    protected long mMaxTime;

    // 相机支持的最佳宽度与高度
    // The camera supports the best width and height
    protected int mOptimalCameraWidth;
    // 相机支持的最佳宽度与高度
    // The camera supports the best width and height
    protected int mOptimalCameraHeight;
    // 相机宽高配置录制输出宽高是否适配
    protected boolean mCanRecordWithSize;

    // 当前设备方向
    // Current device orientation
    protected int mCurrentOrient;
    /**
     * Timestamp from System.currentTimeMillis taken in onComposJointBegin; onComposeFinished
     * subtracts it to report how long joining took when outputMode is 0.
     */
    protected long startCompoundTime;

    /**
     * Created at the start of initialize(); until then it is null, so sendMainHandler forwards
     * errors to the listener but skips reporting them, and methods that call it without a null
     * check rely on checkInitializeOrRelease having passed.
     */
    protected RecorderReportManager mRecorderReportManager;



    /**
     * Only stores references and registers the activity's application; no camera, audio or
     * recorder exists until initialize(), so calls made before that mostly post an error and
     * return. The max time uses the same unit as the clip durations summed by getRecordLength.
     */
    public Recorder(Activity activity, CustomGLSurfaceView surfaceView, RecorderParameters recorderParameters,
                    long maxTime, IRecorderListener listener) {
        LogUtils.i("Construct the Recorder");

        AndroidGlobalResource.registerApplication(activity);

        mActivity = activity;
        mSurfaceView = surfaceView;
        mRecorderParameters = recorderParameters;
        mMaxTime = maxTime;
        mListener = listener;
        // The handler is bound to the main looper, so callbacks posted from camera, audio or
        // encoder threads reach mListener on the UI thread in posting order.
        mMainHandler = new MainHandler(this, Looper.getMainLooper());

        // 相机支持的最佳宽度与高度初始化为 0，等待预览尺寸确认后进行配置
        // The camera supports the best width and height initialized to 0, waiting for the preview size to be confirmed
        mOptimalCameraWidth = 0;
        // Leaving mCanRecordWithSize false blocks startRecord and startRecordAt through
        // checkEncoderFormat until onPreviewSizeConfirmed has run checkOutSize at least once.
        mOptimalCameraHeight = 0;
        mCanRecordWithSize = false;
    }

    /**
     * Returns the cached size check from onPreviewSizeConfirmed and, when it is false, posts and
     * logs an error naming both the requested output size and the confirmed camera size; before
     * any preview confirmation the camera size shows as 0*0.
     */
    private boolean checkEncoderFormat() {
        if (!mCanRecordWithSize) {
            ErrorStruct errorStruct = new ErrorStruct();
            errorStruct.code = 8454676;
            errorStruct.msg = "该分辨率不支持此编码格式，输出宽高：" + mRecorderParameters.getWidth() + "*" + mRecorderParameters.getHeight()
                    + "，相机宽高：" + mOptimalCameraWidth + "*" + mOptimalCameraHeight;
            sendMainHandler(MAIN_MSG_ERROR, errorStruct);
            LogUtils.e(TAG,"checkEncoderFormat error："+errorStruct.msg);
        }
        return mCanRecordWithSize;
    }

    /**
     * 判断状态是否可以进行接下来的操作
     * <p>
     * Check operation state
     *
     * @return 是否可以操作
     */
    private boolean checkInitializeOrRelease() {
        // Gate for public operations: before initialize() it posts an error to the listener and
        // returns false, while after release() it returns false silently. When both apply, the
        // error is still posted because the initialization check comes first.
        boolean can = true;

        if (!mIsInitialized) {
            ErrorStruct errorStruct = new ErrorStruct();
            errorStruct.code = 8454675;
            errorStruct.msg = "Recorder未初始化，请先调用initialize()方法。";
            sendMainHandler(MAIN_MSG_ERROR, errorStruct);
            LogUtils.e(TAG,errorStruct.msg);
            can = false;
        }

        if (mIsReleased) {
            can = false;
        }

        return can;
    }

    /**
     * 判断输出大小是否合适
     * <p>
     * Check the output compares the camera preview size
     *
     * @param outWidth      视频输出宽度 Video output width
     * @param outHeight     视频输出高度 Video output height
     * @param previewWidth  相机预览的宽度 Camera preview width
     * @param previewHeight 相机预览的高度 Camera preview height
     * @param degree        相机预览的方向 Camera preview direction
     * @return 是否合适 true 合适、false 不合适
     */
    private boolean checkOutSize(int outWidth, int outHeight, int previewWidth, int previewHeight, int degree) {
        // Preview sizes come in sensor orientation; for a 90 or 270 degree rotation the sides are
        // swapped so they compare with the output size, e.g. 1280x720 at 90 becomes 720x1280.
        if (degree == 90 || degree == 270) {
            int temp = previewWidth;
            previewWidth = previewHeight;
            previewHeight = temp;
        }

        boolean can = true;

        RecorderCodecManager.CodecType type = RecorderCodecManager.getCurrentCodecType();
        // Odd output sides are rejected for every codec type, e.g. 720x1281 fails before the
        // switch is reached.
        if (outWidth % 2 != 0 || outHeight % 2 != 0) {
            can = false;
        } else {
            switch (type) {
                case HARD: {
                    can = true;
                }
                break;

                case SOFT: {
                    can = true;
                }
                break;

                // Only the SIMPLE codec needs the output to equal the rotated preview exactly:
                // output 720x1280 with preview 1280x720 at 90 degrees passes, while output 540x960
                // fails; the other listed types accept any even size.
                case SIMPLE: {
                    can = outWidth == previewWidth && outHeight == previewHeight;
                }
                break;
                
                case FFMPEG: {
                    can = true;
                }
                break;

                // A codec type not listed here is treated as unable to record at any size.
                default:
                    can = false;
                    break;
            }
        }

        return can;
    }

    /**
     * 判断录制参数是否合法
     * <p>
     * Check the recording parameters
     */
    private void checkParameters() throws Exception {
        // Both bounds are inclusive: 15 and 30 fps pass, 14 or 31 throw. Checks run in order and
        // the first failure throws, so only one problem is reported per initialize() call.
        if (mRecorderParameters.getFrameRate() < MIN_FRAME_RATE || mRecorderParameters.getFrameRate() > MAX_FRAME_RATE) {
            LogUtils.d(TAG,"Error:RecorderParameters.frame, is "
                    + mRecorderParameters.getFrameRate()
            );
            throw new CodeMessageException(8454657, "录制帧率取值范围必须大于等于15,小于等于30");
        }

        // Bit rate must lie within 600000 to 5000000 inclusive, e.g. 4000000 passes and 6000000
        // throws.
        if (mRecorderParameters.getBitRate() < MIN_BIT_RATE || mRecorderParameters.getBitRate() > MAX_BIT_RATE) {
            LogUtils.d(TAG,"Error:RecorderParameters.bitrate, is "
                    + mRecorderParameters.getBitRate()
            );
            throw new CodeMessageException(8454657, "录制码率取值范围必须大于等于600000,小于等于5000000");
        }

        // Only encoder format 1 passes; any other value stops initialization with the same error
        // code as the other checks.
        if (mRecorderParameters.getEncoderFormat() != 1) {
            LogUtils.d(TAG,"Error:RecorderParameters.encoderformat, is "
                    + mRecorderParameters.getEncoderFormat()
            );
            throw new CodeMessageException(8454657, "编码格式设置错误，请选择支持的编码格式");
        }

        // RecorderCodecManager must be registered before initialize(), since the codec type, muxer
        // name and audio type used later all come from it.
        if (!RecorderCodecManager.isRegisted()) {
            LogUtils.d(TAG,"Error:recordercodecmanager not registered!!!");
            throw new CodeMessageException(8454657, "无法找到编码混合生成器，请确认是否已经注册RecorderCodecManager");
        }

        // The Timeline and SoundTouch generators are required only when their feature flag is set;
        // with the flag off a missing generator is accepted.
        if(mRecorderParameters.isUseEffect() &&
                EntityGeneratorProtocol.getGenerator("Timeline") == null){
            LogUtils.d(TAG,"Error:timeline generate failed!!!");
            throw new CodeMessageException(8454657, "无法找到Timeline生成器，请确认是否已经注册到EntityGeneratorProtocol中");
        }

        if(mRecorderParameters.isUseSoundTouch() &&
                EntityGeneratorProtocol.getGenerator("SoundTouch") == null){
            LogUtils.d(TAG,"Error:soundtouch generate failed!!!");
            throw new CodeMessageException(8454657, "无法找到SoundTouch生成器，请确认是否已经注册到EntityGeneratorProtocol中");
        }
    }

    /**
     * 清理内部生成缓存与文件
     *
     * @param context Context between this calls, try to pass Activity.getApplicationContext
     *
     * @return 是否已经清理缓存
     */
    public static boolean clearDefaultCache(Context context){
        // Builds the same temp directory path that initVideoRecorder hands to VideoRecorder, so
        // this removes the folder clips are written to, including files a live recorder may be
        // using.
        String cacheDir = VideoFileUtil.getExternalFilesDir(context).getAbsolutePath()
                + "/zenvelor_recorder/temp/";

        File file = new File(cacheDir);
        // Returns false when the path does not exist or is not a directory, and true once deletion
        // was attempted on an existing directory.
        if(file.exists() && file.isDirectory()){
            VideoFileUtil.deleteDir(file);
            return true;
        }

        return false;
    }

    /**
     * 初始化音频采集
     * <p>
     * Init the audio
     */
    private void initAudio() {
        mAudioListener = new AudioListener();

        // If the Audio constructor throws, mAudio stays null and later code treats audio as absent
        // (sample rate 0, startAudio doing nothing); if only initialize() throws, mAudio is kept.
        // Either way the error is posted, keeping the code of a CodeMessageException.
        try {
            mAudio = new Audio(mActivity, mRecorderConfig, mAudioListener, RecorderCodecManager.getCurrentAudioType(),
                    mRecorderParameters.getAudioSource(), mRecorderParameters.isUseAudioEffect());
            mAudio.initialize();
        } catch (Exception e) {
            sendMainError(e, 8454674, "Audio init error：");
        }
    }

    /**
     * 初始化相机
     * <p>
     * Init the camera
     */
    private void initCamera() {
        mCameraListener = new CameraListener();
        // The final argument is true only when the input pixel format is NV21, matching
        // CameraListener.onPreviewFrame, which forwards byte frames to the recorder only in that
        // mode.
        mCamera = CameraCaptureFactory.createVideoCapture(mActivity, mCameraListener, mRecorderParameters.getWidth(),
                mRecorderParameters.getHeight(), mRecorderParameters.getInputPixelFormat() == EncoderConstants.NV21);
    }

    /**
     * 初始化设备方向监听
     * <p>
     * Init the orientation
     */
    private void initOrientation() {
        // Enables or disables device-orientation tracking from the current parameters; it runs
        // from initialize() and again from updateRecorderParams when the encode-orientation flag
        // flips, so an existing listener is reused rather than rebuilt.
        if (mRecorderParameters.isEncodeDeviceOrient()) {
            if (mOrientEvent != null) {
                mOrientEvent.enable();
            } else {
                mOrientEvent = new OrientationEventListener(mActivity.getApplicationContext()) {
                    @Override
                    public void onOrientationChanged(int orientation) {
                        int orient = orientation;

                        // Rounds the sensor angle to the nearest quarter turn: 44 becomes 89 then
                        // 0, 46 becomes 91 then 90, and 350 becomes 395, then 360, then 0. An
                        // unknown reading of -1 gives 44 and so 0.
                        orient = orient + 45;
                        orient = orient / 90 * 90 % 360;

                        // Orientation is only updated while the recorder holds no clips, so every
                        // clip in one session is encoded with the same orientation; the renderer
                        // is told only on a real change.
                        if (mRecorderParameters.isEncodeDeviceOrient()
                                && mVideoRecorder.getClips() != null
                                && mVideoRecorder.getClips().size() < 1) { // 只在没有视频片段时改变编码方向
                            if (mCurrentOrient != orient) {
                                mCurrentOrient = orient;
                                mRenderer.updateDeviceOrient(mCurrentOrient);
                            }
                        }
                    }
                };

                // On devices that cannot report orientation the listener stays disabled and
                // mCurrentOrient keeps its last value, 0 unless it was set earlier.
                if(mOrientEvent.canDetectOrientation()) {
                    mOrientEvent.enable();
                }
            }
        } else {
            // When tracking is turned off, an existing listener is stopped and the renderer is
            // reset to 0 degrees; if no listener was ever created there is nothing to reset.
            if (mOrientEvent != null) {
                mOrientEvent.disable();
                mCurrentOrient = 0;
                mRenderer.updateDeviceOrient(mCurrentOrient);
            }
        }
    }

    /**
     * 初始化录制配置
     * <p>
     * Init the recorder config
     */
    private void initRecorderConfig() {
        // Builds a fresh config each time, so anything set on an earlier config object is not
        // carried over; updateRecorderParams relies on this to apply the new size, frame rate and
        // bit rate.
        mRecorderConfig = RecorderConfig.createRecorderConfig(mRecorderParameters.getEncoderFormat());
        mRecorderConfig.targetWidth = mRecorderParameters.getWidth();
        mRecorderConfig.targetHeight = mRecorderParameters.getHeight();
        mRecorderConfig.frameRate = mRecorderParameters.getFrameRate();
        mRecorderConfig.videoBitrate = mRecorderParameters.getBitRate();
    }

    /**
     * 初始化渲染器
     * <p>
     * Init the renderer
     * */
    private void initRenderer() {
        // Needs mCamera, so initCamera must run first; the renderer reports errors, rendered
        // textures and loaded effect JSON through CameraRendererListener.
        mRenderer = new CameraRenderer(mCamera, mSurfaceView, new CameraRendererListener(),
                mRecorderParameters.getWidth(), mRecorderParameters.getHeight());
    }

    /**
     * 初始化视频录制
     * <p>
     * Init the video recorder
     */
    private void initVideoRecorder() {
        mVideoRecorderListener = new VideoRecorderListener();

        // 录制保存文件路径
        String dir = VideoFileUtil.getExternalFilesDir(mActivity.getApplicationContext()).getAbsolutePath()
                + "/zenvelor_recorder/temp/";

        // Clips are written under the app's external files directory in zenvelor_recorder/temp,
        // the same folder clearDefaultCache deletes. The audio sample rate is 0 when no Audio was
        // created, so initAudio must run before this.
        mVideoRecorder = new VideoRecorder(mRecorderParameters, dir, mRecorderConfig,
                0,
                mAudio == null ? 0 : mAudio.getAudioInfo().sampleRate,
                mVideoRecorderListener
        );
    }

    /**
     * 发送异步消息出现的异常
     * <p>
     * Manual thrown exception from Recorder to UI main thread
     */
    private void sendMainError(Exception e, int errorCode, String tip) {
        // Keeps the code of a CodeMessageException, e.g. one thrown by checkParameters, and uses
        // errorCode only for other exceptions; the message is the exception's own, with tip only
        // prefixed in the log.
        ErrorStruct errorStruct = new ErrorStruct();

        if (e instanceof CodeMessageException) {
            CodeMessageException ce = (CodeMessageException) e;
            errorStruct.code = ce.getCode();
        } else {
            errorStruct.code = errorCode;
        }

        errorStruct.msg = e.getMessage();
        LogUtils.e(TAG,tip+errorStruct.msg);
        sendMainHandler(MAIN_MSG_ERROR, errorStruct);
    }

    /**
     * 发送异步消息
     * <p>
     * Send the asynchronous message
     *
     * @param what 消息类型 Message type
     * @param obj  携带数据 Message arg
     */
    private void sendMainHandler(int what, Object obj) {
        // Message.obtain takes a pooled Message; a null obj is left unset, which is what
        // MainHandler expects for payload-free messages.
        Message message = Message.obtain();
        message.what = what;

        if (obj != null) {
            message.obj = obj;
        }

        mMainHandler.sendMessage(message);

        // Errors are also reported synchronously on the calling thread, after posting, once the
        // report manager exists; no other message type is reported here.
        switch (message.what) {
            case MAIN_MSG_ERROR: {
                if (mRecorderReportManager != null) {
                    ErrorStruct errorStruct = (ErrorStruct) message.obj;
                    mRecorderReportManager.reportError(errorStruct.code, errorStruct.msg);
                }
            }
            break;
        }
    }

    /**
     * 执行对焦
     * <p>
     * Force the focus
     */
    public void autofocus() {
        // Same pattern as most public methods below: return early, with an error posted if not yet
        // initialized, and only then call into the camera, which is set between initialize() and
        // release().
        if (!checkInitializeOrRelease()) {
            return;
        }

        mCamera.autofocus();
    }

    /**
     * 改变美颜滤镜参数
     * <p>
     * Change the beauty filter
     *
     * @param jsonObject JSONObject，格式必须和 {@link #loadJson(JSONObject, String)} 中保持一致
     * @param restore    指令标志，true 时仅恢复juson指定的参数，其这参数不变
     *
     * @return 改变成功，否 改变失败
     */
    public boolean changeBeautyFilter(JSONObject jsonObject, boolean restore) {
        // The filter and watermark methods check only that the renderer exists, not the initialize
        // or release state, and return false without posting an error when it is null.
        if (mRenderer != null) {
            return mRenderer.changeBeautyFilter(jsonObject, restore);
        }

        return false;
    }

    /**
     * 改变全局滤镜参数
     * <p>
     * Change the global filter
     *
     * @param jsonObject JSONObject，格式必须和 {@link #loadJson(JSONObject, String)} 中保持一致
     * @param restore    指令标志，true 时仅恢复juson指定的参数，其这参数不变
     *
     * @return 改变成功，否 改变失败
     */
    public boolean changeGlobalFilter(JSONObject jsonObject, boolean restore) {
        if (mRenderer != null) {
            return mRenderer.changeGlobalFilter(jsonObject, restore);
        }

        return false;
    }

    /**
     * 改变全局水印参数
     * <p>
     * Change the global watermark
     *
     * @param jsonObject JSONObject，格式必须和 {@link #loadJson(JSONObject, String)} 中保持一致
     * @param restore    指令标志，true 时仅恢复juson指定的参数，其这参数不变
     *
     * @return 改变成功，否 改变失败
     */
    public boolean changeGlobalWatermark(JSONObject jsonObject, boolean restore) {
        if (mRenderer != null) {
            return mRenderer.changeGlobalWatermark(jsonObject, restore);
        }

        return false;
    }

    /**
     * 检查麦克风权限
     * <p>
     * Check the audio permission
     *
     * @return 是否有麦克风权限，true 是、false 否
     */
    public boolean checkAudioPermission() {
        if (!checkInitializeOrRelease()) {
            return false;
        }

        return mAudio.checkAudioPermission();
    }

    /**
     * 检查相机权限
     * <p>
     * Check the camera permission
     *
     * @return 是否有相机权限，true 是、false 否
     */
    public boolean checkCameraPermission() {
        if (!checkInitializeOrRelease()) {
            return false;
        }

        return mCamera.checkCameraPermission();
    }

    /**
     * 关闭相机
     * <p>
     * Close the camera
     *
     * @return 是否执行关闭流程
     */
    public boolean closeCamera() {
        LogUtils.i(TAG,"closeCamera");
        if (!checkInitializeOrRelease()) {
            return false;
        }

        return mCamera.closeCamera();
    }

    /**
     * 关闭闪光灯
     * <p>
     * Close the flash
     *
     * @return 是否执行关闭流程
     */
    public boolean closeFlash() {
        LogUtils.i(TAG,"closeFlash");
        if (!checkInitializeOrRelease()) {
            return false;
        }

        return mCamera.closeFlash();
    }

    /**
     * 合成视频
     * <p>
     * Compose the video from current all clip in the queue
     *
     * @param filePath 合成路径 what path you composed the video
     *
     * @return 是否开始合成流程
     */
    public boolean compose(String filePath) {
        if (!checkInitializeOrRelease()) {
            return false;
        }

        try {
            LogUtils.i(TAG,"compose");
            // The clips are handed to the video recorder first and the camera end flag is set only
            // if that call did not throw; loadJson or openCamera clear the flag again. Progress
            // arrives later through onComposeBegin, onComposing and onComposeFinished.
            mVideoRecorder.compose(filePath);

            // 设置摄像头视频结束标识
            mRenderer.setCameraRecordEndFlag(true);
        } catch (Exception e) {
            sendMainError(e, 8454672, "compose video error：");
            return false;
        }

        return true;
    }

    /**
     * 删除队列末尾的视频
     * <p>
     * Delete the queue tail video
     *
     * @return 是否开始执行删除视频流程
     */
    public boolean deleteClip() {
        LogUtils.i(TAG,"deleteClip：The line segment");
        if (!checkInitializeOrRelease()) {
            return false;
        }

        try {
            // Report entries for the last section and composite are removed only after the
            // recorder's deletion succeeded, keeping the report aligned with the clip queue.
            mVideoRecorder.deleteClip();
        } catch (Exception e) {
            sendMainError(e, 8454664, "There was an error deleting the last segment of the team：");
            return false;
        }
        mRecorderReportManager.deleteVideoSectionClip();
        mRecorderReportManager.deleteVideoCompositeClip();
        return true;
    }

    /**
     * 对焦点对焦
     * <p>
     * Focus
     *
     * @param rect 对焦区域
     *
     * @return 是否对焦成功，true 是成功、false 是失败
     */
    public boolean focus(Rect rect) {
        if (!checkInitializeOrRelease()) {
            return false;
        }

        // A null rectangle returns false without touching the camera and without posting an error.
        if (rect != null) {
            return mCamera.focus(rect);
        }

        return false;
    }

    /**
     * 获取相机状态
     * <p>
     * Get the camera status
     *
     * @return 当前相机状态
     */
    public int getCameraState() {
        // -1 distinguishes an unusable recorder from real camera states, which start at 256.
        if (!checkInitializeOrRelease()) {
            return -1;
        }
        return mCamera.getCameraState();
    }

    /**
     * 获取视频剪辑
     * <p>
     * Get the clips
     */
    public ReadOnlyList<Clip> getClips() {
        // Returns null when the recorder is not usable, which also posts an error before
        // initialize(); callers such as getRecordLength and onClipStateChanged treat null as no
        // clips.
        if (!checkInitializeOrRelease()) {
            return null;
        }

        // 录制视频组件不空时读取
        if (mVideoRecorder != null) {
            return mVideoRecorder.getClips();
        }

        return null;
    }

    /**
     * 获取判断设备方向
     * <p>
     * Get the direction
     */
    public int getDeviceOrient() {
        // Not gated: returns the last rounded orientation, 0 until the orientation listener
        // reports or when tracking is off.
        return mCurrentOrient;
    }

    /**
     * 获取最大变焦值
     * <p>
     * Get the max zoom
     *
     * @return 最大变焦增量值 the max zoom
     */
    public int getMaxZoom() {
        if (!checkInitializeOrRelease()) {
            return 0;
        }

        return mCamera.getMaxZoom();
    }

    /**
     * 获取队列中所有视频的总长度
     * <p>
     * Get the video recorder length
     */
    public long getRecordLength() {
        // Sums every clip's duration, e.g. clips of 3000, 4500 and 2500 give 10000; returns 0 when
        // getClips is null, that is before initialize(), which also posts an error, or after
        // release().
        long recordedTime = 0;

        // 录制视频信息
        ReadOnlyList<Clip> clipList = getClips();

        if (clipList == null) {
            return 0;
        }

        // 计算队列中所有视频的总长度
        // Calculate the queue all videos length
        for (int i = 0; i < clipList.size(); i++) {
            recordedTime = clipList.get(i).getDuration() + recordedTime;
        }

        return recordedTime;
    }

    /**
     * 获取录制视频速度
     * <p>
     * Get the video recorder speed
     *
     * @return 获取录制视频速度，-1 表示获取失败
     */
    public float getRecordSpeed() {
        if (!checkInitializeOrRelease()) {
            return -1;
        }

        // -1 marks an unusable recorder; otherwise the value comes straight from the video
        // recorder.
        return mVideoRecorder.getRecordSpeed();
    }

    /**
     * 获取视频录制器当前状态
     * <p>
     * Get the recorder state
     */
    public int getRecordState() {
        if (!checkInitializeOrRelease()) {
            return -1;
        }

        return mVideoRecorder.getRecordState();
    }

    /**
     * 初始化所有组件
     * <p>
     * Initialize all what you need
     *
     * @return 是否初始化成功，true 是成功、false 是失败
     */
    public boolean initialize() {
        // Runs at most once: a second call, or a call after release(), returns false without
        // posting anything.
        if (mIsInitialized || mIsReleased) {
            return false;
        }

        // 上报数据初始化
        mRecorderReportManager = new RecorderReportManager();
        mRecorderReportManager.init("4.0.9.2");

        // 初始化并且检测配置
        try {
            // Parameters are validated before any component is built, so a bad frame rate or bit
            // rate leaves camera, renderer, audio and recorder all null and mIsInitialized false.
            checkParameters();
        } catch (Exception e) {
            sendMainError(e, 8454658, "Recorder initialize error：");
            return false;
        }

        // 录制配置
        initRecorderConfig();

        // 采集组件（为相机打开等步骤做好准备）
        initCamera();
        // Order matters here: the renderer wraps mCamera, the video recorder reads the audio
        // sample rate, and the orientation listener calls into both mVideoRecorder and mRenderer.
        initRenderer();

        // 当前混合器为系统混合器且编码类型为 SIMPLE 时不初始化音频采集
        // No audio capture when the current muxer is the system muxer with the SIMPLE codec type
        if (!("SimpleRecorder".equals(RecorderCodecManager.getCurrentMuxerName())
                && RecorderCodecManager.getCurrentCodecType().equals(RecorderCodecManager.CodecType.SIMPLE))) {
            initAudio();
        }

        // 视频录制组件初始化
        initVideoRecorder();

        // 判断设备方向
        initOrientation();

        // Set only after every component exists, since passing checkInitializeOrRelease lets other
        // methods dereference them from here on.
        mIsInitialized = true;

        // 回调消息
        sendMainHandler(MAIN_MSG_INITIALIZED, null);

        // 上报信息初始化
        final VideoPresetRecord preset = new VideoPresetRecord();
        // Times are divided by 1000 with integer division, e.g. 15500 becomes 15; mMinTime is 0
        // unless setMinTime ran before this call.
        preset.min_time = mMinTime/1000;
        preset.max_time = mMaxTime /1000;
        // The rotate flag is inverted relative to the parameter: 0 when device orientation is
        // encoded, 1 when it is not.
        preset.record_device_rotate = mRecorderParameters.isEncodeDeviceOrient()?0:1;
        preset.resolution = mRecorderConfig.targetWidth+"*"+mRecorderConfig.targetHeight;
        preset.code_type = RecorderCodecManager.getCurrentCodecType()==RecorderCodecManager.CodecType.FFMPEG ? 0 : 1;
        // Bit rates are divided by 1000, e.g. 2000000 becomes 2000; the codec fields map one known
        // value to a name and anything else to mpeg4 for video or an empty string for audio.
        preset.video_bitrate = mRecorderConfig.videoBitrate / 1000;
        preset.audio_bitrate = mRecorderConfig.audioBitrate / 1000;
        preset.fps = mRecorderConfig.frameRate;
        preset.audio_simple_rate = mRecorderConfig.audioSampleRateInHz;
        preset.video_mime = mRecorderConfig.videoCodec == 27 ? "h264" : "mpeg4";
        preset.audio_mime = mRecorderConfig.audioCodec == 86018 ? "aac" : "";
        mRecorderReportManager.setVideoPreset(preset);

        return true;
    }

    /**
     * Check the camera front
     *
     * @return 是否前置摄像头，true 是、false 否
     */
    public boolean isCameraFront() {
        if (!checkInitializeOrRelease()) {
            return false;
        }

        return mCamera.isCameraFront();
    }

    /**
     * Check the camera supported
     *
     * @return 相机是否已经准备好，true 是、false 否
     */
    public boolean isCameraSupported() {
        if (!checkInitializeOrRelease()) {
            return false;
        }

        return mCamera.isCameraSupported();
    }

    /**
     * Check the flash opened
     *
     * @return 闪光灯开启状态，true 闪光灯开启，false 闪光灯关闭
     */
    public boolean isFlashOpen() {
        if (!checkInitializeOrRelease()) {
            return false;
        }

        return mCamera.isFlashOpen();
    }

    /**
     * Check the flash supported
     *
     * @return 闪光灯是否可以使用，true 是、false 否
     */
    public boolean isFlashSupported() {
        if (!checkInitializeOrRelease()) {
            return false;
        }

        return mCamera.isFlashSupported();
    }

    /**
     * 前置摄像头是否可以使用
     *
     * @return true 前置摄像头可用
     */
    public boolean isFrontCameraSupported() {
        if (!checkInitializeOrRelease()) {
            return false;
        }

        return mCamera.isFrontCameraSupported();
    }

    /**
     * 保存已经完成的视频片段
     * <p>
     * Keep the clip in the queue
     *
     * @param filePath 保存路径 what path you saved the video
     *
     * @return 是否开始保存
     */
    public boolean keepCilp(String filePath) {
        if (!checkInitializeOrRelease()) {
            return false;
        }

        try {
            LogUtils.i(TAG,"keepClip");
            mVideoRecorder.keepClip(filePath);

            // 设置摄像头视频结束标识
            mRenderer.setCameraRecordEndFlag(true);
        } catch (Exception e) {
            sendMainError(e, 8454672, "keepClip video error：");
            return false;
        }

        return true;
    }

    /**
     * 加载特效组件
     * <p>
     * Load the specifics material
     *
     * @param jsonObject JSONObject，特效选项
     * @param materialFilePath     资源文件路径
     *
     * @return 是否开始读取资源文件操作，true 是、false 否
     */
    synchronized public boolean loadJson(JSONObject jsonObject, String materialFilePath) {
        if (!checkInitializeOrRelease()) {
            return false;
        }

        // synchronized plus isParsing keeps a second effect load from starting while one is
        // parsing; the rejected call posts an error instead of queueing. The camera end flag is
        // cleared only after parse returns normally.
        if (!mRenderer.isParsing()) {
            try {
                LogUtils.i(TAG,"loadJson："+ jsonObject);
                boolean result = mRenderer.parse(jsonObject, materialFilePath);

                // 清除摄像头视频结束标识
                mRenderer.setCameraRecordEndFlag(false);

                return result;
            } catch (Exception e) {
                sendMainError(e, 8454659, "Effect load error：");
                return false;
            }
        } else {
            ErrorStruct errorStruct = new ErrorStruct();

            errorStruct.code = 8454659;
            errorStruct.msg = "正在加载特效，请勿重复调用。";

            LogUtils.e(TAG,"Special effects are loading. Do not repeat。");

            sendMainHandler(MAIN_MSG_ERROR, errorStruct);

            return false;
        }
    }

    /**
     * 移动视频剪辑
     * <p>
     * Move the clip
     *
     * @param from 移动片段原始位置
     * @param to   移动片段目标位置
     *
     * @return 是否开始执行移动视频剪辑流程
     */
    public boolean moveClip(int from, int to) {
        if (!checkInitializeOrRelease()) {
            return false;
        }

        // Indexes go straight to the video recorder; any exception it throws becomes a posted
        // error and a false return.
        try {
            mVideoRecorder.moveClip(from, to);
        } catch (Exception e) {
            sendMainError(e, 8454665, "Moving fragment error：");
            return false;
        }

        return true;
    }

    /**
     * 打开相机
     * <p>
     * Start the camera
     *
     * @param isCameraFront 是否打开前置摄像头，true 是前置摄像头，false 是后置摄像头
     * @return 是否打开相机，true 是、false 否
     */
    public boolean openCamera(boolean isCameraFront) {
        LogUtils.i(TAG,"openCamera");
        if (!checkInitializeOrRelease()) {
            return false;
        }

        // The end flag is cleared whatever openCamera returned; the open result itself reaches the
        // listener later through onCameraOpened.
        boolean r = mCamera.openCamera(isCameraFront);
        if (mRenderer != null) {
            mRenderer.setCameraRecordEndFlag(false);
        }

        return r;
    }

    /**
     * 打开闪光灯
     * <p>
     * Open the flash
     *
     * @return 是否开始打开闪光灯流程
     */
    public boolean openFlash() {
        LogUtils.i(TAG,"openFlash");
        if (!checkInitializeOrRelease()) {
            return false;
        }

        return mCamera.openFlash();
    }

    /**
     * 释放所有资源
     * <p>
     * Recycle of the resources
     */
    public void release() {
        LogUtils.i(TAG,"release");
        // The flag is set before any teardown, so a second call returns at once and onRecording
        // stops forwarding while components are being released. Unlike most methods, release works
        // even if initialize() was never called.
        if (mIsReleased) {
            return;
        }

        mIsReleased = true;

        // 释放设备方向监听
        if (mOrientEvent != null) {
            mOrientEvent.disable();
        }

        // 释放相机
        if (mCamera != null) {
            // The camera is closed before being released, then nulled.
            mCamera.closeCamera();
            mCamera.release();
            mCamera = null;
        }

        // 释放音频采集
        if (mAudio != null) {
            // Release errors are posted and the reference is still cleared, so a failing component
            // cannot stop the rest of the teardown.
            try {
                mAudio.release();
            } catch (Exception e) {
                sendMainError(e, 8454673, "Audio release error：");
            }
            mAudio = null;
        }

        mAudioListener = null;
        mCameraListener = null;
        mSurfaceHolderCallback = null;

        // 视频录制组件
        if (mVideoRecorder != null) {
            try {
                mVideoRecorder.release();
            } catch (Exception e) {
                sendMainError(e, 8454673, "Video release error：");
            }
            mVideoRecorder = null;
        }

        mVideoRecorderListener = null;

        // 渲染组件
        if (mRenderer != null) {
            mRenderer.release();
            mRenderer = null;
        }

        // 释放主线程 Handler
        mMainHandler.release();

        // 释放系统上下文类
        mActivity = null;
        mSurfaceView = null;

        // 直接回调释放完成
        if(mListener != null) {
            // The listener is called directly on the caller's thread rather than through
            // MAIN_MSG_RELEASED, after the handler was released above.
            mListener.onReleased();
        }
    }

    /**
     * 设置竖屏录制时摄像头显示模式
     * <p>
     * Set the camera display orientation when you are in portrait
     *
     * @param displayLandscapeMode 是否开启竖屏录制时预览和录制区域适配，true 开启、false 关闭
     */
    public void setDisplayLandscapeMode(boolean displayLandscapeMode) {
        if (!checkInitializeOrRelease()) {
            return;
        }

        mCamera.setDisplayLandscapeMode(displayLandscapeMode);
    }

    /**
     * Set the encryption id
     *
     * @param encryptionId 加密ID
     *
     * @return 设置是否成功
     *
     * @see VideoRecorder#setEncryptionId(String)
     */
    public boolean setEncryptionId(String encryptionId) {
        if (!checkInitializeOrRelease()) {
            return false;
        }

        // The id is passed to the video recorder unchanged, and the method returns true whenever
        // the gate passes.
        mVideoRecorder.setEncryptionId(encryptionId);
        LogUtils.d(TAG,"setEncryptionId success");
        Log.e(TAG, "setEncryptionId");
        return true;
    }

    /**
     * 设置曝光补偿参数
     * <p>
     * Set the exposure compensation
     *
     * @param compensation 补偿参数
     */
    public void setExposureCompensation(float compensation) {
        if (!checkInitializeOrRelease()) {
            return;
        }

        mCamera.setExposureCompensation(compensation);
    }

    /**
     * 重新设置最大录制时间，录制总长度达到此时间时停止录制
     */
    public void setMaxTime(long maxTime) {
        // Not gated and not reported at once: the new limit applies at the next onRecording check
        // and reaches the report only on the next initialize or updateRecorderParams.
        mMaxTime = maxTime;
    }

    /**
     * 设置最小录制时间
     */
    public void setMinTime(long minTime) {
        // Used only for the reported preset, divided by 1000, at initialize or
        // updateRecorderParams.
        mMinTime = minTime;
    }

    /**
     * 设置录制视频速度
     * <p>
     * Set the video recorder mSpeed
     *
     * @param speed 速度
     *
     * @return 设置是否成功，true 成功、false 失败
     */
    public boolean setRecordSpeed(float speed) {
        if (!checkInitializeOrRelease()) {
            return false;
        }

        return mVideoRecorder.setRecordSpeed(speed);
    }

    /**
     * 开始采集音频数据
     * <p>
     * Start the audio
     *
     * @return 是否开启成功，true 成功、false 失败
     */
    public boolean startAudio() {
        LogUtils.i(TAG,"startAudio");
        if (!checkInitializeOrRelease()) {
            return false;
        }

        // 在没有音频采集类时直接返回
        if (mAudio != null) {
            try {
                mAudio.start();
            } catch (Exception e) {
                sendMainError(e, 8454660, "Audio start error：");
                return false;
            }
        }

        // Returns true without starting anything when no Audio was created, e.g. for the
        // SimpleRecorder muxer with the SIMPLE codec.
        return true;
    }

    /**
     * 开始录制保存到队列的末尾
     * <p>
     * Start the recording operation is saved to the queue tail
     *
     * @return 是否开始执行开始录制视频流程
     */
    public boolean startRecord() {
        if (!checkInitializeOrRelease()) {
            return false;
        }

        // Recording is refused until the confirmed preview size has passed checkOutSize; the
        // failing check posts its own error.
        if (!checkEncoderFormat()) {
            return false;
        }

        // The camera object, its preview rotation and facing are handed to the recorder on every
        // start, so a camera switched since the last clip is picked up; the clip uses the
        // orientation rounded by the orientation listener.
        try {
            // 采集的摄像头对象
            mVideoRecorder.setCamera(mCamera.getCamera(), mCamera.getPreviewDegree(), mCamera.isCameraFront());

            // 开始录制视频
            mVideoRecorder.startRecord(mCurrentOrient);
        } catch (Exception e) {
            sendMainError(e, 8454662, "Record video, default video location is the end of the queue error：");
            return false;
        }

        return true;
    }

    /**
     * 开始录制并且指定位置
     * <p>
     * Start the recording, and specify where to record
     *
     * @param position 开始录制视频位置
     *
     * @return 是否开始执行开始录制视频流程
     */
    public boolean startRecordAt(int position) {
        LogUtils.i(TAG,"startRecordAt："+ position);
        if (!checkInitializeOrRelease()) {
            return false;
        }

        if (!checkEncoderFormat()) {
            return false;
        }

        // Same steps as startRecord, but the new clip is placed at position instead of the end of
        // the queue.
        try {
            // 采集的摄像头对象
            mVideoRecorder.setCamera(mCamera.getCamera(), mCamera.getPreviewDegree(), mCamera.isCameraFront());

            // 在指定位置开始录制视频
            mVideoRecorder.startRecordAt(mCurrentOrient, position);
        } catch (Exception e) {
            sendMainError(e, 8454662, "Error specifying the location to begin recording video：");
            return false;
        }

        return true;
    }

    /**
     * 停止音频录制
     * <p>
     * Stop the audio
     *
     * @return 是否停止成功，true 成功、false 失败
     */
    public boolean stopAudio() {
        LogUtils.i(TAG,"stopAudio");
        if (!checkInitializeOrRelease()) {
            return false;
        }

        // 在没有音频采集类时直接返回
        if (mAudio != null) {
            try {
                mAudio.stop();
            } catch (Exception e) {
                sendMainError(e, 8454661, "Audio stop error：");
                return false;
            }
        }

        // As in startAudio, the absence of an Audio object counts as success.
        return true;
    }

    /**
     * 停止合成视频
     * <p>
     * Stop compose the video
     */
    public void stopCompose() {
        LogUtils.i(TAG,"stopCompose");
        if (!checkInitializeOrRelease()) {
            return;
        }

        mVideoRecorder.stopCompose();
    }

    /**
     * 结束录制视频
     * <p>
     * Stop the recording
     *
     * @return 是否开始停止录制视频流程
     */
    public boolean stopRecord() {
        LogUtils.i(TAG,"stopRecord");
        if (!checkInitializeOrRelease()) {
            return false;
        }

        try {
            // 结束录制视频
            mVideoRecorder.stopRecord(true);
        } catch (Exception e) {
            sendMainError(e, 8454663, "There was an error in stopping video recording：");
            return false;
        }

        return true;
    }

    /**
     * 切换摄像头（前置、后置）
     * <p>
     * Switch the camera
     *
     * @return 是否开始执行切换摄像头流程
     */
    public boolean switchCamera() {
        LogUtils.i(TAG,"switchCamera");
        if (!checkInitializeOrRelease()) {
            return false;
        }

        return mCamera.switchCamera();
    }

    /**
     * The renderer starts the capture; the camera's onTakenPhoto feeds the raw bytes back into the
     * renderer through setTakePhotoData.
     */
    public boolean takePhoto(ICameraPictureCallback mPictureCallback) {
        LogUtils.i(TAG,"takePhoto");
        if (!checkInitializeOrRelease()) {
            return false;
        }

        return mRenderer.takePhoto(mPictureCallback);
    }

    /**
     * Like the filter methods, this checks only that the renderer exists.
     */
    public boolean updateFeatureParams(String feature, String value) {
        if (mRenderer != null) {
            return mRenderer.updateFeatureParams(feature, value);
        }

        return false;
    }

    /**
     * 更新录制参数
     * <p>
     * Update the recorder parameters
     * <p>
     * 此方法更新录制参数、相机采集参数，并重新打开相机
     * <br><br>
     * This method updates the recording parameters and the camera capture parameters, and reopens the camera
     *
     * @param params 录制配置
     * @param front  重新打开相机时是否使用前置摄像头
     */
    public void updateRecorderParams(RecorderParameters params, boolean front) {
        // Not gated: it reads the old parameters, so it needs the parameters given to the
        // constructor, and before initialize() the component updates are skipped while the close
        // and open calls below post errors.
        boolean lastEncodeOrientation = mRecorderParameters.isEncodeDeviceOrient();
        boolean curEncodeOrientation = params.isEncodeDeviceOrient();

        // The orientation listener is refreshed only when the flag flips, and only after the new
        // parameters are stored, because initOrientation reads mRecorderParameters.
        boolean encodeOrientationChanged = lastEncodeOrientation != curEncodeOrientation;

        mRecorderParameters = params;

        // 刷新需要按照配置更新的方向
        if (encodeOrientationChanged) {
            initOrientation();
        }

        // 更新配置
        initRecorderConfig();

        // 更新视频录制组件配置
        if (mVideoRecorder != null) {
            mVideoRecorder.updateRecorderConfig(mRecorderParameters, mRecorderConfig);
        }

        // 更新摄像头采集基础宽度与高度
        if (mCamera != null) {
            mCamera.updateRefWidthAndHeight(mRecorderParameters.getWidth(), mRecorderParameters.getHeight());
        }

        // 更新渲染组件配置
        if (mRenderer != null) {
            mRenderer.updateWidthAndHeight(mRecorderParameters.getWidth(), mRecorderParameters.getHeight());
        }

        // 更新摄像头采集组件配置
        closeCamera();
        // The camera is reopened so the new reference size takes effect; the new preview size
        // comes back through onPreviewSizeConfirmed, which redoes the output-size check.
        openCamera(front);

        // 上报信息更新
        final VideoPresetRecord preset = new VideoPresetRecord();
        // Same preset as initialize(), rebuilt from the new config; the null check covers calls
        // made before initialize().
        preset.min_time = mMinTime/1000;
        preset.max_time = mMaxTime /1000;
        preset.record_device_rotate = mRecorderParameters.isEncodeDeviceOrient()?0:1;
        preset.resolution = mRecorderConfig.targetWidth+"*"+mRecorderConfig.targetHeight;
        preset.code_type = RecorderCodecManager.getCurrentCodecType()==RecorderCodecManager.CodecType.FFMPEG ? 0 : 1;
        preset.video_bitrate = mRecorderConfig.videoBitrate / 1000;
        preset.audio_bitrate = mRecorderConfig.audioBitrate / 1000;
        preset.fps = mRecorderConfig.frameRate;
        preset.audio_simple_rate = mRecorderConfig.audioSampleRateInHz;
        preset.video_mime = mRecorderConfig.videoCodec == 27 ? "h264" : "mpeg4";
        preset.audio_mime = mRecorderConfig.audioCodec == 86018 ? "aac" : "";
        if (mRecorderReportManager != null) {
            mRecorderReportManager.setVideoPreset(preset);
        }
    }

    /**
     * Zoom
     * <p>
     * 变焦调整
     *
     * @param value 变焦值
     *
     * @return 是否变焦成功，true 是成功、false 是失败
     */
    public boolean zoom(int value) {
        if (!checkInitializeOrRelease()) {
            return false;
        }

        return mCamera.zoom(value);
    }

    /**
     * 删除指定位置的视频
     * <p>
     * Delete the video to the  specified position
     *
     * @param positon 指定位置
     *
     * @return 是否开始执行删除指定位置的视频流程
     */
    public boolean deleteClip(int positon) {
        LogUtils.i(TAG,"deleteClip："+positon);
        if (!checkInitializeOrRelease()) {
            return false;
        }

        try {
            mVideoRecorder.deleteClip(positon);
        } catch (Exception e) {
            sendMainError(e, 8454664, "There was an error deleting the specified location fragment：");
            return false;
        }

        // Report entries at the same position are removed only after the recorder accepted the
        // deletion.
        mRecorderReportManager.deleteVideoSectionClip(positon);
        mRecorderReportManager.deleteVideoCompositeClip(positon);

        return true;
    }

    /**
     * 内部消息处理
     * <p>
     * UI main thread message handler
     */
    public static class MainHandler extends MemorySafetyHandler<Recorder> {

        /**
         * Messages posted by the recorder are dispatched here on the main looper; the recorder is
         * read through mOperatedEntityReference, and a null result drops the message.
         */
        public MainHandler(Recorder recorder, Looper looper) {
            super(recorder, looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            try {
                Recorder recorder = mOperatedEntityReference.get();

                if (recorder != null) {
                    switch (message.what) {
                        case MAIN_MSG_ERROR: {
                            if (recorder.mListener != null) {
                                // Each case casts obj to the type its sender used; a mismatch or a
                                // listener exception is caught below and only printed, so one bad
                                // message does not stop later ones.
                                ErrorStruct errorStruct = (ErrorStruct) message.obj;
                                recorder.mListener.onError(errorStruct.code, errorStruct.msg);
                            }
                        }
                        break;

                        case MAIN_MSG_INITIALIZED: {
                            if (recorder.mListener != null) {
                                recorder.mListener.onInitialized();
                            }
                        }
                        break;

                        case MAIN_MSG_RELEASED: {
                            if (recorder.mListener != null) {
                                recorder.mListener.onReleased();
                            }
                        }
                        break;

                        case MAIN_MSG_CAMERA_OPENED: {
                            if (recorder.mListener != null) {
                                recorder.mListener.onCameraOpened((Boolean) message.obj);
                            }
                        }
                        break;

                        case MAIN_MSG_CAMERA_CLOSED: {
                            if (recorder.mListener != null) {
                                recorder.mListener.onCameraClosed((Boolean) message.obj);
                            }
                        }
                        break;

                        case MAIN_MSG_CAMERA_SWITCHED: {
                            if (recorder.mListener != null) {
                                recorder.mListener.onCameraSwitched((Boolean) message.obj);
                            }
                        }
                        break;

                        case MAIN_MSG_CAMERA_FOCUS: {
                            if (recorder.mListener != null) {
                                recorder.mListener.onFocused((Boolean) message.obj);
                            }
                        }
                        break;

                        case MAIN_MSG_CAMERA_PREVIEWED: {
                            if (recorder.mListener != null) {
                                recorder.mListener.onCameraPreviewed((Boolean) message.obj);
                            }
                        }
                        break;

                        case MAIN_MSG_FLASH_OPENED: {
                            if (recorder.mListener != null) {
                                recorder.mListener.onFlashOpened();
                            }
                        }
                        break;

                        case MAIN_MSG_FLASH_CLOSED: {
                            if (recorder.mListener != null) {
                                recorder.mListener.onFlashClosed();
                            }
                        }
                        break;

                        case MAIN_MSG_RECORD_STARTED: {
                            if (recorder.mListener != null) {
                                recorder.mListener.onRecordStarted((Integer) message.obj);
                            }
                        }
                        break;

                        case MAIN_MSG_RECORDING: {
                            if (recorder.mListener != null) {
                                Object[] a = (Object[]) message.obj;
                                recorder.mListener.onRecording((Integer) a[0], (Long) a[1]);
                            }
                        }
                        break;

                        case MAIN_MSG_RECORD_STOPPED: {
                            if (recorder.mListener != null) {
                                recorder.mListener.onRecordStopped((Integer) message.obj);
                            }
                        }
                        break;

                        case MAIN_MSG_CLIP_ADDED: {
                            if (recorder.mListener != null) {
                                recorder.mListener.onClipAdded((Integer) message.obj);
                            }
                        }
                        break;

                        case MAIN_MSG_CLIP_MOVED: {
                            if (recorder.mListener != null) {
                                Integer[] i = (Integer[]) message.obj;
                                recorder.mListener.onClipMoved(i[0], i[1]);
                            }
                        }
                        break;

                        case MAIN_MSG_CLIP_DELETED: {
                            if (recorder.mListener != null) {
                                recorder.mListener.onClipDeleted((Integer) message.obj);
                            }
                        }
                        break;

                        case MAIN_MSG_CLIP_STATE_CHANGED: {
                            if (recorder.mListener != null) {
                                recorder.mListener.onClipStateChanged((Integer) message.obj);
                            }
                        }
                        break;

                        case MAIN_MSG_CLIP_DATA_CHANGED: {
                            if (recorder.mListener != null) {
                                Object[] msg = (Object[]) message.obj;
                                recorder.mListener.onClipDataChanged((Integer) msg[0], (String) msg[1]);
                            }
                        }
                        break;

                        case MAIN_MSG_COMPOSE_BEGIN: {
                            if (recorder.mListener != null) {
                                recorder.mListener.onComposeBegin();
                            }
                        }
                        break;

                        case MAIN_MSG_COMPOSING: {
                            if (recorder.mListener != null) {
                                recorder.mListener.onComposing((Integer) message.obj);
                            }
                        }
                        break;

                        case MAIN_MSG_COMPOSE_FINISHED: {
                            if (recorder.mListener != null) {
                                recorder.mListener.onComposeFinished((String) message.obj);
                            }
                        }
                        break;

                        case MAIN_MSG_JSON_LOADED: {
                            if (recorder.mListener != null) {
                                Object object = message.obj;
                                recorder.mListener.onJsonLoaded(object == null ? null : (JSONObject) object);
                            }
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 音频采集监听器
     * <p>
     * Audio listener
     */
    public class AudioListener implements IAudioListener {

        /**
         * Forwards audio errors to the listener and pushes captured samples, in short or byte
         * form, into the video recorder while it exists; after release mVideoRecorder is null and
         * samples are dropped.
         */
        @Override
        public void onAudioError(int what, String msg) {
            ErrorStruct errorStruct = new ErrorStruct();
            errorStruct.code = what;
            errorStruct.msg = msg;

            sendMainHandler(MAIN_MSG_ERROR, errorStruct);
        }

        @Override
        public void onAudioOutput(short[] data, int size) {
            if (mVideoRecorder != null) {
                mVideoRecorder.inputAudio(size, data);
            }
        }

        @Override
        public void onAudioOutput(byte[] data, int size) {
            if (mVideoRecorder != null) {
                mVideoRecorder.inputAudio(size, data);
            }
        }
    }

    /**
     * 相机事件监听器
     * <p>
     * Camera event listener
     */
    public class CameraListener implements ICameraListener {
        /**
         * Only Recorder itself can create this listener.
         */
        private CameraListener() {
        }

        @Override
        public void onError(int what, String error) {
            ErrorStruct errorStruct = new ErrorStruct();
            errorStruct.code = what;
            errorStruct.msg = error;

            sendMainHandler(MAIN_MSG_ERROR, errorStruct);
        }

        /**
         * The optimal-size callback is ignored; the size that matters is the one given to
         * onPreviewSizeConfirmed.
         */
        @Override
        public void onGetCameraOptimalSize(int width, int height) {
        }

        @Override
        public void onPreviewFrame(byte[] data, int size, int width, int height, boolean isFrontCamera) {
            // Byte frames feed the recorder only in NV21 mode; in RGBA mode the renderer's
            // textures from onRendering are used instead, so one path carries video.
            if (mVideoRecorder != null && mRecorderParameters.getInputPixelFormat() == EncoderConstants.NV21) {
                mVideoRecorder.inputVideo(data, size, width, height, isFrontCamera);
            }
        }

        @Override
        public void onPreviewSizeConfirmed(int width, int height, int previewRotation) {
            // Runs whenever the camera settles on a preview size, including after
            // updateRecorderParams reopens it. It stores the size, passes it to renderer and
            // recorder, recomputes mCanRecordWithSize from the output size and rotation, and posts
            // an error right away when the size is unusable.
            mOptimalCameraWidth = width;
            mOptimalCameraHeight = height;

            // 更新渲染器采集图像尺寸
            // Updating the preview image size
            if (mRenderer != null) {
                mRenderer.updateCaptureImageSize(width, height, previewRotation, mCamera.isCameraFront());
            }

            // Setting the Preview width and height
            if (mVideoRecorder != null) {
                mVideoRecorder.setPreviewSize(width, height);
            }

            // 检查输出宽高是否合理
            // check out size
            mCanRecordWithSize = checkOutSize(
                    mRecorderParameters.getWidth(), mRecorderParameters.getHeight(),
                    mOptimalCameraWidth, mOptimalCameraHeight,
                    previewRotation
            );

            // 检查输出格式
            // Check the encode format
            checkEncoderFormat();
        }

        @Override
        public void onCameraPreOpen() {
        }

        @Override
        public void onTakenPhoto(byte[] data, int size) {
            // The photo bytes go back to the renderer that started takePhoto; without a renderer
            // they are dropped.
            if (mRenderer != null) {
                LogUtils.i(TAG," TakenPhoto successfully");
                mRenderer.setTakePhotoData(data, size);
            }
        }

        @Override
        public void onCameraOpened(boolean success) {
            LogUtils.i(TAG,"Open camera successfully:"+success);
            // Camera callbacks post their Boolean success with the matching message code;
            // MainHandler unboxes it for the listener.
            sendMainHandler(MAIN_MSG_CAMERA_OPENED, success);
        }

        @Override
        public void onCameraClosed(boolean success) {
            LogUtils.i(TAG,"Camera off successfully:"+success);
            sendMainHandler(MAIN_MSG_CAMERA_CLOSED, success);
        }

        @Override
        public void onCameraSwitched(boolean success) {
            LogUtils.i(TAG,"Camera Switched successfully:"+success);
            sendMainHandler(MAIN_MSG_CAMERA_SWITCHED, success);
        }

        @Override
        public void onAutoFocus(boolean success) {
            sendMainHandler(MAIN_MSG_CAMERA_FOCUS, success);
        }

        @Override
        public void onCameraPreviewed(boolean success) {
            LogUtils.i(TAG,"Camera Previewed successfully:"+success);
            sendMainHandler(MAIN_MSG_CAMERA_PREVIEWED, success);
        }

        @Override
        public void onFlashOpened() {
            LogUtils.i(TAG,"Camera FlashOpened successfully");
            sendMainHandler(MAIN_MSG_FLASH_OPENED, null);
        }

        @Override
        public void onFlashClosed() {
            LogUtils.i(TAG,"Camera FlashClosed successfully");
            sendMainHandler(MAIN_MSG_FLASH_CLOSED, null);
        }
    }

    /**
     * 相机渲染器监听器
     * <p>
     * Camera renderer listener
     */
    public class CameraRendererListener implements IRendererListener {
        @Override
        public void onError(int what, String error) {
            ErrorStruct errorStruct = new ErrorStruct();
            errorStruct.code = what;
            errorStruct.msg = error;

            sendMainHandler(MAIN_MSG_ERROR, errorStruct);
        }

        @Override
        public void onRendering(int texture, TextureBundle bundle) {
            // Textures are forwarded only in RGBA input mode, the counterpart of the NV21 check in
            // CameraListener.onPreviewFrame.
            if (mVideoRecorder != null && mRecorderParameters.getInputPixelFormat() == EncoderConstants.RGBA) {
                mVideoRecorder.inputVideo(texture, bundle);
            }
        }

        @Override
        public void onJsonLoaded(JSONObject jsonObject) {
            LogUtils.i(TAG," JsonLoaded successfully");

            sendMainHandler(MAIN_MSG_JSON_LOADED, jsonObject);
        }
    }

    /**
     * 视频录制监听器
     * <p>
     * Videio recorder listener
     */
    public class VideoRecorderListener implements IVideoRecorderListener {

        @Override
        public void onError(int what, String msg) {
            ErrorStruct errorStruct = new ErrorStruct();
            errorStruct.code = what;
            errorStruct.msg = msg;

            sendMainHandler(MAIN_MSG_ERROR, errorStruct);
        }

        @Override
        public void onRecordStarted(int clipIndex) {
            sendMainHandler(MAIN_MSG_RECORD_STARTED, clipIndex);
        }

        @Override
        public void onRecording(int clipIndex, long recordedTime) {
            // Stops forwarding progress once release() has started.
            if (mIsReleased) {
                return;
            }

            // Enforces the maximum duration: when the summed clip lengths reach mMaxTime,
            // recording is stopped, e.g. with mMaxTime 15000 and clips of 10000 and 5000. The
            // progress message is still posted for this tick.
            if ((int) getRecordLength() >= mMaxTime) {
                stopRecord();
            }

            Object[] a = {clipIndex, recordedTime};
            sendMainHandler(MAIN_MSG_RECORDING, a);
        }

        @Override
        public void onRecordStopped(int clipIndex) {
            sendMainHandler(MAIN_MSG_RECORD_STOPPED, clipIndex);
        }

        @Override
        public void onClipAdded(int index) {
            LogUtils.i(TAG," onClipAdded successfully:" + index);
            sendMainHandler(MAIN_MSG_CLIP_ADDED, index);
            // The clip-added message is posted before the report entry is built; the entry records
            // the start time, current speed, camera facing (1 front, 0 back) and the renderer's
            // current actions as strings.
            VideoSection videoSection = new VideoSection();
            //片段开始时间
            videoSection.composite_start_time = System.currentTimeMillis();
            //视频倍率
            videoSection.speed = getRecordSpeed();
            //是否是前置摄像头
            videoSection.camera_side = mCamera.isCameraFront() ? 1 : 0;
            List<String> effectLs = new LinkedList<>();
            List<ActionMessage> actions = mRenderer.getActionMessage();
            if (actions != null) {
                for (int i = 0; i < actions.size(); i++) {
                    effectLs.add(actions.get(i).toString());
                }
                videoSection.actions = effectLs;
            }
            // Stored under the clip index; onClipStateChanged later adds a second VideoSection for
            // the same index when the clip reaches state 3.
            mRecorderReportManager.addVideoSectionClip(index, videoSection);
        }

        @Override
        public void onClipMoved(int fromIndex, int toIndex) {
            LogUtils.i(TAG," onClipMoved successfully:" + "-from:" + fromIndex + "-to:" + toIndex);
            Integer[] i = {fromIndex, toIndex};
            sendMainHandler(MAIN_MSG_CLIP_MOVED, i);
        }

        @Override
        public void onClipDeleted(int index) {
            LogUtils.i(TAG," onClipDeleted successfully:" + index);
            sendMainHandler(MAIN_MSG_CLIP_DELETED, index);
        }

        @Override
        public void onClipStateChanged(int index) {
            LogUtils.i(TAG,"onClipStateChanged " + index);
            // Indexes past the end of the clip list are ignored, and so is the call when clips
            // cannot be read; getClips posts an error in the uninitialized case.
            if (getClips() == null || index >= getClips().size()) {
                return;
            }

            sendMainHandler(MAIN_MSG_CLIP_STATE_CHANGED, index);

            //片段状态为 3 时进行上报，新增片段参数
            if (mVideoRecorder != null) {
                Clip clip = mVideoRecorder.getClip(index);
                if (clip != null) {
                    // Only state 3 triggers reporting: a VideoSection with end time, path,
                    // duration in seconds (e.g. 4500 becomes 4.5) and block counts, plus a
                    // VideoComposite with size, orientation, clip duration, path and the clip's
                    // bit rate.
                    if (clip.getState() == 3) {
                        VideoSection videoSection = new VideoSection();
                        //片段结束时间
                        videoSection.composite_end_time = System.currentTimeMillis();
                        //片段地址
                        videoSection.url = clip.getPath();
                        // 视频片段时长
                        videoSection.duration = (float) clip.getDuration() / 1000;
                        videoSection.interval_block_count = clip.getInterval_block_count();
                        videoSection.video_block_count_one_seconds = clip.getBlock_count_one_seconds();
                        mRecorderReportManager.addVideoSectionClip(index, videoSection);

                        VideoComposite videoComposite = new VideoComposite();
                        //分辨率
                        videoComposite.resolution = clip.getWidth() + "*" + clip.getHeight();
                        videoComposite.orient = clip.getOrientation();

                        videoComposite.duration=clip.getClipDur();
                        videoComposite.url = clip.getPath();
                        mRecorderReportManager.addVideoCompositeClip(index, videoComposite,clip.getClipBitrate());
                    }
                }
            }
        }

        @Override
        public void onClipDataChanged(int index, String timelineFilter) {
            // Index and filter are packed into an Object array and unpacked as Integer and String
            // in MainHandler.
            Object[] a = {index, timelineFilter};

            sendMainHandler(MAIN_MSG_CLIP_DATA_CHANGED, a);
        }

        @Override
        public void onRecordingFrame(BaseFrame frame) {
            // Frames go to the listener synchronously on the caller's thread, not through the main
            // handler.
            if (mListener != null) {
                mListener.onRecordingFrame(frame);
            }
        }

        @Override
        public void onComposeBegin() {
            LogUtils.i(TAG," onComposeBegin ");
            sendMainHandler(MAIN_MSG_COMPOSE_BEGIN, null);
        }

        /**
         * Marks the start of clip joining so onComposeFinished can report the elapsed time.
         */
        @Override
        public void onComposJointBegin() {
            // 记录合成开始时间
            startCompoundTime = System.currentTimeMillis();
        }

        @Override
        public void onComposing(int progress) {
            sendMainHandler(MAIN_MSG_COMPOSING, progress);
        }

        @Override
        public void onComposeFinished(String result) {
            LogUtils.i(TAG," onComposeFinished :" + result);
            JSONObject jsonObject = null;
            try {
                // Parses the result as JSON; the examines array is removed so it is reported
                // separately and not passed on to the listener.
                jsonObject = new JSONObject(result);
                JSONArray examines = null;
                if (jsonObject.has("examines")) {
                    // 从回调结果中移除 examines 字段
                    examines = (JSONArray) jsonObject.remove("examines");
                }
                // Missing success or outputMode fields throw JSONException and skip reporting, yet
                // the finished message is still posted below.
                boolean success = jsonObject.getBoolean("success");
                int outputMode = jsonObject.getInt("outputMode");
                // outputMode selects the report: -1 or failure only logs, 0 reports the joined
                // file and the time since onComposJointBegin, 1 reports the kept clips, and any
                // other mode reports nothing.
                if (!success || outputMode == -1) {
                    LogUtils.e(TAG," onComposeFailed ");
                } else if (outputMode == 0) {
                    //视频拼合成功
                    String out_path = jsonObject.getString("out_path");
                    mRecorderReportManager.setVideoComposite(out_path, System.currentTimeMillis() - startCompoundTime);
                    mRecorderReportManager.setVideoEt(examines == null ? null : examines.toString());
                    mRecorderReportManager.report();
                }
                else if(outputMode == 1){
                    //片段保留
                    mRecorderReportManager.setVideoClipComposites();
                    mRecorderReportManager.setVideoEt(examines == null ? null : examines.toString());
                    mRecorderReportManager.report();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.e(TAG," onComposeFailed: " + e.getMessage());
            }
            // Posted for every outcome, failures included, with the result serialized again
            // without examines, or as received when it is not valid JSON.
            sendMainHandler(MAIN_MSG_COMPOSE_FINISHED, jsonObject == null ? result : jsonObject.toString());
        }
    }
}
