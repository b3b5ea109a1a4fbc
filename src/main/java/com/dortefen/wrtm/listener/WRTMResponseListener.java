/*
 * Adapts an OkHttp Callback into two hooks. onSuccess gets the body text of a 2xx response. onFail
 * gets either the HTTP status code with a fixed message, or HTTP_STATUS_CODE_ONFAILURE with a
 * message chosen from the IOException type. Both hooks go through a main-Looper Handler when the
 * listener was built for the UI thread, and otherwise run directly on the thread OkHttp calls back
 * on.
 */
package com.dortefen.wrtm.listener;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class WRTMResponseListener implements Callback {

    /**
     * Null when hooks should run on the calling thread; every dispatch checks it before posting.
     */
    private Handler mHandler;
    //请求失败错误码
    public static final int HTTP_STATUS_CODE_ONFAILURE = -1000;

    public WRTMResponseListener() {
        this(true);
    }
    /**
     * Passing false skips the Handler, so the hooks run on OkHttp's own thread and must not touch
     * views.
     */
    public WRTMResponseListener(boolean isRunInUIThread) {
        mHandler = isRunInUIThread ? new Handler(Looper.getMainLooper()) : null;
    }

    public abstract void onSuccess(String responseBody);

    public void onFail(int statusCode, String responseBody) {
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Timeouts map to a timeout message, connect and DNS failures to a network-check message,
        // and any other IOException to an unknown-error message.
        String outFailMsg;
        if(e instanceof SocketTimeoutException){
            outFailMsg = "请求超时";
        }else if(e instanceof ConnectException||e instanceof UnknownHostException){
            outFailMsg = "网络连接失败，请检查您的网络状况";
        }else{
            outFailMsg = "未知";
        }

        Runnable outFailRunnable = new Runnable() {
            @Override
            public void run() {
                onFail(HTTP_STATUS_CODE_ONFAILURE, outFailMsg);//用于区别onFailure和返回其他错误码
            }
        };
        if(mHandler != null){
            mHandler.post(outFailRunnable);
        }else{
            outFailRunnable.run();
        }
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        if (response.isSuccessful()) {
            // The body is read here, on the callback thread, because string() consumes the whole
            // response stream; only the resulting text is captured by the runnable that may be
            // posted.
            final String response_body = response.body().string();
            Runnable outSuccessRunnable = new Runnable() {
                @Override
                public void run() {
                    onSuccess(response_body);
                }
            };
            if(mHandler != null){
                mHandler.post(outSuccessRunnable);
            }else{
                outSuccessRunnable.run();
            }
        } else {
            // The body is never read on this path, so the response is closed before dispatch; the
            // status code stays readable from the Response object afterwards.
            response.close();
            Runnable outFailRunnable = new Runnable() {
                @Override
                public void run() {
                    onFail(response.code(), "访问失败");
                }
            };
            if(mHandler != null){
                mHandler.post(outFailRunnable);
            }else{
                outFailRunnable.run();
            }
        }
    }
}
