/*
 * Drives a camera preview through OpenGL ES 2.0 on a GLSurfaceView that draws only when asked to.
 * Each new camera frame calls onFrameAvailable, which requests a render. onDrawFrame then latches
 * the frame into an external OES texture and converts it into an FBO texture through
 * CameraOpenglProcessor, or uploads a pending photo bitmap instead. The result runs through the
 * current ITimeline when its size matches the output size, then goes to the picture callback, the
 * listener and Preview for on-screen drawing. Timeline parsing and release, capture-size changes
 * and feature updates are queued onto the GL thread with runOnDraw so they do not race the draw
 * loop.
 */
package com.zenvelor.capture;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.ICamera;
import com.zenvelor.core.ITimeline;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.preview.CustomGLSurfaceView;
import com.zenvelor.core.preview.Preview;
import com.zenvelor.core.struct.ActionMessage;
import com.zenvelor.core.struct.RenderResult;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.core.util.BitmapUtils;
import com.zenvelor.core.util.LogUtils;
import com.zenvelor.core.util.OpenGlUtils;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONObject;

public class CameraRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "CameraRenderer";

    private ICamera mCamera;
    // 输出宽高
    private int mWidth, mHeight;
    // 相机原始纹理封装
    private final TextureBundle mTextureBundle = new TextureBundle(0, 0, 0, 0);
    // 具体的纹理id
    private int mGLTextureId = -1;
    /**
     * Receives camera frames into mGLTextureId. It is created once in onSurfaceCreated, and its
     * frame timestamp is copied onto each outgoing bundle as nanoTime.
     */
    private SurfaceTexture mSurfaceTexture = null;
    private Preview mPreview;
    // 相机的oes，相机纹理到绘制纹理的转换器
    private CameraOpenglProcessor mCameraOESConverter;
    private CustomGLSurfaceView mSurfaceView;
    /**
     * Size of the GL surface, set in onSurfaceChanged and used only for on-screen drawing; mWidth
     * and mHeight are the separate processing output size.
     */
    private int mScreenWidth, mScreenHeight;
    private IRendererListener mListener;
    /**
     * Set by parse and cleared in the queued runnable's finally block, so a second parse is
     * refused until the first has finished on the GL thread.
     */
    private boolean mDoingParse = false;
    /**
     * Wall-clock start of the current frame's work after the texture update, used to compute
     * filterTime.
     */
    private Long startTime;

    /**
     * Cached so that a timeline created later in parse still receives the latest orientation.
     */
    private int mDeviceOrient;

    private ITimeline mTimeline;
    /**
     * Set once a circular timeline has started, so that the first frame it renders fixes its
     * circular start time to that frame's wall clock.
     */
    private boolean mNeedSetStartTime = false;
    // 是否需要重新设置相机纹理
    private volatile boolean needResetTexture = false;

    // 拍照相关
    private ICameraPictureCallback mPictureCallback;
    /**
     * While non-null, the next frame draws this photo instead of the camera image; doPhotoProcess
     * consumes it and recycles it.
     */
    private Bitmap mTakenPhotoBmp = null;
    /**
     * GL texture of the last uploaded photo. It is kept until the next photo or release, and is -1
     * when there is none.
     */
    private int mPhotoTextureId = -1;

    private final static int RENDER_MAX_THRESHOLD = 60; // 最大render耗时，超过这个会打点
    /**
     * Stays 0 until the first frame, which then serves as the baseline.
     */
    private long mLastCaptureTs; // 上一次capture回调的调用时间戳

    /**
     * Configures the view before any rendering: an ES 2.0 context, the EGL context kept across
     * pause where the device allows it, this object as renderer, and on-demand rendering. The
     * client version has to be set before setRenderer, and the render mode after it.
     */
    public CameraRenderer(ICamera camera, CustomGLSurfaceView glSurfaceView, IRendererListener listener, int width, int height) {
        mCamera = camera;
        mSurfaceView = glSurfaceView;

        // 固定设置为opengl es 2.0
        mSurfaceView.setEGLContextClientVersion(2);
        mSurfaceView.setPreserveEGLContextOnPause(true);
        mSurfaceView.setRenderer(this);
        mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        mCameraOESConverter = new CameraOpenglProcessor();
        mCameraOESConverter.setScissorMode(1);
        mPreview = new Preview();
        mListener = listener;
        mWidth = width;
        mHeight = height;
    }

    /**
     * Accepts a bundle only when it is non-null and exactly matches the output size. For example,
     * with an output of 720x1280 a 1280x720 bundle is rejected, and that frame is neither
     * processed nor shown.
     */
    private boolean checkTextureUsable(TextureBundle rgb) {
        boolean ret = false;
        if (rgb != null) {
            if (mWidth == rgb.width && mHeight == rgb.height) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Returns null when no photo is pending. Otherwise it deletes the previous photo texture
     * first, so only one is held, and uploads the bitmap. It then recycles and clears the bitmap
     * so the next frame goes back to camera mode. The bundle is labelled with the output size
     * rather than the bitmap's size, which matches because setTakePhotoData asks for mWidth x
     * mHeight.
     */
    private TextureBundle doPhotoProcess() {
        TextureBundle renderTextureBundle = null;
        if (mTakenPhotoBmp != null) {
            if (mPhotoTextureId != -1) {
                GLES20.glDeleteTextures(1, new int[]{mPhotoTextureId}, 0);
            }
            int texture = OpenGlUtils.loadTexture(mTakenPhotoBmp, -1, true);
            mPhotoTextureId = texture;
            if (!mTakenPhotoBmp.isRecycled()) {
                mTakenPhotoBmp.recycle();
            }
            mTakenPhotoBmp = null;

            // 封装成bundle
            renderTextureBundle = new TextureBundle(texture, mWidth, mHeight, 0);
        }
        return renderTextureBundle;
    }

    /**
     * Returns null when there is no timeline or its state is not one of the four accepted values,
     * so the caller keeps its input texture unchanged. Time spent is measured on the uptime clock
     * and logged when it exceeds 60 ms.
     */
    private RenderResult doTimelineRender(TextureBundle inTextureBundle) {
        long begin = SystemClock.uptimeMillis();
        RenderResult result = null;
        if (mTimeline == null) {
            return null;
        }
        int state = mTimeline.getState();
        if (state == 17 || state == 21 || state == 20 || state == 24) {
            long currentTimeMillis = System.currentTimeMillis();
            // The first render after a parse sets the circular start from the same timestamp
            // passed to refreshCircularTimestamp, so both agree on that frame.
            if (mNeedSetStartTime) {
                mTimeline.setCircularStartRealTime(currentTimeMillis);
                mNeedSetStartTime = false;
            }

            mTimeline.setInputTextureBundle("default", "", inTextureBundle);
            mTimeline.refreshCircularTimestamp(currentTimeMillis);

            // A resource-load failure is reported through the listener, but the render calls below
            // still run.
            if (mTimeline.needLoadResource()) {
                try {
                    mTimeline.loadResource();
                } catch (Exception e) {
                    safePostError(e, 525056);
                }
            }
            // beforeRender, render and afterRender are always called together and in this order
            // within one frame.
            mTimeline.beforeRender();
            result = mTimeline.render();
            mTimeline.afterRender();
        }
        long end = SystemClock.uptimeMillis();
        long cost = end - begin;
        if (cost > RENDER_MAX_THRESHOLD) {
            LogUtils.d(TAG, "timeline render timecost over " + RENDER_MAX_THRESHOLD + "ms : " + cost);
        }
        return result;
    }

    private void postError(int code, String msg) {
        if (mListener != null) {
            mListener.onError(code, msg);
        }
    }

    /**
     * Measures the gap between successive onDrawFrame calls. The first call sets the baseline, so
     * its gap is 0; calls at 1000 ms and 1075 ms log a gap of 75.
     */
    private void refreshNextCaptureTs() {
        long curTs = SystemClock.uptimeMillis();
        if (mLastCaptureTs == 0) {
            mLastCaptureTs = curTs;
        }
        long cost = curTs - mLastCaptureTs;
        if (cost >= RENDER_MAX_THRESHOLD) {
            LogUtils.d(TAG, "capture interval over " + RENDER_MAX_THRESHOLD + "ms : " + cost);
        }
        mLastCaptureTs = curTs;
    }

    /**
     * Runs the task on the GL thread through queueEvent, where the context is current. With no
     * view the task is dropped without running.
     */
    private void runOnDraw(final Runnable runnable) {
        if (mSurfaceView != null) {
            mSurfaceView.queueEvent(runnable);
        }
    }

    /**
     * Uses the exception's own code when it is a CodeMessageException, otherwise the caller's
     * default code.
     */
    private void safePostError(Exception e, int defaultCode) {
        if (e instanceof CodeMessageException) {
            postError(((CodeMessageException) e).getCode(), e.getMessage());
        } else {
            postError(defaultCode, e.getMessage());
        }
    }

    /*****************************************
     ****************public 函数***************
     *****************************************/
    public boolean changeBeautyFilter(JSONObject inputJson, boolean needClear) {
        LogUtils.i(TAG, "changeBeautyFilter");
        boolean ret = false;
        // Runs on the caller's thread, not queued. Returns false when there is no timeline or when
        // a CodeMessageException is thrown, which is then reported with error code 525061.
        if (mTimeline != null) {
            try {
                ret = mTimeline.changeBeautyFilter(inputJson, needClear);
            } catch (CodeMessageException e) {
                LogUtils.e(TAG, "changeBeautyFilter err:" + e.getMessage());
                postError(525061, e.getMessage());
            }
        }
        return ret;
    }

    /**
     * Same pattern as changeBeautyFilter, applied to the global filter.
     */
    public boolean changeGlobalFilter(final JSONObject inputJson, final boolean needClear) {
        LogUtils.i(TAG, "changeGlobalFilter");
        boolean ret = false;
        if (mTimeline != null) {
            try {
                ret = mTimeline.changeGlobalFilter(inputJson, needClear);
            } catch (CodeMessageException e) {
                LogUtils.e(TAG, "changeClobalFilter err:" + e.getMessage());
                postError(525061, e.getMessage());
            }
        }
        return ret;
    }

    /**
     * Same pattern as changeBeautyFilter, applied to the global watermark.
     */
    public boolean changeGlobalWatermark(final JSONObject inputJson, final boolean needClear) {
        LogUtils.i(TAG, "changeGlobalWatermark");
        boolean ret = false;
        if (mTimeline != null) {
            try {
                ret = mTimeline.changeGlobalWatermark(inputJson, needClear);
            } catch (CodeMessageException e) {
                LogUtils.e(TAG, "changeGlobalWatermark err:" + e.getMessage());
                postError(525061, e.getMessage());
            }
        }
        return ret;
    }

    // 获取当前时间点上的动态按钮配置项
    public List<ActionMessage> getActionMessage() {
        // Null when no timeline is loaded, so callers must handle null as well as the timeline's
        // list.
        if (mTimeline == null) {
            return null;
        }
        return mTimeline.getActionMessage();
    }

    /**
     * True from the moment parse accepts a request until its queued runnable finishes.
     */
    public boolean isParsing() {
        return mDoingParse;
    }

    /**
     * 前置摄像头可以镜像
     */
    public void mirror(boolean enable) {
        // Applied on the caller's thread. updateCaptureImageSize later sets mirroring from its
        // front-camera flag, which overrides this setting.
        if (mCameraOESConverter != null) {
            mCameraOESConverter.setEnableMirror(enable);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        refreshNextCaptureTs();
        // 更新相机数据
        if (mSurfaceTexture != null) {
            // Latches the newest camera frame into the OES texture. It runs even on a reset frame,
            // so that frame's image is consumed rather than left pending.
            mSurfaceTexture.updateTexImage();
        }

        startTime = System.currentTimeMillis();
        // After a capture-size change, one frame is cleared to black so the texture set up for the
        // old size is not drawn.
        if (needResetTexture) {
            needResetTexture = false;
            // 不再使用原来的texture，本帧只清屏
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1);
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
            return;
        }
        // true则拍照绘制，否则相机绘制
        boolean photoMode = mTakenPhotoBmp != null;
        TextureBundle tmpSrcTextureBundle = null;
        // Stays -1 in photo mode, because the photo texture is not attached to any FBO here.
        int fbo = -1; // 缓冲区id需要一并返回
        if (photoMode) {
            tmpSrcTextureBundle = doPhotoProcess();
        } else if (mPreview != null && mCameraOESConverter != null && mCameraOESConverter.getTextureBundle() != null) {
            // The FBO is bound before doRender so the OES-to-2D conversion lands in its texture.
            // Its bundle and id are read before unbinding.
            mCameraOESConverter.bindFbo();
            mCameraOESConverter.doRender();
            tmpSrcTextureBundle = mCameraOESConverter.getFboTextureBundle();
            fbo = mCameraOESConverter.getFbo();
            mCameraOESConverter.unbindFbo();
        }
        // 用这个tmpSrcTextureBundle去做特效之类的
        // 1. timeline绘制
        if (checkTextureUsable(tmpSrcTextureBundle)) {
            // A timeline result replaces both the texture and the FBO id; with a null result the
            // converted camera texture passes on unchanged. The result is checked for size again
            // below.
            RenderResult result = doTimelineRender(tmpSrcTextureBundle);
            if (result != null) {
                tmpSrcTextureBundle = result.renderContext.getDefaultTexture();
                fbo = result.fbo;
            }
            // Covers conversion plus timeline work since startTime; for example, a start at 1000
            // ms and a finish at 1012 ms give 12.
            tmpSrcTextureBundle.filterTime = System.currentTimeMillis() - startTime;
        }

        // 2. 抛给上层
        if (checkTextureUsable(tmpSrcTextureBundle)) {

            if (mSurfaceTexture != null) {
                // Taken from the camera SurfaceTexture even in photo mode.
                tmpSrcTextureBundle.nanoTime = mSurfaceTexture.getTimestamp();
            }
            // 对外回调
            if (mPictureCallback != null) {
                // One-shot: it fires on the next frame that passes the size check, whatever its
                // source, and is then cleared.
                mPictureCallback.onTakenPhoto(fbo,
                        tmpSrcTextureBundle.width, tmpSrcTextureBundle.height);
                mPictureCallback = null;
            }
            if (mListener != null) {
                mListener.onRendering(fbo, tmpSrcTextureBundle);
            }

            // 3. 显示到屏幕上
            if (mPreview != null) {
                // Drawn at the screen size, which can differ from the processing size.
                mPreview.onRender(tmpSrcTextureBundle, mScreenWidth, mScreenHeight);
            }
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Only requests a render; the frame is latched later in onDrawFrame on the GL thread.
        if (mSurfaceView != null) {
            mSurfaceView.requestRender();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (mScreenHeight != height || mScreenWidth != width) {
            mScreenWidth = width;
            mScreenHeight = height;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LogUtils.d(TAG, "onSurfaceCreated");

        if (mPreview != null) {
            mPreview.onAdded(mScreenWidth, mScreenHeight);
        }
        if (mCameraOESConverter != null) {
            mCameraOESConverter.start();
        }
        if (mCamera != null) {
            // When the surface is recreated, the existing texture and SurfaceTexture are reused,
            // but the camera is bound to them again each time.
            if (mGLTextureId == -1) {
                int[] textureIds = new int[1];
                // Dark-grey clear colour for normal frames; reset frames switch it to black.
                GLES20.glClearColor(0.07f, 0.07f, 0.07f, 1); // 默认是深灰色
                GLES20.glDisable(GLES20.GL_DEPTH_TEST);

                GLES20.glGenTextures(1, textureIds, 0);
                mGLTextureId = textureIds[0];
                // 注意纹理id对应的type和搜索的type一致
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mGLTextureId);

                // 设置相机纹理的过滤和环绕方式
                GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER,
                        GL10.GL_LINEAR);
                GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER,
                        GL10.GL_LINEAR);
                GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_S,
                        GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_T,
                        GLES20.GL_CLAMP_TO_EDGE);
                // The SurfaceTexture writes into the external OES texture bound above, which is
                // why it must use GL_TEXTURE_EXTERNAL_OES.
                mSurfaceTexture = new SurfaceTexture(mGLTextureId);
                mSurfaceTexture.setOnFrameAvailableListener(this);
            }
            // The camera is handed the SurfaceTexture created above, whose frames reach the draw
            // loop through onFrameAvailable.
            mCamera.setSurfaceTexture(mSurfaceTexture);
            // 赋值给相机原始纹理封装
            mTextureBundle.textureId = mGLTextureId;
        }
    }

    /**
     * Returns true once the request is accepted; the actual load happens later on the GL thread,
     * and its outcome arrives through onJsonLoaded or onError. A call made while a parse is still
     * running throws instead.
     */
    public boolean parse(final JSONObject inputJson, final String jsonId) throws Exception {
        boolean ret = false;
        LogUtils.i(TAG, "parse id:" + jsonId);
        if (!mDoingParse) {
            mDoingParse = true;
            ret = true;
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The old timeline is released first. A failure there is reported, but the
                        // replacement still goes ahead.
                        if (mTimeline != null) {
                            try {
                                mTimeline.release();
                            } catch (Exception e) {
                                LogUtils.e(TAG, "Error:loadjson " + e.getMessage());
                                postError(525059, e.getMessage());
                            }
                            mTimeline = null;
                        }
                        // Null JSON only clears the current timeline, and onJsonLoaded is still
                        // called with null.
                        if (inputJson != null) {
                            EntityGeneratorProtocol.EntityGenerator generator =
                                    EntityGeneratorProtocol.getGenerator("Timeline");
                            if (generator == null) {
                                throw new CodeMessageException(525058,
                                        "无法加载Timeline，请确认Timeline的Generator已注册。");
                            }
                            mTimeline = (ITimeline) generator.generateEntity();
                            if (mTimeline == null) {
                                throw new CodeMessageException(525058,
                                        "无法生成Timeline，请检查Timeline的Generator。");
                            }
                            // The output size is set before the JSON is parsed, and the cached
                            // orientation is applied after parsing.
                            mTimeline.setOutputSize(mWidth, mHeight);
                            mTimeline.parseJson(inputJson, jsonId);
                            mTimeline.updateDeviceOrient(mDeviceOrient);
                            // 目前只有循环类型的Timeline
                            if ("circular".equals(mTimeline.getType())) {
                                mTimeline.prepare();
                                mTimeline.renderStart();
                                mNeedSetStartTime = true;
                            } else {
                                throw new CodeMessageException(525060,
                                        "Timeline类型不合法，请使用循环类型的Timeline。");
                            }
                        }
                        if (mListener != null) {
                            mListener.onJsonLoaded(inputJson);
                        }
                    } catch (Exception e) {
                        // Any failure, including the CodeMessageExceptions thrown above, is
                        // reported with code 525059.
                        LogUtils.e(TAG, "parse run timeline exception:" + e.getMessage());
                        postError(525059, e.getMessage());
                    } finally {
                        // Cleared even on failure, so a new parse can be accepted.
                        mDoingParse = false;
                    }
                }
            });
        } else {
            LogUtils.d(TAG, "parse is doing");
            throw new CodeMessageException(525057, "正在加载特效，请勿重复调用。");
        }
        return ret;
    }

    /**
     * 释放所有与之相关的资源
     */
    public void release() {
        // Queued, so it runs after any parse or size update already queued.
        LogUtils.i(TAG, "release");
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (mTimeline != null) {
                    mTimeline.release();
                    mTimeline = null;
                }

                if (mSurfaceTexture != null) {
                    // The frame listener is detached before release, so no further render requests
                    // come in.
                    mSurfaceTexture.setOnFrameAvailableListener(null);
                    mSurfaceTexture.release();
                    mSurfaceTexture = null;
                }
                if (mPreview != null) {
                    mPreview.release();
                }
                if (mCameraOESConverter != null) {
                    mCameraOESConverter.onRemoved(null);
                    // Deletes the camera OES texture that the SurfaceTexture wrote into.
                    GLES20.glDeleteTextures(1, new int[]{mGLTextureId}, 0);
                }
                if (mPhotoTextureId != -1) {
                    GLES20.glDeleteTextures(1, new int[]{mPhotoTextureId}, 0);
                    mPhotoTextureId = -1;
                }
                if (mListener != null) {
                    // The listener is cleared last, so callbacks stop after this point.
                    mListener = null;
                }
            }
        });
    }

    public void setCameraRecordEndFlag(boolean cameraRecordEndFlag) {
        if (mTimeline != null) {
            // Forwarded directly on the caller's thread; it does nothing when no timeline is
            // loaded.
            mTimeline.setCameraRecordEndFlag(cameraRecordEndFlag);
        }
    }

    /**
     * 设置原始的拍照保存的数据
     */
    public void setTakePhotoData(byte[] data, int angle) {
        if (data != null) {
            // Decodes, crops and rotates on the caller's thread to the output size; null data is
            // ignored. The next drawn frame shows the photo.
            mTakenPhotoBmp = BitmapUtils.makeBitmapCropAndRotate(data, mWidth, mHeight, angle, 0);
        }
    }

    public boolean takePhoto(ICameraPictureCallback callback) {
        // Replaces any callback that has not fired yet; the method always returns true.
        mPictureCallback = callback;
        return true;
    }

    public void updateCaptureImageSize(final int width, final int height,
                                       final int degree, final boolean isFrontCamera) {

        // Queued onto the GL thread because it changes the converter's state. For example,
        // 1920x1080 at 90 degrees gives a 1080x1920 bundle.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // The next frame only clears the screen.
                needResetTexture = true;
                mTextureBundle.orientation = degree;
                if (degree == 270 || degree == 90) { // 旋转90/270度时宽高互换
                    mTextureBundle.width = height;
                    mTextureBundle.height = width;
                } else {
                    mTextureBundle.width = width;
                    mTextureBundle.height = height;
                }
                if (mCameraOESConverter != null) {
                    mCameraOESConverter.setTextureAndOutSize(mTextureBundle, mWidth, mHeight);
                    // 前置摄像头开启镜像
                    mCameraOESConverter.setEnableMirror(isFrontCamera);
                }
            }
        });
    }

    public void updateDeviceOrient(int orient) {
        LogUtils.i(TAG, "updateDeviceOrient:" + orient);
        // Cached for future timelines and forwarded immediately on the caller's thread.
        this.mDeviceOrient = orient;
        if (mTimeline != null) {
            mTimeline.updateDeviceOrient(orient);
        }
    }

    public boolean updateFeatureParams(final String feature, final String value) {
        boolean ret = false;
        // Returns true only when a timeline exists at call time. The queued task checks again,
        // because a parse or release may have replaced or cleared the timeline first.
        if (mTimeline != null) {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    if (mTimeline != null) {
                        mTimeline.updateFeatureParams(feature, value);
                    }
                }
            });
            ret = true;
        }
        return ret;
    }

    /**
     * 只能改变渲染的宽高，而不能改变原始的宽高
     */
    public void updateWidthAndHeight(int width, int height) {
        LogUtils.i(TAG, "update w*h:" + width + "*" + height);
        // The converter's output size is only set in updateCaptureImageSize, and frames pass the
        // size check only once it matches these values.
        mWidth = width;
        mHeight = height;
        if (mTimeline != null) {
            mTimeline.setOutputSize(width, height);
        }
    }

    // 定义回调接口
    public interface ICameraRendererListener {
        /**
         * Per-frame result: the FBO id (-1 in photo mode without timeline output) and the bundle
         * that was drawn.
         */
        void onRendering(int fbo, TextureBundle rgb);

        void onError(int code, String error);

        void onJsonLoaded(JSONObject inputJson);
    }

}
