/*
 * Shows toasts. Below Android 8.1 it first swaps the toast's internal handler for a SafeHandler,
 * so exceptions raised while the toast's messages are handled are swallowed. A static block looks
 * up the private fields once through reflection.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.reflect.Field;

@SuppressLint("SoonBlockedPrivateApi")
public class ToastUtil {

    public static Field toastTnField;
    public static Field toastHandlerField;


    static {
        // If the lookup fails the fields stay null. hookToastHandler then throws inside its own
        // try and leaves the toast unchanged.
        try {
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);

            toastHandlerField = toastTnField.getType().getDeclaredField("mHandler");
            toastHandlerField.setAccessible(true);
        } catch (Exception e) {
            // ignore
        }
    }

    public static void hookToastHandler(Toast toast) {
        try {
            Object tn = toastTnField.get(toast);
            Handler handler = (Handler) toastHandlerField.get(tn);
            // The original handler becomes the target, so messages are still handled as before.
            toastHandlerField.set(tn, new SafeHandler(handler));
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 居中显示Toast；8.1以下替换内部Handler以吞掉异常
     */
    public static void showCenterToast(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            // Must run before show() so that the replacement handler is the one that receives the
            // toast's messages.
            hookToastHandler(toast);
        }
        toast.show();
    }

    /**
     * 在默认位置显示Toast；8.1以下替换内部Handler以吞掉异常
     */
    public static void showToast(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            hookToastHandler(toast);
        }
        toast.show();
    }
}
