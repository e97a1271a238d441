/*
 * Wraps NotificationManagerCompat so callers can post or remove a notification by its id. Posting
 * again with the same id replaces the notification already shown.
 */
package compat;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** Posts notifications. */
public final class NotificationSender {

    public final NotificationManagerCompat manager;

    public NotificationSender(Context context) {
        this.manager = NotificationManagerCompat.from(context);
    }

    public void notify(int id, Notification notification) {
        manager.notify(id, notification);
    }

    public void cancel(int id) {
        manager.cancel(id);
    }
}
