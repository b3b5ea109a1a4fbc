package com.zenvelor.encryp;

import android.content.Context;

/**
 * The media SDK's encryption set-up, which the RTC facade runs when it gets its context. The
 * signalling channel's own body encoding is com.dortefen.wrtm.util.AesUtils; this keeps the
 * application context that set-up was given.
 */
public final class AesUtils {
    private static Context sContext;

    private AesUtils() {
    }

    public static void initEncryp(Context context) {
        sContext = context.getApplicationContext();
    }
}
