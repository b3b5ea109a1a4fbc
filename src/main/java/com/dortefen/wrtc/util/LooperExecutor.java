/*
 * Runs submitted Runnables on one dedicated thread that owns an Android Looper. startLooper starts
 * that thread and blocks until run() has created the Handler and recorded threadId under lock.
 * execute then posts work to the Handler, or runs it inline when called on the looper thread.
 * stopLooper posts a quit, so tasks already queued ahead of it still run.
 */
package com.dortefen.wrtc.util;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

//异步消息队列
//给出了一 execute(Runnable runnable)接口进行调用。
public class LooperExecutor extends Thread implements Executor {

    /**
     * Monitor used only for the startup handshake between startLooper and run().
     */
    public final Object lock = new Object();
    public final List<Runnable> pendingTasks = new LinkedList<>();
    public boolean running = false;
    public long threadId;
    public Handler handler;

    public LooperExecutor() {
        this.handler = null;
    }

    /**
     * A repeat call while running returns at once. After an interrupt the loop keeps waiting until
     * the handler exists.
     */
    public synchronized void startLooper() {
        if (this.running) {
            return;
        }

        this.running = true;
        this.handler = null;
        this.start();
        // Wait for Hander allocation.
        synchronized (this.lock) {
            while (this.handler == null) {
                try {
                    // 阻塞线程
                    this.lock.wait();
                } catch (InterruptedException ex) {
                    AppLogger.error("LooperExecutor", "requestStart() , InterruptedException = [" + ex.toString() + "]");
                    this.running = false;
                }
            }
        }

    }

    public boolean isCurrentThread() {
        return Thread.currentThread().getId() == this.threadId;
    }

    public synchronized void stopLooper() {
        if (!this.running) {
            return;
        }
        this.running = false;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                LooperExecutor.this.handler.getLooper().quit();
                AppLogger.debug("LooperExecutor", "requestStop() ,Looper thread finished");
            }
        });
    }

    @Override
    public synchronized void execute(Runnable runnable) {
        if (!this.running) {
            AppLogger.debug("LooperExecutor", "execute() , without calling requestStart()");
            return;
        } else if (Thread.currentThread().getId() == this.threadId) {
            // On the looper thread the task runs synchronously before execute returns, rather than
            // being queued behind pending messages.
            runnable.run();
        } else {
            this.handler.post(runnable);
        }
    }

    @Override
    public void run() {
        //初始化声明一个looper,handler机制
        Looper.prepare();
        synchronized (this.lock) {
            AppLogger.debug("LooperExecutor", "Looper thread started");
            // The no-argument Handler binds to this thread's Looper, which is why Looper.prepare
            // must come first.
            this.handler = new Handler();
            this.threadId = Thread.currentThread().getId();
            this.lock.notify();
        }

        // Blocks until the quit posted by stopLooper ends the loop.
        Looper.loop();
    }

}
