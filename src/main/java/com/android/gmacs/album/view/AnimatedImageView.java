package com.android.gmacs.album.view;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import album.AnimateParam;

/**
 * The media viewer's picture: shows a small picture first and the full one over it, and grows
 * out of the chat bubble it was opened from (and shrinks back into it on leaving).
 */
public class AnimatedImageView extends AppCompatImageView {
    private AnimateParam animateParam;
    private RectF overClip;
    private ImageLoadListener imageLoadListener;
    private boolean entered;

    public AnimatedImageView(Context context) {
        super(context);
    }

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimateParam(AnimateParam param) {
        animateParam = param;
    }

    /** The part of the bubble that was hidden (by the list's edges) when it was opened. */
    public void setOverClip(RectF clip) {
        overClip = clip;
    }

    public RectF getOverClip() {
        return overClip;
    }

    public void setOnImageLoadListener(ImageLoadListener listener) {
        imageLoadListener = listener;
    }

    /** Loads the thumbnail (at width x height when given), then the full picture over it. */
    public void setImageUrl(int width, int height, String thumbnail, String full) {
        RequestBuilder<Drawable> thumb = null;
        if (!TextUtils.isEmpty(thumbnail)) {
            thumb = Glide.with(this).load(thumbnail);
            if (width > 0 && height > 0) {
                thumb = thumb.override(width, height);
            }
        }
        String url = TextUtils.isEmpty(full) ? thumbnail : full;
        RequestBuilder<Drawable> request = Glide.with(this).load(url);
        if (thumb != null && !TextUtils.equals(thumbnail, url)) {
            request = request.thumbnail(thumb);
        }
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (imageLoadListener != null) {
                    imageLoadListener.onLoadFailed();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                post(AnimatedImageView.this::enter);
                if (imageLoadListener != null) {
                    imageLoadListener.onLoadSuccess();
                }
                return false;
            }
        }).into(this);
    }

    private void enter() {
        if (entered || animateParam == null || !animateParam.animate || getWidth() == 0) {
            return;
        }
        entered = true;
        toBubble();
        animate().scaleX(1).scaleY(1).translationX(0).translationY(0)
                .setDuration(animateParam.duration).start();
    }

    /** Sets this view's scale and offset so that it covers the bubble it was opened from. */
    private boolean toBubble() {
        if (animateParam == null || animateParam.width <= 0 || getWidth() == 0) {
            return false;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        setPivotX(0);
        setPivotY(0);
        setScaleX(animateParam.width / (float) getWidth());
        setScaleY(animateParam.height / (float) getHeight());
        setTranslationX(animateParam.x - location[0]);
        setTranslationY(animateParam.y - location[1]);
        return true;
    }

    /** Shrinks back into the bubble, then calls the listener (at once when there is no bubble). */
    public void animateFromDrawable(final OnAnimationEndListener listener) {
        if (animateParam == null || animateParam.width <= 0 || getWidth() == 0) {
            listener.onFinished();
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        setPivotX(0);
        setPivotY(0);
        animate().scaleX(animateParam.width / (float) getWidth())
                .scaleY(animateParam.height / (float) getHeight())
                .translationX(animateParam.x - location[0] + getTranslationX())
                .translationY(animateParam.y - location[1] + getTranslationY())
                .setDuration(animateParam.duration)
                .withEndAction(listener::onFinished)
                .start();
    }

    public interface ImageLoadListener {
        void onLoadSuccess();

        void onLoadFailed();
    }

    public interface OnAnimationEndListener {
        void onFinished();
    }
}
