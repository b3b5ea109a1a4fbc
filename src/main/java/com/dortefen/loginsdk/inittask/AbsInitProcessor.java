/*
 * Runs one initialization step of the login SDK, either on the calling thread or as a background
 * task, depending on a flag fixed at construction. Subclasses put their work in process().
 * execute() wraps every call so that any Throwable is logged at debug level and never reaches the
 * caller.
 */
package com.dortefen.loginsdk.inittask;

import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.loginsdk.log.LOGGER;

import threading.BackgroundTask;
import threading.ThreadUtils2;

public abstract class AbsInitProcessor {

    protected static final String TAG = "SdkInitProcessor";
    protected LoginSdk.LoginConfig config;

    private boolean runningBackground;

    public AbsInitProcessor(final LoginSdk.LoginConfig config, boolean runningBackground){
        this.config = config;
        this.runningBackground = runningBackground;
    }

    /**
     * In background mode this returns before process() has run, so callers cannot rely on its
     * effects right after the call.
     */
    public void execute(){
        if(runningBackground){
            ThreadUtils2.execute(new BackgroundTask("AbsInitProcessor") {
                @Override
                public void run() {
                    try {
                        process();
                    } catch (Throwable e) {
                        LOGGER.d(TAG, "execute:", e);
                    }
                }
            });
        }else {
            try {
                process();
            } catch (Throwable e) {
                LOGGER.d(TAG, "execute:", e);
            }
        }
    }


    public abstract void process();
}
