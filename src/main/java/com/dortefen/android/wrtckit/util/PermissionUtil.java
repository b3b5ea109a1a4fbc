/*
 * Checks a set of runtime permissions and either reports the outcome through a callback or asks
 * the system for the missing ones. Permissions denied through app ops are kept apart from plainly
 * denied ones, since only the latter are requested again.
 */
package com.dortefen.android.wrtckit.util;

import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import java.util.ArrayList;

public class PermissionUtil {

    /**
     * check and request permission。
     * onCheckedPermission will be callback if it has all of permissions.
     * if request permission,the requestCode will be callback.
     */
    public static void checkAndRequestPermissions(Activity activity,
            String[] permissions,
            final int requestCode,
            PermissionCallback callback) {
        // Before Android 6.0, permissions are granted at install time, so the callback receives
        // true without any check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onCheckedPermission(true);
            }
            return;
        }
        ArrayList<String> noGrantedMarkers = null;
        ArrayList<String> noPromptMarkers = null;
        for (String marker : permissions) {
            int isGranted = PermissionChecker.checkSelfPermission(activity, marker);
            switch (isGranted) {
                case PermissionChecker.PERMISSION_GRANTED:
                    break;

                case PermissionChecker.PERMISSION_DENIED_APP_OP:
                    if (noPromptMarkers == null) {
                        noPromptMarkers = new ArrayList<String>();
                    }
                    noPromptMarkers.add(marker);
                    break;

                case PermissionChecker.PERMISSION_DENIED:
                    if (noGrantedMarkers == null) {
                        noGrantedMarkers = new ArrayList<String>();
                    }
                    noGrantedMarkers.add(marker);
                    break;

                default:
                    break;
            }
        }

        // All granted gives true. Any plainly denied ones are requested with requestCode, and the
        // answer arrives through the activity's permission-result method without the callback
        // being called. App-op denials alone give false, and when both kinds occur only the
        // plainly denied ones are requested.
        if (noPromptMarkers != null || noGrantedMarkers != null) {
            // only permissions that were plainly denied can be requested again
            boolean canRequest = noGrantedMarkers != null;
            if (canRequest) {
                ActivityCompat.requestPermissions(activity,
                        noGrantedMarkers.toArray(new String[noGrantedMarkers.size()]),
                        requestCode);
                return;
            } else if (callback != null) {
                callback.onCheckedPermission(false);
                return;
            }
        } else if (callback != null) {
            callback.onCheckedPermission(true);
        }
    }

    public interface PermissionCallback {

        void onCheckedPermission(boolean isGranted);
    }
}
