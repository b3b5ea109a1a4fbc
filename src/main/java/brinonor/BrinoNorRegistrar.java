/*
 * Reads the vendor push app key and app id from manifest metadata, binds the push service, and on
 * doRegister initializes push and registers BrinoNorCallback. The callback handles integer states.
 * State 0 with a non-empty regId marks the shared RetryScheduler done and hands the regId to
 * PushTokenDispatcher as "vivo". States 1000, 1003 and 1005 go through retryWithReason, 102
 * re-runs turnOnPush, and the rest only log. Each retry re-enters doRegister through registerTask,
 * so the same checks gate every attempt.
 */
package brinonor;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.util.VivoPushException;
import com.dortefen.wbpush.PLog;
import com.dortefen.wbpush.utils.PushUtils;

import java.lang.ref.WeakReference;

import token.PushTokenDispatcher;
import vivoclient.BrinoNorManager;
import vivoclient.VivoStateListener;
import retry.RetryScheduler;
import retry.RetryTask;

public final class BrinoNorRegistrar {
    public static final int[] retryDelays = new int[]{2000, 4000, 8000};
    public String apiKey;
    public String appId;
    /**
     * True only when both metadata values are usable and binding did not throw; doRegister does
     * nothing while this is false.
     */
    public boolean enabled;
    public Runnable registerTask = new Runnable() {
        @Override
        public final void run() {
            //重试
            BrinoNorRegistrar.this.doRegister();
        }
    };
    public BrinoNorCallback callback = null;
    public Context context;
    //重试回调
    public RetryScheduler retryScheduler;

    /**
     * The scheduler is built before the null check, so it exists even without a context; in that
     * case no callback is made and enabled stays false. loadMetaData must come before
     * bindPushService, because a bind failure clears enabled, and the opposite order would let the
     * metadata check set it again.
     */
    public BrinoNorRegistrar(Context context) {
        this.retryScheduler = new RetryScheduler(retryDelays, this.registerTask);
        this.context = context;
        if (context == null) {
            PLog.e("Supplier-Vivo", "context is null");
        } else {
            callback = new BrinoNorCallback(this);
            //加载meta值
            loadMetaData();
            //绑定服务
            bindPushService();
        }
    }

    /**
     * Starts one retry only while retryCount is below maxRetries and the scheduler is not marked
     * done, so after a successful regId no more retries start from here. With no scheduler, a new
     * one is created but this call starts no retry.
     */
    public static void retryWithReason(BrinoNorRegistrar registrar, String reason) {
        PLog.d("Supplier-Vivo", reason);
        if (registrar.retryScheduler != null) {
            if ((registrar.retryScheduler.retryCount < registrar.retryScheduler.maxRetries) && (!registrar.retryScheduler.done)) {
                registrar.retryScheduler.executor.execute(new RetryTask(registrar.retryScheduler));
            }
        } else {
            registrar.retryScheduler = new RetryScheduler(retryDelays, registrar.registerTask);
        }
    }

    public final void bindPushService() {
        try {
            BrinoNorManager.getInstance(this.context).bindService();
        } catch (VivoPushException e) {
            e.printStackTrace();
            this.enabled = false;
            PLog.d("Supplier-Vivo", e.getMessage());
        }
    }

    /**
     * Checks run in order (enabled, main process, non-null context, device support), and each
     * failure only logs and returns. An exception while registering the listener is logged and
     * does not itself schedule a retry.
     */
    public final void doRegister() {
        if (!this.enabled) {
            PLog.e("Supplier-Vivo", "doRegister: 未配置APP_KEY等信息");
            return;
        }
        if (!PushUtils.isMainProcess(this.context)) {
            PLog.e("Supplier-Vivo", "doRegister: 未在主进程初始化");
            return;
        }
        boolean supported;
        if (this.context == null) {
            PLog.e("Supplier-Vivo", "context is null");
            supported = false;
        } else {
            supported = BrinoNorManager.getInstance(this.context.getApplicationContext()).isSupported();
        }
        if (!supported) {
            PLog.e("Supplier-Vivo", "doRegister: 不支持VPush");
            return;
        }
        try {
            turnOnPush();
            BrinoNorManager.getInstance(this.context.getApplicationContext()).registerListener(this.callback);
        } catch (Exception e) {
            PLog.e("Supplier-Vivo", "doRegister turnOnPush exception: " + e.toString());
        }
    }

    public final void turnOnPush() {
        PLog.d("Supplier-Vivo", "[init Vivo Push]");
        Context appContext = this.context;
        if (appContext == null) {
            PLog.e("Supplier-Vivo", "context is null");
            return;
        }
        try {
            BrinoNorManager.getInstance(appContext).initialize();
        } catch (Exception e) {
            PLog.e("Supplier-Vivo", e.toString());
        }
    }

    public final void loadMetaData() {
        this.apiKey = PushUtils.getMetaValue(this.context, "com.vivo.push.api_key");
        this.appId = PushUtils.getMetaValue(this.context, "com.vivo.push.app_id");
        // A value counts as missing when it is empty or the literal text "null", so an app id of
        // "null" beside a valid key still leaves enabled false.
        if ((!TextUtils.isEmpty(this.apiKey)) && (!this.apiKey.equals("null")) && (!TextUtils.isEmpty(this.appId)) && (!this.appId.equals("null")))
            this.enabled = true;
        else {
            this.enabled = false;
            PLog.e("Supplier-Vivo", "未配置 AppKey or AppId");
        }
    }

    /**
     * Reaches the registrar weakly for retries and re-init, but as an inner class the state-0 path
     * uses BrinoNorRegistrar.this directly.
     */
    public final class BrinoNorCallback implements VivoStateListener {
        public WeakReference<BrinoNorRegistrar> ownerRef;

        public BrinoNorCallback(BrinoNorRegistrar registrar) {
            this.ownerRef = new WeakReference(registrar);
        }

        @Override
        public final void onStateChanged(int state) {
            // Case labels match regardless of order, so default catches only unlisted codes. State
            // 0 with an empty regId neither stops retries nor dispatches.
            switch (state) {
                default:
                    PLog.d("Supplier-Vivo", "PUSH初始化异常 DEFAULT：code :" + state);
                    return;
                case 0:
                    String regId = BrinoNorManager.getInstance(BrinoNorRegistrar.this.context).getRegId();
                    PLog.d("Supplier-Vivo", "PUSH REGID ID：" + regId);
                    //拿到 regId 后停止重试并分发
                    if (!TextUtils.isEmpty(regId)) {
                        if (BrinoNorRegistrar.this.retryScheduler != null) {
                            BrinoNorRegistrar.this.retryScheduler.done = true;
                            BrinoNorRegistrar.this.retryScheduler.retryCount = 0;
                        }
                        if (BrinoNorRegistrar.this.context != null)
                            PushTokenDispatcher.getInstance().onTokenArrive("vivo", regId, true);
                    }
                    return;
                case 101:
                    PLog.d("Supplier-Vivo", "系统不支持");
                    return;
                case 1000: {
                    BrinoNorRegistrar registrar = this.ownerRef.get();
                    if (registrar != null) {
                        retryWithReason(registrar, "未知异常");
                    }
                    return;
                }
                case 1001:
                    PLog.d("Supplier-Vivo", "一天内调用次数超标");
                    return;
                case 1002:
                    PLog.d("Supplier-Vivo", "操作频率过快");
                    return;
                case 1003: {
                    BrinoNorRegistrar registrar = this.ownerRef.get();
                    if (registrar != null) {
                        retryWithReason(registrar, "操作超时");
                    }
                    return;
                }
                case 1004:
                    PLog.d("Supplier-Vivo", "应用处于黑名单");
                    return;
                case 1005: {
                    BrinoNorRegistrar registrar = this.ownerRef.get();
                    if (registrar != null) {
                        retryWithReason(registrar, "当前push服务不可用");
                    }
                    return;
                }
                case 1:
                    PLog.d("Supplier-Vivo", "PUSH初始化异常，请重现初始化PUSH");
                    return;
                // Code 102 has no body and falls out of the switch into the block below, which
                // re-runs turnOnPush if the registrar is still reachable. Code 1 logs the same
                // text but returns without re-initializing.
                case 102:
            }
            PLog.d("Supplier-Vivo", "PUSH初始化异常，请重现初始化PUSH");
            BrinoNorRegistrar owner = this.ownerRef.get();
            if (owner != null) {
                owner.turnOnPush();
                return;
            }
        }
    }
}
