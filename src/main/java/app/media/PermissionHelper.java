/*
 * Checks a set of runtime permissions and either asks for the denied ones or reports the outcome
 * through PermissionCallback. On API 23 and later each permission is sorted into plain denials and
 * app-op denials; plain denials go to Permission.request with the given request code, and the
 * callback is not called on that path. When only app-op denials exist the callback gets false;
 * when none are denied, or on older versions, it gets true. A null callback is skipped.
 */
package app.media;

import android.app.Activity;
import android.os.Build;

import androidx.core.content.PermissionChecker;

import com.rentafen.android.decorate.common.privacy.Permission;

import java.util.ArrayList;

public class PermissionHelper {

    public static void requestPermissions(Activity activity, String[] permissions,
                                          int requestCode, PermissionCallback callback) {
        // Below API 23 runtime permissions don't exist, so control falls through to report true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> deniedPermissions = null;
            ArrayList<String> deniedByPolicyPermissions = null;
            for (String permission : permissions) {
                final int result = PermissionChecker.checkSelfPermission(activity, permission);
                switch (result) {
                    case PermissionChecker.PERMISSION_DENIED: {
                        if (deniedPermissions == null) {
                            deniedPermissions = new ArrayList<>();
                        }
                        deniedPermissions.add(permission);
                    }
                    break;
                    case PermissionChecker.PERMISSION_DENIED_APP_OP: {
                        if (deniedByPolicyPermissions == null) {
                            deniedByPolicyPermissions = new ArrayList<>();
                        }
                        deniedByPolicyPermissions.add(permission);
                    }
                    break;
                    default:
                        break;
                }
            }

            // Plain denials take priority: if both kinds exist, only the plain ones are requested
            // and the app-op denials are not reported.
            if (deniedByPolicyPermissions != null || deniedPermissions != null) {
                if (deniedPermissions != null) {
                    Permission.request(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
                } else {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
                return;
            }
        }

        if (callback == null) {
            return;
        }
        callback.onResult(true);
    }

    public interface PermissionCallback {
        void onResult(boolean allow);
    }
}
