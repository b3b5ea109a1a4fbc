package app.http3;

import androidx.annotation.NonNull;

import com.rentafen.android.decorate.common.http.ErrorInfo;

/**
 * The screen's side of a request: it starts, then ends with the data or with the error.
 */
public interface ResultCallback<T> {
    void onStart();

    void onSuccess(@NonNull T data);

    void onError(@NonNull ErrorInfo errorInfo);
}
