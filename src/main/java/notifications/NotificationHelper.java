/*
 * Returns a notification builder for channelId, first creating the channel on Android 8.0 and
 * later, where notifications need one.
 */
package notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import compat.NotificationBuilder;

/** Makes sure a notification channel exists and starts a notification for it. */
public final class NotificationHelper {

    private NotificationHelper() {
    }

    public static NotificationBuilder createBuilder(Context context, String channelId, String channelName, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // An existing channel is left as it is, so a new channelName or importance for the
            // same id has no effect here. A null manager skips creation, but the builder is still
            // returned.
            if (manager != null && manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(new NotificationChannel(channelId, channelName, importance));
            }
        }
        return new NotificationBuilder(context, channelId);
    }
}
