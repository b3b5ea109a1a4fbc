/*
 * A lazily created singleton that sends the SDK's HTTP calls through one shared OkHttpClient. POST
 * bodies are AES-encrypted with AesUtils and marked with an Encode-Type header, and POST response
 * text is decrypted before the caller sees it. GET responses pass through undecrypted. The map
 * overloads first flatten the map into a JSON object and then use the string variants. The async
 * methods report through AsyncHttpListener from OkHttp's enqueue callback, and the sync method
 * blocks the calling thread.
 */
package com.dortefen.wrtm;

import com.dortefen.wrtm.listener.AsyncHttpListener;
import com.dortefen.wrtm.listener.WRTMResponseListener;
import com.dortefen.wrtm.util.AesUtils;

import app.util2.Logger;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class WRTMHttpEngine {
    private OkHttpClient okHttpClient;
    private static volatile WRTMHttpEngine mInstance = null;
    private final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final String TAG = WRTMHttpEngine.class.getSimpleName();

    private WRTMHttpEngine() {
        this.okHttpClient = (new okhttp3.OkHttpClient.Builder()).build();
    }

    /**
     * Double-checked locking: because mInstance is volatile, a thread that skips the lock still
     * sees a fully built instance.
     */
    public static WRTMHttpEngine getInstance() {
        if (mInstance == null) {
            synchronized(WRTMHttpEngine.class) {
                if (mInstance == null) {
                    mInstance = new WRTMHttpEngine();
                }
            }
        }

        return mInstance;
    }

    private Call createGetCall(String url) {
        Request request = (new okhttp3.Request.Builder()).url(url).build();
        return this.okHttpClient.newCall(request);
    }

    private Call createPostCall(String url, String message) {
        // The whole JSON text is encrypted, so the body is ciphertext even though the media type
        // says JSON.
        String encryptText = AesUtils.getEncryptText(message);
        RequestBody requestBody = RequestBody.create(this.JSON, encryptText);
        Request request = (new okhttp3.Request.Builder()).url(url).addHeader("Encode-Type", "app1.0").post(requestBody).build();
        return this.okHttpClient.newCall(request);
    }

    private String getPostJson(Map<String, String> map) {
        JSONObject paramJson = new JSONObject();
        // A null or empty map yields "{}".
        if (map != null && map.size() > 0) {
            Set<Map.Entry<String, String>> entrys = map.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entrys.iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, String> e = iterator.next();

                try {
                    // Entries with a null key or value are dropped. Keys and values are form
                    // URL-encoded before they go into the JSON, so "a b" is stored as "a+b".
                    if (e.getKey() != null && e.getValue() != null) {
                        paramJson.put(URLEncoder.encode(e.getKey()), URLEncoder.encode(e.getValue()));
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return paramJson.toString();
    }

    public void doAsyncGet(String url, final AsyncHttpListener listener) {
        Call call = this.createGetCall(url);
        call.enqueue(new WRTMResponseListener() {
            @Override
            public void onFail(int statusCode, String message) {
                if (listener != null) {
                    listener.onHttpError(statusCode, message);
                }

            }

            @Override
            public void onSuccess(String message) {
                if (listener != null) {
                    listener.onHttpComplete(message);
                }

            }
        });
    }

    public String doSyncPost(String url, String message) {
        // Any URL containing "keepalive" is posted without a log line.
        if (!url.contains("keepalive")) {
            Logger.debug(this.TAG, "doPost --> url : " + url + ", json : " + message);
        }

        // It stays null when the call throws IOException, so callers get null on network failure.
        String decryptStr = null;

        try {
            Call call=createPostCall(url,message);
            Response response = call.execute();
            ResponseBody body = response.body();
            // The HTTP status is not inspected: whatever body came back is passed to decryption.
            String str = body.string();
            decryptStr = AesUtils.getDecryptText(str);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.debug(this.TAG, "doSyncPost --> e : " + e.toString());
        }

        return decryptStr;
    }

    public String doSyncPost(String url, HashMap<String, String> map) {
        String message = this.getPostJson(map);
        return this.doSyncPost(url, message);
    }

    public void doAsyncPost(String url, Map<String, String> map, AsyncHttpListener listener) {
        String message = this.getPostJson(map);
        this.doAsyncPost(url, message, listener);
    }

    public void doAsyncPost(String url, String message, final AsyncHttpListener listener) {
        // Unlike the sync variant, every URL is logged here, with the message before encryption.
        Logger.debug(this.TAG, "doPost --> url : " + url + ", message : " + message);
        Call call=createPostCall(url,message);
        call.enqueue(new WRTMResponseListener() {
            @Override
            public void onFail(int statusCode, String message) {
                Logger.debug(WRTMHttpEngine.this.TAG, "onFail --> HttpStatusCode : " + statusCode + ", message : " + message);
                if (listener != null) {
                    listener.onHttpError(statusCode, message);
                }

            }

            @Override
            public void onSuccess(String message) {
                // The decryption matches doSyncPost, so both POST paths hand plain text to the
                // caller.
                String decryptStr = AesUtils.getDecryptText(message);
                if (listener != null) {
                    listener.onHttpComplete(decryptStr);
                }

            }
        });
    }
}
