/*
 * Loads images into an ImageView through Glide. Each public method picks the Glide load overload
 * for its source type and passes the builder to applyRequest. applyRequest layers options in a
 * fixed order: the shared defaults from GlideRequestConfig, then placeholder, error and fallback
 * built from the loose Object arguments, then the caller's RequestOptions. Later layers override
 * earlier ones where they set the same option, and the load then starts into the view.
 */
package com.rentafen.android.bindingadapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public final class ImageBindings {

    private ImageBindings() {
    }

    /**
     * 加载 Bitmap 图片
     */
    public static void loadBitmap(ImageView imageView, Bitmap bitmap, Object placeHolder, Object error, Object fallback, RequestOptions requestOptions) {
        // Glide.with(imageView) ties the request to the lifecycle of the view's host, and into
        // replaces any earlier request on the same view.
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView).load(bitmap);
        applyRequest(imageView, requestBuilder, placeHolder, error, fallback, requestOptions);
    }

    /**
     * 加载 Drawable 图片
     */
    public static void loadDrawable(ImageView imageView, Drawable drawable, Object placeHolder, Object error, Object fallback,
                                    RequestOptions requestOptions) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView).load(drawable);
        applyRequest(imageView, requestBuilder, placeHolder, error, fallback, requestOptions);
    }

    /**
     * 加载 Url 图片
     */
    public static void loadUrl(ImageView imageView, String url, Object placeHolder, Object error, Object fallback, RequestOptions requestOptions) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView).load(url);
        applyRequest(imageView, requestBuilder, placeHolder, error, fallback, requestOptions);
    }

    /**
     * 加载 Uri 图片
     */
    public static void loadUri(ImageView imageView, Uri uri, Object placeHolder, Object error, Object fallback, RequestOptions requestOptions) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView).load(uri);
        applyRequest(imageView, requestBuilder, placeHolder, error, fallback, requestOptions);
    }

    /**
     * 加载 File 图片
     */
    public static void loadFile(ImageView imageView, File file, Object placeHolder, Object error, Object fallback, RequestOptions requestOptions) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView).load(file);
        applyRequest(imageView, requestBuilder, placeHolder, error, fallback, requestOptions);
    }

    /**
     * 加载 Integer 图片
     */
    public static void loadResource(ImageView imageView, Integer resource, Object placeHolder, Object error, Object fallback,
                                    RequestOptions requestOptions) {
        // resource is an Android resource id, so Glide loads a drawable resource rather than a
        // file or URL.
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView).load(resource);
        applyRequest(imageView, requestBuilder, placeHolder, error, fallback, requestOptions);
    }

    /**
     * 加载 URL 图片
     */
    @Deprecated
    public static void loadFromUrl(ImageView imageView, URL url, Object placeHolder, Object error, Object fallback, RequestOptions requestOptions) {
        // Takes a java.net.URL, unlike loadUrl, which takes a String.
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView).load(url);
        applyRequest(imageView, requestBuilder, placeHolder, error, fallback, requestOptions);
    }

    /**
     * 加载 Byte[] 图片
     */
    public static void loadBytes(ImageView imageView, byte[] bytes, Object placeHolder, Object error, Object fallback, RequestOptions requestOptions) {
        // The bytes are treated as encoded image data and decoded by Glide.
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView).load(bytes);
        applyRequest(imageView, requestBuilder, placeHolder, error, fallback, requestOptions);
    }

    /**
     * 加载 Object 图片
     */
    public static void loadObject(ImageView imageView, Object object, Object placeHolder, Object error, Object fallback,
                                  RequestOptions requestOptions) {
        // Passes the model straight to Glide, which chooses how to load it by its runtime type.
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView).load(object);
        applyRequest(imageView, requestBuilder, placeHolder, error, fallback, requestOptions);
    }

    private static void applyRequest(ImageView imageView, RequestBuilder<Drawable> requestBuilder, Object placeHolder, Object error,
                                     Object fallback, RequestOptions requestOptions) {
        requestBuilder.apply(GlideRequestConfig.getDefaultRequestOptions())
                .apply(buildRequestOptions(placeHolder, error, fallback));
        // With null requestOptions, only the defaults and the three images apply.
        if (requestOptions != null) {
            requestBuilder.apply(requestOptions);
        }
        requestBuilder.into(imageView);
    }

    /**
     * A new object is built on every call, so these images never end up in the shared default
     * options.
     */
    private static RequestOptions buildRequestOptions(Object placeHolder, Object error, Object fallback) {
        RequestOptions requestOptions = new RequestOptions();
        applyPlaceholder(requestOptions, placeHolder);
        applyError(requestOptions, error);
        applyFallback(requestOptions, fallback);
        return requestOptions;
    }

    /**
     * Accepts a Drawable or an Integer resource id; null or any other type leaves the placeholder
     * unset without an error. The placeholder shows while the load is running.
     */
    private static void applyPlaceholder(RequestOptions requestOptions, Object placeholder) {
        if (placeholder instanceof Drawable) {
            requestOptions.placeholder((Drawable) placeholder);
        }
        if (placeholder instanceof Integer) {
            requestOptions.placeholder((Integer) placeholder);
        }
    }

    /**
     * Follows the same type rule as applyPlaceholder; the error image shows when the load fails.
     */
    private static void applyError(RequestOptions requestOptions, Object error) {
        if (error != null && error instanceof Drawable) {
            requestOptions.error((Drawable) error);
        }
        if (error != null && error instanceof Integer) {
            requestOptions.error((Integer) error);
        }
    }

    /**
     * The fallback shows when the model passed to load is null, for example loadUrl with a null
     * url.
     */
    private static void applyFallback(RequestOptions requestOptions, Object fallback) {
        if (fallback != null && fallback instanceof Drawable) {
            requestOptions.fallback((Drawable) fallback);
        }
        if (fallback != null && fallback instanceof Integer) {
            requestOptions.fallback((Integer) fallback);
        }
    }

}
