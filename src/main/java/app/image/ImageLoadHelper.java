/*
 * Loads a bitmap from a URL into an ImageView through ImageLoader and keeps one stored call per
 * helper. contentView holds the current target, which is set either by inflating RemoteViews into
 * a container or by setImageTarget, and loadImageIntoChild looks for its ImageView inside
 * contentView. Every load cancels the stored call first, and reset also forgets the target.
 */
package app.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.dortefen.loginsdk.network.ImageLoader;
import com.dortefen.loginsdk.task.callback.ICallback;

import okhttp3.Call;

import threading.ThreadUtils2;

public class ImageLoadHelper {

    public View contentView;
    public Call call;

    /**
     * Applies the RemoteViews with the actionView's context, adds the resulting view as a child
     * and keeps it as contentView. If remoteViews is null or actionView is not a ViewGroup, it
     * returns this unchanged so chained calls still work.
     */
    public ImageLoadHelper inflateRemoteView(View actionView, RemoteViews remoteViews) {
        if (remoteViews == null || !(actionView instanceof ViewGroup)) {
            return this;
        }

        ViewGroup viewGroup = (ViewGroup) actionView;
        View view = remoteViews.apply(actionView.getContext(), viewGroup);
        viewGroup.addView(view);
        contentView = view;
        return this;
    }


    public final void cancelRequest() {
        ImageLoader.cancel(call);
    }

    public final void loadImage(final ImageView imageView, String url) {
        // The previous request is cancelled before the empty-url check, so an empty url stops a
        // pending load but leaves whatever bitmap the view already shows.
        cancelRequest();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        call = ImageLoader.loadBitmap(url, new ICallback<Bitmap>() {
            @Override
            public void call(final Bitmap bitmap) {
                if (imageView == null || bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                // setImageBitmap is posted to the UI thread because views may only be touched
                // there. Null views and null or recycled bitmaps are dropped before posting.
                ThreadUtils2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    public void displayImage(ImageView imageView, String imageUrl, boolean useFile) {
        setImageTarget(imageView, imageUrl);
    }

    public void loadImageIntoChild(String url) {
        // Uses contentView itself if it is an ImageView. Otherwise it takes the first direct child
        // that is an ImageView and does not search nested children. If there is no match, nothing
        // is loaded.
        ImageView imageView = null;
        if (contentView instanceof ImageView) {
            imageView = (ImageView) contentView;
        } else if (contentView instanceof ViewGroup) {
            int childCount = ((ViewGroup) contentView).getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = ((ViewGroup) contentView).getChildAt(i);
                if (childAt instanceof ImageView) {
                    imageView = (ImageView) childAt;
                    break;
                }
            }
        }
        if (imageView==null){
            return;
        }

        loadImage(imageView, url);
    }

    public void reset() {
        cancelRequest();
        contentView = null;
    }

    public void setImageTarget(ImageView imageView, String imageUrl) {
        this.contentView = imageView;
        loadImage(imageView, imageUrl);
    }
}
