/*
 * Checks runtime permissions, requests the missing ones and runs brand-specific checks of whether
 * the app may act in the background. requestPermissions sorts each permission by its
 * PermissionChecker result and then either requests, reports false or reports true through the
 * callback. checkBackgroundPermission routes to a content provider query or an app-op lookup,
 * depending on BrandUtils.
 */
package app.util;

import com.dortefen.house.unify.utils.BrandUtils;
import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.rentafen.android.decorate.common.privacy.Permission;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    public static boolean hasStoragePermission(Context context)
    {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasPermission(Context context, String permission)
    {
        // Any Throwable raised by the check counts as not granted.
        boolean hasPermission = false;
        try {
            hasPermission = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable ignore) {}

        return hasPermission;
    }

    /**
     * Receives true when every permission is already granted, and false when the only denials come
     * from app ops.
     */
    public interface PermissionCallback {
        void onResult(boolean allGranted);
    }

    /**
     * 请求权限，<br>
     * 根据requestCode进行分类处理，注意此requestCode只是用作区分用途
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallback permissionCallback) {
        // Below M, permissions are granted at install, so the callback gets true at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = null;
            List<String> forbiddenPermissions = null;
            for (String permission : permissions) {
                int permissionCheck = PermissionChecker.checkSelfPermission(activity, permission);
                // Plain denials can be asked for again and go to permissionList. App-op denials go
                // to forbiddenPermissions, which is never requested.
                if (PermissionChecker.PERMISSION_DENIED == permissionCheck) {
                    if (permissionList == null) {
                        permissionList = new ArrayList<>();
                    }
                    permissionList.add(permission);
                } else if (PermissionChecker.PERMISSION_DENIED_APP_OP == permissionCheck) {
                    if (forbiddenPermissions == null) {
                        forbiddenPermissions = new ArrayList<>();
                    }
                    forbiddenPermissions.add(permission);
                }
            }

            if (forbiddenPermissions != null || permissionList != null) {
                // When anything is plainly denied, only those permissions are requested with
                // requestCode, and the callback is not called here. For example, one plain denial
                // plus one app-op denial still leads to a request for the first alone.
                if (permissionList != null) {
                    Permission.request(activity, permissionList.toArray(new String[permissionList.size()]), requestCode);
                } else if (permissionCallback != null){
                    permissionCallback.onResult(false);
                }
            } else {
                if (permissionCallback != null) {
                    permissionCallback.onResult(true);
                }
            }
        } else {
            if (permissionCallback != null) {
                permissionCallback.onResult(true);
            }
        }
    }

    public static boolean checkBackgroundPermission(Context context) {

        // Brands other than the two checked here are assumed allowed and return true.
        if (BrandUtils.isXiaomi()) {
            return checkAppOpsAllowed(context);
        }

        if (BrandUtils.isVivo()) {
            return checkVivoPermission(context);
        }
        return true;
    }

    /**
     * vivo检测
     */
    public static boolean checkVivoPermission(Context context) {
        String packageName = context.getPackageName();
        Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/control_locked_screen_action");
        boolean vivoAllowed = false;
        try {
            Cursor cursor = null;
            String selection = "pkgname = ?";
            String[] selectionArgs = new String[]{packageName};
            try {
                ContentResolver contentResolver = context.getContentResolver();
                cursor = contentResolver.query(uri, null, selection, selectionArgs, null);
                // Only the first row for this package is read, and a currentstate of 0 means
                // allowed. No row leaves false, and a missing column or any query failure is
                // caught and also yields false.
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("currentstate");
                    int current = cursor.getInt(columnIndex);
                    vivoAllowed = current == 0;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            vivoAllowed = false;
        }
        return vivoAllowed;
    }

    public static boolean checkAppOpsAllowed(Context context) {
        boolean ret = false;
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // 通过反射调用checkOpNoThrow检查权限项10020
            Method method = appOpsManager.getClass().getMethod("checkOpNoThrow", int.class, int.class, String.class);
            // checkOpNoThrow is reached by reflection with the app's own uid and package. Only
            // MODE_ALLOWED gives true; a null service, missing method or invoke failure leaves
            // false.
            int result = (int) method.invoke(appOpsManager, 10020, android.os.Process.myUid(), context.getPackageName());
            ret = (AppOpsManager.MODE_ALLOWED == result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
