/*
 * Handles responses to authenticated requests, renewing the access token when the server reports
 * it expired and then replaying the request. onNext checks a result in a fixed order: null,
 * expired token, frozen account, failure, then success. Replay depends on setCall having stored
 * the original Observable; retry subscribes to it again with a new subscriber that forwards the
 * outcome to this instance's showError and onSuccess. Subclasses decide how errors and data are
 * shown.
 */
package app.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import api.AccountApi;
import app.http3.HttpManager;
import io.reactivex.rxjava3.core.Observable;
import app.util.TokenStore;

import com.rentafen.android.decorate.common.http.BaseResult;
import com.rentafen.android.decorate.common.http.ErrorInfo;
import com.rentafen.android.decorate.common.http.exception.ServerException;
import com.rentafen.android.decorate.common.http.response.RefreshTokenData;
import com.rentafen.android.decorate.common.http.response.RefreshTokenResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 带token的请求
 */
public abstract class AuthorizedSubscriber<T extends BaseResult> extends BaseSubscriber<T>{
    /**
     * Token captured when the subscriber is constructed. It is later compared with the stored
     * token to tell whether another request refreshed it in the meantime.
     */
    public String startToken = TokenStore.getAccessToken();
    public Observable<T> call;
    /**
     * Static, so a single listener is shared by every subscriber.
     */
    public static AccountFrozenListener accountFrozenListener;

    @Override
    public void onFailure(@NonNull ErrorInfo errorInfo) {
        showError(errorInfo);
    }

    public void setCall(Observable<T> call) {
        this.call = call;
    }

    public Observable<T> getCall() {
        return call;
    }

    public void handleServerError(String code, String msg){
        Throwable throwable = new ServerException(code, msg);
        ErrorInfo errorInfo = new ErrorInfo(throwable, code);
        errorInfo.setErrorMsg(msg);
        showError(errorInfo);
    }

    @Override
    public void onNext(T result) {
        if (result == null) {
            // A null result is reported as a server error with an empty code and message.
            handleServerError("", "");
            return;
        }
        if (result.isAccessTokenInvalidate()) {
            // 在这之前的某一个请求已经完成了刷新token
            String token = TokenStore.getAccessToken();
            // If the stored token no longer matches the starting one, a refresh has already
            // happened, so the request is only replayed and no second refresh is made.
            if (!TextUtils.equals(startToken, token)) {
                retry();
                return;
            }

            AccountApi api = HttpManager.getService(AccountApi.class);
            Map<String, Object> params = new HashMap<>();
            params.put("refresh_token", TokenStore.getFreshToken());
            // The refresh call sends the stored refresh token under "refresh_token". Its result
            // goes through a SuccessSubscriber, so it is not checked for an expired token again.
            Observable<RefreshTokenResult> call = api.refreshToken(params);
            HttpManager.subscribeSimple(
                    call,
                    new SuccessSubscriber<RefreshTokenResult>() {
                        @Override
                        public void onFailure(@NonNull ErrorInfo errorInfo) {
                            showError(errorInfo);
                        }

                        @Override
                        public void onSuccess(@NonNull RefreshTokenResult result) {
                            if (!result.isSuccess()) {
                                handleServerError(String.valueOf(result.getCode()), result.getMessage());
                                return;
                            }
                            RefreshTokenData data = result.getData();
                            // The start time, the new access token and the expiry are stored
                            // before the original request is replayed.
                            TokenStore.putLong(TokenStore.KEY_START_TIME, System.currentTimeMillis());
                            TokenStore.saveAccessToken(data.getAccessToken());
                            TokenStore.putString(TokenStore.KEY_EXPIRE, data.getExpire());
                            retryRequest(AuthorizedSubscriber.this);
                        }
                    });
            return;
        }

        // A frozen account is diverted only when a listener is registered; otherwise the result
        // falls through to the success check.
        if (result.isAccountFrozen() && accountFrozenListener != null) {
            accountFrozenListener.onAccountFrozen();
            return;
        }

        if (!result.isSuccess()) {
            handleServerError(String.valueOf(result.getCode()), result.getMessage());
            return;
        }

        onSuccess(result);
    }

    public final void retry() {
        // The replay subscriber does not repeat the token checks, so a replayed request cannot
        // trigger another refresh.
        HttpManager.subscribeSimple(getCall(), new BaseSubscriber<T>() {
            @Override
            public void onFailure(@NonNull ErrorInfo e) {
                AuthorizedSubscriber.this.showError(e);
            }

            @Override
            public void onNext(T result) {
                if (!result.isSuccess()) {
                    handleServerError(String.valueOf(result.getCode()), result.getMessage());
                    return;
                }
                AuthorizedSubscriber.this.onSuccess(result);
            }
        });
    }

    /**
     * Static helper called from the refresh callback to replay the request on the outer instance.
     */
    public static void retryRequest(AuthorizedSubscriber subscriber) {
        subscriber.retry();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    public abstract void showError(@NonNull ErrorInfo errorInfo);

    public abstract void onSuccess(@NonNull T data);

    public interface AccountFrozenListener {
        void onAccountFrozen();
    }
}
