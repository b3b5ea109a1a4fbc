package com.android.gmacs.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * An image view that shows a picture from a URL or a local path: the default picture while it
 * loads or when there is none, the error picture when loading fails. Several URLs (a group's
 * members) are drawn as one grid of up to four.
 */
public class NetworkImageView extends AppCompatImageView {
    /** Requested edge, in pixels, of avatars and of pictures in messages. */
    public static final int DEFAULT_SIZE = 120;
    public static final int AVATAR_SIZE = 120;
    public static final int IMAGE_SIZE = 240;
    public static int imageSize = AVATAR_SIZE;

    private int defaultImageResId;
    private int errorImageResId;
    private String url;
    private int viewWidth;
    private int viewHeight;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NetworkImageView setDefaultImageResId(int resId) {
        defaultImageResId = resId;
        return this;
    }

    public NetworkImageView setErrorImageResId(int resId) {
        errorImageResId = resId;
        return this;
    }

    /** The size, in pixels, to load the picture at (the view's own size when not set). */
    public NetworkImageView setViewWidth(int width) {
        viewWidth = width;
        return this;
    }

    public NetworkImageView setViewHeight(int height) {
        viewHeight = height;
        return this;
    }

    /** 1: the picture is drawn as a circle (an avatar); 0: as it is. */
    public NetworkImageView setDrawShape(int shape) {
        setClipToOutline(shape == 1);
        setOutlineProvider(shape != 1 ? ViewOutlineProvider.BACKGROUND : new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        return this;
    }

    public void setImageUrl(String url) {
        this.url = url;
        if (TextUtils.isEmpty(url)) {
            Glide.with(getContext()).clear(this);
            showDefault();
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(getContext()).load(url).placeholder(defaultImageResId)
                .error(errorImageResId != 0 ? errorImageResId : defaultImageResId);
        if (viewWidth > 0 && viewHeight > 0) {
            request = request.override(viewWidth, viewHeight);
        }
        request.into(this);
    }

    public String getImageUrl() {
        return url;
    }

    /** Up to four pictures in a 2x2 grid (one fills the view, two side by side). */
    public void setImageUrls(String[] urls) {
        if (urls == null || urls.length == 0) {
            setImageUrl(null);
            return;
        }
        if (urls.length == 1) {
            setImageUrl(urls[0]);
            return;
        }
        Glide.with(getContext()).clear(this);
        showDefault();
        final int count = Math.min(urls.length, 4);
        final int size = AVATAR_SIZE;
        final Bitmap grid = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(grid);
        final String key = TextUtils.join(",", urls);
        this.url = key;
        for (int i = 0; i < count; i++) {
            final int cell = i;
            Glide.with(getContext()).asBitmap().load(urls[i]).into(new CustomTarget<Bitmap>(size / 2, size / 2) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (!key.equals(url)) {
                        return;
                    }
                    int half = size / 2;
                    int left = count == 2 ? cell * half : (cell % 2) * half;
                    int top = count == 2 ? size / 4 : (cell / 2) * half;
                    if (count == 3 && cell == 0) {
                        left = size / 4;
                    } else if (count == 3) {
                        left = (cell - 1) * half;
                        top = half;
                    }
                    canvas.drawBitmap(resource, null, new Rect(left, top, left + half, top + half), null);
                    setImageBitmap(grid);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }

    private void showDefault() {
        if (defaultImageResId != 0) {
            setImageResource(defaultImageResId);
        } else {
            setImageDrawable(null);
        }
    }
}
