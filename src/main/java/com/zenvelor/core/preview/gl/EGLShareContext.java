/*
 * Lazily creates one shared object that starts a dedicated thread with its own Looper, builds an
 * EGL environment there, and exposes that thread's EGL10 and EGL14 contexts so other contexts can
 * share with them. The constructor blocks until the thread has its Handler and contexts, after
 * which post() queues work onto that thread. Users bracket their use with occupyResource and
 * deoccupyResource. release() quits the looper only while that count is zero or below, and the
 * thread then frees the environment, tells observers onStateEnd, clears them and drops the
 * singleton.
 */
package com.zenvelor.core.preview.gl;

import android.opengl.EGL14;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.zenvelor.core.util.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

/**
 * 单例，共享EGL环境，同时保证资源的同步释放
 */
public class EGLShareContext {

    private static final String TAG = "EGLShareContext";
    /**
     * handler数量
     */
    private static final int HANDLER_RES_POOL_SIZE = 1;

    private volatile Handler mHandler;
    private volatile Looper mLooper;
    private volatile EGLContext eglContext;
    private volatile android.opengl.EGLContext eglContext14;
    /**
     * Counts current users of the shared context; release() refuses to stop the thread while this
     * is above zero.
     */
    private volatile AtomicInteger referenceNum = new AtomicInteger();
    /**
     * Becomes null once the thread has ended, after which register and unregister silently do
     * nothing.
     */
    private volatile List<EGLStateObserver> mEGLStateObserver;

    private EGL10SurfaceEnv env;

    private static volatile EGLShareContext ourInstance;

    private int mCurrentHandlerIndex = 0;

    private EGLShareContext() {
        mEGLStateObserver = new CopyOnWriteArrayList<>();
        // The latch makes the constructor wait until the handler and contexts are assigned, so a
        // returned instance can accept posts.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        Thread thread = new Thread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void run() {
                LogUtils.e(TAG, "EGLShareContext run start");
                changeStateTo(UNINIT);

                Looper.prepare();
                mLooper = Looper.myLooper();
                mHandler = new Handler(mLooper);
                env = new EGL10SurfaceEnv(null, null, 2);

                // EGL14.eglGetCurrentContext reports the context current on this thread, so this
                // is EGL_NO_CONTEXT unless the environment made its context current here.
                eglContext14 = EGL14.eglGetCurrentContext();
                eglContext = env.getEGLContext();

                // Counted down before the state notifications so the waiting constructor is
                // released as early as possible.
                countDownLatch.countDown();

                changeStateTo(INITIALIZED);
                changeStateTo(RUNING);

                // Returns only after the looper is quit by release(); everything below is
                // teardown.
                Looper.loop();//阻塞这里，相当于wait

                // END must be sent before releaseListeners empties the list, or observers would
                // never hear onStateEnd.
                changeStateTo(END);

                env.release();
                mHandler = null;
                mLooper = null;
                releaseListeners();
                eglContext = null;
                eglContext14 = null;
                synchronized (EGLShareContext.class) {
                    // release() may already have cleared the singleton and getInstance may have
                    // built a new one, so only this instance is cleared.
                    if (ourInstance == EGLShareContext.this) {
                        ourInstance = null;
                    }
                }
                Log.e(TAG, "EGLShareContext run end");
            }
        }, TAG);

        thread.start();

        try {
            // If interrupted, the constructor returns before the thread is ready, and post() may
            // return false.
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    private void changeStateTo(@State int state) {
        notifyObservers(state);
    }

    public static EGLShareContext getInstance() {
        // Double-checked locking; the volatile field keeps a half-built instance from being seen.
        if (ourInstance == null) {
            synchronized (EGLShareContext.class) {
                if (ourInstance == null) {
                    ourInstance = new EGLShareContext();
                }
            }
        }
        return ourInstance;
    }

    private void notifyObservers(@State int state) {
        List<EGLStateObserver> observers = mEGLStateObserver;
        if (observers == null || observers.size() == 0) {
            return;
        }

        // Only END reaches observers; the other states are ignored here.
        if (state == END) {
            for (EGLStateObserver s : observers) {
                s.onStateEnd();
            }
        }
    }

    private void releaseListeners() {
        List<EGLStateObserver> observers = mEGLStateObserver;
        if (observers == null) {
            return;
        }

        // Nulled before clearing so later registrations see null and are dropped instead of added
        // to a dead list.
        mEGLStateObserver = null;
        observers.clear();
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    //未初始化
    public static final int NEW = 0;
    //未初始化：正在初始化
    public static final int UNINIT = 1;
    //初始化完毕
    public static final int INITIALIZED = 2;
    //正在运行
    public static final int RUNING = 3;
    //关闭（无论是否正常关闭）
    public static final int END = 4;

    public interface EGLStateObserver {
        public void onStateEnd();
    }

    //准备好了才能使用
    public boolean post(Runnable task) {
        // False before the thread is ready or after release, and the task is then not run.
        if (mHandler != null) {
            mHandler.post(task);
            return true;
        }

        return false;
    }

    public void occupyResource() {
        referenceNum.incrementAndGet();
    }

    public void deoccupyResource() {
        referenceNum.decrementAndGet();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public android.opengl.EGLContext getEGLContext14() {
        if (eglContext14 == null) {
            return EGL14.EGL_NO_CONTEXT;
        }
        return eglContext14;
    }

    public EGLContext getEGLContext() {
        if (eglContext == null) {
            return EGL10.EGL_NO_CONTEXT;
        }
        return eglContext;
    }

    public void registerEGLStateObserver(EGLStateObserver o) {
        List<EGLStateObserver> observers = mEGLStateObserver;
        if (observers == null || o == null) {
            return;
        }

        observers.add(o);
    }


    public void unRegisterEGLStateObserver(EGLStateObserver o) {
        List<EGLStateObserver> observers = mEGLStateObserver;
        if (observers == null || observers.size() == 0 || o == null) {
            return;
        }

        observers.remove(o);
    }

    /**
     * @return 正常退出返回true
     */
    public boolean release() {
        // Example: two occupy calls and one deoccupy leave the count at 1, so this returns false
        // and the thread keeps running.
        if (referenceNum.get() <= 0) {
            if (mHandler != null) {
                // Pending tasks are discarded before quitting so none run during teardown.
                mHandler.removeCallbacksAndMessages(null);//删除本线程中的所有message和runnable
                mHandler = null;
            }

            if (mLooper != null) {
                mLooper.quit();
                mLooper = null;
            }

            // The next getInstance call builds a fresh thread and context.
            ourInstance = null;
            return true;
        } else {
            return false;
        }
    }
}
