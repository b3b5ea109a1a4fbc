package app.common.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts of the call screens, shown on the main thread from any thread.
 */
public class ToastUtil {

    public static void showToast(final String text) {
        if (TextUtils.isEmpty(text) || SystemUtils.appContext == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SystemUtils.appContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToastRes(int resId) {
        if (SystemUtils.appContext != null) {
            showToast(SystemUtils.appContext.getString(resId));
        }
    }

    public static void show(int resId) {
        showToastRes(resId);
    }
}
