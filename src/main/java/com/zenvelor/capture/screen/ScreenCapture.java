/*
 * Captures the device screen through MediaProjection into a SurfaceTexture owned by
 * ScreenEGLRender, and drives that renderer on its own thread. The constructor checks size and
 * dpi, creates the renderer and starts this thread, whose run prepares a Looper and Handler,
 * builds an EGL environment sharing the global context, calls onSurfaceCreated and then loops. The
 * caller asks for permission with requestScreenPermissions and forwards the activity result to
 * onActivityResult; on approval, a virtual display draws into a Surface wrapping the renderer's
 * texture. Each new frame is posted to the handler so onDrawFrame runs on the GL thread.
 * stopScreenCapture tears down the display and projection but keeps the thread; release also quits
 * the looper, letting run free the renderer and EGL resources.
 */
package com.zenvelor.capture.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.RequiresApi;

import com.zenvelor.capture.IRendererListener;
import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.preview.gl.EGL10SurfaceEnv;
import com.zenvelor.core.preview.gl.EGLShareContext;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONObject;

/**
 * 对外提供的录屏类
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ScreenCapture extends Thread implements SurfaceTexture.OnFrameAvailableListener {
    private final String TAG = "ScreenCapture";
    private int screen_height;
    private int screen_width;
    private int screen_dpi;
    /**
     * Passed to startActivityForResult, returned to the caller and matched in onActivityResult.
     */
    private static final int SCREEN_CAPTURE_REQUEST_CODE = 0x1001;
    private MediaProjectionManager mMediaProjectionManager;
    private MediaProjection mProjection;
    private VirtualDisplay mVirtualDisplay;
    private Surface mSurface;
    private ScreenEGLRender mScreenEglRender;
    private IRendererListener mListener;
    private IScreenCaptureListener mScreenCaptureListener;
    /**
     * Created in run on this thread; until then onFrameAvailable drops frames.
     */
    private Handler mHandler;
    private EGL10SurfaceEnv env;
    private boolean isScreenCapturing = false;

    /**
     * mListener is set first so postError can reach it; on bad input the constructor returns
     * early, the thread never starts and the renderer stays null. A null listener is only logged.
     */
    public ScreenCapture(int screen_width, int screen_height, int screen_dpi, IRendererListener listener, IScreenCaptureListener screenCaptureListener) {
        this.mListener = listener;
        if (screen_width <= 0 || screen_height <= 0 || screen_dpi <= 0) {
            Log.e(TAG, "屏幕录制参数非法");
            postError(525316, "初始化失败-屏幕录制参数非法，请仔细检查");
            return;
        }
        if (listener == null) {
            Log.e(TAG, "回调监听为空");
        }
        this.screen_width = screen_width;
        this.screen_height = screen_height;
        this.screen_dpi = screen_dpi;
        this.mListener = listener;
        mScreenCaptureListener = screenCaptureListener;
        mScreenEglRender = new ScreenEGLRender(screen_width, screen_height);
        mScreenEglRender.setCaptureListener(mListener);
        // Started after the renderer exists, because run calls onSurfaceCreated on it.
        start();
    }

    /**
     * 错误反馈
     */
    private void postError(int error, String message) {
        if (mListener != null) {
            mListener.onError(error, message);
        }
    }

    /**
     * 真正开始录制屏幕
     */
    private void startScreenCapture(int resultCode, Intent data) {
        // The manager is only set by requestScreenPermissions; without it mProjection keeps its
        // old value, and if that is null error 525317 is reported.
        if (mMediaProjectionManager != null) {
            mProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
        }
        if (mProjection != null) {
            if (mScreenEglRender != null) {
                SurfaceTexture surfaceTexture = mScreenEglRender.getSurface();
                // The frame listener is registered before the virtual display exists, so its first
                // frame is not missed.
                surfaceTexture.setOnFrameAvailableListener(ScreenCapture.this);
                Surface surface = new Surface(surfaceTexture);
                mSurface = surface;
                // The display matches the renderer's size and has no callback or handler.
                mVirtualDisplay = mProjection.createVirtualDisplay("screen", screen_width, screen_height, screen_dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                        surface, null, null);
                if (mScreenCaptureListener != null) {
                    mScreenCaptureListener.onScreenCaptureOpened();
                }
                isScreenCapturing = true;
            } else {
                postError(525318, "ScreenEglRender is null");
            }
        } else {
            postError(525317, "getMediaProjection is null");
        }
    }

    /**
     * 是否在录屏
     */
    public boolean isScreenCapturing() {
        return isScreenCapturing;
    }

    /**
     * 加载配置
     */
    public void loadJson(JSONObject json, String rootPath) {
        try {
            if (mScreenEglRender != null) {
                mScreenEglRender.parse(json, rootPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 必须在activity调用此方法，处理结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so an activity can forward all its results here.
        if (requestCode == SCREEN_CAPTURE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                startScreenCapture(resultCode, data);
            } else {
                // On refusal, stopScreenCapture clears whatever a previous session left open
                // before the refused callback.
                stopScreenCapture();
                if (mScreenCaptureListener != null) {
                    mScreenCaptureListener.onScreenCaptureRefused();
                }
            }
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Posting to the handler makes onDrawFrame run on the thread where the EGL environment was
        // created, whatever thread delivered the frame.
        if (mHandler != null && mScreenEglRender != null && env != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mScreenEglRender != null && env != null) {
                        EGLContext context = env.getEGLContext();
                        GL10 gl10 = null;
                        if (context != null) {
                            // If the environment has no context, the renderer receives a null
                            // GL10.
                            gl10 = (GL10) context.getGL();
                        }
                        mScreenEglRender.onDrawFrame(gl10);
                    }
                }
            });
        }
    }

    /**
     * 释放资源，请在结束录屏的时候调用
     */
    public void release() {
        // Ends the session and also quits this thread's looper, unlike stopScreenCapture, so the
        // instance cannot capture again afterwards.
        if (mProjection != null) {
            mProjection.stop();
            mProjection = null;
        }
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
            if (mScreenCaptureListener != null) {
                mScreenCaptureListener.onScreenCaptureClosed();
            }
        }
        if (mMediaProjectionManager != null) {
            mMediaProjectionManager = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mListener != null) {
            mListener = null;
        }
        if (mHandler != null) {
            // Quitting makes Looper.loop in run return, which then releases the renderer and the
            // EGL resources.
            mHandler.getLooper().quit();
        }
        isScreenCapturing = false;
    }

    /**
     * 申请录屏权限方法
     */
    public int requestScreenPermissions(Activity activity) {
        // The pre-open callback fires even if the activity turns out to be null.
        if (mScreenCaptureListener != null) {
            mScreenCaptureListener.onScreenCapturePreOpen();
        }
        if (activity == null) {
            Log.e(TAG, "传入activity为空");
            postError(525312, "申请权限的Activity为null");
            return -1;
        }
        // Stored so startScreenCapture can turn the approved result into a projection.
        mMediaProjectionManager = (MediaProjectionManager) AndroidGlobalResource.getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
        // The result arrives in the activity's onActivityResult and must be forwarded to this
        // class.
        activity.startActivityForResult(captureIntent, SCREEN_CAPTURE_REQUEST_CODE);
        return SCREEN_CAPTURE_REQUEST_CODE;
    }

    @Override
    public void run() {
        // Looper.prepare must come before building a Handler on this thread.
        Looper.prepare();
        mHandler = new Handler(Looper.myLooper());
        EGLShareContext eglShareContext = EGLShareContext.getInstance();
        EGLContext context = eglShareContext.getEGLContext();
        // Paired with deoccupyResource after the loop ends.
        eglShareContext.occupyResource();
        env = new EGL10SurfaceEnv(null, context, 2);
        EGLContext envContext = env.getEGLContext();
        GL10 gl10 = null;
        if (envContext != null) {
            gl10 = (GL10) envContext.getGL();
        }
        if (mScreenEglRender != null) {
            // Runs before the loop so the renderer has its texture ready before any draw is
            // posted.
            mScreenEglRender.onSurfaceCreated(gl10, env.getEglConfig());
        }
        // Blocks, running posted draws, until release quits the looper.
        Looper.loop();
        if (mScreenEglRender != null) {
            mScreenEglRender.release();
        }
        env.release();
        eglShareContext.deoccupyResource();
        eglShareContext.release();
    }

    /**
     * 停止录屏
     */
    public void stopScreenCapture() {
        // The closed callback fires only if a display existed; the manager is cleared, so a new
        // capture needs another requestScreenPermissions, while the thread and renderer remain.
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
            if (mScreenCaptureListener != null) {
                mScreenCaptureListener.onScreenCaptureClosed();
            }
        }
        if (mProjection != null) {
            mProjection.stop();
            mProjection = null;
        }
        if (mMediaProjectionManager != null) {
            mMediaProjectionManager = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        isScreenCapturing = false;
    }

}
