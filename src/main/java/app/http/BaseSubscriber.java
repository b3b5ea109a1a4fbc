/*
 * Base observer for API results. It keeps the subscription handle for cancellation and turns any
 * stream error into an ErrorInfo that it passes to onFailure. Subclasses supply onNext and
 * onFailure; completion does nothing.
 */
package app.http;

import androidx.annotation.NonNull;

import app.http3.ErrorConverter;
import app.rx.Observer2;

import com.rentafen.android.decorate.common.http.BaseResult;
import com.rentafen.android.decorate.common.http.ErrorInfo;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 接口返回结果的基类
 */
public abstract class BaseSubscriber<T extends BaseResult> implements Observer2<T> {
    public Disposable disposable;

    // use api transform result
    @Override
    public void onError(Throwable e) {
        dispatchError(e);
        e.printStackTrace();
    }

    @Override
    public void onComplete() {}

    public void cancel() {
        // Relies on onSubscribe having stored the Disposable first, and skips disposing a
        // subscription that is already disposed.
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    public final void dispatchError(Throwable throwable) {
        // ErrorConverter maps the throwable, so onFailure only ever receives the converted form.
        onFailure(ErrorConverter.toErrorInfo(throwable));
    }

    public abstract void onFailure(@NonNull ErrorInfo error);
}
