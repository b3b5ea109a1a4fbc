/*
 * Observer that passes every result straight to onSuccess without checking its success flag;
 * stream errors still reach onFailure through BaseSubscriber.
 */
package app.http;

import androidx.annotation.NonNull;

import com.rentafen.android.decorate.common.http.BaseResult;

public abstract class SuccessSubscriber<T extends BaseResult>
    extends BaseSubscriber<T> {
    @Override
    public void onNext(T result) {
        onSuccess(result);
    }

    public abstract void onSuccess(@NonNull T data);
}
