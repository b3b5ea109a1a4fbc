/*
 * Wraps screen recording for a caller by binding ScreenCaptureService and talking to it through
 * two Messengers. It relays what the service reports to an IRendererListener (frames and errors)
 * and an IScreenCaptureListener (open, close, refuse). Control runs from requestScreenPermissions
 * to the bind, then onServiceConnected and a register message, then the service's registration
 * reply. That reply sends the size settings and launches the system capture consent screen. The
 * host Activity must forward its result to onActivityResult, which starts the service with the
 * consent data. Replies are handled on the main looper.
 */
package com.zenvelor.capture.screen;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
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

import androidx.annotation.RequiresApi;

import com.zenvelor.capture.IRendererListener;
import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.struct.TextureBundle;

/**
 * 屏幕录制，提供录制框架支持，此类只支持Android_L及以上版本。
 * 请注意！请注意！！
 * 屏幕录制权限的验证与录制操作均耗费电量，应用仅应该在明确提示用户且得到用户确认后才进行相关操作。
 * 此类中提供屏幕录制操作的提示接口，得到用户确认后请调用下列流程：
 * @see #requestScreenPermissions(Activity)
 * @see #onActivityResult(int, int, Intent)
 * <p>
 * 被回调后请判断回调的错误码，只有在没有错误的情况下才代表屏幕录制操作已开始。
 * <p>
 * 对于此类的使用：
 * 构造实例后，申请屏幕录制权限，回调后启动录制，需要关闭录制时调用{@link #stopScreenCapture()};
 * 应用不再使用本功能时，请调用{@link #release()}方法，释放本类占用的资源。
 */
@SuppressWarnings("unused")
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ScreenCaptureNew {
    static final String KEY_WIDTH = "width";
    static final String KEY_HEIGHT = "height";
    static final String KEY_DPI = "dpi";

    /**
     * Request code shared by the consent launch in ClientHandler, the return value of
     * requestScreenPermissions and the filter in onActivityResult; 0x1001 is 4097, so a successful
     * request returns 4097 rather than -1.
     */
    private static final int SCREEN_CAPTURE_REQUEST_CODE = 0x1001;

    /**
     * 客户端发送消息类型-注册
     */
    static final int CLIENT_MSG_REGIST_CLIENT = 0x1;
    /**
     * 客户端发送消息类型-发送基础配置信息
     */
    static final int CLIENT_MSG_SEND_BASEMESSAGE = CLIENT_MSG_REGIST_CLIENT + 1;
    /**
     * 客户端发送消息类型-关闭屏幕录制
     */
    static final int CLIENT_MSG_CLOSE_SCREEN_CAPTURE = CLIENT_MSG_SEND_BASEMESSAGE + 1;
    /**
     * Values count up from CLIENT_MSG_REGIST_CLIENT = 1, so release is 4. They overlap the
     * service's reply values 0 to 4, which is harmless because each handler receives only one
     * direction.
     */
    static final int CLIENT_MSG_RELEASE_SCREEN_CAPTURE = CLIENT_MSG_CLOSE_SCREEN_CAPTURE + 1;
    /**
     * Extras put on the service start intent by startScreenCapture and read back by onStartCommand
     * to obtain the MediaProjection.
     */
    static final String KEY_RESULTCODE = "resultCode";
    static final String KEY_RESULTDATA = "date";

    private final String TAG = "ScreenCapture";

    /**
     * 对于开发者通过MediaProjectionManager的createScreenCaptureIntent接口，需要传入Activity的操作，需要SDK的窗口
     * 管理者进行，此处开发者需要指定一个Activity响应此操作，以进行此类的开始请求流程。
     */
    private Activity mContext;
    /**
     * Explicit intent for ScreenCaptureService, built in safeBindComPubService; the same object is
     * used to bind, to start the service with the consent extras and to stop it, so it is null
     * until a bind has been attempted.
     */
    private Intent service;
    /**
     * 是否是屏幕录制状态
     */
    private boolean isScreenCapturing;
    /**
     * 当前类启动屏幕录制流程需要使用的工具对象
     */
    private MediaProjectionManager mMediaProjectionManager;

    /**
     * 屏幕录制的宽高以及DPI
     */
    private int screen_width, screen_height, screen_dpi;
    private IRendererListener mListener;
    private IScreenCaptureListener mScreenCaptureListener;

    /**
     * @param width        截屏的宽高
     * @param height
     * @param dpi          屏幕dpi
     * @param mListener    回调MediaComponent
     * @param listener     回调用户
     */
    public ScreenCaptureNew(int width, int height, int dpi, IRendererListener mListener, IScreenCaptureListener listener) {
        // Invalid sizes are reported and the constructor returns before storing anything. The
        // dimensions then stay 0 and neither listener is kept, so later callbacks reach no one;
        // for example, width 0 with height 1080 takes this path.
        if (width <= 0 || height <= 0 || dpi <= 0) {
            Log.e(TAG, "屏幕录制参数非法");
            if (mListener != null) {
                mListener.onError(525316,
                        "初始化失败-屏幕录制参数非法，请仔细检查");
            }
            return;
        }
        // A null renderer listener is only logged; postError and postScreenData then do nothing,
        // while the state listener still works.
        if (mListener == null) {
            Log.e(TAG, "回调监听为空");
        }

        this.screen_width = width;
        this.screen_height = height;
        this.screen_dpi = dpi;

        this.mListener = mListener;
        this.mScreenCaptureListener = listener;
        log("safeBindComPubService");
    }

    /**
     * Every trace message is written at error level under TAG.
     */
    private void log(String msg) {
        Log.e(TAG, msg);
    }

    private void postError(final int error, final String message) {
        if (mListener != null) {
            mListener.onError(error, message);
        }
    }

    private void postScreenData(final int fbo, final TextureBundle textureBundle) {
        if (mListener != null) {
            mListener.onRendering(fbo, textureBundle);
        }
    }


    private Messenger mServerMessenger;
    private Messenger mClientMessenger;

    /**
     * Sends registration with replyTo set to the client Messenger so the service can answer; it
     * needs onServiceConnected to have stored the server Messenger first.
     */
    private void registComPubClient() {
        if (!mScreenServiceBound) return;

        if (mServerMessenger == null) return;

        Message msg = Message.obtain(null, CLIENT_MSG_REGIST_CLIENT, 0, 0);
        msg.replyTo = mClientMessenger;
        try {
            mServerMessenger.send(msg);
            log("regist_client_start");
        } catch (RemoteException e) {
            e.printStackTrace();
        }


    }

    /**
     * Drops the message when no server Messenger has been stored yet, so close or release before
     * the first connection has no effect; RemoteException is printed, not reported.
     */
    private void sendMessageToService(int type, Bundle data) {
        if (mServerMessenger == null) return;
        Message msg = Message.obtain(null, type);
        if (data != null)
            msg.setData(data);
        try {
            mServerMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 代表是否已经绑定当前的service
     */
    private boolean mScreenServiceBound;


    /**
     * 启动录屏前传入，通过MediaProjection的回调返回
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startScreenCapture(int resultCode, Intent data) {
        service.putExtra(KEY_RESULTCODE, resultCode);
        service.putExtra(KEY_RESULTDATA, data);
        // From API 26 the service must be started with startForegroundService; onStartCommand then
        // calls startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(service);
        } else {
            mContext.startService(service);
        }
    }

    /**
     * @return 屏幕录制是否处于启动状态
     */
    public boolean isScreenCapturing() {
        return isScreenCapturing;
    }

    /**
     * 请在产出Activity的回调中执行此方法，以作为流程接续
     *
     * @param requestCode the requestCode given in {@link #requestScreenPermissions(Activity)} process
     * @param resultCode  返回中的结果码，需要依靠此结果判断开启MediaProjection操作是否允许，若允许，则可继续执行流程
     * @param data        返回中的包含服务的Intent，允许后需要将此对象传递到MediaProjection中ceateMediaProjection接口，
     *                    以生成录屏所需的实例对象
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored, so the host may forward every activity
        // result here.
        if (requestCode == SCREEN_CAPTURE_REQUEST_CODE) {
            // Any result other than RESULT_OK, including cancel, counts as refusal.
            if (resultCode == Activity.RESULT_OK) {
                log("onActivityResult");
                startScreenCapture(resultCode, data);
            } else {
                // A close message goes to the service first, letting it drop its foreground
                // notification, then the refusal callback fires.
                stopScreenCapture();
                if (mScreenCaptureListener != null)
                    mScreenCaptureListener.onScreenCaptureRefused();
            }
        }
    }

    /**
     * 释放屏幕录制的相关资源
     */
    public void release() {
        //匹配消息顺序，释放时执行回调
        if (mScreenCaptureListener != null) {
            // The closed callback fires at once, whether or not capture was ever open.
            mScreenCaptureListener.onScreenCaptureClosed();
        }

        if (mMediaProjectionManager != null) {
            mMediaProjectionManager = null;
        }
        if (mListener != null) {
            // With the renderer listener cleared, frame or error messages still queued from the
            // service are dropped.
            mListener = null;
        }
        isScreenCapturing = false;
        // The release message is sent before unbinding, while the server Messenger still reaches
        // the service; the service then releases its capture thread without sending a closed
        // message.
        sendMessageToService(CLIENT_MSG_RELEASE_SCREEN_CAPTURE, null);
        safeUnbindCheckService();
    }

    /**
     * 推送屏幕录制流程
     * 此方法会绑定录屏服务，服务注册成功后触发用户提示，以进行下一步操作
     *
     * @param context 当前Activity，必须为触发此方法的Activity！！！否者无响应
     * @return 屏幕录制的请求码代表正常触发进程，请等待回调接续流程；返回-1代表传入的Activity为空，请监听错误回调
     */
    public int requestScreenPermissions(Activity context) {
        // A connection left by an earlier request is unbound first, so each instance keeps at most
        // one binding; mContext is then replaced even when the new Activity is null.
        if (mContext != null && mClientServiceConnection != null) {
            mContext.unbindService(mClientServiceConnection);
            mClientServiceConnection = null;
        }
        this.mContext = context;
        if (mScreenCaptureListener != null) {
            // The pre-open callback fires before the Activity is checked, so a null Activity
            // produces both the pre-open callback and error 525312.
            mScreenCaptureListener.onScreenCapturePreOpen();
        }

        if (context == null) {
            Log.e(TAG, "传入activity为空");
            postError(525312,
                    "申请权限的Activity为null");
            return -1;
        }

        // Binding is asynchronous; the returned code only means the request started, and the rest
        // continues in onServiceConnected and ClientHandler.
        safeBindComPubService();
        return SCREEN_CAPTURE_REQUEST_CODE;
    }

    public void safeBindComPubService() {
        if (mContext == null) return;
        try {
            // A fresh intent, connection and client Messenger are made on each bind; the handler
            // uses the main looper so replies, including the consent launch, run on the main
            // thread. Exceptions are only printed.
            service = new Intent(mContext, ScreenCaptureService.class);
            mClientServiceConnection = new MyScreenServiceConnection();
            mClientMessenger = new Messenger(new ClientHandler(Looper.getMainLooper()));
            mContext.bindService(service, mClientServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void safeUnbindCheckService() {
        if (mContext == null) return;

        // Stop and unbind while a connection is registered, even after the service process dies
        // and onServiceDisconnected clears the flag.
        if (mClientServiceConnection != null) {
            // Stopping and unbinding lets the service be destroyed, and its onDestroy releases the
            // capture thread.
            mContext.stopService(service);
            mContext.unbindService(mClientServiceConnection);
            mClientServiceConnection = null;
            log("unbind_checkservice");
        }
        // Clearing the flag keeps registComPubClient from sending until a new connection arrives.
        mScreenServiceBound = false;
    }


    public class MyScreenServiceConnection implements ServiceConnection {
        private MyScreenServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            log("onServiceConnected");
            mServerMessenger = new Messenger(iBinder);
            mScreenServiceBound = true;
            // Registration is sent as soon as the connection is up; everything after it is driven
            // by the service's replies.
            registComPubClient();
        }


        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            log("onServiceDisconnected");
            // Only the flag is cleared; the connection object stays set so safeUnbindCheckService
            // can still unbind it.
            mScreenServiceBound = false;
        }
    }

    private MyScreenServiceConnection mClientServiceConnection;


    /**
     * 停止截屏采集
     */
    public void stopScreenCapture() {
        // isScreenCapturing changes only when the service answers with its closed message.
        sendMessageToService(CLIENT_MSG_CLOSE_SCREEN_CAPTURE, null);
    }

    public class ClientHandler extends Handler {

        public ClientHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) return;
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case ScreenCaptureService.REGIST_CLIENT_SUCCESS:
                    log("客户端注册成功");
                    //拉起授权
                    Bundle bundle1 = new Bundle();
                    // Size settings are sent ahead of the consent launch so the service builds its
                    // capture thread with these values, which onStartCommand needs to begin
                    // capture.
                    bundle1.putInt(KEY_WIDTH, screen_width);
                    bundle1.putInt(KEY_HEIGHT, screen_height);
                    bundle1.putInt(KEY_DPI, screen_dpi);
                    sendMessageToService(ScreenCaptureNew.CLIENT_MSG_SEND_BASEMESSAGE, bundle1);

                    mMediaProjectionManager = (MediaProjectionManager) AndroidGlobalResource.getApplication().getSystemService(
                            Context.MEDIA_PROJECTION_SERVICE);
                    Intent intent = mMediaProjectionManager.createScreenCaptureIntent();
                    // mContext must be the Activity passed to requestScreenPermissions, since its
                    // onActivityResult has to forward the result with this request code.
                    mContext.startActivityForResult(intent, SCREEN_CAPTURE_REQUEST_CODE);

                    break;

                case ScreenCaptureService.SERVICE_ERROE:
                    log("服务出错");
                    // Code and message come from the service's postError Bundle; the state
                    // listener is not told.
                    int code = bundle.getInt(ScreenCaptureService.ERROR_CODE);
                    String error = bundle.getString(ScreenCaptureService.ERROR_MESSAGE);
                    postError(code, error);
                    break;
                case ScreenCaptureService.SERVICE_SCREEN_DATA:
                    log("录屏数据");
                    int fboId = bundle.getInt(ScreenCaptureService.SCREEN_FBO_ID);
                    // The frame arrives as an FBO id plus a parcelable TextureBundle and is passed
                    // to onRendering unchanged.
                    TextureBundle textureBundle = bundle.getParcelable(ScreenCaptureService.SCREEN_TEXTUREBUNDLE);
                    postScreenData(fboId, textureBundle);

                    break;
                case ScreenCaptureService.SCREEN_CAPTURE_OPENED:
                    log("onScreenCaptureOpened");
                    // The capturing flag follows the service's open and closed messages, not the
                    // calls made on this class.
                    isScreenCapturing = true;
                    if (mScreenCaptureListener != null)
                        mScreenCaptureListener.onScreenCaptureOpened();
                    break;
                case ScreenCaptureService.SCREEN_CAPTURE_CLOSED:
                    log("onScreenCaptureClosed");
                    isScreenCapturing = false;
                    if (mScreenCaptureListener != null)
                        mScreenCaptureListener.onScreenCaptureClosed();

                    break;
            }

        }
    }

}
