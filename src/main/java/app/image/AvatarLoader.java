package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.gmacs.downloader.oneshot.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/** Loads an image (url or file path) as a bitmap of at most the given size, through Glide. */
public class AvatarLoader {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public AvatarLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Loads the image at its own size. */
    public void loadImage(String url, ImageListener listener) {
        get(url, listener, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL, null, 0, 0);
    }

    public void get(final String url, final ImageListener listener, final int maxWidth, final int maxHeight,
                    ImageView.ScaleType scaleType, int cornerRadius, int borderWidth) {
        main.post(() -> Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        listener.onResponse(new ImageResponse(resource, url), false);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        listener.onError(new VolleyError("image load failed: " + url));
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                }));
    }

    public static class ImageResponse {
        private final Bitmap bitmap;
        private final String requestUrl;

        public ImageResponse(Bitmap bitmap, String requestUrl) {
            this.bitmap = bitmap;
            this.requestUrl = requestUrl;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getRequestUrl() {
            return requestUrl;
        }
    }

    public interface ImageListener {
        void onResponse(ImageResponse response, boolean isImmediate);

        void onError(VolleyError error);
    }
}
