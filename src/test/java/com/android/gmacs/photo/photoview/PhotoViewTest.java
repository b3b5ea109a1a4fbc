package com.android.gmacs.photo.photoview;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/** The media viewer closes on a tap: on the picture (photo tap) or beside it (view tap). */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 50, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void tapOnThePictureIsAPhotoTapAndBesideItAViewTap() {
        PhotoView view = new PhotoView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 200, 200);
        view.setImageDrawable(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        final StringBuilder taps = new StringBuilder();
        view.setOnPhotoTapListener((v, x, y) -> taps.append("photo "));
        view.setOnViewTapListener((v, x, y) -> taps.append("view "));

        tap(view, 100, 100);
        tap(view, 100, 10);

        assertEquals("photo view ", taps.toString());
    }
}
