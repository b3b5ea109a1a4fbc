package app.http3;

import app.util.DeviceInfo;

/**
 * The query parameters added to every request: the signed time and the app and device.
 */
public final class CommonParams {
    private CommonParams() {
    }

    public static String buildQueryStringCompact(String nowTime) {
        return "timestamp=" + nowTime + "&platform=android&version=" + DeviceInfo.versionName;
    }
}
