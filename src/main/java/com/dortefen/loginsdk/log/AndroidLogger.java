/*
 * ILogger that sends every message, with or without a Throwable, to Android's debug log under the
 * tag last given to setTag.
 */
package com.dortefen.loginsdk.log;

import android.util.Log;

import com.dortefen.loginsdk.external.ILogger;

public class AndroidLogger implements ILogger{

    String mTag;

    @Override
    public void setTag(String TAG) {
        mTag = TAG;
    }

    @Override
    public void log(String message){
        Log.d(mTag,message);
    }

    @Override
    public void log(String message,Throwable t){
        Log.d(mTag, message,t);
    }
}
