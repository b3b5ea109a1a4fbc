/*
 * Exception that keeps the server Result which caused it, so a handler can read the response as
 * well as the message. The message is the Result's msg or a text the caller supplies; the Result
 * is stored either way.
 */
package com.rentafen.android.decorate.common.http.exception;

import androidx.annotation.NonNull;

import com.rentafen.android.decorate.common.AppException;
import com.rentafen.android.decorate.common.http.response.Result;

/**
 * 
 * webserver错误异常
 * 
 */
public class ApiException extends AppException {

    private Result mResult;

    /**
     * 构造函数.
     *
     * @param result [接口返回结果]
     */
    public ApiException(@NonNull Result result) {
        super(result.getMsg());
        mResult = result;
    }

    /**
     * The caller picks the type argument, and it is not checked at runtime because mResult is a
     * raw Result.
     */
    public <T> Result<T> getResult() {
        return mResult;
    }

    /**
     * 构造函数.
     *
     * @param result [接口返回结果]
     * @param msg [自定义提示]
     */
    public ApiException(@NonNull Result result, String msg) {
        super(msg);
        mResult = result;
    }
}
