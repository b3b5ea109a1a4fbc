/*
 * Uploads an image file to the image service and returns the parsed upload record, or null on any
 * failure. uploadImageToUrl first calls fetchUploadToken, which posts the file name to the app
 * host for an appId and token. It then hashes the file and builds a query with appid, origin_hash,
 * bizUserId, cv and app. Next it hands the file to uploadMultipart, which streams a multipart POST
 * and returns the response text. Finally it reads the JSON data field into an ImageJson. All of
 * these block on network I/O, so callers run them off the main thread.
 */
package com.rentafen.android.decorate.common.http.image;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;

import app.util.DeviceInfo;
import app.util.FileMd5Util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.rentafen.android.decorate.common.http.Host;
import com.rentafen.android.decorate.common.http.response.Result;
import com.rentafen.android.decorate.common.http.response.UserInfo;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.dortefen.wblog.WLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import app.http3.HttpManager;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ImageApi {

    /**
     * Called after each chunk is written, with the bytes sent so far and the total taken from the
     * file stream's available().
     */
    public interface ProgressListener {
        void onProgress(int written, int total);
    }

    public static final String TAG = "ImageApi";

    /**
     * 线上环境 图片上传
     */
    public static final String UPLOAD_URL = "https://img-upload.example/v3/api/upload";


    /**
     * Filled by fastjson through its setters from the data field of the token response.
     */
    public static class TokenData implements Serializable {
        private String appId;
        private String token;

        public String getAppId() {
            return appId;
        }

        public String getToken() {
            return token;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    /**
     * 获取上传凭证
     */
    @WorkerThread
    public static TokenData fetchUploadToken(String fileName) {
        try {
            // The token endpoint is the configured Host with the path segments appended, so it
            // follows whichever host the app points at.
            HttpUrl url = HttpUrl.get(Host.INSTANCE.toString())
                    .newBuilder()
                    .addPathSegments("jiazhuang/v1/uploadImage/token")
                    .build();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fileName", fileName);
            RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), jsonObject.toJSONString());
            Request request = new Request.Builder().url(url).post(requestBody).build();

            // try-with-resources closes the response; a non-2xx status or a missing body gives
            // null without parsing.
            try (Response response = HttpManager.createOkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                String body = response.body().string();
                // The TypeReference keeps the generic argument, so data is built as TokenData
                // rather than a plain JSON map.
                Result<TokenData> result = JSON.parseObject(body, new TypeReference<Result<TokenData>>() {
                });
                if (result != null && result.isSuccess()) {
                    return result.getData();
                }
            }
        } catch (Exception e) {
            // Network and parse errors alike end up here, and the method returns null rather than
            // throwing.
            Log.e(TAG, "getToken error", e);
        }
        return null;
    }

    /**
     * Returns the trimmed response text only on HTTP 200; any other status or an exception gives
     * null. Each entry in params becomes a form part ahead of the single file part named
     * fileField.
     */
    public static String uploadMultipart(
            String urlString,
            String token,
            Map<String, String> params,
            String fileField,
            File file,
            ProgressListener listener) {

        HttpURLConnection conn = null;
        BufferedInputStream remoteReader = null;
        DataOutputStream dos = null;
        BufferedReader remoteBr = null;

        try {
            // 开始连接
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            String BOUNDARY = "*****";
            // 允许Input、Output，不使用Cache
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // 设置传送的method=POST
            conn.setRequestMethod("POST");
            // 设置维持长连接
            conn.setRequestProperty("Connection", "Keep-Alive");
            // 设置字符集
            conn.setRequestProperty("Charset", "UTF-8");
            // 设置文件类型
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + BOUNDARY);

            // The Authorization header is sent only when a non-empty token is given.
            if (token != null && !TextUtils.isEmpty(token)) {
                // 设置token
                conn.setRequestProperty("Authorization", "Bearer " + token);
            }
            // Both connecting and waiting for the response give up after 20 seconds, and the
            // exception is caught below.
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);

            // 请求正文信息

            StringBuilder sb = new StringBuilder();

            // 第一部分：请求参数
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Each param part is a boundary line, a disposition line naming the key, a blank
                // line, then the value; for {"a":"1"} this gives the name=a line, an empty line
                // and "1".
                sb.append("--" + BOUNDARY + "\r\n");
                sb.append("Content-Disposition:form-data;name="
                        + entry.getKey() + "\r\n" + "\r\n" + entry.getValue()
                        + "\r\n");
            }

            // 第二部分：文件头
            sb.append("--" + BOUNDARY + "\r\n");
            // The file part header carries the field name and the file's own name, then a blank
            // line before the raw bytes.
            sb.append("Content-Disposition:form-data;name=\"" + fileField + "\"" + ";filename=\""
                    + file.getName() + "\"\r\n");
            sb.append("\r\n");


            // head.length counts bytes, not chars, which is what the fixed-length total needs.
            byte[] head = sb.toString().getBytes();
            String tail = "\r\n" + "--" + BOUNDARY + "--" + "\r\n";
            // 按已知长度流式发送请求体，避免整个文件缓存在内存中（仍带 Content-Length）
            conn.setFixedLengthStreamingMode(head.length + file.length() + tail.length());

            // Fixed-length mode has to be set before getOutputStream opens the connection. The
            // bytes written must then add up to the declared total: head, the file, and the two
            // tail writes.
            remoteReader = new BufferedInputStream(new FileInputStream(file));
            dos = new DataOutputStream(conn.getOutputStream());

            dos.write(head);



            // Used only as the total passed to the progress listener.
            int file_size = remoteReader.available();
            int len = 0;
            int tatal_len = 0;

            // The file goes out in chunks of up to 4096 bytes. A 10000-byte file reports progress
            // at 4096, 8192 and 10000.
            byte[] bytes = new byte[4096];
            while ((len = remoteReader.read(bytes)) != -1) {
                dos.write(bytes, 0, len);

                tatal_len += len;
                if(listener != null) {
                    listener.onProgress(tatal_len, file_size);
                }
            }

            // These two writes add up to the same text as tail; since it is ASCII, writeBytes
            // sends one byte per char, so the byte count matches the declared length.
            dos.writeBytes("\r\n");
            dos.writeBytes("--" + BOUNDARY + "--" + "\r\n");
            // Flushing before getResponseCode makes sure the whole body has been sent before the
            // status is read.
            dos.flush();

            // 获取响应码
            int res = conn.getResponseCode();
            WLog.d(TAG, "upload status:" + res);
            // Only a 200 response is read; any other code falls through to the null return after
            // the finally block.
            if (res == HttpURLConnection.HTTP_OK) {
                remoteBr = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                // 读取返回数据
                sb.delete(0, sb.length() - 1);
                String line = null;
                // Lines are joined without separators, so newlines in the response are dropped.
                while ((line = remoteBr.readLine()) != null) {
                    sb.append(line );
                }
                return sb.toString().trim();
            }

        } catch (Exception e) {
            WLog.e(TAG, "upload exception:" + e.getMessage());
        } finally {
            // 释放资源
            if (conn != null) {
                // Runs on success, failure or an early return; close errors are only printed, so
                // they never replace the return value.
                conn.disconnect();
            }
            if (remoteReader != null) {
                try {
                    remoteReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (remoteBr != null) {
                try {
                    remoteBr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }


    @WorkerThread
    public static ImageJson uploadImage(File file, ProgressListener progressListener) {
        // The default upload URL goes through HttpManager.resolveUrl before use, so the configured
        // environment decides the real target.
        return uploadImageToUrl(HttpManager.resolveUrl(UPLOAD_URL), file, progressListener);
    }


    /**
     * Returns null if the token fetch fails, if appId or token is blank, or if the upload or its
     * JSON check fails.
     */
    public static ImageJson uploadImageToUrl(String url, File file, ProgressListener progressListener) {
        TokenData result = fetchUploadToken(file.getName());
        if (result == null) {
            WLog.e(TAG, "tokenData为空");
            return null;
        }
        String appId = result.getAppId();
        if (appId == null || appId.isBlank()) {
            WLog.e(TAG, "appId为空");
            return null;
        }
        String token = result.getToken();
        if (token == null || token.isBlank()) {
            WLog.e(TAG, "token为空");
            return null;
        }
        // 计算文件的MD5
        String fileMd5 = FileMd5Util.getFileMd5(file.getAbsolutePath());
        UserInfo userInfo = AccountManager.getUserInfo();
        // bizUserId becomes empty when no user is logged in or the user has no id, so the query
        // still has a value.
        String bizUserId = userInfo == null ? "" : userInfo.getBizUserId();
        if (bizUserId == null) bizUserId = "";
        String appVersionName = DeviceInfo.versionName;
        // A URL without a query gets "?appid=..." appended; one that already has "?" gets
        // "&appid=...".
        String params = url.contains("?") ? "&" : "?";
        String requestUrl = url + params + "appid" + "=" + appId + "&" + "origin_hash" + "=" + fileMd5 + String.format("&bizUserId=%s&cv=%s&app=a-decorate", bizUserId, appVersionName);
        // An empty params map means the body holds just the file part, under the field name
        // "file".
        String responseString = uploadMultipart(requestUrl, token,
                new HashMap<>(),
                "file",
                file,
                progressListener);
        ImageJson imageJson = null;
        if (!TextUtils.isEmpty(responseString)) {
            JSONObject jsonObject = JSON.parseObject(responseString);
            // The code is read as a string and compared with "200"; any other code, or a missing
            // one, leaves the result null.
            if (jsonObject != null && "200".equals(jsonObject.getString("code"))) {
                // Only the data object is mapped into ImageJson; fields it lacks keep their Java
                // defaults.
                imageJson = JSON.parseObject(jsonObject.getString("data"), ImageJson.class);
            }
        }
        return imageJson;
    }
}
