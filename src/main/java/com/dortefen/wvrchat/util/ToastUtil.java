package com.dortefen.wvrchat.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {
    public static void show(int resId) {
        if (AppContextHolder.context != null) {
            showText(AppContextHolder.context, AppContextHolder.context.getString(resId));
        }
    }

    public static void showText(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            ThreadUtil.runOnUiThread(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
        }
    }
}
