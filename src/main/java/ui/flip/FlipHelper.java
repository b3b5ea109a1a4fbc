/*
 * Builds and starts Y-axis 3D rotations for a page flip. flipToNext and flipToPrevious turn the
 * given parent from 0 to ±90 degrees around the screen centre and report to pageListener when
 * done; the restore methods turn it back from ±90 to 0 with no listener. flipOutAnimation instead
 * turns the stored container and hands over to FlipListener, which rotates it back in and drives
 * the FlipCallback.
 */
package ui.flip;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

import com.dortefen.loginsdk.log.LOGGER;

public  class FlipHelper {
    /**
     * 总时长
     */
    public static final long ANIMATION_DURATION = 300;

    /**
     * Set by the (Context, int) constructor, whose state decides whether a finished flip is
     * reported; reset clears it.
     */
    public PageScrollListener pageListener;
    public FlipCallback callback;
    /**
     * Set by the (ViewGroup, Context) constructor; flipOutAnimation rotates it about its own
     * centre.
     */
    public ViewGroup container;

    public FlipHelper(Context context, int state) {
        this.pageListener = new PageScrollListener(state);
    }

    /**
     * 返回屏幕尺寸，x,y
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        return new Point(screenWidth, screenHeight);
    }

    public FlipHelper(ViewGroup container, Context context) {
        this.container = container;
    }

    /**
     * Stops any running container animation while the reference is still held, then drops all
     * three references.
     */
    public void reset() {
        if(container != null) {
            container.clearAnimation();
        }
        pageListener = null;
        container = null;
        callback = null;
    }

    public void flipOutAnimation(int position, float fromDegrees, float toDegrees) {
        // Without a callback no flip is started.
        if(callback == null) {
            return;
        }
        final float centerX = container.getWidth() / 2.0f;
        final float centerY = container.getHeight() / 2.0f;
        //这个数值表示相对Z轴的深度
        final Rotate3dAnimation rotate =
                new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY, 1000.0f, true);

        // First half: a 150 ms accelerating turn with reverse=true, so the camera moves from 0 to
        // 1000 along Z as the page turns away. fillAfter holds the end angle until FlipListener
        // starts the 250 ms return.
        rotate.setDuration(150);
        rotate.setFillAfter(true);
        rotate.setInterpolator(new AccelerateInterpolator());
        rotate.setAnimationListener(new FlipListener(callback, container, position));
        container.startAnimation(rotate);
    }

    /**
     * 以屏幕中心旋转，结束时通知翻页状态监听
     */
    public final void rotateIn(final ViewGroup parent, float fromDegrees, float toDegrees, Point point) {
        // The pivot is half the screen size in the parent's own coordinates: a 1080x1920 screen
        // gives (540, 960), whatever the parent's size.
        final float centerX = point.x / 2.0f;
        final float centerY = point.y / 2.0f;

        LOGGER.i("centerX =" + centerX, "centerX");
        LOGGER.i("centerY =" + centerY, "centerY");
        //这个数值表示相对Z轴的深度
        final Rotate3dAnimation rotate = new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY, 310.0f, true);
        // Only the in-rotation gets pageListener, so only flipToNext and flipToPrevious can report
        // a finished flip.
        applyCommonSettings(rotate, pageListener);
        parent.startAnimation(rotate);
    }

    public void flipToNext(final ViewGroup parent, Context context) {
        Point screen = getScreenSize(context);
        rotateIn(parent, 0.0f, 90.0f, screen);
    }

    public final void rotateOut(final ViewGroup parent, float fromDegrees, float toDegrees, Point point) {
        final float centerX = point.x / 2.0f;
        final float centerY = point.y / 2.0f;
        LOGGER.i("centerX =" + centerX, "centerX");
        LOGGER.i("centerY =" + centerY, "centerY");
        //这个数值表示相对Z轴的深度
        final Rotate3dAnimation rotate = new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY, 310.0f, false);
        // reverse=false, so depth shrinks from 310 to 0 as the page turns back, and no listener is
        // attached.
        applyCommonSettings(rotate, null);
        parent.startAnimation(rotate);
    }

    public final void applyCommonSettings(Rotate3dAnimation rotate, Animation.AnimationListener listener) {
        // Every call here uses 300 ms with fillAfter, so the final angle stays after the animation
        // ends; a page left at 90 degrees stays edge-on until a restore call.
        rotate.setDuration(ANIMATION_DURATION);
        rotate.setFillAfter(true);
        rotate.setInterpolator(new AccelerateInterpolator());
        rotate.setAnimationListener(listener);
    }

    public void flipToPrevious(final ViewGroup parent, Context context) {
        Point screen = getScreenSize(context);
        rotateIn(parent, 0.0f, -90.0f, screen);
    }

    public void restoreFromNext(final ViewGroup parent, Context context) {
        Point screen = getScreenSize(context);
        rotateOut(parent, 90.0f, 0, screen);
    }

    public void restoreFromPrevious(final ViewGroup parent, Context context) {
        Point screen = getScreenSize(context);
        rotateOut(parent, -90.0f, 0, screen);
    }

    public void setCallback(FlipCallback callback) {
        this.callback = callback;
    }

    /**
     * Forwarded to pageListener, so call it before reset, and only on helpers built with the
     * (Context, int) constructor.
     */
    public void setScrollStateListener(PrivacyApi listener) {
        pageListener.setListener(listener);
    }
}
