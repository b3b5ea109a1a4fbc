/*
 * Drives the legacy android.hardware.Camera through CameraHolder and its CameraProxy, and reports
 * camera events to an ICameraListener through a handler on the main looper. openCamera picks the
 * camera id and starts a CameraThread, which opens the device, applies parameters, then blocks on
 * mInitialSyncLock until setSurfaceHolder, setSurfaceTexture or a close counts it down, and only
 * then starts preview and posts the open messages. closeCamera cancels that thread, releases the
 * latch, waits up to two seconds on mReleaseSyncLock (counted down in the thread's finally), then
 * stops preview and releases the device. mCameraProxy and mCameraParas are written on the camera
 * thread and read on the caller's thread, while the volatile sharedData holds preview size,
 * degrees and facing for frame, photo and handler callbacks. Every parameter change follows the
 * same pattern: edit mCameraParas, push it with setParameters, then read it back.
 */
package com.zenvelor.capture;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.zenvelor.core.ICamera;
import com.zenvelor.core.ICameraListener;
import com.zenvelor.core.other.MemorySafetyHandler;
import com.zenvelor.core.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The class is its own preview and autofocus callback, so it passes this to the proxy in
 * startPreview, autofocus and focus.
 */
public class CameraController implements ICamera, Camera.PreviewCallback, Camera.AutoFocusCallback {

    private static final String TAG = "CameraController";
    /**
     * 相机短尺寸模式
     */
    public final static int CAMERA_MODE_SHORT = 100;
    /**
     * 相机长尺寸模式
     */
    public final static int CAMERA_MODE_LONG = 101;


    //camera state
    public static final int STATE_IDLE    = 0x100;
    /**
     * Of these states, the shown code assigns STATE_DISABLED initially, STATE_PREVIEW_STARTED in
     * startPreview, STATE_PREVIEW_STOPPED in stopPreview and doCloseCamera, and STATE_IDLE in
     * closeCamera and switchCamera.
     */
    public static final int STATE_FOCUSING    = 0x101;
    public static final int STATE_OPEN_DONE        = 0x102;
    public static final int STATE_OPEN_FAIL        = 0x103;
    public static final int STATE_DISABLED        = 0x104;
    /** 相机已关闭 */
    public static final int STATE_CLOSED        = 0x105;
    /** 预览已停止 */
    public static final int STATE_PREVIEW_STOPPED        = 0x106;
    public static final int STATE_PREVIEW_STARTED        = 0x107;


    /** @deprecated */
    @Deprecated
    private static final int SNAPSHOT_IN_PROGRESS       = 3;
    /**
     * Bit flags for setCameraParameters: -1 has every bit set, so both flag tests pass, while 2
     * passes only the preference test (2 & 1 is 0).
     */
    private static final int UPDATE_PARAM_ALL = -1;
    private static final int UPDATE_PARAM_INITIALIZE = 1;
    private static final int UPDATE_PARAM_PREFERENCE = 1 << 1;

    private Context mContext;
    /**
     * One-count latch the camera thread waits on between opening the device and starting preview;
     * the surface setters and both close paths count it down.
     */
    private CountDownLatch mInitialSyncLock;
    /**
     * Created by openCamera before the thread starts and counted down in the thread's finally
     * block, so a close can wait for an in-flight open to finish.
     */
    private CountDownLatch mReleaseSyncLock;

    private ICameraListener     mListener;
    /**
     * Null while no camera is open; nearly every operation checks it first and does nothing, or
     * returns false, when it is null.
     */
    private CameraManager.CameraProxy mCameraProxy;
    private CameraHolder        mCameraHolder;
    /**
     * Working copy of the camera parameters, replaced by a fresh getParameters result after each
     * push so it shows what the driver kept.
     */
    private Camera.Parameters   mCameraParas;
    private SurfaceTexture      mSurfaceTexture;    //如果使用的是SurfaceTexture外界将通过此对象传入预览流
    private SurfaceHolder       mSurfaceHolder;     //如果使用的是SurfaceView外界将通过此对象传入预览流
    /**
     * Short mode sizes the preview from mRefWidth/mRefHeight and may register the per-frame
     * callback; long mode sizes it from the driver's preferred video size.
     */
    private int                 mCameraMode = CAMERA_MODE_SHORT;
    private int                 mCameraState = STATE_DISABLED;

    /** 是否打开了闪光灯 */
    private boolean             isOpenFlash = false;
    /** 是否为前置摄像头 */
    private boolean             isFrontCamera = false;
    /** 是否执行了预览 */
    private boolean             isPreviewStarted = false;

    private MainHandler             mHandler;   //主线程Handler，相机事件在此回调到UI线程
    /**
     * Display rotation in degrees, forced to 90 in landscape display mode; it feeds the
     * calculation of mOrientation.
     */
    private int                 mRotation = 0;
    /**
     * Degrees passed to the proxy's setDisplayOrientation, and also used by short-mode preview
     * sizing.
     */
    private int                 mOrientation = 0;
    private boolean               mEnableStabilization = true;
    private boolean mDisplayLandscapeMode = false;

    /**
     * Reference size for short-mode preview selection; a change through updateRefWidthAndHeight
     * applies at the next parameter update.
     */
    private int                 mRefWidth;
    private int                 mRefHeight;
    /**
     * The per-frame callback is registered only when this is true and the mode is
     * CAMERA_MODE_SHORT.
     */
    private boolean             mUsePreviewCallback;

    private int                 mCameraId;
    /**
     * Non-null from openCamera until closeCamera; while set, openCamera starts no new thread.
     */
    private CameraThread mCameraThread;

    /**
     * Only the reference is volatile; its fields are written on the camera thread and read in
     * frame, photo and handler callbacks.
     */
    private volatile CameraSharedData sharedData;


    /**
     * The handler is bound to the main looper so listener calls it posts run on the UI thread; the
     * initial latch is created here, so a surface set before openCamera lets the thread pass its
     * wait at once.
     */
    public CameraController(Context context, ICameraListener listener,
                            int refWidth, int refHeight, boolean usePreviewCallback) {
        mContext = context;
        mListener = listener;
        mRefWidth = refWidth;
        mRefHeight = refHeight;
        mUsePreviewCallback = usePreviewCallback;
        mCameraHolder = new CameraHolder();
        sharedData = new CameraSharedData();
        mHandler = new MainHandler(this, Looper.getMainLooper());
        initPreviewSyncLock();
    }

    /**
     * 真实执行相机关闭的核心流程
     */
    private void doCloseCamera() {
        // Callbacks are cleared before the holder releases the camera so none are delivered for a
        // released device; the listener is told only if a proxy existed.
        if (mCameraProxy != null) {
            mCameraProxy.setPreviewCallbackWithBuffer(null);
            mCameraProxy.setPreviewCallback(null);
            mCameraProxy.setZoomChangeListener(null);
            mCameraProxy.setErrorCallback(null);
            mCameraHolder.release();
            mCameraProxy = null;
            mCameraState = STATE_PREVIEW_STOPPED;
            if (mListener != null)
                mListener.onCameraClosed(isFrontCamera);
        } else
            mCameraHolder.release();
        // Releases a camera thread still blocked waiting for a surface, then waits up to two
        // seconds for its finally block; switchCamera goes through this wait too.
        initPreviewSyncCountDown();
        releasePreviewSyncAwait();
    }

    /**
     * Waits without a timeout and swallows an interrupt; the field is cleared afterwards, so later
     * count-downs and waits do nothing until a new latch is assigned.
     */
    private void initPreviewSyncAwait() {
        try {
            if (mInitialSyncLock != null)
                mInitialSyncLock.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            mInitialSyncLock = null;
        }
    }

    private void initPreviewSyncCountDown() {
        if (mInitialSyncLock != null)
            mInitialSyncLock.countDown();
    }

    private void initPreviewSyncLock() {
        if (null == mInitialSyncLock)
            mInitialSyncLock = new CountDownLatch(1);
    }

    /**
     * The boolean from the timed await is ignored, so after 2000 ms the close goes ahead whether
     * or not the thread has finished.
     */
    private void releasePreviewSyncAwait() {
        try {
            LogUtils.d(TAG, "releasePreviewSyncAwait");
            if (mReleaseSyncLock != null)
                mReleaseSyncLock.await(2000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            LogUtils.d(TAG, "releasePreviewSyncAwait !!");
            mReleaseSyncLock = null;
        }
    }

    private void releasePreviewSyncCountDown() {
        if (mReleaseSyncLock != null) {
            mReleaseSyncLock.countDown();
            LogUtils.d(TAG, "releasePreviewSyncCountDown");
        }
    }

    private void releasePreviewSyncLock() {
        if (null == mReleaseSyncLock)
            mReleaseSyncLock = new CountDownLatch(1);
    }

    /**
     * After any preference update, the whole mCameraParas is pushed and read back, so edits made
     * by callers (flash mode and so on) are applied by the same call.
     */
    private void setCameraParameters(int updateSet) {
        LogUtils.d(TAG, "setCameraParameters " + updateSet);
        if ((updateSet & UPDATE_PARAM_INITIALIZE) != 0) {
            updateCameraParasPreference();
        }

        if ((updateSet & UPDATE_PARAM_PREFERENCE) != 0) {
            updateCameraParasPreference();
        }

        if (mCameraProxy != null) {
            mCameraProxy.setParameters(mCameraParas);
            mCameraParas = mCameraProxy.getParameters();
        }
    }

    /**
     * mContext must be an Activity here, or the cast throws. Example: front camera with rotation 0
     * and mOrientation 270 gives previewDegrees (270+180)%360 = 90; with rotation 90 or 270 the
     * front value is mOrientation%360, and for the back camera it is always mOrientation.
     */
    private void setDisplayOrientation() {
        if (mDisplayLandscapeMode)
            mRotation = 90;
        else
            mRotation = CameraUtil.getDisplayRotation((Activity) mContext);

        mOrientation = CameraUtil.getDisplayOrientation(mRotation, mCameraId);

        if (mRotation == 0 || mRotation == 180)
            sharedData.previewDegrees = isFrontCamera ? (mOrientation + 180) % 360 : mOrientation;
        else
            sharedData.previewDegrees = isFrontCamera ? mOrientation % 360 : mOrientation;
        LogUtils.d(TAG,
                "setDisplayOrientation：" +
                        " mRotation="+mRotation+" mOrientation="+mOrientation +
                        " sharedData.previewDegrees=" + sharedData.previewDegrees + " isFrontCamera" + isFrontCamera);
    }

    /**
     * 需要先准备好mCameraProxy、mCameraParas，并传入mSurfaceHolder或mSurfaceTexture，
     * 否则startPreview操作就是无效的
     */
    private void startPreview() {
        LogUtils.d(TAG, "startPreview");
        if(mCameraProxy != null && mCameraParas != null) {
            // Asynchronous driver errors reach the listener with code 524545.
            mCameraProxy.setErrorCallback(new Camera.ErrorCallback() {
                @Override
                public void onError(int error, Camera camera) {
                    if (mListener != null) {
                        LogUtils.e(TAG, "cam err " + error);
                        mListener.onError(524545, "相机代理异常：" + error);
                    }
                }
            });

            // When the state is already STATE_PREVIEW_STOPPED, stopPreview skips the device call
            // and only resets isPreviewStarted and the state.
            if (mCameraState == STATE_PREVIEW_STOPPED) {
                stopPreview();
            }

            // NV21 is set on mCameraParas before setCameraParameters so it is pushed with the rest
            // of the parameters.
            mCameraParas.setPreviewFormat(ImageFormat.NV21);
            // Must run before setCameraParameters, because short-mode preview sizing reads the
            // mOrientation computed here.
            setDisplayOrientation();
            setCameraParameters(UPDATE_PARAM_ALL);
            //set Preview Orientation
            mCameraProxy.setDisplayOrientation(mOrientation);
            // Both targets are applied if both were set; with neither set the preview starts with
            // nowhere to draw.
            if (mSurfaceTexture != null) {
                mCameraProxy.setPreviewTextureAsync(mSurfaceTexture);
            }
            if (mSurfaceHolder != null) {
                LogUtils.d(TAG, "setPreviewDisplay mSurfaceHolder");
                mCameraProxy.setPreviewDisplay(mSurfaceHolder);
            }

            if (CAMERA_MODE_SHORT == mCameraMode && true == mUsePreviewCallback) {
                mCameraProxy.setPreviewCallback(this);
            }
            mCameraProxy.startPreview();
            // Autofocus starts only on the back camera id.
            if (mCameraId == mCameraHolder.getBackCameraId())
                autofocus();
            isPreviewStarted = true;
            mCameraState = STATE_PREVIEW_STARTED;
            // 通知预览尺寸已确定
            mHandler.sendEmptyMessage(9);
        } else {
            LogUtils.e(TAG, "startPreview proxy or params null");
        }
    }

    private void stopPreview() {
        // Calls the raw Camera directly and skips it when the state already says stopped; the
        // flags are reset either way.
        if(mCameraProxy != null && mCameraState != STATE_PREVIEW_STOPPED) {
            mCameraProxy.getCamera().stopPreview();
        }
        isPreviewStarted = false;
        mCameraState = STATE_PREVIEW_STOPPED;
    }

    @Override
    public int getPreviewDegree() {
        return sharedData.previewDegrees;
    }

    /**
     * 根据mCameraMode、mCamera、mSurfaceTexture（或mSurfaceView）更新Camera的参数。
     */
    private void updateCameraParasPreference() {
        LogUtils.d(TAG, "updateCameraParasPreference");
        if(mCameraParas == null) {
            LogUtils.e(TAG, "updateCamParaPref camPars null");
            return;
        }
        //设置预览尺寸
        List<Camera.Size> supportedPreviewSizes = mCameraParas.getSupportedPreviewSizes();
        List<Camera.Size> supportedPictureSizes = mCameraParas.getSupportedPictureSizes();
        // With no preview size list the listener gets error 524544 and the fps range is not set
        // either.
        if (supportedPreviewSizes == null) {
            LogUtils.e(TAG, "updateCamParaPref supportedPreviewSizes null");
            if(mListener != null)
                mListener.onError(524544, "相机获取预览分辨率列表异常");
            return;
        }

        Camera.Size optimalSize = null;
        // Any mode value other than the two constants leaves optimalSize null, so preview size,
        // picture size and sharedData stay unchanged.
        if(CAMERA_MODE_SHORT == mCameraMode) {
            optimalSize = CameraUtil.getOptimalPreviewSizeMars((Activity) mContext, mOrientation, supportedPreviewSizes, mRefWidth, mRefHeight);
        } else if(CAMERA_MODE_LONG == mCameraMode) {
            optimalSize = CameraUtil.getOptimalPreviewSizeMercury((Activity) mContext, supportedPreviewSizes,
                    mCameraParas.getPreferredPreviewSizeForVideo(), mCameraId);
        }

        if (null != optimalSize) {
            int optimalW = optimalSize.width;
            int optimalH = optimalSize.height;
            if(mListener != null)
                mListener.onGetCameraOptimalSize(optimalW, optimalH);
            if (!mCameraParas.getPreviewSize().equals(optimalSize)) {
                mCameraParas.setPreviewSize(optimalW, optimalH);
            }
            // Picture size is matched to the chosen preview width and height; if nothing matches,
            // the picture size is left as it was.
            optimalSize = CameraUtil.getOptimalSize(supportedPictureSizes, optimalW, optimalH);
            if (optimalSize != null)
                mCameraParas.setPictureSize(optimalSize.width, optimalSize.height);
            LogUtils.d(TAG, "optimalSize.width="+optimalW+" optimalSize.height=" + optimalH);
            // A failure in any of these calls is logged and the rest are skipped, but the preview
            // size and sharedData values set just before stay in place.
            try {
                sharedData.previewWidth = optimalW;
                sharedData.previewHeight = optimalH;
                CamcorderUtil.setFocusModeForCamera(mCameraParas);
                CamcorderUtil.setWhiteBalance(mCameraParas);
                if (mEnableStabilization)
                    CamcorderUtil.setVideoStabilization(mCameraParas);
                CamcorderUtil.setVideoMode(mCameraParas, true);
            } catch (Exception e) {
                LogUtils.e(TAG, "updateCamParaPref optSize exp " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            LogUtils.e(TAG, "updateCamParaPref optSize null");
        }

        // If the query throws, null is passed on to getOptimalPreviewFps; the range is set only
        // when a non-null pair comes back.
        List<int[]> fpsRanges = null;
        try {
            fpsRanges = mCameraParas.getSupportedPreviewFpsRange();
        } catch (Exception e) {
            LogUtils.e(TAG, "fpsRanges get exp " + e.getMessage());
            e.printStackTrace();
        }

        int[] optimalFpsRange = CameraUtil.getOptimalPreviewFps(fpsRanges);
        if (optimalFpsRange != null)
            mCameraParas.setPreviewFpsRange(optimalFpsRange[0], optimalFpsRange[1]);
    }

    @Override
    public void autofocus() {
        LogUtils.i(TAG, "autofocus");
        if(mCameraProxy != null) {
            mCameraProxy.autoFocus(this);
        }
    }

    @Override
    public boolean checkCameraPermission() {
        int perm = mContext.getPackageManager().
                checkPermission(Manifest.permission.CAMERA,
                        mContext.getPackageName());
        if (perm == PackageManager.PERMISSION_GRANTED) {
            LogUtils.d(TAG, "camera permission granted");
            return true;
        } else {
            LogUtils.d(TAG, "camera permission denied");
            return false;
        }
    }

    @Override
    public boolean closeCamera() {
        // Cancel only sets a flag. A thread that is already opening still finishes its open, so
        // the close waits for that thread before releasing the camera.
        if(mCameraThread != null) {
            mCameraThread.cancel();
            mCameraThread = null;
            // Unblocks a thread waiting for a surface, then waits up to two seconds for its
            // finally block before releasing the camera underneath it.
            initPreviewSyncCountDown();
            releasePreviewSyncAwait();
            mCameraState = STATE_IDLE;
        }
        boolean isClosed = true;
        // Runs whenever a proxy exists and the state is not stopped, including right after the
        // STATE_IDLE set above.
        if (mCameraProxy != null &&
                mCameraState != STATE_PREVIEW_STOPPED) {
            mCameraProxy.cancelAutoFocus();
        }
        stopPreview();
        // Its own wait on the release latch returns at once here if the branch above already
        // cleared the latch.
        doCloseCamera();
        isOpenFlash = false;
        if(mListener != null)
            mListener.onFlashClosed();
        // Message codes 0 to 15 cover every what value this class posts (0, 1, 2, 4, 6, 7, 8, 9,
        // 10), so no queued event reaches the listener after close.
        for (int i = 0; i < 16; i++) {
            if (mHandler != null)
                mHandler.removeMessages(i);
        }
        LogUtils.d(TAG, "close camera successed cameraId=" + mCameraId);
        // Always true; the close steps report no failure.
        return isClosed;
    }

    @Override
    public boolean closeFlash() {
        boolean isClosed = false;
        if (mCameraParas != null) {
            LogUtils.i(TAG, "closeFlash");
            mCameraParas.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            setCameraParameters(UPDATE_PARAM_PREFERENCE);
            isClosed = true;
            isOpenFlash = false;
            mHandler.sendEmptyMessage(6);
        }
        return isClosed;
    }

    @Override
    public boolean focus(Rect focusRect) {
        if(mCameraProxy != null && mCameraParas != null) {
            mCameraParas.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            if (mCameraParas.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                int weight = 1000;
                Camera.Area area = new Camera.Area(focusRect, weight);
                focusAreas.add(area);

                mCameraParas.setFocusAreas(focusAreas);
            }

            mCameraProxy.cancelAutoFocus();
            mCameraProxy.setParameters(mCameraParas);
            mCameraProxy.autoFocus(this);
            mCameraParas = mCameraProxy.getParameters();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Camera getCamera() {
        return mCameraProxy != null?mCameraProxy.getCamera():null;
    }

    @Override
    public int getCameraState() {
        return mCameraState;
    }

    @Override
    public int getMaxZoom() {
        int maxZoom = 0;
        if(mCameraProxy != null) {
            Camera.Parameters curParameters = null;
            curParameters = mCameraProxy.getParameters();
            if(curParameters == null)
                curParameters = mCameraParas;
            maxZoom = curParameters.getMaxZoom();
        }
        return maxZoom;
    }

    @Override
    public boolean isCameraFront() {
        return isFrontCamera;
    }

    @Override
    public boolean isCameraSupported() {
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    public boolean isFlashOpen() {
        return isOpenFlash;
    }

    @Override
    public boolean isFlashSupported() {
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    @Override
    public boolean isFrontCameraSupported() {
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        boolean isFrontCameraSupported = false;

        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                isFrontCameraSupported = true;
                break;
            }
        }
        return isFrontCameraSupported;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if(mListener != null)
            mListener.onAutoFocus(success);
        if (mCameraProxy != null)
            mCameraProxy.cancelAutoFocus();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if(mListener != null)
            mListener.onPreviewFrame(data, sharedData.previewWidth, sharedData.previewHeight,
                    sharedData.previewDegrees, sharedData.isFrontCamera);
    }

    @Override
    public boolean openCamera(boolean isFront) {
        boolean isOpened = false;

        if(!isCameraSupported()) {
            LogUtils.d(TAG, "camera not supported!");
            return isOpened;
        }
        // The release latch must exist before the thread starts so a close issued during the open
        // can wait for it.
        releasePreviewSyncLock();
        isFrontCamera = isFront;

        if (isFront)
            mCameraId = mCameraHolder.getFrontCameraId();
        else
            mCameraId = mCameraHolder.getBackCameraId();

        // sharedData gets the new facing and id before the thread opens anything, so callbacks
        // read them from the start.
        sharedData.isFrontCamera = isFrontCamera;
        sharedData.cameraId = mCameraId;

        // Returns true once the thread is started, not once the camera is open. The real outcome
        // arrives through the listener, and open failures are reported as an error. A second call while a
        // thread exists starts nothing new.
        if (mCameraThread == null) {
            mCameraThread = new CameraThread();
            mCameraThread.setPriority(Thread.MAX_PRIORITY);
            mCameraThread.start();
        }

        isOpened = true;
        LogUtils.d(TAG, "open camera successed cameraId=" + mCameraId);

        return isOpened;
    }

    /**
     * 打开闪光灯（常亮模式），前置摄像头时不生效
     * @return 是否已打开
     */
    @Override
    public boolean openFlash()  {
        // Uses FLASH_MODE_TORCH and posts 7 so onFlashOpened runs on the main thread; it returns
        // false for the front camera or when no parameters are loaded.
        boolean isOpen = false;
        if(!isFrontCamera && mCameraParas != null) {
            LogUtils.i(TAG, "openFlash");
            mCameraParas.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            setCameraParameters(UPDATE_PARAM_PREFERENCE);
            isOpen = true;
            isOpenFlash = true;
            mHandler.sendEmptyMessage(7);
        }
        return isOpen;
    }

    @Override
    public void release() {
        LogUtils.w(TAG, "camera release");
        if(mHandler != null) {
            mHandler.release();
            mHandler = null;
        }
        mListener = null;
        mContext = null;
    }

    /**
     * 设置横屏显示模式，开启后按90度的屏幕旋转计算预览方向
     * @param enableDLMode 是否开启
     */
    @Override
    public void setDisplayLandscapeMode(boolean enableDLMode) {
        LogUtils.d(TAG, "setDisplayLandscapeMode " + enableDLMode);
        this.mDisplayLandscapeMode = enableDLMode;
    }

    @Override
    public void setExposureCompensation(float value) {
        LogUtils.d(TAG, "setExposureCompensation: " + value);
        if(mCameraProxy == null || mCameraParas == null)
            return;
        float mExposureCompensation = value;
        if(mExposureCompensation > 1)
            mExposureCompensation = 1;
        else if(mExposureCompensation < -1)
            mExposureCompensation = -1;

        int min = mCameraParas.getMinExposureCompensation();
        int max = mCameraParas.getMaxExposureCompensation();
        LogUtils.d(TAG, "曝光补偿指数支持最小值：" + min +",最大值：" + max);
        boolean isLegal = min != 0 && max != 0;
        if(isLegal) {
            int exp = (int) (mExposureCompensation * max);
            isLegal = exp >= min && exp <= max;
            if(isLegal) {
                LogUtils.d(TAG, "曝光补偿指数exp：" + exp);
                mCameraParas.setExposureCompensation(exp);
                mCameraProxy.setParameters(mCameraParas);
                mCameraParas = mCameraProxy.getParameters();
            }
        }
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        LogUtils.d(TAG, "setSurfaceHolder");
        mSurfaceHolder = surfaceHolder;
        initPreviewSyncCountDown();
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        LogUtils.d(TAG, "setSurfaceTexture");
        mSurfaceTexture = surfaceTexture;
        initPreviewSyncCountDown();
    }

    @Override
    public void setVideoStabilizationEnable(boolean enable) {
        LogUtils.d(TAG, "setVideoStabilizationEnable " + enable);
        this.mEnableStabilization = enable;
    }

    @Override
    public boolean switchCamera() {
        isFrontCamera = !isFrontCamera;
        LogUtils.d(TAG, "switchCamera isFrontCamera" + isFrontCamera);
        if(isFrontCamera) {
            mCameraId = mCameraHolder.getFrontCameraId();
            if(mListener != null && isOpenFlash) {
                isOpenFlash = false;
                mListener.onFlashClosed();
            }
        } else {
            mCameraId = mCameraHolder.getBackCameraId();
        }

        sharedData.isFrontCamera = isFrontCamera;
        sharedData.cameraId = mCameraId;

        doCloseCamera();
        boolean isSwitched;

        // On failure the old camera is already closed; the listener gets 524546 for a hardware
        // error or 524547 for a null pointer, and false is returned.
        try {
            mCameraProxy = mCameraHolder.open(mCameraId);
            mCameraParas = mCameraProxy.getParameters();
        } catch (CameraHardwareException e) {
            LogUtils.e(TAG, "switchCamera CameraHardwareException " + e.getMessage());
            if(mListener != null)
                mListener.onError(524546, "相机硬件异常：" + e.getMessage());
            isSwitched = false;
            return isSwitched;
        } catch (NullPointerException e) {
            LogUtils.e(TAG, "switchCamera Null " + e.getMessage());
            if(mListener != null)
                mListener.onError(524547, "相机操作异常：" + e.getMessage());
            isSwitched = false;
            return isSwitched;
        }

        startPreview();
        mCameraState = STATE_IDLE;
        mHandler.sendEmptyMessage(8);
        if(mListener != null)
            mListener.onCameraSwitched(isFrontCamera);
        isSwitched = true;
        return isSwitched;
    }

    @Override
    public boolean takePhoto() {
        // 拍照，完成后重新开始预览
        LogUtils.i(TAG, "takePhoto");
        if(mCameraProxy != null) {
            mCameraProxy.takePicture(null, null, null, new Camera.PictureCallback() {

                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    if(mListener != null)
                        mListener.onTakenPhoto(data, sharedData.previewDegrees);

                    if(mCameraProxy != null)
                        mCameraProxy.startPreview();
                }
            });
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void updateRefWidthAndHeight(int width, int height) {
        LogUtils.d(TAG, "updateRefW&H " + width + "*" + height);
        mRefWidth = width;
        mRefHeight = height;
    }

    @Override
    public boolean zoom(int value)  {
        boolean zoomResult = false;
        if(mCameraParas != null && mCameraProxy != null) {
            zoomResult = true;
            // value should lie between 0 and getMaxZoom(). Both mCameraProxy and mCameraParas
            // must be present.
            mCameraParas.setZoom(value);
            mCameraProxy.setParameters(mCameraParas);
            mCameraParas = mCameraProxy.getParameters();
        }
        return zoomResult;
    }


    public class CameraThread extends Thread {
        /**
         * Volatile because cancel is called from another thread while run reads the flag.
         */
        private volatile boolean needCancel;

        private CameraThread() {
        }

        public void cancel() {
            this.needCancel = true;
        }

        @Override
        public void run() {
            try {
                LogUtils.e(TAG, "CameraThread run needCancel:" + needCancel);
                if(!needCancel) {
                    mCameraProxy = mCameraHolder.open(mCameraId);
                    mCameraParas = mCameraProxy.getParameters();
                    setCameraParameters(UPDATE_PARAM_ALL);
                    // 通知相机即将打开
                    mHandler.sendEmptyMessage(10);
                }
                initPreviewSyncAwait();
                // Checked again because a close counts down the latch to end the wait; a cancelled
                // thread must not start preview.
                if(!needCancel) {
                    startPreview();
                    mHandler.sendEmptyMessage(FIRST_TIME_INIT);
                    mHandler.sendEmptyMessage(SETUP_PREVIEW);
                    mHandler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "CameraThread exception " + e.getMessage());
                e.printStackTrace();
                // mHandler is copied to a local because release may null it; message 4 becomes the
                // 524544 "camera unavailable" error, sent only when not cancelled.
                MainHandler handler = mHandler;
                if (!needCancel && handler != null)
                    handler.sendEmptyMessage(4);
            } finally {
                // Always counts down, even after a failure, so a closer waiting on the release
                // latch stops waiting.
                releasePreviewSyncCountDown();
            }
        }
    }

    /**
     * These values double as Message.what codes: SETUP_PREVIEW (1) and FIRST_TIME_INIT (2) are
     * posted by CameraThread, and 3 maps to the OpenGL failure error in MainHandler.
     */
    @Deprecated
    public static final int FIRST_TIME_INIT            = 2;
    @Deprecated
    public static final int SETUP_PREVIEW              = 1;     //对应MSG_ID，在Handler中接收这个消息时做相应处理
    @Deprecated
    public static final int CLEAR_SCREEN_DELAY         = 3;
    @Deprecated
    private static final int SWITCHING_CAMERA          = 4;
    @Deprecated
    public static final int SWITCH_CAMERA              = 5;

    /**
     * Delivers the controller's posted messages to the listener on the main looper, and drops them
     * once the controller reference is gone or the listener is null.
     */
    public class MainHandler extends MemorySafetyHandler<CameraController> {

        public MainHandler(CameraController cameraController, Looper looper) {
            super(cameraController, looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            final CameraController cameraController = mOperatedEntityReference.get();
            if (cameraController == null || cameraController.mListener == null)
                return;

            // isFrontCamera, isOpenFlash and sharedData are read from the enclosing controller
            // when the message is delivered, so they show the state at that moment, not when it
            // was posted.
            switch (message.what) {
                case SETUP_PREVIEW:
                    cameraController.mListener.onCameraPreviewed(isFrontCamera);
                    break;
                // Along with the open event, the listener gets the current flash state, so its
                // flash display matches the controller after each open.
                case FIRST_TIME_INIT:
                    cameraController.mListener.onCameraOpened(isFrontCamera);
                    if(isOpenFlash)
                        cameraController.mListener.onFlashOpened();
                    else
                        cameraController.mListener.onFlashClosed();
                    break;
                case CLEAR_SCREEN_DELAY:
                    cameraController.mListener.onError(524544, "相机OpenGL开启失败");
                    break;
                case 4:
                    cameraController.mListener.onError(524544, "相机不可用");
                    break;
                case 5:
                    // 相机已关闭
                    cameraController.mListener.onCameraClosed(isFrontCamera);
                    break;
                case 6:
                    // 闪光灯已关闭
                    cameraController.mListener.onFlashClosed();
                    break;
                case 7:
                    // 闪光灯已打开
                    cameraController.mListener.onFlashOpened();
                    break;
                case 9:
                    // 预览尺寸已确定
                    cameraController.mListener.onPreviewSizeConfirmed(sharedData.previewWidth,
                            sharedData.previewHeight, sharedData.previewDegrees);
                    break;
                case 10:
                    // 相机即将打开
                    cameraController.mListener.onCameraPreOpen();
                    break;
                default:
                    break;
            }
        }
    }
}
