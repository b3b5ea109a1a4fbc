package notification;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dortefen.house.unify.App;

/**
 * Asks for the notification permission (Android 13 and later) from the screen in front.
 */
public final class NotificationPermissionManager {
    public static final int REQUEST_CODE = 0x4E01;
    private static final NotificationPermissionManager INSTANCE = new NotificationPermissionManager();

    private NotificationPermissionManager() {
    }

    public static NotificationPermissionManager getInstance() {
        return INSTANCE;
    }

    public void requestNotificationPermission() {
        Activity activity = App.getCurrentActivity();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || activity == null
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
    }
}
