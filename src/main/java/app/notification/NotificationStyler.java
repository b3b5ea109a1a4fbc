/*
 * Sets the app's small icon and accent color on a notification builder and returns that same
 * builder so calls can be chained.
 */
package app.notification;

import android.app.Notification;

import com.dortefen.house.unify.App;
import com.dortefen.wchat.R;

public class NotificationStyler {
    public static Notification.Builder styleNotification(Notification.Builder builder, int style) {
        builder.setSmallIcon(R.drawable.ic_notification_small_icon);
        builder.setColor(App.getColor(R.color.colorAccentSecond));

        return builder;
    }
}
