/*
 * Shows toasts from any thread by passing each one through runOnUiThread. That method runs the
 * work inline on the main thread and posts it to a main-looper handler otherwise. Every toast uses
 * DeviceUtil.appContext, so DeviceUtil.init must have run first. showIconToast replaces the
 * default toast view with an icon above white text inside a rounded, translucent 120dp box
 * centered on screen.
 */
package app.media;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastUtil {
    /**
     * Bound to the main looper when the class loads, so posted runnables always execute on the UI
     * thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 120dp at density 2.75
     * gives 330 + 0.5 = 330.5, which truncates to 330.
     */
    public static int dp2px(float dpValue) {
        float density = DeviceUtil.appContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    public static void showIconToast(@StringRes final int resId, final int resIcon) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The text starts out empty; the custom view set below replaces the toast's default
                // content.
                Toast toast = Toast.makeText(DeviceUtil.appContext, "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);

                TextView tv = new TextView(DeviceUtil.appContext);
                LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Layout margins are in raw pixels, so this gap does not scale with density.
                tvLp.topMargin = 30;
                tv.setTextColor(Color.parseColor("#ffffff"));
                tv.setGravity(Gravity.CENTER);
                tv.setText(resId);

                ImageView img = new ImageView(DeviceUtil.appContext);
                img.setImageResource(resIcon);

                RelativeLayout bgLayout = new RelativeLayout(DeviceUtil.appContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2px(120), dp2px(120));

                LinearLayout layout = new LinearLayout(DeviceUtil.appContext);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.addView(img);
                layout.addView(tv, tvLp);

                GradientDrawable gradientDrawable = new GradientDrawable();
                // The radius is in pixels. The color's alpha byte 0x8f is 143 of 255, roughly 56%
                // opaque black.
                gradientDrawable.setCornerRadius(10);
                gradientDrawable.setColor(Color.parseColor("#8f000000"));
                layout.setBackground(gradientDrawable);

                bgLayout.addView(layout, params);
                toast.setView(bgLayout);
                toast.show();
            }
        });
    }

    public static void runOnUiThread(Runnable runnable) {
        // A null runnable is ignored rather than posted.
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void showToast(@StringRes final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DeviceUtil.appContext, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToastText(final CharSequence text) {
        // TextUtils.isEmpty is also true for null, so null or empty text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(DeviceUtil.appContext, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
