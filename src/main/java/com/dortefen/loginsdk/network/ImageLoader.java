package com.dortefen.loginsdk.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.dortefen.loginsdk.task.callback.ICallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads a picture of the login pages (avatars, logos, image captchas) and hands the bitmap, or
 * null when it could not be had, to the callback on the main thread.
 */
public final class ImageLoader {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Call load(String url, final ICallback<Bitmap> callback) {
        if (url == null || okhttp3.HttpUrl.parse(url) == null) {
            deliver(callback, null);
            return null;
        }
        Call call = CLIENT.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(callback, null);
            }

            @Override
            public void onResponse(Call c, Response response) {
                Bitmap bitmap = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    }
                } finally {
                    response.close();
                }
                deliver(callback, bitmap);
            }
        });
        return call;
    }

    public static Call loadBitmap(String url, ICallback<Bitmap> callback) {
        return load(url, callback);
    }

    public static Call loadImage(String url, ICallback<Bitmap> callback) {
        return load(url, callback);
    }

    public static void cancel(Call call) {
        if (call != null) {
            call.cancel();
        }
    }

    private static void deliver(final ICallback<Bitmap> callback, final Bitmap bitmap) {
        if (callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.call(bitmap);
                }
            });
        }
    }
}
