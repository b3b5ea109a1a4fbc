package com.android.gmacs.utils;

import android.content.Context;

/**
 * The authority of the app's FileProvider, which the manifest declares as the package name plus
 * ".provider".
 */
public class FileProviderUtils {

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".provider";
    }
}
