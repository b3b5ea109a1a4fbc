package net.alsanix;

import com.rentafen.android.decorate.common.http.converter.JsonResponseBodyWatcher;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A {@linkplain Converter.Factory converter} which uses Gson to convert to JSON. Optionally,
 * you can set the JsonResponseBodyWatcher {@link #watcher} to get the json string parsed complete.
 */
public final class GsonConverterFactory extends Converter.Factory {

    public final Gson gson;
    /**
     * Not final. Each converter copies the value current when it is created, so a later change
     * affects only converters made after it.
     */
    public JsonResponseBodyWatcher watcher;

    /**
     * Create an instance using a default {@link Gson} instance for conversion and
     * encoding to UTF-8.
     */
    public static GsonConverterFactory createDefault() {
        return create(new Gson(), null);
    }

    /**
     * Create an instance using a default {@link Gson} instance and the supplied watcher.
     */
    public static GsonConverterFactory createWithWatcher(JsonResponseBodyWatcher watcher) {
        return create(new Gson(), watcher);
    }

    /**
     * Create an instance using {@code gson} for conversion and encoding.
     */
    public static GsonConverterFactory create(Gson gson, JsonResponseBodyWatcher watcher) {
        // A null gson fails here at setup rather than on the first request. A null watcher is
        // allowed and just means no callback.
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverterFactory(gson, watcher);
    }

    /**
     * Calling the constructor directly skips the null check in create.
     */
    public GsonConverterFactory(Gson gson, JsonResponseBodyWatcher watcher) {
        this.gson = gson;
        this.watcher = watcher;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                       Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is looked up once per converter, not once per call.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                         Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter, watcher);
    }
}
