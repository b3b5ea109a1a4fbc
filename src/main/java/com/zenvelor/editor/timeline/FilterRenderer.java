/*
 * Runs GL work on a dedicated HandlerThread whose looper drives EGLHandler. init posts MSG_INIT,
 * which reposts MSG_INIT_EGL_SYNC at the front of the queue; that message creates the
 * EGL10SurfaceEnv once, calls the init callback once, and opens mEglThreadBlockVar. queueEvent
 * feeds a shared FIFO that the GL thread drains one runnable per MSG_HANDLE_RUNNABLE message.
 * queueEventSync holds a single runnable that runs ahead of queued work. release posts
 * MSG_RELEASE, which runs the remaining runnables, releases the surface and stops the thread, so
 * nothing posted afterwards runs.
 */
package com.zenvelor.editor.timeline;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zenvelor.core.preview.gl.EGL10SurfaceEnv;
import com.zenvelor.core.util.LogUtils;

import java.util.ArrayList;

public class FilterRenderer {
    private static final String TAG = "FilterRenderer";


    /**
     * Opened on the GL thread once GL setup finishes and again after each sync runnable has run.
     */
    private ConditionVariable mEglThreadBlockVar = new ConditionVariable();
    /**
     * Producers add from any thread while the GL thread removes, so every access locks on this
     * list.
     */
    private final ArrayList<Runnable> mEventQueue = new ArrayList<>();
    /**
     * Only one sync runnable is held, guarded by the lock on this renderer; a second call before
     * the GL thread takes it overwrites the first.
     */
    private Runnable mSynEventRunnable;

    private HandlerThread mEglThread;
    private EGLHandler mEglHandler;
    private GLInitCallback mGLInitCallback;
    private EGL10SurfaceEnv glSurfaceEnv;

    public FilterRenderer( String name) {
        LogUtils.i(TAG, "name:" + name);
        mEglThread = new HandlerThread(name);
        mEglThread.start();
        mEglHandler = new EGLHandler(mEglThread.getLooper());
    }


    /**
     * A null callback leaves any earlier callback in place rather than clearing it.
     */
    private void setGLInitObserver(GLInitCallback callback) {
        if (callback != null) {
            mGLInitCallback = callback;
        }
    }

    public void init() {
        init(null);
    }

    public void queueEvent(final Runnable r) {
        synchronized (mEventQueue) {
            mEventQueue.add(r);
        }

        // At most one MSG_HANDLE_RUNNABLE is kept pending, and each one runs a single runnable
        // before reposting itself. Posting at the back keeps it behind messages already waiting,
        // such as MSG_INIT.
        if (!mEglHandler.hasMessages(EGLHandler.MSG_HANDLE_RUNNABLE)) {
            mEglHandler.sendMessage(mEglHandler.obtainMessage(EGLHandler.MSG_HANDLE_RUNNABLE));
        }
    }

    /**
     * The message goes to the front, ahead of pending async runnables; if one is already pending,
     * only the runnable is swapped, so the single message runs the latest one.
     */
    public void queueEventSync(Runnable runnable) {
        synchronized (this) {
            mSynEventRunnable = runnable;
            if (!mEglHandler.hasMessages(EGLHandler.MSG_HANDLE_SYNC_RUNNABLE)) {
                mEglHandler.sendMessageAtFrontOfQueue(mEglHandler.obtainMessage(EGLHandler.MSG_HANDLE_SYNC_RUNNABLE));
            }
        }
    }

    /**
     * Posted at the back, so messages already queued are handled first; doRelease then runs
     * whatever is still in mEventQueue.
     */
    public void release(){
        mEglHandler.sendEmptyMessage(EGLHandler.MSG_RELEASE);
    }

    public interface GLInitCallback {
         void onGLInitialized(FilterRenderer renderer) ;
    }

    /**
     * glSurfaceEnv stays null until MSG_INIT_EGL_SYNC has been handled, so this needs init to have
     * run first; the log shows whole milliseconds, as the nanosecond difference is divided by
     * 1000000.
     */
    public void swap() {
        long time = System.nanoTime();
        glSurfaceEnv.swap();
        Log.e(TAG,"swapBuffers time :"+(System.nanoTime()-time)/1000000);
    }


    public class EGLHandler extends Handler {
        static final int MSG_INIT = 0;
        static final int MSG_INIT_EGL_SYNC = 1;
        static final int MSG_HANDLE_RUNNABLE = 1000;
        static final int MSG_HANDLE_SYNC_RUNNABLE = 1001;
        static final int MSG_RELEASE = 4;

        public EGLHandler(Looper looper) {
            super(looper);
        }

        /**
         * The surface is created only once, and the callback is cleared after firing, so repeated
         * init messages neither rebuild GL nor notify twice.
         */
        private void doInitGL() {
            if (glSurfaceEnv == null) {
                glSurfaceEnv = new EGL10SurfaceEnv(null, null, 2);
            }

            if (mGLInitCallback != null) {
                mGLInitCallback.onGLInitialized(FilterRenderer.this);
                mGLInitCallback = null;
            }
        }

        private void sendMessageSync(){
            // At the front, so GL is set up before any runnable already queued behind MSG_INIT.
            this.sendMessageAtFrontOfQueue(obtainMessage(MSG_INIT_EGL_SYNC));
        }

        /**
         * Only the head runnable runs per message, and the repost in finally lets other messages
         * interleave; when the queue is found empty nothing is reposted, and the next queueEvent
         * restarts the chain.
         */
        private void doHandleRunable() {
            Runnable run = null;
            synchronized (mEventQueue) {
                if (!mEventQueue.isEmpty()) {

                    run = mEventQueue.remove(0);
                }
            }

            if (run != null) {
                try {
                    run.run();
                } catch (Exception e) {
                    Log.e(TAG , e.toString() + "--doHandleRunnable");
                    e.printStackTrace();
                } finally {
                    // 不能在这边运行非常耗时的操作。
                    if (!hasMessages(MSG_HANDLE_RUNNABLE)) {
                        sendEmptyMessage(MSG_HANDLE_RUNNABLE);
                    }
                }
            }
        }

        /**
         * Remaining runnables run while the queue lock is held, so queueEvent callers block until
         * draining ends; quit then stops the looper.
         */
        private void doRelease() {
            synchronized (mEventQueue) {
                while (!mEventQueue.isEmpty()) {
                        Runnable run = mEventQueue.remove(0);
                        try {
                            run.run();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            }
            if(glSurfaceEnv != null){
                glSurfaceEnv.release();
            }
            mEglThread.quit();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT:
                    sendMessageSync();
                    break;
                case MSG_INIT_EGL_SYNC:
                    doInitGL();
                    mEglThreadBlockVar.open();
                    break;
                case MSG_HANDLE_RUNNABLE :
                    doHandleRunable();
                    break;
                case MSG_HANDLE_SYNC_RUNNABLE:
                    // The runnable is taken and cleared under the lock, so a queueEventSync
                    // arriving after this point stores a fresh one.
                    Runnable syncRun;
                    synchronized (FilterRenderer.this) {
                        syncRun = mSynEventRunnable;
                        mSynEventRunnable = null;
                    }
                    if (syncRun != null) {
                        try {
                            syncRun.run();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mEglThreadBlockVar.open();
                    break;
                case MSG_RELEASE:
                    doRelease();
                    break;
                     default:
                    break;
            }
        }
    }

    /**
     * The callback is stored before MSG_INIT is posted, so doInitGL on the GL thread finds it.
     */
    public void init( GLInitCallback callback) {

        setGLInitObserver(callback);

        mEglHandler.sendEmptyMessage(EGLHandler.MSG_INIT);

    }
}
