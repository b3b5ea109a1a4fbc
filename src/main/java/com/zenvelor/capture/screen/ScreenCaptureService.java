/*
 * Runs screen capture in a service that is both bound and started. The client registers a reply
 * Messenger and sends the capture size, which makes the service build a ScreenCaptureThread; it
 * then starts the service with the consent result. onStartCommand posts a foreground notification
 * and hands that result to the thread, which turns it into a MediaProjection and a virtual display
 * drawing into the renderer's SurfaceTexture. Each frame is drawn on the thread's own looper,
 * where its EGL environment lives, and output and errors go back to the client as messages.
 */
package com.zenvelor.capture.screen;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.zenvelor.capture.IRendererListener;
import com.zenvelor.capture.R;
import com.zenvelor.core.preview.gl.EGL10SurfaceEnv;
import com.zenvelor.core.preview.gl.EGLShareContext;
import com.zenvelor.core.struct.TextureBundle;

import java.util.Objects;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ScreenCaptureService extends Service {
    private static final String SERVICE_NAME = "ScreenCaptureService";

    /**
     * 服务向客户端发送消息类型-注册成功
     */
    static final int REGIST_CLIENT_SUCCESS = 0;
    /**
     * 服务向客户端发送消息类型-服务出错
     */
    static final int SERVICE_ERROE = 0x1;
    /**
     * 服务向客户端发送消息类型-传递录屏数据
     */
    static final int SERVICE_SCREEN_DATA = SERVICE_ERROE + 1;
    /**
     * 服务对客户端消息类型-开启屏幕录制
     */
    static final int SCREEN_CAPTURE_OPENED = SERVICE_SCREEN_DATA + 1;
    /**
     * 服务对客户端消息类型-关闭屏幕录制
     */
    static final int SCREEN_CAPTURE_CLOSED = SCREEN_CAPTURE_OPENED + 1;

    /**
     * 服务向客户端发送消息暂用key-错误
     */
    static final String ERROR_CODE = "errorCode";
    static final String ERROR_MESSAGE = "errorMessage";
    /**
     * 服务向客户端发送消息暂用key-录屏
     */
    static final String SCREEN_FBO_ID = "fbo";
    static final String SCREEN_TEXTUREBUNDLE = "textureBundle";
    /**
     * Created in the constructor; the no-argument Handler takes the constructing thread's looper,
     * the main thread for a service, so client messages are handled there alongside
     * onStartCommand.
     */
    private ScreenCaptureServiceHandler mScreenCaptureServiceHandler;
    private Messenger mServerMessenger;
    /**
     * Set from replyTo on registration; until then every reply is dropped, and a later
     * registration replaces it, so only the latest client hears from the service.
     */
    private Messenger mClientMessenger;
    private Intent mResultData;
    /**
     * Defaults to RESULT_FIRST_USER when the extra is missing, a value that never equals
     * RESULT_OK.
     */
    private int mResultCode;
    /**
     * Set by the settings message just before a capture thread is built, since the thread's
     * renderer and virtual display read them.
     */
    private int screen_width, screen_height, screen_dpi;
    private ScreenCaptureThread mScreenCaptureThread;


    private void log(String msg) {
        Log.e(SERVICE_NAME, "ComPubService:" + msg);
    }

    /**
     * Packs code and text under ERROR_CODE and ERROR_MESSAGE for the client's SERVICE_ERROE
     * branch.
     */
    private void postError(final int error, final String message) {
        Bundle bundle = new Bundle();
        bundle.putInt(ERROR_CODE, error);
        bundle.putString(ERROR_MESSAGE, message);
        sendMessageToClient(SERVICE_ERROE, bundle);
    }

    private void postScreenData(final int fbo, final TextureBundle textureBundle) {
        Bundle bundle = new Bundle();
        bundle.putInt(SCREEN_FBO_ID, fbo);
        bundle.putParcelable(SCREEN_TEXTUREBUNDLE, textureBundle);
        sendMessageToClient(SERVICE_SCREEN_DATA, bundle);
    }

    public ScreenCaptureService() {
        log("create_ScreenCaptureService_success");
        mScreenCaptureServiceHandler = new ScreenCaptureServiceHandler();
        mServerMessenger = new Messenger(mScreenCaptureServiceHandler);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        log("onBind");
        // Every bind receives the same Messenger binder, so all clients share one handler and one
        // reply slot.
        return mServerMessenger.getBinder();
    }


    @Override
    public void onCreate() {
        log("onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        // Releasing the thread quits its looper, which lets run() free the EGL resources.
        if (mScreenCaptureThread != null) {
            mScreenCaptureThread.release();
            mScreenCaptureThread = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        log("onUnbind");
        return super.onUnbind(intent);
    }

    public static final String CHANNEL_ID = "ScreenCaptureService";
    public static final String CHANNEL_NAME = "ScreenCaptureService";

    //用channerId生成创建通知渠道回调
    private void registerNotificationChannel() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // An existing channel is left as is; only a missing one is created, with high
            // importance.
            NotificationChannel mChannel = notificationManager.getNotificationChannel(CHANNEL_ID);
            if (mChannel == null) {
                mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(mChannel);
            }
        }


    }


    /**
     * The notification is posted before the intent is read, so startForeground runs on every
     * start, as startForegroundService requires from API 26. Its id is the current time cast to
     * int, keeping the low 32 bits, so it may be negative and each start uses a new id.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //通知
        registerNotificationChannel();
        //创建通知栏
        int id = (int) System.currentTimeMillis();
        //创建通知，需要传入通知渠道
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        //设置通知小图标
        builder.setSmallIcon(R.mipmap.screen);
        //设置通知内容标题
        builder.setContentTitle("正在录屏中");
        //设置标题栏，手机7.0不需要设置
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Below API 24 the title set above is replaced by the app name string.
            builder.setContentTitle(getResources().getString(R.string.app_name));
        }
        //标记为 前台服务
        startForeground(id, builder.build());
        log("onStartCommand");
        if (intent != null) {
            mResultCode = intent.getIntExtra(ScreenCaptureNew.KEY_RESULTCODE, Activity.RESULT_FIRST_USER);
            mResultData = intent.getParcelableExtra(ScreenCaptureNew.KEY_RESULTDATA);
            // Capture starts only if a settings message already built a thread; otherwise the
            // result is only stored.
            if (mScreenCaptureThread != null) {
                mScreenCaptureThread.startScreenCapture(mResultCode, mResultData);
            }

        }
        // START_NOT_STICKY means the system does not restart the service after killing it.
        return START_NOT_STICKY;
    }


    //*************************************服务间通信***********************************//
    private void sendMessageToClient(int type, Bundle data) {
        // Replies are dropped until a client has registered; RemoteException is only printed.
        if (mClientMessenger == null)
            return;
        Message msg = Message.obtain(null, type);
        if (data != null)
            msg.setData(data);
        try {
            mClientMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public class ScreenCaptureServiceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) return;

            switch (msg.what) {
                case ScreenCaptureNew.CLIENT_MSG_CLOSE_SCREEN_CAPTURE:
                    if (mScreenCaptureThread != null)
                        mScreenCaptureThread.stopScreenCapture();
                    // The notification is removed with the foreground state, but the service stays
                    // started until stopped by the client.
                    stopForeground(true);
                    break;
                case ScreenCaptureNew.CLIENT_MSG_SEND_BASEMESSAGE:
                    log("接收录屏宽高");
                    Bundle bundle1 = msg.getData();
                    if (bundle1 != null) {
                        screen_width = bundle1.getInt(ScreenCaptureNew.KEY_WIDTH);
                        screen_height = bundle1.getInt(ScreenCaptureNew.KEY_HEIGHT);
                        screen_dpi = bundle1.getInt(ScreenCaptureNew.KEY_DPI);

                        log("screen_width:" + screen_width + "  screen_height:" + screen_height + "  screen_dpi:" + screen_dpi);
                        // A second settings message releases the old thread before building one
                        // with the new size; a message without a Bundle changes nothing.
                        if (mScreenCaptureThread != null)
                            mScreenCaptureThread.release();
                        mScreenCaptureThread = new ScreenCaptureThread();
                    }

                    break;

                case ScreenCaptureNew.CLIENT_MSG_REGIST_CLIENT:
                    log("regist_client");
                    // The success reply makes the client send its settings and launch the consent
                    // screen.
                    mClientMessenger = msg.replyTo;
                    sendMessageToClient(REGIST_CLIENT_SUCCESS, null);
                    break;
                case ScreenCaptureNew.CLIENT_MSG_RELEASE_SCREEN_CAPTURE:
                    // Release tears the thread down without sending SCREEN_CAPTURE_CLOSED, and the
                    // field keeps the released thread.
                    if (mScreenCaptureThread != null)
                        mScreenCaptureThread.release();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    //**************************************录屏对象 线程****************************************//
    /**
     * 使用线程对象，处理录屏采集与渲染，不卡主线程
     */
    public class ScreenCaptureThread extends Thread implements SurfaceTexture.OnFrameAvailableListener {
        /**
         * The renderer and EGL environment are used on this thread; projection, display and
         * surface are set by startScreenCapture on the main thread.
         */
        private ScreenEGLRender mScreenEglRender;
        private EGL10SurfaceEnv env;

        private Handler mHandler;
        private ServiceRenderListener mListener;
        private VirtualDisplay mVirtualDisplay;
        private MediaProjection mMediaProjection;
        private Surface mSurface;

        /**
         * Turns renderer callbacks into client messages; onJsonLoaded is ignored.
         */
        public class ServiceRenderListener implements IRendererListener {
            @Override
            public void onRendering(int fbo, TextureBundle iBundle) {
                postScreenData(fbo, iBundle);
            }

            @Override
            public void onError(int error, String message) {
                postError(error, message);
            }

            @Override
            public void onJsonLoaded(JSONObject json) {

            }
        }

        /**
         * The renderer is built with the service's current width and height before start(), so
         * run() finds it ready.
         */
        public ScreenCaptureThread() {
            mListener = new ServiceRenderListener();
            mScreenEglRender = new ScreenEGLRender(screen_width, screen_height);
            mScreenEglRender.setCaptureListener(mListener);
            start();
        }


        //**************************************录屏对象****************************************//
        private void startScreenCapture(int resultCode, Intent mResultData) {
            // Called from onStartCommand on the main thread; requireNonNull throws
            // NullPointerException when the start intent carried no consent data.
            MediaProjectionManager mpmanager = (MediaProjectionManager)
                    getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            mMediaProjection = mpmanager.getMediaProjection(resultCode,
                    Objects.requireNonNull(mResultData));

            if (mMediaProjection != null) {
                if (mScreenEglRender != null) {
                    SurfaceTexture surfaceTexture = mScreenEglRender.getSurface();
                    // The frame listener is attached before the virtual display exists, so the
                    // first frame already reaches onFrameAvailable.
                    surfaceTexture.setOnFrameAvailableListener(this);
                    Surface surface = new Surface(surfaceTexture);
                    mSurface = surface;

                    // The display renders the screen into the renderer's SurfaceTexture at the
                    // configured size and density; the opened message follows at once, before any
                    // frame.
                    mVirtualDisplay = mMediaProjection.createVirtualDisplay("screen",
                            screen_width, screen_height, screen_dpi,
                            DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                            surface, null, null);
                    sendMessageToClient(SCREEN_CAPTURE_OPENED, null);
                } else {
                    postError(525318,
                            "ScreenEglRender is null");
                }
            } else {
                postError(525317,
                            "getMediaProjection is null");
            }
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            // mHandler and env are null until run() sets them up, so earlier frames are dropped;
            // drawing is posted to this thread's looper because the EGL environment was created
            // there.
            if (mHandler != null && mScreenEglRender != null && env != null) {//接收上层绘制回调时，才进行渲染
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again when the task actually runs on the capture thread.
                        if (mScreenEglRender != null && env != null) {
                            EGLContext context = env.getEGLContext();
                            GL10 gl = null;
                            if (context != null)
                                gl = (GL10) context.getGL();
                            mScreenEglRender.onDrawFrame(gl);
                        }
                    }
                });
            }
        }

        /**
         * Unlike stopScreenCapture, this sends no closed message. Quitting the looper drops queued
         * draw tasks and lets run() continue past Looper.loop() to free the renderer and EGL
         * resources.
         */
        public void release() {
            //停止录屏
            if (mMediaProjection != null) {
                mMediaProjection.stop();
                mMediaProjection = null;
            }
            //释放OpenGL，Handler资源
            if (mVirtualDisplay != null) {
                mVirtualDisplay.release();
                mVirtualDisplay = null;
            }
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            if (mListener != null) {
                mListener = null;
            }
            if (mHandler != null) {
                mHandler.getLooper().quit();
            }


        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void run() {
            // The looper and handler come first, on this thread, so onFrameAvailable can post
            // here; EGL setup then happens on the same thread.
            Looper.prepare();
            mHandler = new Handler(Looper.myLooper());
            //初始化共享的EGLContext，使用同一个环境对帧进行渲染
            EGLShareContext mEglSurfaceEnv = EGLShareContext.getInstance();
            EGLContext context = mEglSurfaceEnv.getEGLContext();
            // Marks the shared context as in use before building the local environment from it;
            // deoccupyResource after the loop balances this.
            mEglSurfaceEnv.occupyResource();
            /*EGL10SurfaceEnv当前对象请创于此方法中或异步其他线程中，不要再构造线程之前或主线程中创建，
             * 会出现EGLContext异常情况*/
            env = new EGL10SurfaceEnv(null, context, 2);
            EGLContext wbContext = env.getEGLContext();
            GL10 wbGL = wbContext != null ? (GL10) wbContext.getGL() : null;
            if (mScreenEglRender != null)
                mScreenEglRender.onSurfaceCreated(wbGL, env.getEglConfig());

            // Blocks handling draw tasks until release quits the looper.
            Looper.loop();

            //Looper退出后，释放EGL资源
            if (mScreenEglRender != null) {
                // Cleanup runs renderer first, then the local EGL environment, then the shared
                // context.
                mScreenEglRender.release();
            }
            env.release();
            mEglSurfaceEnv.deoccupyResource();
            mEglSurfaceEnv.release();
        }

        /**
         * SCREEN_CAPTURE_CLOSED is sent only when a display was active, so a repeated stop
         * notifies once; the thread and its EGL state stay alive for a later start.
         */
        public void stopScreenCapture() {
            if (mVirtualDisplay != null) {
                mVirtualDisplay.release();
                mVirtualDisplay = null;
                sendMessageToClient(SCREEN_CAPTURE_CLOSED, null);
            }
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            if (mMediaProjection != null) {
                mMediaProjection.stop();
                mMediaProjection = null;
            }
        }
    }


}
