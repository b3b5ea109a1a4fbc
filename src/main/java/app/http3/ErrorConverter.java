package app.http3;

import com.rentafen.android.decorate.common.http.ErrorInfo;
import com.rentafen.android.decorate.common.http.exception.ServerException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Turns the error of a request into what the subscriber shows.
 */
public final class ErrorConverter {
    public static final String CODE_NETWORK = "-1";
    public static final String CODE_UNKNOWN = "-2";

    private ErrorConverter() {
    }

    public static ErrorInfo toErrorInfo(Throwable throwable) {
        if (throwable instanceof ServerException) {
            return new ErrorInfo(throwable, ((ServerException) throwable).getCode());
        }
        if (throwable instanceof HttpException) {
            ErrorInfo info = new ErrorInfo(throwable, String.valueOf(((HttpException) throwable).code()));
            info.setErrorMsg("服务器错误");
            return info;
        }
        if (throwable instanceof IOException) {
            ErrorInfo info = new ErrorInfo(throwable, CODE_NETWORK);
            info.setErrorMsg("网络连接失败，请检查网络");
            return info;
        }
        return new ErrorInfo(throwable, CODE_UNKNOWN);
    }
}
