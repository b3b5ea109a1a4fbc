/*
 * Generic envelope for an API reply: the payload in data, a status string where "ok" means
 * success, and an error code, message and raw error JSON for failures. assertSuccess turns a
 * failure into an exception, and assertDataNonNull rejects a successful reply that has no payload.
 */
package com.rentafen.android.decorate.common.http.response;

import android.text.TextUtils;

import com.rentafen.android.decorate.common.http.exception.ApiDataNullException;
import com.rentafen.android.decorate.common.http.exception.ApiNotSuccessException;
import com.rentafen.android.decorate.common.http.exception.ApiWspChallengeException;
import com.google.gson.JsonElement;

import java.io.Serializable;

public class Result<T> implements Serializable {

    private T data;                              //返回的逻辑展示数据
    private String status;                       //返回状态标识 ("ok"表示成功)
    private String errorCode;                    //返回的错误码
    private String msg;                          //返回的错误信息
    /**
     * Kept as a Gson JsonElement so an error payload of any JSON shape can be held without a fixed
     * class.
     */
    private JsonElement errorData;                 //报错后返回的类似报错信息

    public void assertDataNonNull() throws ApiDataNullException {
        // Does nothing for a failed reply: for example, status "error" with null data passes here,
        // so a failure shows only through assertSuccess.
        if (isSuccess() && data == null) {
            throw new ApiDataNullException(this);
        }
    }
    public void assertSuccess() throws ApiNotSuccessException {
        if (!isSuccess()) {
            // A failure whose errorCode equals the value of ErrorCode.WSP_CHALLENGE gets its own
            // exception type. Any other code, null included, gets ApiNotSuccessException.
            if (TextUtils.equals(ErrorCode.WSP_CHALLENGE.getValue(), errorCode)) {
                throw new ApiWspChallengeException(this);
            } else {
                throw new ApiNotSuccessException(this);
            }
        }
    }

    public T getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getErrorData() {
        return errorData;
    }

    public boolean isSuccess() {
        // TextUtils.equals is null-safe, so a missing status counts as failure instead of
        // throwing.
        return TextUtils.equals("ok", status);
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setErrorData(JsonElement errorData) {
        this.errorData = errorData;
    }
}
