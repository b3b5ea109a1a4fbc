package app.http3;

import com.rentafen.android.decorate.common.http.response.Result;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;
import schedulers.MainLooperScheduler;

/**
 * One call of a service that replies in the {@link Result} envelope: the observer gets the data of
 * a successful reply, or the envelope's error (not successful, or no data) in onError.
 */
public final class ApiCall<S, T> {
    private final Class<S> service;
    private final Function<S, Observable<Result<T>>> call;

    private ApiCall(Class<S> service, Function<S, Observable<Result<T>>> call) {
        this.service = service;
        this.call = call;
    }

    public static <S, T> ApiCall<S, T> create(Class<S> service, Function<S, Observable<Result<T>>> call) {
        return new ApiCall<>(service, call);
    }

    /** The data of the reply, on the main thread. */
    public Observable<T> observable() {
        return Observable.defer(() -> call.apply(HttpManager.getService(service)))
                .subscribeOn(Schedulers.io())
                .doOnNext(Result::assertSuccess)
                .doOnNext(Result::assertDataNonNull)
                .map(Result::getData)
                .observeOn(MainLooperScheduler.getMainSchedulerSafe());
    }

    public void execute(Observer<? super T> observer) {
        observable().subscribe(observer);
    }

    public void subscribe(Observer<? super T> observer) {
        execute(observer);
    }
}
