package com.dortefen.wsrtc.network.http;

import com.dortefen.wsrtc.util.WLogUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One meeting-server request: the subclass gives url, headers, params (as JSON or a form) and
 * parses the answer; postData posts it and reports the parsed answer's code and message.
 */
public abstract class ApiRequest<T> {
    public static final String TAG = "ApiRequest";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public interface MeetingCreateCallback<T> {
        void onSuccess(int code, String message, T response);

        default void onFail(int httpStatusCode, String message) {
            WLogUtils.e(TAG, "onFail -> httpStatusCode : " + httpStatusCode + ", message : " + message);
        }
    }

    public abstract String createUrl();

    public abstract boolean isRequestJson();

    public abstract Map<String, String> createParams();

    public abstract Map<String, String> createHeaders();

    public abstract int getCode(T response);

    public abstract String getMsg(T response);

    public abstract T parseJson(String json);

    public void postData(final MeetingCreateCallback<T> callback) {
        Map<String, String> params = createParams();
        RequestBody body;
        if (isRequestJson()) {
            body = RequestBody.create(JSON, new JSONObject(params).toString());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            body = form.build();
        }
        Request.Builder builder = new Request.Builder().url(createUrl()).post(body);
        for (Map.Entry<String, String> header : createHeaders().entrySet()) {
            if (header.getValue() != null) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFail(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    callback.onFail(response.code(), text);
                    return;
                }
                T bean;
                try {
                    bean = parseJson(text);
                } catch (RuntimeException e) {
                    callback.onFail(response.code(), e.getMessage());
                    return;
                }
                callback.onSuccess(getCode(bean), getMsg(bean), bean);
            }
        });
    }
}
