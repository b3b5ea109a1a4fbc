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

import java.util.ArrayList;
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

    /**
     * Loads every url (a failed one gives a response without bitmap), then hands the responses,
     * in the order of the urls, to the combiner and its bitmap to the listener.
     */
    public void getMulti(final String[] urls, final MultiImageListener listener, final AvatarCombiner combiner,
                         int maxWidth, int maxHeight, ImageView.ScaleType scaleType, int cornerRadius, int borderWidth) {
        final ArrayList<ImageResponse> responses = new ArrayList<>();
        for (String url : urls) {
            responses.add(new ImageResponse(null, url));
        }
        final int[] pending = {urls.length};
        for (int i = 0; i < urls.length; i++) {
            final ImageResponse slot = responses.get(i);
            get(urls[i], new ImageListener() {
                @Override
                public void onResponse(ImageResponse response, boolean isImmediate) {
                    slot.setBitmap(response.getBitmap());
                    done();
                }

                @Override
                public void onError(VolleyError error) {
                    done();
                }

                private void done() {
                    if (--pending[0] == 0) {
                        listener.onResponse(new MultiImageResponse(combiner.combine(responses)), false);
                    }
                }
            }, maxWidth, maxHeight, scaleType, cornerRadius, borderWidth);
        }
    }

    public static class ImageResponse {
        private Bitmap bitmap;
        private final String requestUrl;

        public ImageResponse(Bitmap bitmap, String requestUrl) {
            this.bitmap = bitmap;
            this.requestUrl = requestUrl;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public String getRequestUrl() {
            return requestUrl;
        }
    }

    public interface ImageListener {
        void onResponse(ImageResponse response, boolean isImmediate);

        void onError(VolleyError error);
    }

    public static class MultiImageResponse {
        private final Bitmap bitmap;

        public MultiImageResponse(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    public interface MultiImageListener {
        void onResponse(MultiImageResponse response, boolean isImmediately);
    }

    /** Draws the loaded images of a group into one avatar. */
    public interface AvatarCombiner {
        Bitmap combine(ArrayList<ImageResponse> responses);
    }
}
