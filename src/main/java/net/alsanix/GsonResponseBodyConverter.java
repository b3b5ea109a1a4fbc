/*
 * Reads a response body into a value with a Gson type adapter. It rejects input that has anything
 * after the first JSON value and passes the parsed value to the watcher when one is set. The body
 * is closed whether parsing succeeds or throws.
 */
package net.alsanix;

import com.rentafen.android.decorate.common.http.converter.JsonResponseBodyWatcher;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final TypeAdapter<T> adapter;
    public final JsonResponseBodyWatcher watcher;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, JsonResponseBodyWatcher watcher) {
        this.gson = gson;
        this.adapter = adapter;
        this.watcher = watcher;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        T t;
        try {
            t = adapter.read(jsonReader);
            // For example, a body of {"a":1} {"b":2} reads the first object and then fails here,
            // so trailing data is never dropped silently.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            // The watcher only sees results that passed the full-consumption check; a parse error
            // or trailing data skips it.
            if (watcher != null) {
                watcher.onJsonResponseParsed(t);
            }
            return t;
        } finally {
            value.close();
        }
    }
}
