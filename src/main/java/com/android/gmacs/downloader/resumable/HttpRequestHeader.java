/*
 * Holds HTTP request headers as a name-to-value map that a Builder fills and that can be carried
 * through an Android Parcel. writeToParcel writes the entry count followed by alternating key and
 * value strings, and the Parcel constructor reads them back in that same order, so the two must
 * change together. CREATOR is the hook Parcelable uses to rebuild instances.
 */
package com.android.gmacs.downloader.resumable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestHeader implements Parcelable {
    public Map<String, String> headers;

    /**
     * Shares the builder's map instead of copying it, so later addHeader calls on the same builder
     * also change this header set.
     */
    public HttpRequestHeader(Builder builder) {
        this.headers = builder.headers;
    }

    public HttpRequestHeader(Parcel parcel) {
        int size = parcel.readInt();
        // The map is sized to the stored count; a parcel holding zero entries yields an empty map.
        headers = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = parcel.readString();
            String value = parcel.readString();
            headers.put(key, value);
        }
    }

    public static final class Builder {

        public Map<String, String> headers = new HashMap<>();

        /**
         * A repeated name replaces the earlier value, so only the last one is kept.
         */
        public Builder addHeader(String name, String value) {
            checkNameAndValue(name, value);
            headers.put(name, value);
            return this;
        }

        /**
         * Throws NullPointerException naming the null argument before the map is touched.
         */
        public final void checkNameAndValue(String name, String value) {
            if (name == null) {
                throw new NullPointerException("name can not be null");
            }

            if (value == null) {
                throw new NullPointerException("value can not be null");
            }
        }

        public HttpRequestHeader build() {
            return new HttpRequestHeader(this);
        }

    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count written first tells the reading constructor how many key and value pairs
        // follow.
        dest.writeInt(headers.size());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public static final Parcelable.Creator<HttpRequestHeader> CREATOR = new Creator<HttpRequestHeader>() {
        @Override
        public HttpRequestHeader createFromParcel(Parcel source) {
            return new HttpRequestHeader(source);
        }

        @Override
        public HttpRequestHeader[] newArray(int size) {
            return new HttpRequestHeader[size];
        }
    };
}
