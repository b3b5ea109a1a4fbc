/*
 * Checks and requests Android runtime permissions through PermissionChecker. On API 23 and above,
 * each permission is sorted as plainly denied or denied by app-op; any other result, such as
 * granted, is not recorded. Below API 23 every permission counts as granted. hasPermissions only
 * reports whether nothing was denied. requestPermissions calls the callback at once in every case
 * except when it hands plainly denied permissions to Permission.request; in that case this method
 * does not call the callback.
 */
package app.common.util;

import android.app.Activity;
import android.os.Build;

import androidx.core.content.PermissionChecker;

import com.rentafen.android.decorate.common.privacy.Permission;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Receives true only when nothing was denied or the device is below API 23, and false when
     * only app-op denials were found.
     */
    public interface PermissionCallback {
        void onResult(boolean result);
    }

    public static boolean hasPermissions(Activity activity, String[] permissions) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The lists are created only when needed, so null means no permission fell into that
            // group.
            List<String> needPermissions = null, forbiddenPermissions = null;
            for (String permission : permissions) {
                int result = PermissionChecker.checkSelfPermission(activity, permission);
                switch (result) {
                    case PermissionChecker.PERMISSION_DENIED:
                        if (needPermissions == null) {
                            needPermissions = new ArrayList<>();
                        }
                        needPermissions.add(permission);
                        break;
                    case PermissionChecker.PERMISSION_DENIED_APP_OP:
                        if (forbiddenPermissions == null) {
                            forbiddenPermissions = new ArrayList<>();
                        }
                        forbiddenPermissions.add(permission);
                        break;
                }
            }
            // Example: CAMERA granted and RECORD_AUDIO denied puts RECORD_AUDIO in
            // needPermissions, so the result is false. An empty array leaves both lists null and
            // returns true.
            if(forbiddenPermissions != null || needPermissions != null) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions,
                                          int requestCode, PermissionCallback callback) {
        boolean okPrm = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needPermissions = null, forbiddenPermissions = null;
            for (String permission : permissions) {
                int result = PermissionChecker.checkSelfPermission(activity, permission);
                switch (result) {
                    case PermissionChecker.PERMISSION_DENIED:
                        if (needPermissions == null) {
                            needPermissions = new ArrayList<>();
                        }
                        needPermissions.add(permission);
                        break;
                    case PermissionChecker.PERMISSION_DENIED_APP_OP:
                        if (forbiddenPermissions == null) {
                            forbiddenPermissions = new ArrayList<>();
                        }
                        forbiddenPermissions.add(permission);
                        break;
                }
            }
            if(forbiddenPermissions != null || needPermissions != null) {
                okPrm = false;
                // Only plainly denied permissions are passed to Permission.request, and app-op
                // denials are left out of it. When a request is made, the callback is not called
                // here.
                if(needPermissions != null) {
                    Permission.request(activity,
                            needPermissions.toArray(new String[needPermissions.size()]), requestCode);
                } else {
                    // Only app-op denials were found, so false is reported at once and no request
                    // is made.
                    if(callback != null) {
                        callback.onResult(okPrm);
                    }
                }
            } else {
                if(callback != null) {
                    callback.onResult(okPrm);
                }
            }
        } else {
            if(callback != null) {
                callback.onResult(okPrm);
            }
        }
    }

}
