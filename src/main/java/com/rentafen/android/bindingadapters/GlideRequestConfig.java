/*
 * Holds one shared default RequestOptions that ImageBindings applies before any per-call options.
 */
package com.rentafen.android.bindingadapters;

import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestConfig {

    private static RequestOptions sRequestOptions = createRequestOptions().autoClone();

    private GlideRequestConfig(){}

    public static void setDefaultRequestOptions(RequestOptions options) {
        if (options == null) {
            throw new NullPointerException("requestOptions can not be null");
        }
        // Null is rejected with NullPointerException. The stored copy is cloned and set to
        // autoClone, so later changes to the caller's object, or calls made on the shared default,
        // do not change the stored value.
        sRequestOptions = options.clone().autoClone();
    }

    public static RequestOptions getDefaultRequestOptions() {
        return sRequestOptions;
    }

    public static RequestOptions createRequestOptions() {
        return new RequestOptions();
    }

}
